package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Meal plans page. A swipe on the page hides or shows the three goal buttons, and each button
 * opens MealListActivity for its goal with the daily calories ("EER") handed on from the
 * calories calculator.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        MyWebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getString(R.string.meals_url));

        FloatingActionButton decrease = findViewById(R.id.decrease_meals);
        FloatingActionButton increase = findViewById(R.id.increase_meals);
        FloatingActionButton keep = findViewById(R.id.keep_meals);
        webView.setButtons(decrease, increase, keep);

        // Goals as MealListActivity reads them: 0 = decrease, 1 = increase, 2 = keep.
        openMealsOnClick(decrease, 0);
        openMealsOnClick(increase, 1);
        openMealsOnClick(keep, 2);
    }

    private void openMealsOnClick(FloatingActionButton button, final int goal) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebActivity.this, MealListActivity.class);
                intent.putExtra("GOAL", goal);
                intent.putExtra("EER", getIntent().getDoubleExtra("EER", 0));
                startActivity(intent);
            }
        });
    }
}
