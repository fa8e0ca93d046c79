/*
 * Signs a gym member or coach in with Firebase email and password, can remember the typed
 * credentials in shared preferences, and sends the user to the right screen. A login click hides
 * the form, shows a looping loading animation and starts the sign-in through loginFunction. On
 * success, isRegistered reads the database once: a Users record has its SubPeriod end date
 * compared with today and checkValid either opens the main screen or shows an expiry message; a
 * Coach record opens the program days list; neither shows a blocking dialog that closes the app. A
 * forgot-password mode swaps the form for a reset button, and restore_clicked makes Back return to
 * the form instead of leaving the app.
 */
package com.cyrivio.sportlandgym;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginActivity extends AppCompatActivity {
    Button login_button,cancel;
    CheckBox checkBox;
    RelativeLayout relativeLayout;
    TextView forgot_password;
    /**
     * True while the password-reset controls are shown; onBackPressed reads it to choose between
     * leaving the app and clicking cancel, and cancel's listener is what clears it.
     */
    boolean restore_clicked = false;
    EditText username,password;
    CircularProgressButton restore_password;
    ImageView imageView,icon;
    TextView loading_text;
    /**
     * res holds the latest subscription check from isRegistered before it is handed to checkValid;
     * success records the outcome of the last reset-email request and is only written.
     */
    boolean res,success;
    /**
     * Raw SubPeriod value from the user's database record, read as day, month and year separated
     * by slashes.
     */
    String date;
    Activity activity;
    private FirebaseAuth firebaseAuth;
    /**
     * Preference file name and keys shared by savePreferences and loadPreferences; renaming any of
     * them leaves earlier remembered values unread.
     */
    private static final String PREFS_NAME = "preferences";
    private static final String PREF_UNAME = "Username";
    private static final String PREF_PASSWORD = "Password";
    private String UnameValue, PasswordValue ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        activity = this;
        checkBox = findViewById(R.id.remember_checkbox);
        login_button = findViewById(R.id.bLogin);
        username = findViewById(R.id.etUsername);
        password = findViewById(R.id.etPassword);

        icon = findViewById(R.id.icon_logo);
        forgot_password = findViewById(R.id.forgot_password);
        restore_password = findViewById(R.id.remember_password);
        relativeLayout = findViewById(R.id.frame);
        cancel = findViewById(R.id.cancel);

        // The translucent status flag is cleared so the gray color set below is painted by the
        // window rather than showing content through it.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.gray));
        }



        firebaseAuth = FirebaseAuth.getInstance();

        // Tapping the logo or the background frame dismisses the soft keyboard through
        // hideKeyboard.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });


        final Activity a = this;
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null Editable is caught here; empty fields go on to loginFunction, whose
                // failure listener or catch block restores the form.
                if(username.getText()==null || password.getText()==null){
                    YoYo.with(Techniques.Shake).playOn(password);
                    YoYo.with(Techniques.Shake).playOn(username);
                    Toast.makeText(a,getResources().getString(R.string.check_input), Toast.LENGTH_LONG).show();
                }
                else {
                    // doInBackground is called directly rather than through execute, so
                    // loginFunction runs right here and only starts the Firebase request; the
                    // result arrives later in its listener, while animateLoading swaps the form
                    // for the spinner immediately after.
                    new AsynchronousTask().doInBackground(null);
                    animateLoading();
                }


            }
        });


        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters reset mode: the password field and its layout, the login button, the
                // remember checkbox and this link are hidden, leaving the username field as the
                // email input.
                restore_clicked = true;
                password.setVisibility(View.GONE);
                TextInputLayout pass = findViewById(R.id.password);
                pass.setVisibility(View.GONE);
                login_button.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                forgot_password.setVisibility(View.GONE);
                cancel = findViewById(R.id.cancel);

                restore_password.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);


                // Cancel restores exactly the views hidden above and clears restore_clicked;
                // onBackPressed and a successful reset both reach it through performClick. The
                // listener is set again on each forgot-password click, replacing the previous one.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        password.setVisibility(View.VISIBLE);
                        TextInputLayout pass = findViewById(R.id.password);
                        pass.setVisibility(View.VISIBLE);

                        login_button.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        forgot_password.setVisibility(View.VISIBLE);

                        Button restore = findViewById(R.id.remember_password);
                        restore.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);

                        restore_clicked = false;

                    }
                });

                // The reset email goes to whatever is in the username field. startAnimation turns
                // the button into a spinner, and every outcome, including an exception thrown
                // before the request is sent, calls revertAnimation so it does not keep spinning.
                restore_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restore_password.startAnimation();
                        try {
                            String email = username.getText().toString();
                            firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(a, getResources().getString(R.string.check_email_for_password), Toast.LENGTH_LONG).show();
                                        success=true;
                                        // performClick returns the screen to the login form before
                                        // the button animation is reverted.
                                        cancel.performClick();
                                        restore_password.revertAnimation();

                                    } else {
                                        Toast.makeText(a, getResources().getString(R.string.wrong_email), Toast.LENGTH_SHORT).show();
                                        success = false;
                                        restore_password.revertAnimation();

                                    }
                                }
                            });
                        }

                        catch(Exception e){
                            Toast.makeText(a, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            success = false;
                            restore_password.revertAnimation();
                        }
                    }
                });
            }
        });

        // Prefills both fields from stored credentials, or with empty strings when nothing was
        // saved.
        loadPreferences();

        // On Lollipop and later the reveal starts 200 ms after the shared-element enter transition
        // begins, so it plays over that transition; older versions run it at once without the
        // reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateEntrance();
                        }
                    },200);

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }

        else{
            animateEntrance();
        }
    }


    /**
     * Makes the frame and its content visible, then on Lollipop and later grows a circular reveal
     * over one second from radius 10 at the frame's horizontal center, 150 px down, to a radius
     * equal to the frame's bottom coordinate. For example, a frame with right edge 1080 and bottom
     * 1920 gives a center x of 540 and an end radius of 1920.
     */
    public void animateEntrance(){
        RelativeLayout relativeLayout = findViewById(R.id.frame);
        RelativeLayout childLayout = findViewById(R.id.hide);
        int cx = relativeLayout.getRight()/2;
        int cy = relativeLayout.getBottom();
        relativeLayout.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.VISIBLE);

        relativeLayout.setBackgroundResource(R.drawable.white_background);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Animator reveal = ViewAnimationUtils.createCircularReveal(relativeLayout,cx,150,10,cy);
            reveal.setDuration(1000);
            reveal.setInterpolator(new DecelerateInterpolator());
            reveal.start();
        }
    }

    /**
     * Hides the form container and shows the loading indicator and its text, then starts the
     * indicator's animated vector drawable with an end callback that restarts it, so it loops
     * until loginFunction or checkValid hides it. This method is also what assigns imageView and
     * loading_text, which those later callbacks use. The compat branch covers
     * AnimatedVectorDrawableCompat, the M-and-later branch the platform class, and a failed cast
     * there is swallowed by the empty catch.
     */
    public void animateLoading(){
        imageView = findViewById(R.id.loading_indicator);
        RelativeLayout childLayout = findViewById(R.id.hide);
        loading_text = findViewById(R.id.loading_text_indicator);
        Drawable drawable = imageView.getDrawable();
        imageView.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.GONE);
        if (drawable instanceof AnimatedVectorDrawableCompat)   {
            final AnimatedVectorDrawableCompat avd = (AnimatedVectorDrawableCompat) drawable;
            avd.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    avd.start();
                }
            });
            avd.start();
        }
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                final AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
                if(drawable instanceof AnimatedVectorDrawable){
                    avd.registerAnimationCallback(new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            avd.start();
                        }
                    });
                }
                avd.start();
            }
        }
        catch (Exception e){

        }

    }

    /**
     * In login mode Back finishes this activity and every activity below it in the task; in reset
     * mode it returns to the login form through cancel's listener.
     */
    @Override
    public void onBackPressed() {

        if(restore_clicked==false) {
            finishAffinity();
        }
        else {
            cancel.performClick();
        }
    }


    /**
     * Writes the current field contents, password included, as plain strings under the fixed keys;
     * apply saves asynchronously. It is called only after a successful sign-in with the remember
     * checkbox ticked.
     */
    private void savePreferences() {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        UnameValue = username.getText().toString();
        PasswordValue = password.getText().toString();
        editor.putString(PREF_UNAME, UnameValue);
        editor.putString(PREF_PASSWORD, PasswordValue);
        editor.apply();

    }

    private void loadPreferences() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        UnameValue = settings.getString(PREF_UNAME, "");
        PasswordValue = settings.getString(PREF_PASSWORD, "");
        username.setText(UnameValue);
        password.setText(PasswordValue);
        // Puts the cursor after the prefilled username.
        username.setSelection(username.getText().length());
    }



    /**
     * Starts a Firebase email and password sign-in with the two field texts. On success it builds
     * a MainActivity intent carrying the email, saves credentials if remember is ticked, and
     * passes the intent to isRegistered, which decides whether to launch it. On failure it shakes
     * both fields, shows check_input and brings back the form. The listener is tied to this
     * activity, so Firebase drops it if the activity stops before the task completes.
     */
    void loginFunction(EditText etUsername, EditText etPassword) {
        try {
            final String username_text = etUsername.getText().toString();
            String password_text = etPassword.getText().toString();
            final Activity a = this;
            firebaseAuth.signInWithEmailAndPassword(username_text, password_text).
                    addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("email", username_text);
                                if(checkBox.isChecked()){
                                    savePreferences();
                                    Log.i("my awesome tag", "IN");
                                }
                                isRegistered(intent);

                            } else {
                                YoYo.with(Techniques.Shake).playOn(password);
                                YoYo.with(Techniques.Shake).playOn(username);
                                Toast.makeText(a, getResources().getString(R.string.check_input), Toast.LENGTH_LONG).show();
                                imageView.setVisibility(View.GONE);
                                loading_text.setVisibility(View.GONE);
                                RelativeLayout relativeLayout = findViewById(R.id.hide);
                                relativeLayout.setVisibility(View.VISIBLE);


                            }
                        }
                    });
        }

        catch(Exception e){
            // This catch runs before the click handler has called animateLoading; the 150 ms post
            // lets the reset run after animateLoading has assigned imageView and loading_text and
            // hidden the form.
            Toast.makeText(this, getResources().getString(R.string.check_input), Toast.LENGTH_LONG).show();
            YoYo.with(Techniques.Shake).playOn(password);
            YoYo.with(Techniques.Shake).playOn(username);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    imageView.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    RelativeLayout relativeLayout = findViewById(R.id.hide);
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            },150);
        }
    }
    /**
     * Nothing happens when no view has focus, because the window token is taken from the focused
     * view.
     */
    void hideKeyboard() {

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Thin wrapper whose doInBackground only calls loginFunction with the two fields and returns
     * true; the click handler calls that method itself instead of starting the task.
     */
    class AsynchronousTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            loginFunction(username,password);
            return true;
        }
    }


    /**
     * Reads the whole database root once and looks the signed-in uid up first under Users, then
     * under Coach, choosing the next screen from what it finds. Any exception in the lookup or
     * date parsing is only logged by the catch below, so the loading screen stays up in that case.
     */
    void isRegistered(final Intent intent) {
        DatabaseReference mDatabase;
        mDatabase = FirebaseDatabase.getInstance().getReference();
        final FirebaseAuth mAuth;
        mAuth = FirebaseAuth.getInstance();

            mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    DataSnapshot dss;
                    dss = dataSnapshot.child("Users");
                    try {
                        dss = dss.child(mAuth.getUid());
                        if (dss.getValue() != null) {
                            Log.i("hope", dss.toString());

                            date = dss.child("SubPeriod").getValue().toString();
                            Log.i("date", date);

                            Date currentDate = Calendar.getInstance().getTime();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            String currentDateAndTime = dateFormat.format(currentDate);

                            // x holds the stored day, month and year from the slash-separated
                            // SubPeriod, and y holds today's day, month and year from the
                            // dd-MM-yyyy format, so index 2 is year, 1 is month and 0 is day in
                            // both. Example: with equal years and months, stored day 20 against
                            // today's day 14 gives res true, and an equal day also gives true
                            // because the last test uses >=.
                            String[] x = date.split("/");
                            String[] y = currentDateAndTime.split("-");

                            // compare the subscription end date with today: year, then month, then day
                            if (Integer.parseInt(x[2]) > Integer.parseInt(y[2]))
                                res = true;
                            else if (Integer.parseInt(x[2]) < Integer.parseInt(y[2]))
                                res = false;
                            else if(Integer.parseInt(x[1]) > Integer.parseInt(y[1]))
                                res = true;
                            else if(Integer.parseInt(x[1]) < Integer.parseInt(y[1]))
                                res = false;
                            else
                                res = Integer.parseInt(x[0]) >= Integer.parseInt(y[0]);
                            Log.i("omg", String.valueOf(res));
                            // checkValid either launches the MainActivity intent or turns the
                            // loading area into the expiry screen.
                            checkValid(res, intent);
                        } else {
                                // A uid without a Users record is looked up under Coach, and
                                // coaches skip the subscription check.
                                dss = dataSnapshot.child("Coach");
                                dss = dss.child(mAuth.getUid());
                                // No record in either place: a non-cancelable dialog shows a fixed
                                // message, and its only button finishes the app's task.
                                if (dss.getValue() == null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    final String error = "نعتذر، لقد حصل خطأ خلال انشاء حسابك الخاص، يرجى مراجعة المدربين لتتمكن من استعمال التطبيق، مع الشكر";
                                    builder.setMessage(error)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    activity.finishAffinity();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();


                                }
                                else {
                                    // A coach goes to the program days list with is_coach set and
                                    // the coach's Program value as program_name; the MainActivity
                                    // intent built in loginFunction is not used.
                                    Intent coach = new Intent(activity, ProgramDaysListActivity.class);
                                    coach.putExtra("is_coach", true);
                                    coach.putExtra("program_name", dss.child("Program").getValue().toString());
                                    startActivity(coach);
                                }
                            }
                    }
                    catch(Exception e){
                        Log.e("error",e.getMessage());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    /**
     * With false it reuses the loading area: it shows the divider line, replaces the loading text
     * with sub_over, hides the spinner, shows an exit button that finishes the task, and signs out
     * of Firebase so the expired account does not stay signed in. With true it simply starts the
     * given intent.
     */
    void checkValid(boolean x,Intent intent) {

        if (!x) {

            findViewById(R.id.line).setVisibility(View.VISIBLE);

            loading_text.setText(getString(R.string.sub_over));
            Button exit_button = (Button) findViewById(R.id.exit_button);
            imageView.setVisibility(View.GONE);
            exit_button.setVisibility(View.VISIBLE);
            firebaseAuth.signOut();
            exit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });
        }
        else{
            startActivity(intent);
        }
    }

    /**
     * Returns true for null text or an empty string; text made only of spaces counts as not empty.
     */
    boolean isEditTextEmpty(EditText editText){

        if(editText.getText()!=null && !editText.getText().toString().equals(""))
        {
            return false;
        }
        else
            return true;

    }
}
