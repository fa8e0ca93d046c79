/*
 * Shows the activity_add_program layout as a floating window: full screen width, only as tall as
 * its content, on a transparent background, and closed when the user touches outside it.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public class AddProgramActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_program);
        this.setFinishOnTouchOutside(true);
        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);


    }
}
