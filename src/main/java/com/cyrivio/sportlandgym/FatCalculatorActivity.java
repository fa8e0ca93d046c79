/*
 * Collects body measurements, estimates a body fat percentage with one of two logarithmic formulas
 * chosen by the gender radio group, and passes the result to FatMassAnswerActivity. onCreate binds
 * the views, hides the butt field, starts the entry animation and installs two listeners. The
 * radio listener keeps male_picked and the butt field's visibility in step, and the button runs
 * calculateFat. calculateFat reads male_picked both to choose the formula and, through
 * decideFatType, to choose the category table, so both always follow the same selection.
 */
package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class FatCalculatorActivity extends AppCompatActivity {
    EditText height_text, weight_text, neck, butt, mid;
    TextInputLayout butt_layout;
    RadioButton male_button, female_button;
    RadioGroup radioGroup;
    /**
     * Starts true to match the male button toggled in onCreate; the radio listener is the only
     * other writer.
     */
    boolean male_picked = true;
    Button calculate_button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fat_calculator);


        // Determine all the layout elements
        calculate_button = findViewById(R.id.fat_calc_button);
        weight_text = findViewById(R.id.weight_input);
        height_text = findViewById(R.id.height_input);
        neck = findViewById(R.id.neck_input);
        butt = findViewById(R.id.butt_input);
        mid = findViewById(R.id.mid_input);
        male_button = findViewById(R.id.male);
        female_button = findViewById(R.id.female);
        butt_layout = findViewById(R.id.butt);
        radioGroup = findViewById(R.id.gender_group);

        //Set the male button picked first
        male_button.toggle();
        // The toggle above runs before the listener exists, so it fires no callback; the butt
        // field is hidden here directly so the screen opens in the male state.
        butt_layout.setVisibility(View.INVISIBLE);



        // Do layout transitions
        doTransitions();


        // Fire up a listener on the group when the female button is checked
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the female button rather than checkedId, so any change maps to one of two
                // states; GONE also frees the field's space, unlike the INVISIBLE used at start.
                if(female_button.isChecked()) {
                    butt_layout.setVisibility(View.VISIBLE);
                    male_picked = false;
                }
                else {
                    butt_layout.setVisibility(View.GONE);
                    male_picked = true;
                }

            }
        });


        // Calculate the fat level button
        calculate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateFat();

            }
        });


    }

    // Do transitions between views
    void doTransitions() {
        ConstraintLayout layout = findViewById(R.id.const_one);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_up_animation);
        layout.startAnimation(animation);
    }


    // Calculate the fat
    void calculateFat() {

        try {

            double bf = 0, fat_mass = 0, not_fat_mass = 0;

            // First get all the data provided by the user
            double height_measure = Double.valueOf(height_text.getText().toString());
            // Double.valueOf throws NumberFormatException on empty or non-numeric text; the catch
            // below turns that into a toast, and no activity starts.
            double weight_measure = Double.valueOf(weight_text.getText().toString());
            double neck_measure = Double.valueOf(neck.getText().toString());
            double mid_measure = Double.valueOf(mid.getText().toString());

            if(!male_picked) { // in case we're working with women

                // Parsed only in this branch, so an empty butt field does not stop the male
                // calculation.
                double butt_measure = Double.valueOf(butt.getText().toString());

                // Do the calculation
                bf = 1.29579 - 0.35004 * (Math.log10(mid_measure + butt_measure - neck_measure)) + (0.221 * Math.log10(height_measure));
                bf = 495 / bf;
                // Math.round returns a long, so bf is stored as a non-negative whole number; for
                // example, a raw 19.6 becomes 20.0.
                bf = Math.abs(Math.round(bf - 450));

                // With weight 80 and bf 20, fat_mass is 16 and not_fat_mass is 64, in whatever
                // unit the weight was entered.
                fat_mass = weight_measure * bf / 100;
                not_fat_mass = weight_measure - fat_mass;

            }
            else { // in case we're working with men

                // Do the calculation

                bf = 1.0324 - 0.19077 * (Math.log10(mid_measure - neck_measure)) + (0.15456 * Math.log10(height_measure));
                // Same steps as the female branch, with the male coefficients and no butt term.
                bf = 495 / bf;
                bf = Math.abs(Math.round(bf - 450));

                fat_mass = weight_measure * bf / 100;
                not_fat_mass = weight_measure - fat_mass;

            }


            String type = decideFatType(bf);

            // These four keys are read by FatMassAnswerActivity, so a rename must be made on both
            // sides.
            Intent i = new Intent(this, FatMassAnswerActivity.class);
            i.putExtra("bf", bf);
            i.putExtra("fat_mass", fat_mass);
            i.putExtra("not_fat_mass", not_fat_mass);
            i.putExtra("type", type);
            startActivity(i);

        } catch(Exception e){
            Toast.makeText(this, "الرجاء التأكد من المعلومات المدخلة", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps bf to one of five labels, or to a single space below the lowest range. Because bf
     * arrives as a whole number, the bounds split cleanly: for the female table, 10–13, 14–20,
     * 21–24, 25–31 and 32 upward. For example, bf 13 passes 9<13<14 and returns the first label.
     */
    String decideFatType(double bf) {

        if(!male_picked) {
            if (bf > 9 && bf < 14) {
                return "دهون أساسية";
            } else if (bf > 13 && bf < 21) {
                return "رياضي محترف";
            } else if (bf > 20 && bf < 25) {
                return  "فتنس";
            } else if (bf > 24 && bf < 32) {
                return "متوسط";
            } else if (bf > 31) {
                return "سمين";
            } else
                return " ";
        }

        else {
            // Male table: 3–5, 6–13, 14–17, 18–24 and 25 upward; 2 or less gives the blank label.
            if(bf > 2 && bf < 6) {
                return "دهون أساسية";
            }
            else if(bf > 5 && bf < 14) {
                return "رياضي محترف";
            }
            else if(bf > 13 && bf < 18) {
                return "فتنس";
            }
            else if(bf > 17 && bf < 25) {
                return "متوسط";
            }
            else if(bf > 24) {
                return "سمين";
            }
            else {
                return " ";
            }
        }

    }

}
