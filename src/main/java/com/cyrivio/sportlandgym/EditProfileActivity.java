/*
 * Shows a transparent, full-width window for changing the signed-in user's weight and height,
 * which it writes under Users/<uid>. The outcome goes back through ProfileActivity's static fields
 * success, difference and just_once, and the activity then finishes itself. difference holds how
 * much weight was lost, measured against the "current" extra.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class EditProfileActivity extends AppCompatActivity
{
    DatabaseReference database;
    FirebaseAuth mAuth;
    Activity activity;
    EditText weight, height;
    double current_weight, new_weight;
    Button change;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Tapping outside closes the window without setting any of ProfileActivity's fields.
        setFinishOnTouchOutside(true);
        overridePendingTransition(R.anim.hold, R.anim.fade_out_slide_down);

        // Defaults to 0 when the extra is missing, and then any non-negative new weight gives a
        // difference of 0.
        current_weight = getIntent().getDoubleExtra("current", 0);

        database = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        activity = this;

        weight = findViewById(R.id.weight_change);
        height = findViewById(R.id.height_change);

        change = findViewById(R.id.update_info);
        change.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields must be non-empty. The weight is parsed before anything is written,
                // so text that isn't a number, such as "." alone, writes nothing and fails.
                if (!(weight.getText() == null) && !(height.getText() == null) && !height.getText().toString().equals("") && !weight.getText().toString().equals("")){
                    try {
                        new_weight = Double.valueOf(weight.getText().toString());
                        // The weight is stored as the typed text, not the parsed double; the
                        // height is never parsed, so any non-empty text is stored.
                        database.child("Users").child(mAuth.getUid()).child("Weight").setValue(weight.getText().toString());
                        database.child("Users").child(mAuth.getUid()).child("Height").setValue(height.getText().toString());

                        // Only a loss counts: current 80 and new 77.5 give 2.5, while a new weight
                        // of 82 gives 0.
                        if (new_weight < current_weight){
                            ProfileActivity.difference = current_weight - new_weight;
                        } else {
                            ProfileActivity.difference = 0;
                        }
                        ProfileActivity.success = true;
                    } catch (NumberFormatException e) {
                        ProfileActivity.success = false;
                        ProfileActivity.difference = 0;
                    }
                } else {
                    ProfileActivity.success = false;
                    ProfileActivity.difference = 0;
                }
                // Set on every path, including failures, just before the activity closes.
                ProfileActivity.just_once = true;
                activity.finish();
            }
        });


    }
}
