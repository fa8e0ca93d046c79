/*
 * Presents the activity_add_program_dialog layout as a floating window that spans the screen
 * width, wraps its content in height, has a transparent background and finishes on an outside
 * touch.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public class AddProgramDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_program_dialog);
        this.setFinishOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



}
