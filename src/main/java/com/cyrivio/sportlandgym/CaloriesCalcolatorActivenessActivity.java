/*
 * Floating picker for an activity level that writes its answer straight into
 * CaloriesCalculatorActivity's static state. A tapped option sets the static index used for the
 * daily-calorie multiplier, copies the option's text into that screen's activity-level view, and
 * then closes this window. The window is full width, content height, transparent and dismissed by
 * an outside touch, and on Lollipop and later it slides in from the bottom.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CaloriesCalcolatorActivenessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calories_calcolator_activeness);
        this.setFinishOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initAnimation();
    }

    private void initAnimation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransitionSlide=new Slide();
            slideTransitionSlide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(slideTransitionSlide);
        }
    }


    public void onTextViewClicked(View view) {

        // Option views c0 to c9 map to indexes 0 to 9 in the same order as the multipliers in
        // calculateDailyCalories; for example c2 gives index 2, which multiplies base calories by
        // 1.375. A view with any other id leaves the previous index in place.
        switch (view.getId()) {
            case (R.id.c0): {
                CaloriesCalculatorActivity.setId(0);
                break;
            }
            case (R.id.c1): {
                CaloriesCalculatorActivity.setId(1);
                break;
            }
            case (R.id.c2): {
                CaloriesCalculatorActivity.setId(2);
                break;
            }
            case (R.id.c3): {
                CaloriesCalculatorActivity.setId(3);
                break;
            }
            case (R.id.c4): {
                CaloriesCalculatorActivity.setId(4);
                break;
            }
            case (R.id.c5): {
                CaloriesCalculatorActivity.setId(5);
                break;
            }
            case (R.id.c6): {
                CaloriesCalculatorActivity.setId(6);
                break;
            }
            case (R.id.c7): {
                CaloriesCalculatorActivity.setId(7);
                break;
            }
            case (R.id.c8): {
                CaloriesCalculatorActivity.setId(8);
                break;
            }
            case (R.id.c9): {
                CaloriesCalculatorActivity.setId(9);
                break;
            }
        }

        // The clicked view has to be a TextView; its label becomes the displayed choice even when
        // the index did not change.
        String s =((TextView)view).getText().toString();
        CaloriesCalculatorActivity.setTextFieldText(s);

        finish();

    }

}
