/*
 * Shows a congratulation screen with a name, a weight-loss amount and a stored profile picture,
 * all taken from the launching Intent's extras image, difference, gender and name. onCreate reads
 * the extras, binds the views, attaches the crown animation and tints the status bar. It then
 * picks gendered strings and finally decodes the picture through loadImageFromStorage. The gender
 * extra is compared against one fixed literal, so any other value takes the female texts.
 */
package com.cyrivio.sportlandgym;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GreatWorkActivity extends AppCompatActivity {

    TextView name_textview, header, message;
    String gender, image_path, name;
    RelativeLayout crown;
    /**
     * Defaults to 0 when the extra is missing and is printed as a double, for example 3.5.
     */
    double difference;
    ImageView profile_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_great_work);

        // Gather information from the previous activity
        image_path = getIntent().getStringExtra("image");
        difference = getIntent().getDoubleExtra("difference", 0);
        gender = getIntent().getStringExtra("gender");
        name = getIntent().getStringExtra("name");

        name_textview = findViewById(R.id.good_job_name);
        header = findViewById(R.id.good_job_header);
        message = findViewById(R.id.good_job_text);
        profile_pic = findViewById(R.id.profile);
        crown = findViewById(R.id.crown);


        initAnimation();

        //Change color of status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Both clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
            // needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.light_gray));
        }


        // Determine the gender
        if (!gender.equals("ذكر")) {
            header.setText(getResources().getString(R.string.good_job_female));
            // The three pieces are joined with no separators, so any spacing must come from the
            // string resources; with difference 3.5, the middle piece reads 3.5.
            message.setText(String.format("%s%s%s", getResources().getString(R.string.you_lost_female), difference, getResources().getString(R.string.keep_it_up_female)));
        } else {
            // This branch leaves header with its layout text and fills only the message.
            message.setText(String.format("%s%s%s", getResources().getString(R.string.you_lost_male), difference, getResources().getString(R.string.keep_it_up_male)));
        }


        // Connect name
        name_textview.setText(name);

        //Gather the image and apply it
        loadImageFromStorage(image_path);

    }


    //Load specified image to the view
    private void loadImageFromStorage(String path) {

        try {
            // path names a directory; the picture is always read from profile.jpg inside it.
            File image = new File(path, "profile.jpg");
            FileInputStream stream = new FileInputStream(image);
            Bitmap b = BitmapFactory.decodeStream(stream);
            // Decoding is complete at this point, so the stream is closed before any scaling.
            stream.close();

            //Scale the bitmap from a 200px base by its truncated aspect ratio
            float width = b.getWidth();
            float height = b.getHeight();
            float multiplier_w = 1;
            float multiplier_h = 1;

            // For a 300x450 image, multiplier_h is 1.5, which the int cast truncates to 1, giving
            // 200x200. For 400x900, 2.25 becomes 2 and the result is 200x400. The shorter side is
            // always 200 and the longer side a whole multiple of it.
            if (height > width) {
                multiplier_h = height / width;
            } else {
                multiplier_w = width / height;
            }
            b = Bitmap.createScaledBitmap(b, ((int) multiplier_w) * 200, ((int) multiplier_h) * 200, false);

            profile_pic.setImageBitmap(b);



        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing file only logs the trace and
            // leaves the view's existing image.
            e.printStackTrace();
        }
    }

    /**
     * The controller animates the crown's children the next time the layout lays them out; because
     * it is set in onCreate, it runs on first display.
     */
    private void initAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.crown_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        crown.setLayoutAnimation(controller);
    }


}
