/*
 * Exercises the program screens against a seeded workout catalogue and one program, P1, whose
 * first day has two muscles. It covers the trainee's list of days, a day's tabs per muscle, a
 * coach editing a description, and the coach's day editor for adding, swiping away and filling
 * muscles. Keys such as "1&Chest" carry an order number before the ampersand and the name after
 * it. Tabs and the workout list show only the name, while the editor lists the full keys. Many
 * checks read static lists on the adapters, which hold what the most recently loaded screen put
 * there.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.cyrivio.sportlandgym.StandIns.db;
import static com.cyrivio.sportlandgym.StandIns.idle;
import static com.cyrivio.sportlandgym.StandIns.node;
import static com.cyrivio.sportlandgym.StandIns.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    /**
     * DAY serves both as the Title extra and as a path segment under Programs/P1.
     */
    private static final String DAY = "اليوم الاول";

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        // The catalogue holds three workouts under their names, whose HowTo and YTLink feed
        // how_to_do and more_details, plus a separate decrease node. The picker test expects
        // exactly three entries, so that node is not listed as a workout.
        db().child("Workouts").setValue(node(
                "Bench", node("HowTo", "استلق وادفع", "YTLink", "https://video.example/bench"),
                "Row", node("HowTo", "اسحب الى الصدر", "YTLink", "https://video.example/row"),
                "Squat", node("HowTo", "انزل ببطء", "YTLink", "https://video.example/squat"),
                "decrease", node("Run", node("Description", "جري", "HowTo", "اجر", "YTLink", "-"))));
        // Bench has a Description but Row has none, so Row's tab shows the default text. The
        // second day only matters for the count in the days list.
        db().child("Programs").child("P1").setValue(node(
                DAY, node(
                        "1&Chest", node("1&Bench", node("Repeat", "8;10;12;20", "Description", "ثلاث مجموعات")),
                        "2&Back", node("1&Row", node("Repeat", "6;8;10;12"))),
                "اليوم الثاني", node("1&Legs", node("1&Squat", node("Repeat", "5;5;5;5")))));
    }

    /**
     * count tells MusclesActivity how many muscle tabs to expect, and one test raises it to 3.
     * is_coach true is what lets the description be tapped to edit.
     */
    private static Intent dayIntent(boolean coach) {
        return new Intent().putExtra("Title", DAY).putExtra("program", "P1").putExtra("count", 2).putExtra("is_coach", coach);
    }

    /**
     * Advances the main looper by 100 ms so pending layout settles before the view holder is
     * looked up. The holder is null if the row is not laid out, and the call then fails.
     */
    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void traineeSeesTheDaysOfTheirProgramAndOpensOne() {
        StandIns.signIn();
        db().child("Users").child(StandIns.UID).child("Program").setValue("P1");
        ProgramDaysListActivity days = Robolectric.setupActivity(ProgramDaysListActivity.class);
        idle();
        RecyclerView list = days.findViewById(R.id.days_list_recycler);
        assertEquals(Arrays.asList(DAY, "اليوم الثاني"), ProgramDaysListAdapter.titles);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent muscles = shadowOf(days).getNextStartedActivity();
        assertEquals(MusclesActivity.class.getName(), muscles.getComponent().getClassName());
        assertEquals(DAY, muscles.getStringExtra("Title"));
        assertEquals("P1", muscles.getStringExtra("program"));
        assertEquals(2, muscles.getIntExtra("count", 0));
        // is_coach is read with a default of true, so a missing extra also fails the check for
        // false.
        assertEquals(false, muscles.getBooleanExtra("is_coach", true));
    }

    @Test
    public void dayShowsATabPerMuscleAndItsWorkouts() {
        MusclesActivity muscles = Robolectric.buildActivity(MusclesActivity.class, dayIntent(false)).setup().get();
        idle();
        TabLayout tabs = muscles.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chest", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("Bench"), WorkoutRecyclerAdapter.titles);
        assertEquals(Arrays.asList("ثلاث مجموعات"), WorkoutRecyclerAdapter.details);
        assertEquals(Arrays.asList("استلق وادفع"), WorkoutRecyclerAdapter.how_to_do);
        assertEquals(Arrays.asList("https://video.example/bench"), WorkoutRecyclerAdapter.more_details);
        assertEquals(Arrays.asList("8;10;12;20"), WorkoutRecyclerAdapter.workout_count);

        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Row"), WorkoutRecyclerAdapter.titles);
        // Row has no Description in its program node, so the fixed fallback text is listed for it.
        assertEquals(Arrays.asList("لا يوجد وصف معين لهذا التمرين بعد"), WorkoutRecyclerAdapter.details);

        // two_small_cards_layout is static and flips on each menu click, so it is compared to its
        // own earlier value rather than a fixed one. The activity then restarts itself to apply
        // the layout.
        boolean grid = MusclesActivity.two_small_cards_layout;
        shadowOf(muscles).clickMenuItem(R.id.change_layout);
        assertEquals(!grid, MusclesActivity.two_small_cards_layout);
        assertEquals(MusclesActivity.class.getName(), shadowOf(muscles).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coachEditsADescriptionAndTheNewTextShows() {
        MusclesActivity muscles = Robolectric.buildActivity(MusclesActivity.class, dayIntent(true)).setup().get();
        idle();
        // recyclerView is a static field on MusclesActivity that holds the list of the screen just
        // built.
        row(MusclesActivity.recyclerView, 0).findViewById(R.id.workout_description).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("خمس مجموعات");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button writes the text to Description under the full ordered keys, and the
        // list refreshes with it.
        assertEquals("خمس مجموعات", StandIns.value("Programs/P1/" + DAY + "/1&Chest/1&Bench/Description"));
        assertEquals(Arrays.asList("خمس مجموعات"), WorkoutRecyclerAdapter.details);
    }

    private LoginActivity login;

    /** A coach signs in at LoginActivity, reaches the days list and long-presses the first day. */
    private EditDayActivity openDayAsCoach() {
        // The coach entry is keyed by the email address exactly as it is given, and it names the
        // program the coach edits.
        db().child("Coach").child("coach@gym.example").setValue(node("Program", "P1"));
        // The LoginActivity is kept in a field so that a later test can check it starts nothing
        // more after sign-in.
        login = StandIns.signInAtLogin("coach@gym.example", "secret", false);
        Intent list = shadowOf(login).getNextStartedActivity();
        assertEquals(ProgramDaysListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(true, list.getBooleanExtra("is_coach", false));
        ProgramDaysListActivity days = Robolectric.buildActivity(ProgramDaysListActivity.class, list).setup().get();
        idle();
        // A long press opens the day editor, whereas a click opens MusclesActivity.
        row((RecyclerView) days.findViewById(R.id.days_list_recycler), 0).performLongClick();
        Intent edit = shadowOf(days).getNextStartedActivity();
        assertEquals(EditDayActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("P1", edit.getStringExtra("Program"));
        assertEquals(DAY, edit.getStringExtra("Day"));
        EditDayActivity day = Robolectric.buildActivity(EditDayActivity.class, edit).setup().get();
        idle();
        return day;
    }

    @Test
    public void coachAddsAMuscleAndAnEmptyNameIsRefused() {
        EditDayActivity day = openDayAsCoach();
        assertEquals(Arrays.asList("1&Chest", "2&Back"), EditDaysAdapter.titles);

        // In this layout the view with id login_btn reveals the muscle name field.
        day.findViewById(R.id.login_btn).performClick();
        assertEquals(View.VISIBLE, day.findViewById(R.id.muscle_name).getVisibility());
        day.findViewById(R.id.add_muscle_button).performClick();
        assertEquals("الرجاء تسمية العضلة", snackbar(day));
        ((EditText) day.findViewById(R.id.muscle_name)).setText("3&Arms/Biceps");
        day.findViewById(R.id.add_muscle_button).performClick();
        assertEquals("a key may hold no '/'", "الرجاء تسمية العضلة", snackbar(day));
        assertNull(muscle("3&Arms"));

        ((EditText) day.findViewById(R.id.muscle_name)).setText("3&Arms");
        day.findViewById(R.id.add_muscle_button).performClick();
        assertEquals("تمت اضافة عضلة جديدة", snackbar(day));
        // The new muscle is appended after the existing keys, and the name field is hidden again.
        assertEquals(Arrays.asList("1&Chest", "2&Back", "3&Arms"), EditDaysAdapter.titles);
        assertEquals(View.GONE, day.findViewById(R.id.muscle_name).getVisibility());
        // A database write must not make the login screen start another activity.
        assertNull("the sign-in does not run again on a write", shadowOf(login).getNextStartedActivity());
    }

    private static void swipe(RecyclerView list, int position, float fromX, float toX) {
        View row = row(list, position);
        // Touches land at the row's vertical middle. x is a fraction of the list width, so 0.9 to
        // 0.1 is a leftward swipe over 80% of the width and 0.6 to 0.4 covers only 20%.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX * list.getWidth(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX * list.getWidth(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX * list.getWidth(), y, 0));
    }

    @Test
    public void aWorkoutWithMissingDataKeepsEachTabOnItsOwnMuscle() {
        // Plank has no entry under Workouts, so this muscle's data is incomplete. With three
        // muscles, the third tab must still show Back's Row, not a list shifted by the missing
        // data.
        db().child("Programs/P1/" + DAY + "/0&Abs/1&Plank/Repeat").setValue("9;9;9;9");
        MusclesActivity muscles = Robolectric.buildActivity(MusclesActivity.class, dayIntent(false).putExtra("count", 3)).setup().get();
        idle();
        TabLayout tabs = muscles.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("Row"), WorkoutRecyclerAdapter.titles);
    }

    private static Object muscle(String key) {
        return StandIns.value("Programs/P1/" + DAY + "/" + key);
    }

    @Test
    public void swipesLeftAndRightDeleteAfterThreeSecondsAndUndoKeepsOnlyItsOwn() {
        EditDayActivity day = openDayAsCoach();
        RecyclerView list = day.findViewById(R.id.edit_days_recycler);

        // A swipe over 20% of the width deletes nothing.
        swipe(list, 0, 0.6f, 0.4f);
        assertEquals("too short", 2, EditDaysAdapter.titles.size());

        // A left swipe removes Chest from the list at once. A right swipe on what is now row 0
        // then removes Back.
        swipe(list, 0, 0.9f, 0.1f);
        assertEquals(Arrays.asList("2&Back"), EditDaysAdapter.titles);
        swipe(list, 0, 0.1f, 0.9f);
        assertEquals(0, EditDaysAdapter.titles.size());
        snackbar(day);
        // The undo on the shown snackbar restores only the latest deletion, which is Back.
        day.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // After three seconds the still-pending deletion of Chest is written, while Back's has
        // been undone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("the first deletion goes on", muscle("1&Chest"));
        assertNotNull(muscle("2&Back"));
    }

    private static List<String> cardWorkouts(View card) {
        // Each card's nested adapter keeps its own titles, which is how two cards can hold
        // different lists at the same time.
        return ((EditWorkoutAdapter) ((RecyclerView) card.findViewById(R.id.workouts)).getAdapter()).titles;
    }

    @Test
    public void coachAddsAPickedWorkoutToAMuscleAndTheDayShowsIt() throws Exception {
        // Bench is added under Back too, so the Back card has two workouts and Bench appears under
        // two muscles.
        db().child("Programs/P1/" + DAY + "/2&Back/2&Bench/Repeat").setValue("4;4;4;4");
        EditDayActivity day = openDayAsCoach();
        View card = row((RecyclerView) day.findViewById(R.id.edit_days_recycler), 0);
        View other = row((RecyclerView) day.findViewById(R.id.edit_days_recycler), 1);
        // The listener count is taken before any expanding, so the test can require that all the
        // expands together add exactly one.
        int listeners = StandIns.listeners();
        // The first card is toggled three times, so it ends up open; the second card is toggled
        // once.
        for (View expand : new View[]{card, card, card, other}) {
            expand.findViewById(R.id.expand).performClick();
            idle();
        }
        assertEquals(View.VISIBLE, card.findViewById(R.id.hide_or_show).getVisibility());
        assertEquals("one listener for the cards", listeners + 1, StandIns.listeners());
        assertEquals("each card lists its own muscle", Arrays.asList("1&Bench"), cardWorkouts(card));
        assertEquals(Arrays.asList("1&Row", "2&Bench"), cardWorkouts(other));

        // Both cards' add forms are open, the other's opened last.
        other.findViewById(R.id.add_muscle).performClick();
        card.findViewById(R.id.add_muscle).performClick();
        other.findViewById(R.id.add_muscle).performClick();
        // Tapping the first card's name opens the picker. The pick must land on this card, not on
        // the other one whose form was opened last.
        card.findViewById(R.id.name).performClick();
        Intent pick = shadowOf(day).getNextStartedActivity();
        assertEquals(WorkoutPicker.class.getName(), pick.getComponent().getClassName());
        WorkoutPicker picker = Robolectric.buildActivity(WorkoutPicker.class, pick).setup().get();
        idle();
        ListView workouts = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The list holds the three catalogue workouts, and position 2 is Squat. It is numbered 2,
        // the next number after the card's one workout.
        assertEquals(3, workouts.getCount());
        shadowOf(workouts).performItemClick(2);
        assertEquals("2&Squat", ((TextView) card.findViewById(R.id.name)).getText().toString());

        ((EditText) card.findViewById(R.id.decrease)).setText("8");
        ((EditText) card.findViewById(R.id.maintain)).setText("10");
        ((EditText) card.findViewById(R.id.increase)).setText("12");
        ((EditText) card.findViewById(R.id.cardio)).setText("20");
        // The four fields are joined with ';' in decrease, maintain, increase, cardio order under
        // the picked workout's key.
        card.findViewById(R.id.add_button).performClick();
        assertEquals("8;10;12;20", StandIns.value("Programs/P1/" + DAY + "/1&Chest/2&Squat/Repeat"));

        // A fresh trainee view of the day lists the new workout after Bench under Chest.
        Robolectric.buildActivity(MusclesActivity.class, dayIntent(false)).setup();
        idle();
        assertEquals(Arrays.asList("Bench", "Squat"), WorkoutRecyclerAdapter.titles);
    }
}
