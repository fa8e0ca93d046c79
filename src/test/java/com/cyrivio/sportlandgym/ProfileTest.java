/*
 * Drives the profile screen under Robolectric against one seeded user record. It checks the card's
 * fields, the picture pick and its background save, the cancelled pick, the storage permission
 * gate on sharing, and the edit form that writes weight and height back. Each test opens
 * ProfileActivity through openProfile, which runs the activity to resumed and drains pending work
 * with idle, so the card is bound before card() reads the list's first child. Results are read
 * back through StandIns.value on database paths, snackbar and toast text, and the intents the
 * shadow activity records.
 */
package com.cyrivio.sportlandgym;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.cyrivio.sportlandgym.StandIns.UID;
import static com.cyrivio.sportlandgym.StandIns.db;
import static com.cyrivio.sportlandgym.StandIns.idle;
import static com.cyrivio.sportlandgym.StandIns.node;
import static com.cyrivio.sportlandgym.StandIns.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test. reset clears what the previous test left, and signIn makes UID the
     * current user. just_once is a static field on ProfileActivity, so it is set back to false
     * here rather than keeping whatever an earlier test in the same run left in it.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.reset();
        StandIns.signIn();
        ProfileActivity.just_once = false;
        // Weight 80 is the baseline the edit tests compare against, so 77.5 is a loss of 2.5 and
        // 82 is a gain. Email holds UID so the email field can be asserted equal to it.
        db().child("Users").child(UID).setValue(node("FirstName", "سامي", "LastName", "خليل", "Phone", "0599000000",
                "Gender", "ذكر", "Weight", "80", "Height", "180", "HealthStatus", "سليم", "Archive", "لا يوجد",
                "SubDate", "01/01/2026", "SubPeriod", "01/01/2027", "Program", "P1", "Email", UID));
    }

    /**
     * setup() moves the activity through create, start, resume and visible. idle then lets queued
     * database reads and adapter binding finish before views are inspected. The controller is
     * returned rather than the activity so editProfile can pause and resume it later.
     */
    private static ActivityController<ProfileActivity> openProfile() {
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        idle();
        return profile;
    }

    /**
     * The user's card is the profile list's first child. getChildAt returns null until the list is
     * laid out, so callers must open the screen through openProfile first.
     */
    private static View card(Activity profile) {
        return ((RecyclerView) profile.findViewById(R.id.profile_recycler)).getChildAt(0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndAPickedPictureIsSavedAndShownAgain() throws Exception {
        ProfileActivity profile = openProfile().get();
        View card = card(profile);
        // The name is shown as first and last name with a space on each side, so the expected
        // value keeps those outer spaces.
        assertEquals(" سامي خليل ", text(card, R.id.name));
        assertEquals("0599000000", text(card, R.id.mobileNumber));
        assertEquals("80", text(card, R.id.weight));
        assertEquals("01/01/2027", text(card, R.id.eos));
        assertEquals(UID, text(card, R.id.email));

        // Clicking the picture must start a pick; the started intent is kept so the result can be
        // delivered back to that same request.
        card.findViewById(R.id.profile).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 50x100 PNG is written to the cache so the activity has a decodable file behind
        // the Uri it receives.
        File image = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Runnable> background = new ArrayList<>();
        // Async tasks are collected into the list instead of being run, so the test controls when
        // the background save happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        // Even after the main looper idles, ProfilePicPath is still unset, which shows the save is
        // done in the queued task.
        assertNull("saved off the main thread", StandIns.value("Users/" + UID + "/ProfilePicPath"));
        // Runs the first queued task, which stores the picture and writes its path; idle then runs
        // whatever that task posts back to the main thread.
        background.get(0).run();
        idle();

        String path = (String) StandIns.value("Users/" + UID + "/ProfilePicPath");
        // The stored value is a directory, and the picture is kept in it under the fixed name
        // profile.jpg.
        assertTrue(new File(path, "profile.jpg").exists());
        // The expected height of 400 differs from the 100-pixel source, so this check fails if the
        // picked bitmap is shown unchanged.
        assertEquals(400, ((ImageView) card.findViewById(R.id.profile)).getDrawable().getIntrinsicHeight());

        // A second, fresh activity must load the same picture from the stored path, so the picture
        // persists beyond the screen that saved it.
        View next = card(openProfile().get());
        assertEquals(400, ((ImageView) next.findViewById(R.id.profile)).getDrawable().getIntrinsicHeight());
    }

    @Test
    public void cancelledPickSaysNoPictureWasChosen() {
        ProfileActivity profile = openProfile().get();
        card(profile).findViewById(R.id.profile).performClick();
        // A cancelled result comes with null data; it must show no_pic_msg and leave
        // ProfilePicPath unwritten.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(profile.getString(R.string.no_pic_msg), snackbar(profile));
        assertNull(StandIns.value("Users/" + UID + "/ProfilePicPath"));
    }

    @Test
    public void shareAsksForStorageAndSharesAScreenshotOnlyWhenGranted() {
        ProfileActivity profile = openProfile().get();
        // Without the storage permission the click only requests it. The request code is kept so
        // both answers below reply to that same request.
        profile.findViewById(R.id.share_button).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(profile).getLastRequestedPermission().requestCode;
        // Clears any recorded start so that the null check after the denial sees only what the
        // denial itself starts.
        shadowOf(profile).getNextStartedActivity();

        // A denial shows the no_permission toast and starts nothing.
        profile.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(profile.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The grant answer alone triggers the share: a chooser that wraps a send intent carrying
        // share_text and a screenshot Uri.
        profile.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(profile.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(shared);

        // The permission is now granted up front, so the next click shares at once without asking.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The next media store insert is expected to get the id one past the first screenshot's,
        // and opening a stream for it throws. This makes the second share go through the
        // failed-save path.
        shadowOf(profile.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(shared) + 1), () -> {
                    throw new IllegalStateException("the media store refuses the image");
                });
        profile.findViewById(R.id.share_button).performClick();
        share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("already granted, shares at once", profile.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // When the image cannot be written, the share still goes out with its text but without a
        // stream, and the latest dialog is not left showing.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the edit form from the card, fills weight and height, submits, and requires the form
     * to finish. pause().resume() brings the profile back to the front. Whatever it starts at that
     * point is returned, or null if it starts nothing.
     */
    private static Intent editProfile(ActivityController<ProfileActivity> profile, String weight, String height) {
        card(profile.get()).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(profile.get()).getNextStartedActivity();
        EditProfileActivity form = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.weight_change)).setText(weight);
        ((EditText) form.findViewById(R.id.height_change)).setText(height);
        form.findViewById(R.id.update_info).performClick();
        assertTrue(form.isFinishing());
        profile.pause().resume();
        return shadowOf(profile.get()).getNextStartedActivity();
    }

    @Test
    public void weightLossIsSavedAndOpensTheGreatWorkScreen() {
        ActivityController<ProfileActivity> profile = openProfile();
        Intent greatWork = editProfile(profile, "77.5", "181");
        assertEquals(profile.get().getString(R.string.info_edited_success), snackbar(profile.get()));
        assertEquals("77.5", StandIns.value("Users/" + UID + "/Weight"));
        assertEquals("181", StandIns.value("Users/" + UID + "/Height"));

        assertEquals(GreatWorkActivity.class.getName(), greatWork.getComponent().getClassName());
        // The difference is the old weight minus the new one: 80 - 77.5 = 2.5.
        assertEquals(2.5, greatWork.getDoubleExtra("difference", 0), 1e-9);
        // The name extra keeps the same space-padded form the card shows.
        assertEquals(" سامي خليل ", greatWork.getStringExtra("name"));
        assertEquals("ذكر", greatWork.getStringExtra("gender"));
    }

    @Test
    public void weightGainIsSavedWithoutTheGreatWorkScreen() {
        ActivityController<ProfileActivity> profile = openProfile();
        // A gain from 80 to 82 is still saved and reported as a success, but it starts no
        // activity.
        assertNull(editProfile(profile, "82", "180"));
        assertEquals(profile.get().getString(R.string.info_edited_success), snackbar(profile.get()));
        assertEquals("82", StandIns.value("Users/" + UID + "/Weight"));
    }

    @Test
    public void emptyOrNonNumericFieldAfterALossWritesNothingSaysItFailedAndOpensNothing() {
        ActivityController<ProfileActivity> profile = openProfile();
        // A valid loss to 77.5 with height 181 comes first, so the failures below can be checked
        // against known stored values.
        assertNotNull(editProfile(profile, "77.5", "181"));
        // An empty weight fails as a whole: even the valid height 175 is not written, so Height
        // stays 181.
        assertNull(editProfile(profile, "", "175"));
        assertEquals(profile.get().getString(R.string.info_edited_failed), snackbar(profile.get()));
        assertEquals("181", StandIns.value("Users/" + UID + "/Height"));

        // A lone "." is not a number and fails the same way, leaving both stored values unchanged.
        assertNull(editProfile(profile, ".", "175"));
        assertEquals(profile.get().getString(R.string.info_edited_failed), snackbar(profile.get()));
        assertEquals("77.5", StandIns.value("Users/" + UID + "/Weight"));
        assertEquals("181", StandIns.value("Users/" + UID + "/Height"));
    }

    @Test
    public void greatWorkSpeaksToAManOrAWoman() {
        // The arrays are read in step by index: the first gender value is paired with the _male
        // strings, and the second with the _female ones.
        String[] genders = {"ذكر", "أنثى"};
        int[] lost = {R.string.you_lost_male, R.string.you_lost_female};
        int[] keepUp = {R.string.keep_it_up_male, R.string.keep_it_up_female};
        int[] header = {R.string.good_job_male, R.string.good_job_female};
        for (int i = 0; i < genders.length; i++) {
            GreatWorkActivity screen = Robolectric.buildActivity(GreatWorkActivity.class, new Intent()
                    .putExtra("difference", 2.5).putExtra("gender", genders[i]).putExtra("name", "سامي")).setup().get();
            assertEquals(screen.getString(header[i]), ((TextView) screen.findViewById(R.id.good_job_header)).getText().toString());
            // The body text is the lost prefix, then the double 2.5 as written, then the keep-up
            // suffix, with no spaces added between them.
            assertEquals(screen.getString(lost[i]) + "2.5" + screen.getString(keepUp[i]), ((TextView) screen.findViewById(R.id.good_job_text)).getText().toString());
            assertEquals("سامي", ((TextView) screen.findViewById(R.id.good_job_name)).getText().toString());
        }
    }
}
