/*
 * Builds an about page with a description, an email contact, a Facebook link and a Twitter link
 * through the AboutPage builder, then appends the resulting view to a LinearLayout from this
 * screen's own layout.
 */
package com.cyrivio.sportlandgym;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutDeveloperActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_developer);
        Element adsElement = new Element("", R.drawable.zaitoun);

        View aboutPage = new AboutPage(this)
                .setDescription("Falafil for now")
                .addEmail("developer@mail.example", "Contact us via email")
                .addFacebook("example.developer", "Contact us on Facebook")
                .addTwitter("exampledeveloper", "Follow us on Twitter")
                .create();

        // The layout has to contain about_dev_layout as a LinearLayout; the generated page is
        // added after any children it already has.
        LinearLayout layer = findViewById(R.id.about_dev_layout);
        layer.addView(aboutPage);

    }


}
