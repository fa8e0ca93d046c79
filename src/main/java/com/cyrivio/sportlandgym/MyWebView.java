package com.cyrivio.sportlandgym;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

// This class will be used to get the swipe in the
// web view. It will determine when the
// floating action buttons should be
// shown
public class MyWebView extends WebView {

    /**
     * Y where the current gesture started, in view pixels.
     */
    float initialY = 0;
    FloatingActionButton decreaseButton, increaseButton, keepButton;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MyWebView(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Keeps parent views from taking over the gesture, so this view sees the full DOWN to UP
        // sequence.
        requestDisallowInterceptTouchEvent(true);

        int action = event.getActionMasked();
        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                Log.d("Web","Action was DOWN");
                initialY = event.getY();
                break;
            case (MotionEvent.ACTION_MOVE):
                Log.d("Web","Action was MOVE");
                break;
            case (MotionEvent.ACTION_UP):
                float upY = event.getY();
                Log.d("Web","Action was UP");
                // Screen Y grows downward, so upY <= initialY means the finger moved up or did not
                // move at all. For example, 500 to 300 hides the buttons and 300 to 500 shows
                // them.
                if(initialY >= upY) {
                    Log.d("Web","Up to Down swipe performed");
                    // setButtons must have been called before the first UP, or these fields are
                    // null.
                    decreaseButton.hide();
                    increaseButton.hide();
                    keepButton.hide();
                }
                else {
                    Log.d("Web","Down to Up swipe performed");
                    decreaseButton.show();
                    increaseButton.show();
                    keepButton.show();
                }
                break;
            case (MotionEvent.ACTION_CANCEL):
                Log.d("Web","Action was CANCEL");
                break;
            case (MotionEvent.ACTION_OUTSIDE):
                Log.d("Web","Movement occurred outside bounds of current screen element");
                break;
        }
        // The event is always passed on, so the web page still scrolls and receives taps.
        return super.onTouchEvent(event);
    }

    // set the three buttons that the swipe hides and shows
    void setButtons(FloatingActionButton decrease, FloatingActionButton increase, FloatingActionButton keep) {
        decreaseButton = decrease;
        increaseButton = increase;
        keepButton = keep;
    }
}
