/*
 * Entry screen for two calculators. Tapping the upper card opens FatCalculatorActivity and tapping
 * the lower card opens CaloriesCalculatorActivity, each with a shared-element transition that
 * carries the card and its photo into the new screen. On Lollipop and later the screen itself
 * enters with an explode transition, set before any click can happen.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.transition.Explode;
import android.view.View;

public class CalculatorActivity extends AppCompatActivity {

    CardView upper,lower;
    boolean upper_focus,lower_focus;
    int minHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        upper = findViewById(R.id.upper_half);
        lower = findViewById(R.id.lower_half);

        initAnimation();

        upper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(CalculatorActivity.this, FatCalculatorActivity.class);
                // The second value of each pair is a transition name; the opened screen needs
                // views with the same names for the card and photo to be animated across.
                Pair<View, String> p1 = Pair.create(findViewById(R.id.upper_half), "fat_calculator");
                Pair<View, String> p2 = Pair.create(findViewById(R.id.fat_calc_photo), "fat_image");

                // The clicked view's context is this activity, so the cast hands
                // makeSceneTransitionAnimation the activity whose window holds the shared views.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) view.getContext(), p1, p2);

                startActivity(intent, options.toBundle());

            }
        });

        lower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CalculatorActivity.this, CaloriesCalculatorActivity.class);
                Pair<View, String> p1 = Pair.create(findViewById(R.id.lower_half), "cal_calculator");
                Pair<View, String> p2 = Pair.create(findViewById(R.id.cal_calc_photo), "calc_image");

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) view.getContext(), p1, p2);

                startActivity(intent, options.toBundle());


            }
        });


    }

    private void initAnimation() {

        // Window transitions exist only from API 21, so older devices open this screen without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode TransitionExplode=new Explode();
            getWindow().setEnterTransition(TransitionExplode);
        }
    }


}
