package com.cyrivio.sportlandgym;

import android.view.View;
import android.widget.TextView;

/**
 * View holder used when displaying messages in the message view.
 */
class MessageViewHolder {
    /**
     * The fields start out null until the code that builds the row assigns them.
     */
    public View avatar;
    public TextView name;
    public TextView messageBody;
}
