/*
 * Shows the result of FatCalculatorActivity in a full-width, content-height window with a
 * transparent background, closed by an outside touch or the done button. The four values come from
 * the extras bf, fat_mass, not_fat_mass and type; a missing double shows as 0.0, and a missing
 * type is appended as null.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class FatMassAnswerActivity extends AppCompatActivity {

    TextView fat_percentage, fat_weight, none_fat_weight, fat_type;
    Button button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fat_mass_answer);
        setFinishOnTouchOutside(true);

        // Set after setContentView so the width fills the screen while the height wraps the
        // layout; together with the transparent background, this gives a dialog-like look.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Sets hold and fade_out_slide_down as the pending transition animations for this window
        // change.
        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Identify the views
        fat_percentage = findViewById(R.id.fat_percentage);
        fat_weight = findViewById(R.id.fat_weight);
        none_fat_weight = findViewById(R.id.none_fat_weight);
        fat_type=findViewById(R.id.fat_type);
        button = findViewById(R.id.done);


        // Insert their values

        fat_percentage.setText("نسبة الدهون: " + getIntent().getDoubleExtra("bf", 0) + "%");
        fat_weight.setText("وزن الدهون: " + getIntent().getDoubleExtra("fat_mass", 0));
        none_fat_weight.setText("وزن الكتلة اللادهنية: " + getIntent().getDoubleExtra("not_fat_mass", 0));
        fat_type.setText("فئة الدهون: "+getIntent().getStringExtra("type"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
