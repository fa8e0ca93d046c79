/*
 * Robolectric tests for the coach chat, the database listeners of the data-backed screens, the
 * about page, push notifications, the sheet activities, CutLayout, ProgressGenerator and Meals.
 * setUp signs a user in, marks the coach as available and seeds that user with a name and two
 * messages: the first sent by the user and the second received. Each screen that reads the
 * database is followed by idle() so its callbacks run before the assertions. The class runs in
 * native graphics mode so the CutLayout test can read real drawn pixels.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dd.morphingbutton.IProgress;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.cyrivio.sportlandgym.StandIns.UID;
import static com.cyrivio.sportlandgym.StandIns.db;
import static com.cyrivio.sportlandgym.StandIns.idle;
import static com.cyrivio.sportlandgym.StandIns.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAndPartsTest {

    /**
     * Two digits, a dot, two digits, a dot, four digits, a space and a colon-separated time.
     * Java's \d matches only ASCII digits by default, so Arabic-Indic digits fail the match.
     */
    private static final String DATE = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d";

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        StandIns.signIn();
        db().child("AvailableForChat").setValue("true");
        db().child("Users").child(UID).setValue(node("FirstName", "سامي", "LastName", "خليل", "Messages", node(
                "1", node("Text", "مرحبا", "Type", "sent", "Date", "01.12.2026 10:00:00"),
                "2", node("Text", "اهلا بك", "Type", "received", "Date", "01.12.2026 10:05:00"))));
    }

    /**
     * Opens the chat and idles so its database reads have arrived.
     */
    private static ContactActivity openChat() {
        ContactActivity chat = Robolectric.setupActivity(ContactActivity.class);
        idle();
        return chat;
    }

    /**
     * Types text into the input, presses send and lets the resulting writes and callbacks run.
     */
    private static void send(ContactActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editText)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        idle();
    }

    @Test
    public void chatShowsBothSidesAndSendsAMessage() {
        ContactActivity chat = openChat();
        ListView messages = chat.findViewById(R.id.messages_view);
        assertEquals(2, messages.getAdapter().getCount());
        ViewGroup list = new android.widget.FrameLayout(chat);
        // Row 0 is the user's sent message, laid out without an avatar. Row 1 is the coach's and
        // has one, because MessageAdapter chooses the layout by the message's owner.
        assertEquals(null, messages.getAdapter().getView(0, null, list).findViewById(R.id.avatar));
        assertNotNull(messages.getAdapter().getView(1, null, list).findViewById(R.id.avatar));

        // An empty text is not sent, so the stored messages stay at two.
        send(chat, "");
        assertEquals(2, ((Map<?, ?>) StandIns.value("Users/" + UID + "/Messages")).size());

        send(chat, "متى التمرين؟");
        assertEquals(3, messages.getAdapter().getCount());
        // The new message takes key 3, after the two seeded ones, and has the type sent.
        assertEquals("متى التمرين؟", StandIns.value("Users/" + UID + "/Messages/3/Text"));
        assertEquals("sent", StandIns.value("Users/" + UID + "/Messages/3/Type"));
        String date = (String) StandIns.value("Users/" + UID + "/Messages/3/Date");
        assertTrue(date, date.matches(DATE));
        // Sending also writes a per-user entry under Messages with the same date and Opened set to
        // false.
        assertEquals(date, StandIns.value("Messages/" + UID + "/Date"));
        assertEquals("false", StandIns.value("Messages/" + UID + "/Opened"));
    }

    @Test
    public void arabicDigitsOfTheDateAreSentAsAscii() {
        Locale locale = Locale.getDefault();
        try {
            // An Arabic locale with Arabic-Indic digits and one with extended Arabic-Indic digits;
            // in each, the stored date must still match DATE.
            for (String tag : new String[]{"ar-u-nu-arab", "ar-u-nu-arabext"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                ContactActivity chat = openChat();
                send(chat, tag);
                String date = (String) StandIns.value("Messages/" + UID + "/Date");
                assertTrue(tag + " " + date, date.matches(DATE));
                // Removing the new message puts the user back at two messages before the next
                // locale is tried.
                db().child("Users").child(UID).child("Messages").child("3").removeValue();
            }
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unavailableCoachTurnsTheInputOffAlertsOnceAndOnAgainWhenAvailable() {
        db().child("AvailableForChat").setValue("false");
        ContactActivity chat = openChat();
        assertFalse(chat.findViewById(R.id.editText).isEnabled());
        assertFalse(chat.findViewById(R.id.send_button).isEnabled());
        // A later change to the user's node fires the chat's listener again, yet only one dialog
        // may have been shown.
        db().child("Users").child(UID).child("Phone").setValue("0599000000");
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        db().child("AvailableForChat").setValue("true");
        idle();
        assertTrue(chat.findViewById(R.id.editText).isEnabled());
        assertTrue(chat.findViewById(R.id.send_button).isEnabled());
    }

    @Test
    public void eachScreenHoldsOneDatabaseListenerAndLetsItGoWhenClosed() throws Exception {
        // Carries both key spellings: Title and program for MusclesActivity, and Program and Day
        // for EditDayActivity, as ProgramDaysListAdapter sends them.
        Intent extras = new Intent().putExtra("Title", "كارديو").putExtra("program", "P1").putExtra("Program", "P1").putExtra("Day", "كارديو");
        for (Class<? extends Activity> screen : Arrays.asList(ContactActivity.class, ProfileActivity.class, MealListActivity.class,
                ScrollingWorkoutDetailActivity.class, ProgramDaysListActivity.class, MusclesActivity.class, EditDayActivity.class)) {
            int before = StandIns.listeners();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, extras).setup();
            idle();
            // On the profile screen the first row is also rebound, so a listener added during
            // binding would be counted.
            RecyclerView profile = controller.get().findViewById(R.id.profile_recycler);
            if (profile != null) {
                profile.getAdapter().notifyItemChanged(0);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // Each screen must hold exactly one listener more while open, and return to the
            // earlier count once destroyed.
            assertEquals(screen.getSimpleName(), before + 1, StandIns.listeners());
            controller.destroy();
            assertEquals(screen.getSimpleName(), before, StandIns.listeners());
        }
    }

    @Test
    public void aboutShowsTheAboutPage() {
        AboutDeveloperActivity about = Robolectric.setupActivity(AboutDeveloperActivity.class);
        ViewGroup layout = about.findViewById(R.id.about_dev_layout);
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the about layout must carry this text.
        layout.findViewsWithText(found, "Falafil for now", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /**
     * Delivers a message to the messaging service, checks that the main notification channel
     * exists and returns the notification posted last.
     */
    private static Notification push(Bundle payload) {
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage(payload));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("main"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void pushPostsANotificationThatOpensTheApp() {
        Bundle payload = new Bundle();
        // The gcm.n.* keys carry the notification's title and body, which the posted notification
        // copies.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "تمرين اليوم");
        payload.putString("gcm.n.body", "لا تنس تمرين الساقين");
        Notification notification = push(payload);
        assertEquals("main", notification.getChannelId());
        assertEquals("تمرين اليوم", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("لا تنس تمرين الساقين", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification starts SplashActivity, the app's start screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Bundle dataOnly = new Bundle();
        dataOnly.putString("note", "x");
        // A data-only message has no title or body, so the service falls back to fixed texts.
        Notification fallback = push(dataOnly);
        assertEquals("Example Fitness Club", fallback.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("لا تقبل بأقل مما تستحق", fallback.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void sheetsCloseOnAnOutsideTouch() {
        for (Class<? extends Activity> sheet : Arrays.asList(AddProgramActivity.class, AddProgramDialog.class)) {
            Activity activity = Robolectric.setupActivity(sheet);
            // Both sheets size their window height to their content, and an ACTION_OUTSIDE touch
            // must finish them.
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.getWindow().getAttributes().height);
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -20, -20, 0));
            assertTrue(sheet.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void cutLayoutClearsATriangleAtItsBottomEdge() {
        CutLayout layout = new CutLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        child.setBackgroundColor(Color.RED);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        // In a 200-pixel square filled red, the pixels near the top-left and bottom-left corners
        // stay red, while the bottom-right corner at (195, 195) is fully transparent. The cut
        // therefore runs along the bottom edge towards the right.
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals(Color.RED, bitmap.getPixel(10, 195));
        assertEquals(0, Color.alpha(bitmap.getPixel(195, 195)));
    }

    @Test
    public void progressGeneratorClimbsToAHundredThenCompletes() {
        final List<Integer> progress = new ArrayList<>();
        final int[] completed = {0};
        new ProgressGenerator(new ProgressGenerator.OnCompleteListener() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        }).start(new IProgress() {
            @Override
            public void setProgress(int value) {
                progress.add(value);
            }
        });
        // Five seconds of main-looper time is enough for the generator to run to the end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Twenty updates rise by 5 each, the first being 5 and the last 100, and completion is
        // reported once.
        assertEquals(20, progress.size());
        assertEquals(Integer.valueOf(5), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(19));
        assertEquals(1, completed[0]);
    }

    @Test
    public void mealsGiveEachGoalItsPlan() {
        Meals increase = new Meals("increase"), decrease = new Meals("decrease"), keep = new Meals("keep");
        // These are the item counts of meals one to five for each goal; decrease has nothing in
        // its last two meals.
        assertEquals(Arrays.asList(2, 2, 2, 3, 1), Arrays.asList(increase.meal_one.size(), increase.meal_two.size(),
                increase.meal_three.size(), increase.meal_four.size(), increase.meal_five.size()));
        assertEquals(Arrays.asList(1, 4, 2, 0, 0), Arrays.asList(decrease.meal_one.size(), decrease.meal_two.size(),
                decrease.meal_three.size(), decrease.meal_four.size(), decrease.meal_five.size()));
        assertEquals(Arrays.asList(4, 2, 3, 2, 5), Arrays.asList(keep.meal_one.size(), keep.meal_two.size(),
                keep.meal_three.size(), keep.meal_four.size(), keep.meal_five.size()));
        assertEquals("كوب زبادي + تفاحة + موزة", keep.meal_five.get(1));
    }
}
