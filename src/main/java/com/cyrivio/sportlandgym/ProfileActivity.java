/*
 * Shows the signed-in member's profile as a single card in a list, and lets the member pick a new
 * profile picture or share a screenshot of the screen. ProfileAdapter fills the card from the
 * database and calls back into this activity. It wires the card's picture and edit views and
 * stores the name, gender, weight and picture path it read. A picked image is shown scaled,
 * written to a private file by SaveAsync off the main thread, and its directory path is saved
 * under the user's record, from which loadImageFromStorage later reloads it. Sharing passes a
 * storage permission check before the screenshot is taken and handed to a share chooser, and
 * static flags read in onResume carry an edit result that is shown once and then cleared.
 */
package com.cyrivio.sportlandgym;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Views of the activity layout, looked up in initAllFields; the card's own copies of these
     * views live in ProfileAdapter's holder and are the ones filled with data.
     */
    TextView name, phone, weight, gender, archive, health_status, height,
            dos, eos, program_name, email;
    /**
     * profile_pic is not looked up in the layout but handed over from the card by
     * connectReferencesAndAddListeneresForProfilePicture; loadImageFromStorage and
     * onActivityResult draw into it.
     */
    ImageView profile_pic, loading, edit_button;
    /**
     * Filled by the adapter through setFull_name, saveImagePath and setGender_type and passed on
     * to GreatWorkActivity in onResume; they stay null until the first data arrives.
     */
    String full_name, image_path, gender_type;

    //static means, can access its value even if its Activity was destroyed
    static double difference;
    //can access its value even if its Activity was destroyed
    static boolean success = false, just_once = false;

    /**
     * Last weight read by the adapter, handed to EditProfileActivity as "current"; it is 0.0
     * before the first read.
     */
    double current_weight;
    /**
     * Spinner shown while a screenshot is being shared.
     */
    ProgressDialog dialog;

    FloatingActionButton share_button;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * answer.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Set only once the storage permission is known to be granted; takeSaveAndShareScreenshot
     * checks it before taking the screenshot.
     */
    private boolean permission_granted = false;
    /**
     * This activity, kept so the anonymous listeners and the screenshot code can start activities
     * and read the window through it.
     */
    private Activity activity;

    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    /**
     * Owns the card's single database listener, which onDestroy removes.
     */
    private ProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout appBarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout.setTitle(getString(R.string.app_name));

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        RecyclerView recyclerView = findViewById(R.id.profile_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // This activity is passed twice, once as a plain Activity and once as the ProfileActivity
        // whose callbacks the adapter uses.
        adapter = new ProfileAdapter(this, this, mDatabase, mAuth);
        recyclerView.setAdapter(adapter);


        activity = this;

        // initAllFields must run first so that share_button exists when addAllListeners attaches
        // its listener.
        initAllFields();
        addAllListeners();
    }


    /**
     * Runs on every return to the screen, including coming back from EditProfileActivity. The
     * snackbar text is chosen from success but shown only while just_once is set, and clearing
     * that flag at once keeps the message from repeating on later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Snackbar snackbar = Snackbar.make(findViewById(R.id.layout), "", Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.setAction(getResources().getString(R.string.done), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    snackbar.dismiss();
                } catch (NullPointerException e) {
                    Log.e("error", "Error at edit profile: " + e.getMessage());
                }
            }
        });

        if (success)
            snackbar.setText(getResources().getString(R.string.info_edited_success));
        else
            snackbar.setText(getResources().getString(R.string.info_edited_failed));

        if (just_once) {
            snackbar.show();
            just_once = false;

            // A positive difference also opens GreatWorkActivity with the name, picture path and
            // gender the adapter stored; at 0 or below only the snackbar shows.
            if (difference > 0) {
                Intent i = new Intent(this, GreatWorkActivity.class);
                i.putExtra("difference", difference);
                i.putExtra("image", image_path);
                i.putExtra("name", full_name);
                i.putExtra("gender", gender_type);

                // Pairs the card's picture view with the transition name "profile_picture" so it
                // can animate into the next screen on Lollipop and later; older versions start it
                // without the animation.
                Pair<View, String> pair = Pair.create(findViewById(R.id.profile), "profile_picture");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(i, ActivityOptions.makeSceneTransitionAnimation(this, pair).toBundle());
                } else {
                    startActivity(i);
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's listener sits on the database root and would keep firing after the screen
        // is gone, so it is removed here; it is null only if no card was ever bound.
        if (adapter.listener != null)
            mDatabase.removeEventListener(adapter.listener);
    }


    /**
     * Captures the whole window through the decor view's drawing cache and then crops off the
     * status bar. For example, a 1080x1920 display whose visible frame has a top of 63 gives a
     * 1080x1857 bitmap taken from y = 63. The cache is released once the cropped bitmap has been
     * made.
     */
    private Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // -statusBarHeight is to remove the statusbar on top
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }


    /**
     * Shows a spinner and, only when permission_granted is set, takes the screenshot and stores it
     * in the media store. It then opens a chooser carrying the share text and the image stream,
     * and the read-URI flag lets the chosen app open the image.
     */
    private void takeSaveAndShareScreenshot() {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Wait please");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        if (permission_granted) {
            Bitmap bitmap = takeScreenShot(activity);

            String share_body = getResources().getString(R.string.share_text);

            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_TEXT, share_body);
            share_intent.putExtra(Intent.EXTRA_STREAM, getImageUri(getBaseContext(), bitmap, "Profile"));
            share_intent.setType("*/*");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share_intent, "Share to.."));

            dialog.dismiss();
        } else {
            Toast.makeText(this, "عليك ان تعطي الاذن للتطبيق حتى تتمكن من استخدام هذه الخاصية", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the bitmap as a new image in the shared media store under the given title and returns
     * its content URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, name, null);
        // insertImage gives null when the media store refuses the image; the text is shared alone.
        return path == null ? null : Uri.parse(path);
    }


    /**
     * Shares right away when writing to storage is already allowed; otherwise it asks for
     * permission, and onRequestPermissionsResult continues the share once the answer arrives.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
        else {
            permission_granted = true;
            takeSaveAndShareScreenshot();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults means the request was interrupted and is treated like a
                // denial. permission_granted is set before the call because
                // takeSaveAndShareScreenshot refuses to share without it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permission_granted = true;
                    takeSaveAndShareScreenshot();
                    break;
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    break;
                }

            // Any other request code is left to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Writes the bitmap as PNG into a fixed file named profile.jpg in the app's private imageDir,
     * replacing any earlier picture. It returns the directory path rather than the file path, and
     * loadImageFromStorage appends the same file name to rebuild it. Write failures are only
     * logged, and the path is returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "imageDir", created if it does not exist
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Saves a picked image to private storage off the main thread, then records the directory path
     * under Users/<uid>/ProfilePicPath. That database change reaches the adapter's root listener,
     * which reloads the picture from the path.
     */
    class SaveAsync extends AsyncTask {
        Bitmap image;

        SaveAsync(Bitmap image) {
            this.image = image;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String image_storage_path = saveToInternalStorage(image);

            // requireNonNull ends the task with an exception when no user is signed in, after the
            // file is written but before anything reaches the database.
            mDatabase
                    .child("Users")
                    .child(Objects.requireNonNull(mAuth.getUid()))
                    .child("ProfilePicPath")
                    .setValue(image_storage_path);

            return true;
        }
    }


    /**
     * Reloads the saved picture from a directory path and scales it so its shorter side becomes
     * 200 pixels, keeping the aspect ratio. For example, 800x600 gives a width factor of 1.33 and
     * a 266x200 bitmap, 600x900 gives 200x300, and a square gives 200x200.
     */
    void loadImageFromStorage(String path) {
        try {
            File f = new File(path, "profile.jpg");
            FileInputStream stream = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream);
            stream.close();

            float multiplierWidth = 1, multiplierHeight = 1,
                    myWidth = b.getWidth(),
                    myHeight = b.getHeight();

            if (myHeight > myWidth)
                multiplierHeight = myHeight / myWidth;
            else
                multiplierWidth = myWidth / myHeight;

            b = Bitmap.createScaledBitmap(b, (int) (multiplierWidth * 200), (int) (multiplierHeight * 200), false);

            // profile_pic must already have been handed over by the card, which the adapter does
            // at bind time before its listener can call this method.
            profile_pic.setImageBitmap(b);
        }
        catch (IOException e)    {
            e.printStackTrace();
        }
    }


    /**
     * Every RESULT_OK result is taken as a picked image, since the photo picker is the only
     * activity started for a result here. The full-size bitmap goes to SaveAsync, while only a
     * scaled copy, sized as in loadImageFromStorage, is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(Objects.requireNonNull(imageUri));
                Bitmap b = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                float multiplierWidth = 1, multiplierHeight = 1,
                        myWidth = b.getWidth(),
                        myHeight = b.getHeight();

                if (myHeight > myWidth)
                    multiplierHeight = myHeight / myWidth;
                else
                    multiplierWidth = myWidth / myHeight;

                profile_pic.setImageBitmap(Bitmap.createScaledBitmap(b, (int) (multiplierWidth * 200), (int) (multiplierHeight * 200), false));
                new SaveAsync(b).execute();
            }
            catch (IOException e) {
                // A stream that cannot be opened or read shows an error snackbar instead of a
                // picture.
                e.printStackTrace();
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.layout), getResources().getString(R.string.error), Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
                snackbar.setAction(getResources().getString(R.string.done), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });

                snackbar.show();
            }
        }
        else {
            // Cancelling the picker, or any other non-OK result, shows a message that no picture
            // was chosen.
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.layout), getResources().getString(R.string.no_pic_msg), Snackbar.LENGTH_LONG);

            snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
            snackbar.setAction(getResources().getString(R.string.done), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });

            snackbar.show();
        }
    }


    /**
     * Looks up the activity layout's views; the share button is the only one that gets a listener
     * here.
     */
    private void initAllFields() {
        name = findViewById(R.id.name);
        phone = findViewById(R.id.mobileNumber);
        weight = findViewById(R.id.weight);
        gender = findViewById(R.id.gender);
        archive = findViewById(R.id.archive);
        health_status = findViewById(R.id.health_status);
        height = findViewById(R.id.height);
        dos = findViewById(R.id.dos);
        eos = findViewById(R.id.eos);
        program_name = findViewById(R.id.program_name);
        email = findViewById(R.id.email);

        edit_button = findViewById(R.id.edit);
        share_button = findViewById(R.id.share_button);
    }


    private void addAllListeners() {
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    requestPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Called by the adapter on each bind to adopt the card's picture view, so later picture
     * updates draw into the visible card. Tapping the view opens the system image picker, whose
     * result comes back to onActivityResult.
     */
    void connectReferencesAndAddListeneresForProfilePicture(ImageView profile_pic) {
        this.profile_pic = profile_pic;

        this.profile_pic.setOnClickListener(new View.OnClickListener() {
            private final int RESULT_LOAD_IMG = 0;

            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                activity.startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
            }
        });
    }


    /**
     * Opens EditProfileActivity with the weight the adapter last read, under the extra "current".
     */
    void addListenerToEditProfile(ImageView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                intent.putExtra("current", current_weight);
                startActivity(intent);
            }
        });
    }


    /**
     * The setters below are called by the adapter each time the user's data changes, so these
     * fields follow the latest values read.
     */
    void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    void setGender_type(String gender) {
        gender_type = gender;
    }

    void setCurrentWeight(double weight) {
        current_weight = weight;
    }

    void saveImagePath(String path) {
        image_path = path;
    }
}
