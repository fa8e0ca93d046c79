/*
 * Sets up the home screen as a vertical RecyclerView list backed by RecyclerAdapter, plus an
 * options menu inflated from main_menu. Selecting one of the five known menu items maps its id to
 * a screen class and starts that screen with an explicit Intent. Any other id is passed to the
 * superclass.
 */
package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Home screen after sign-in: the four workout goals as cards, and the other screens in the
 * options menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.options_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known case sets screen before its break, so screen holds a value by the time
        // startActivity runs; the default case returns early instead.
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.action_profile:
                screen = ProfileActivity.class;
                break;
            case R.id.action_program_days:
                screen = ProgramDaysListActivity.class;
                break;
            case R.id.action_calculators:
                screen = CalculatorActivity.class;
                break;
            case R.id.action_chat:
                screen = ContactActivity.class;
                break;
            case R.id.action_about:
                screen = AboutDeveloperActivity.class;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        // True reports the selection as handled here rather than by the superclass.
        return true;
    }
}
