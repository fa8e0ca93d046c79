/*
 * Floating result window that shows the base and daily calorie values passed by
 * CaloriesCalculatorActivity in the base and daily extras, each inside an Arabic sentence, and
 * closes on the done button or an outside touch.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class CaloriesCalculatorAnswerActivity extends AppCompatActivity {

    Button button;
    TextView bmr,daily_bmr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calories_calculator_answer);
        this.setFinishOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        button = findViewById(R.id.done);
        bmr = findViewById(R.id.base_bmr);
        daily_bmr = findViewById(R.id.daily_bmr);

        // A missing extra falls back to 0, so the window still opens and shows zero.
        double base = getIntent().getDoubleExtra("base",0);
        double daily = getIntent().getDoubleExtra("daily",0);

        // The int cast drops the fraction instead of rounding: 2409.55 daily calories are shown as
        // 2409.
        int b = (int) base;
        int d = (int) daily;

        bmr.setText("معدل الايض الاساسي: " + b + " سعر حراري يوميا");
        daily_bmr.setText("الاحتياجات اليومية من السعرات: "+ d + " سعر حراري يوميا");

        button.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }
}
