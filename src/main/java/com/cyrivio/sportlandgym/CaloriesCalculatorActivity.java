/*
 * Daily-calorie calculator. The user enters body weight and fat percentage and picks an activity
 * level in a separate picker screen, which reports back through the static id and activity_level
 * members. The calculate button turns the inputs into lean mass, then base calories, then daily
 * calories by the activity multiplier, and opens CaloriesCalculatorAnswerActivity with both
 * values. The meals button computes the same daily figure for WebActivity, and the form fades in
 * on creation.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class CaloriesCalculatorActivity extends AppCompatActivity {

    TextView weight,fat_percentage;
    /**
     * Static so the picker screen can set its text; it holds the view of the most recently created
     * instance of this screen.
     */
    static TextView activity_level;
    Button button,meals;
    /**
     * Activity-level index shared with the picker; it starts at 0, which applies no multiplier,
     * and keeps its last value across instances of this screen.
     */
    static int id;
    Activity activity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calories_calculator);



        doTransitions();


        weight = findViewById(R.id.weight_input);
        activity_level = findViewById(R.id.spinner);
        fat_percentage = findViewById(R.id.fat_input);

        button = findViewById(R.id.cal_calc_button);

meals = findViewById(R.id.meal_list);

activity = this;

        activity_level.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {



                // On Lollipop and later the picker opens with a scene transition so that its
                // slide-in enter transition plays; earlier versions start it plainly.
                Intent intent = new Intent(CaloriesCalculatorActivity.this, CaloriesCalcolatorActivenessActivity.class);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity);
                    startActivity(intent,options.toBundle());
                } else {
                    startActivity(intent);
                }



            }
        });

        button.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    double weight_value = Double.valueOf(weight.getText().toString());
                    double fat_percent = Double.valueOf(fat_percentage.getText().toString());
                    // Lean mass: with 80 kg at 20 percent fat this is 80 * 0.8 = 64.
                    double body_build = weight_value * (1 - fat_percent / 100);
                    double base_cal = calculateBaseCalories(body_build);
                    double daily_cal = calculateDailyCalories(id, base_cal);

                    Intent intent = new Intent(CaloriesCalculatorActivity.this,CaloriesCalculatorAnswerActivity.class);
                    intent.putExtra("base",base_cal);
                    intent.putExtra("daily",daily_cal);

                    startActivity(intent);

                } catch (Exception e) {
                    // An empty or non-numeric field makes Double.valueOf throw, so a short toast
                    // is shown in place of the answer screen.
                    Toast.makeText(CaloriesCalculatorActivity.this, "الرجاء التحقق من المدخلات", Toast.LENGTH_SHORT).show();
                }


            }
        });


        meals.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CaloriesCalculatorActivity.this, WebActivity.class);
                try {
                    // The meal plans are sized by the daily calories of the form, as calculate
                    // computes them; a form that doesn't parse hands nothing on.
                    double body_build = Double.valueOf(weight.getText().toString()) * (1 - Double.valueOf(fat_percentage.getText().toString()) / 100);
                    intent.putExtra("EER", calculateDailyCalories(id, calculateBaseCalories(body_build)));
                } catch (NumberFormatException e) {
                }
                startActivity(intent);

            }
        });





    }

    void doTransitions(){

        ConstraintLayout constraintLayout = findViewById(R.id.const_one);
        Animation AnimationFadeInScale = AnimationUtils.loadAnimation(this, R.anim.fade_in_up_animation);
        constraintLayout.startAnimation(AnimationFadeInScale);

    }

    static void setId(int identifier){
        id=identifier;
    }

    static void setTextFieldText(String s)
    {
        activity_level.setText(s);
    }



    /**
     * Base calories grow linearly with lean mass: 64 kg gives 370 + 21.6 * 64 = 1752.4.
     */
    double calculateBaseCalories(double body_build){
        return 370 + (21.6*body_build);
            }

    /**
     * Scales base calories by the factor for activity index 0 to 9, rising from 1.0 to 1.90; index
     * 2 with a base of 1752.4 gives 2409.55. Any other index returns 0.
     */
    double calculateDailyCalories(int id , double base_calories){

        switch (id){
            case 0 : return base_calories;
            case 1 : return base_calories*1.2;
            case 2 : return base_calories*1.375;
            case 3 : return base_calories*1.42;
            case 4 : return base_calories*1.46;
            case 5 : return base_calories*1.505;
            case 6 : return base_calories*1.55;
            case 7 : return base_calories*1.64;
            case 8 : return base_calories*1.72;
            case 9 : return base_calories*1.90;
        }

        return 0;
    }


}
