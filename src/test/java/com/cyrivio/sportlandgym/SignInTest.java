/*
 * Drives LoginActivity and MainActivity under Robolectric and checks what a user would see:
 * toasts, dialogs, which views are visible and which activity starts next. Tests seed data by
 * writing into the shared FirebaseDatabase tree before an activity starts. setUp clears the
 * FirebaseDatabase and FirebaseAuth singletons, so no data, listener or signed-in user carries
 * over from one test to the next. Database and task callbacks are posted to the main looper, so
 * each test calls idle, directly or through signInAtLogin, before it asserts. Messages are
 * compared with the app's own string resources rather than literal text.
 */
package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.cyrivio.sportlandgym.StandIns.UID;
import static com.cyrivio.sportlandgym.StandIns.db;
import static com.cyrivio.sportlandgym.StandIns.idle;
import static com.cyrivio.sportlandgym.StandIns.node;
import static com.cyrivio.sportlandgym.StandIns.signInAtLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Nulls the static FirebaseDatabase and FirebaseAuth instances so the next getInstance
        // builds empty ones; without this, a record written or a user signed in by an earlier test
        // would still be there.
        StandIns.reset();
    }

    /**
     * Moves today back by amount units of the given Calendar field and formats it as dd/MM/yyyy;
     * for YEAR and 1, day and month stay the same and the year drops by one.
     */
    private static String daysAgo(int field, int amount) {
        Calendar date = Calendar.getInstance();
        date.add(field, -amount);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date.getTime());
    }

    @Test
    public void passedSubscriptionShowsItIsOverAndSignsOut() {
        Calendar today = Calendar.getInstance();
        // A passed year; a passed month of this year; a passed day of this month.
        String[] passed = {daysAgo(Calendar.YEAR, 1),
                today.get(Calendar.MONTH) > 0 ? daysAgo(Calendar.MONTH, 1) : null,
                today.get(Calendar.DAY_OF_MONTH) > 1 ? daysAgo(Calendar.DAY_OF_MONTH, 1) : null};
        for (String date : passed) {
            // A null marks a case that can't stay within the current period: in January a month
            // back lands in last year, and on the 1st a day back lands in last month, so those
            // dates would only repeat a wider case.
            if (date == null) {
                continue;
            }
            // The record is keyed by UID, which is also the email signed in with below.
            db().child("Users").child(UID).setValue(node("SubPeriod", date));
            LoginActivity login = signInAtLogin(UID, "secret", false);

            // The date is the failure message, so a failing round names which passed date broke
            // it.
            assertEquals(date, login.getString(R.string.sub_over), ((TextView) login.findViewById(R.id.loading_text_indicator)).getText().toString());
            assertEquals(View.VISIBLE, login.findViewById(R.id.exit_button).getVisibility());
            // An ended subscription must leave nobody signed in and open no further screen.
            assertNull(FirebaseAuth.getInstance().getUid());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void emptyFieldsAskToCheckTheInput() {
        // With both fields empty, the form must refuse before any sign-in is attempted, so no user
        // is set.
        LoginActivity login = signInAtLogin("", "", false);
        assertEquals(login.getString(R.string.check_input), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getUid());
    }

    @Test
    public void badEmailFailsAndShowsTheFormAgain() {
        // The address has no @, so the sign-in fails; the form (hide) must come back and the
        // loading indicator must go away.
        LoginActivity login = signInAtLogin("no-at-sign", "secret", false);
        assertEquals(login.getString(R.string.check_input), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.hide).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void unknownAccountGetsTheErrorDialogAndRememberedFieldsFillTheNextStart() {
        // Remember is checked, so both fields should be stored even though this account is met
        // with the error dialog.
        signInAtLogin("stranger@gym.example", "pass1", true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A fresh activity, not a recreated one, so the filled fields can only come from what the
        // first attempt stored.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("stranger@gym.example", ((EditText) next.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("pass1", ((EditText) next.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void passwordResetSwapsTheFormSendsTheMailAndComesBack() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View password = login.findViewById(R.id.password);
        View reset = login.findViewById(R.id.remember_password);

        // Forgot-password swaps the password form for the reset form.
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(View.GONE, password.getVisibility());
        assertEquals(View.VISIBLE, reset.getVisibility());

        ((EditText) login.findViewById(R.id.etUsername)).setText("no-at-sign");
        reset.performClick();
        // Lets the posted completion callback run, so the toast exists before it is read.
        idle();
        assertEquals(login.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        // After a bad address, the reset form stays open so the user can correct it.
        assertEquals(View.VISIBLE, reset.getVisibility());

        ((EditText) login.findViewById(R.id.etUsername)).setText(UID);
        // UID is a well-formed address, so the reset mail succeeds and the screen returns to the
        // password form.
        reset.performClick();
        idle();
        assertEquals(login.getString(R.string.check_email_for_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.GONE, reset.getVisibility());
    }

    @Test
    public void cancelAndBackReturnToTheForm() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forgot_password).performClick();
        // Cancel leaves the reset form.
        login.findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());

        login.findViewById(R.id.forgot_password).performClick();
        // Back while the reset form shows must close that form only, not finish the activity.
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.remember_password).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeShowsTheFourGoalsAndOpensEveryScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView goals = main.findViewById(R.id.options_recycler);
        assertEquals(4, goals.getAdapter().getItemCount());

        // items and screens are parallel: clicking items[i] must start screens[i];
        // getNextStartedActivity takes each intent off the queue, so every round sees only its
        // own.
        int[] items = {R.id.action_profile, R.id.action_program_days, R.id.action_calculators, R.id.action_chat, R.id.action_about};
        Class<?>[] screens = {ProfileActivity.class, ProgramDaysListActivity.class, CalculatorActivity.class, ContactActivity.class, AboutDeveloperActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachGoalCardListsItsWorkouts() {
        // One workout is written under each of the four categories, so each card's list should
        // hold exactly one entry.
        String[] categories = {"decrease", "keep", "increase", "cardio"};
        for (String category : categories) {
            db().child("Workouts").child(category).child("تمرين " + category)
                    .setValue(node("Description", "وصف", "HowTo", "طريقة", "YTLink", "https://video.example/" + category));
        }
        for (int i = 0; i < categories.length; i++) {
            // A new MainActivity each round, since the card click below starts the detail screen
            // from it.
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            RecyclerView goals = main.findViewById(R.id.options_recycler);
            goals.scrollToPosition(i);
            // Scrolling alone doesn't lay out the row; running the looper briefly lets card i get
            // a view holder, which would otherwise be null.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            goals.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(ScrollingWorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());

            // The detail screen is built from the card's own intent, so what it loads depends on
            // which card was clicked.
            ActivityController<ScrollingWorkoutDetailActivity> screen = Robolectric.buildActivity(ScrollingWorkoutDetailActivity.class, detail).setup();
            idle();
            RecyclerView list = screen.get().findViewById(R.id.workout_recycler_view);
            assertEquals(1, list.getAdapter().getItemCount());
            // The single title must be the one written for this round's category, proving the card
            // passed its category on.
            assertEquals("تمرين " + categories[i], WorkoutRecyclerAdapter.titles.get(0));
            // Ends this screen before the next round opens another.
            screen.destroy();
        }
    }
}
