/*
 * Robolectric tests for the calculators hub, the body-fat and calories forms, and the meal screens
 * they lead to. Each test drives a screen by typing into its EditText fields and clicking, then
 * follows the Intent the screen started into the next activity with buildActivity(...).setup().
 * setUp seeds the Meals tree that MealListActivity reads: a five-meal plan shared by Increase and
 * Keep, and a three-meal Decrease plan whose first meal holds two items. idle() follows each
 * MealListActivity so its database read has arrived before the assertions.
 */
package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.cyrivio.sportlandgym.StandIns.db;
import static com.cyrivio.sportlandgym.StandIns.idle;
import static com.cyrivio.sportlandgym.StandIns.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        Object fiveMeals = node("Meal1", node("1", "شوفان"), "Meal2", node("1", "لوز"), "Meal3", node("1", "تونة"),
                "Meal4", node("1", "تفاح"), "Meal5", node("1", "بيض"));
        // Decrease's Meal1 is the only meal with two items, which the meals-page test cycles
        // through with the swap button.
        db().child("Meals").setValue(node("Increase", fiveMeals, "Keep", fiveMeals,
                "Decrease", node("Meal1", node("1", "توست", "2", "حليب"), "Meal2", node("1", "دجاج"), "Meal3", node("1", "لحم"))));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void hubOpensBothCalculators() {
        CalculatorActivity hub = Robolectric.setupActivity(CalculatorActivity.class);
        // upper_half opens the body-fat form and lower_half opens the calories form.
        // getNextStartedActivity returns each started Intent once, in order.
        hub.findViewById(R.id.upper_half).performClick();
        assertEquals(FatCalculatorActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.lower_half).performClick();
        assertEquals(CaloriesCalculatorActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the fields both sexes use with a man's measurements; the hip field is left empty.
     */
    private static FatCalculatorActivity fatForm() {
        FatCalculatorActivity form = Robolectric.setupActivity(FatCalculatorActivity.class);
        type(form, R.id.weight_input, "80");
        type(form, R.id.height_input, "180");
        type(form, R.id.neck_input, "40");
        type(form, R.id.mid_input, "90");
        return form;
    }

    @Test
    public void bodyFatOfAManShowsOnTheAnswer() {
        FatCalculatorActivity form = fatForm();
        // The hip row (butt) starts hidden because the form starts set to male.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.butt).getVisibility());
        form.findViewById(R.id.fat_calc_button).performClick();

        Intent answer = shadowOf(form).getNextStartedActivity();
        FatMassAnswerActivity screen = Robolectric.buildActivity(FatMassAnswerActivity.class, answer).setup().get();
        // The answer screen shows the form's result: 14.4 is 18% of the 80 kg weight, and 65.6 is
        // the remaining 80 − 14.4.
        assertEquals("نسبة الدهون: 18.0%", text(screen, R.id.fat_percentage));
        assertEquals("وزن الدهون: 14.4", text(screen, R.id.fat_weight));
        assertEquals("وزن الكتلة اللادهنية: 65.6", text(screen, R.id.none_fat_weight));
        assertEquals("فئة الدهون: متوسط", text(screen, R.id.fat_type));
    }

    @Test
    public void bodyFatOfAWomanUsesTheHip() {
        FatCalculatorActivity form = fatForm();
        // Choosing female reveals the hip row. A calculation with the hip left empty shows a toast
        // and starts no activity.
        form.findViewById(R.id.female).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.butt).getVisibility());
        type(form, R.id.weight_input, "60");
        type(form, R.id.height_input, "165");
        type(form, R.id.neck_input, "33");
        type(form, R.id.mid_input, "75");
        form.findViewById(R.id.fat_calc_button).performClick();
        assertEquals("الرجاء التأكد من المعلومات المدخلة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.butt_input, "100");
        form.findViewById(R.id.fat_calc_button).performClick();
        Intent answer = shadowOf(form).getNextStartedActivity();
        // The result travels as extras: bf is 29.0, and fat_mass is 17.4, which is 29% of 60 kg. A
        // delta of 0 demands the exact bf value.
        assertEquals(29.0, answer.getDoubleExtra("bf", 0), 0);
        assertEquals(17.4, answer.getDoubleExtra("fat_mass", 0), 1e-9);
        assertEquals("متوسط", answer.getStringExtra("type"));
    }

    @Test
    public void fatCategoriesChangeAtTheirBoundsForMenAndWomen() {
        FatCalculatorActivity form = Robolectric.setupActivity(FatCalculatorActivity.class);
        // Each pair of inputs sits on either side of a category bound. For men, 2 is below the
        // first category, 3 to 5 is essential, 6 to 13 athlete, 14 to 17 fitness, 18 to 24 average
        // and 25 obese. The women's bounds are 9, 10–13, 14–20, 21–24, 25–31 and 32.
        String none = " ", essential = "دهون أساسية", athlete = "رياضي محترف", fitness = "فتنس", average = "متوسط", obese = "سمين";
        double[] menBf = {2, 3, 5, 6, 13, 14, 17, 18, 24, 25};
        String[] men = {none, essential, essential, athlete, athlete, fitness, fitness, average, average, obese};
        for (int i = 0; i < menBf.length; i++) {
            assertEquals("man at " + menBf[i], men[i], form.decideFatType(menBf[i]));
        }
        form.findViewById(R.id.female).performClick();
        double[] womenBf = {9, 10, 13, 14, 20, 21, 24, 25, 31, 32};
        String[] women = {none, essential, essential, athlete, athlete, fitness, fitness, average, average, obese};
        for (int i = 0; i < womenBf.length; i++) {
            assertEquals("woman at " + womenBf[i], women[i], form.decideFatType(womenBf[i]));
        }
    }

    /**
     * Opens the activity-level picker through the spinner view and clicks row level of its ten
     * rows c0..c9. It then checks that the row's text is copied back to the spinner and that the
     * picker finishes, leaving the form with that level chosen.
     */
    private static CaloriesCalculatorActivity caloriesForm(int level) {
        CaloriesCalculatorActivity form = Robolectric.setupActivity(CaloriesCalculatorActivity.class);
        form.findViewById(R.id.spinner).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        CaloriesCalcolatorActivenessActivity picker = Robolectric.buildActivity(CaloriesCalcolatorActivenessActivity.class, pick).setup().get();
        int[] rows = {R.id.c0, R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6, R.id.c7, R.id.c8, R.id.c9};
        picker.findViewById(rows[level]).performClick();
        assertEquals(text(picker, rows[level]), text(form, R.id.spinner));
        assertEquals(true, picker.isFinishing());
        return form;
    }

    @Test
    public void caloriesForAPickedLevelShowOnTheAnswer() {
        CaloriesCalculatorActivity form = caloriesForm(6);
        form.findViewById(R.id.cal_calc_button).performClick();
        // Before weight and body fat are typed, the calculate button only shows a toast.
        assertEquals("الرجاء التحقق من المدخلات", ShadowToast.getTextOfLatestToast());

        type(form, R.id.weight_input, "80");
        type(form, R.id.fat_input, "20");
        form.findViewById(R.id.cal_calc_button).performClick();
        Intent answer = shadowOf(form).getNextStartedActivity();
        CaloriesCalculatorAnswerActivity screen = Robolectric.buildActivity(CaloriesCalculatorAnswerActivity.class, answer).setup().get();
        // Level 6 multiplies by 1.55: the daily value 2716.22 is 1752.4 × 1.55. Both screens show
        // whole calories, 1752 and 2716.
        assertEquals("معدل الايض الاساسي: 1752 سعر حراري يوميا", text(screen, R.id.base_bmr));
        assertEquals("الاحتياجات اليومية من السعرات: 2716 سعر حراري يوميا", text(screen, R.id.daily_bmr));
    }

    @Test
    public void eachActivityLevelHasItsMultiplier() {
        double[] multipliers = {1, 1.2, 1.375, 1.42, 1.46, 1.505, 1.55, 1.64, 1.72, 1.90};
        for (int level = 0; level < multipliers.length; level++) {
            CaloriesCalculatorActivity form = caloriesForm(level);
            // With a base of 1000 the result is exactly 1000 times the level's multiplier, so
            // level 3 gives 1420. CaloriesCalculatorActivity.id is the level the picker left in
            // that static field.
            assertEquals("level " + level, 1000 * multipliers[level], form.calculateDailyCalories(CaloriesCalculatorActivity.id, 1000), 1e-9);
        }
    }

    /**
     * Sends a down at fromY and an up at toY 100 ms later at the same x. It then runs the main
     * looper for a second so work posted in response finishes.
     */
    private static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void mealsPageButtonsHideOnASwipeAndOpenTheGoalsMealsForTheFormsCalories() {
        CaloriesCalculatorActivity form = caloriesForm(6);
        type(form, R.id.weight_input, "80");
        type(form, R.id.fat_input, "20");
        form.findViewById(R.id.meal_list).performClick();
        Intent web = shadowOf(form).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        MyWebView webView = page.findViewById(R.id.web_view);
        assertEquals(page.getString(R.string.meals_url), shadowOf(webView).getLastLoadedUrl());
        View decrease = page.findViewById(R.id.decrease_meals);
        // An upward swipe (y from 500 to 300) hides the goal buttons, and a downward one shows
        // them again.
        swipe(webView, 500, 300);
        assertEquals(View.GONE, decrease.getVisibility());
        swipe(webView, 300, 500);
        assertEquals(View.VISIBLE, decrease.getVisibility());

        decrease.performClick();
        Intent meals = shadowOf(page).getNextStartedActivity();
        assertEquals(0, meals.getIntExtra("GOAL", -1));
        // The calories form's EER, 2716.22, is carried unchanged through WebActivity to the meal
        // list, which shows it as 2716.
        assertEquals(2716.22, meals.getDoubleExtra("EER", 0), 1e-6);
        MealListActivity list = Robolectric.buildActivity(MealListActivity.class, meals).setup().get();
        idle();
        assertEquals("عليك ان تتناول 2716 سعر حراري يوميا", text(list, R.id.cal_to_burn));
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        // Goal 0 is Decrease, whose seeded plan has three meals; goal 1 below is Increase, with
        // five.
        assertEquals(3, cards.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        TextView meal = first.findViewById(R.id.first_meal_view);
        assertEquals("توست", meal.getText().toString());
        // Swap steps to the meal's next item and wraps from the second item back to the first.
        first.findViewById(R.id.swap_button).performClick();
        assertEquals("حليب", meal.getText().toString());
        first.findViewById(R.id.swap_button).performClick();
        assertEquals("توست", meal.getText().toString());

        page.findViewById(R.id.increase_meals).performClick();
        MealListActivity increase = Robolectric.buildActivity(MealListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(5, ((RecyclerView) increase.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aMealWithNoItemsLeavesItsCardEmpty() {
        // With Decrease's Meal1 removed, pressing swap on the first card must leave its text empty
        // rather than fail.
        db().child("Meals").child("Decrease").child("Meal1").removeValue();
        MealListActivity list = Robolectric.buildActivity(MealListActivity.class, new Intent().putExtra("GOAL", 0)).setup().get();
        idle();
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.swap_button).performClick();
        assertEquals("", ((TextView) first.findViewById(R.id.first_meal_view)).getText().toString());
    }

    @Test
    public void macrosAreSplitPerGoal() {
        // With an EER of 2000, each goal splits carbs, fats and protein differently. Decrease uses
        // 40, 25 and 35 percent, increase 25, 35 and 40, and keep 33, 32 and 35, each shown with
        // one decimal.
        String[][] split = {{"800.0", "500.0", "700.0"}, {"500.0", "700.0", "800.0"}, {"660.0", "640.0", "700.0"}};
        for (int goal = 0; goal < split.length; goal++) {
            MealListActivity list = Robolectric.buildActivity(MealListActivity.class,
                    new Intent().putExtra("GOAL", goal).putExtra("EER", 2000.0)).setup().get();
            assertEquals("Carbs = " + split[goal][0], text(list, R.id.carbs));
            assertEquals("Fats = " + split[goal][1], text(list, R.id.fats));
            assertEquals("Protein = " + split[goal][2], text(list, R.id.protein));
        }
    }
}
