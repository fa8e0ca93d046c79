/*
 * Shows the workouts for the category picked on the previous screen. It puts the Title and
 * wallpaper extras into the header, maps the title to a category number, and listens on the
 * Realtime Database root. Each data delivery clears WorkoutRecyclerAdapter's shared static lists
 * and refills them from Workouts/<category>. It then attaches the adapter to the RecyclerView. The
 * listener added in onCreate is removed in onDestroy.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ScrollingWorkoutDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private FirebaseAuth mAuth;
    RecyclerView.Adapter adapter;
    ImageView imageView;
    TextView bar_title;
    private DatabaseReference mDatabase;
    Activity activity;
    /**
     * Set from the title in onCreate; it stays at its default 0 when the title matches none of the
     * four cases, which selects the decrease branch.
     */
    private int choice;
    ImageView loading_giff;
    /**
     * Kept in a field so onDestroy can remove the same listener instance that onCreate registered.
     */
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_workout_detail);
        recyclerView = findViewById(R.id.workout_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Created here but attached only in onDataChange, so the list stays empty until the first
        // data arrives.
        adapter = new WorkoutRecyclerAdapter(this);
        activity = this;

        mDatabase = FirebaseDatabase.getInstance().getReference();

        imageView = findViewById(R.id.bar_image);
        bar_title = findViewById(R.id.bar_title);

        bar_title.setText(getIntent().getStringExtra("Title"));
        // Falls back to workout1 when no wallpaper extra was passed.
        imageView.setImageResource(getIntent().getIntExtra("wallpaper", R.drawable.workout1));

        // 0 = decrease, 1 = keep, 2 = increase, 3 = cardio
        switch (getIntent().getStringExtra("Title")) {
            // Each label must equal a title RecyclerAdapter sends in the Title extra, character
            // for character, or choice keeps its default.
            case "كارديو":
                choice = 3;
                break;
            case "تخفيف وزن":
                choice = 0;
                break;
            case "محافظة على الوزن":
                choice = 1;
                break;
            case "زيادة الكتلة العضلية":
                choice = 2;
        }

        // Listens on the database root, so this runs once with the first data and again on any
        // change anywhere in the database, until onDestroy removes it.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the Workouts subtree is read; every other branch arrives in the same
                // snapshot and is ignored.
                DataSnapshot workouts = dataSnapshot.child("Workouts");
                switch (choice) {
                    // Each case clears the shared lists first, so a second delivery replaces the
                    // rows instead of appending duplicates.
                    case 0:
                        //decrease weight
                        WorkoutRecyclerAdapter.clearAllArrayLists();

                        // The four lists grow together, so index i in each describes the same
                        // workout: a child keyed Squats adds Squats to titles and its Description,
                        // HowTo and YTLink to the other three lists.
                        for (DataSnapshot workout_item : workouts.child("decrease").getChildren()) {
                            WorkoutRecyclerAdapter.titles.add(workout_item.getKey());
                            WorkoutRecyclerAdapter.details.add(workout_item.child("Description").getValue().toString());
                            WorkoutRecyclerAdapter.how_to_do.add(workout_item.child("HowTo").getValue().toString());
                            WorkoutRecyclerAdapter.more_details.add(workout_item.child("YTLink").getValue().toString());
                        }
                        break;

                    case 1:
                        //keep weight
                        WorkoutRecyclerAdapter.clearAllArrayLists();

                        for (DataSnapshot workout_item : workouts.child("keep").getChildren()) {
                            WorkoutRecyclerAdapter.titles.add(workout_item.getKey());
                            WorkoutRecyclerAdapter.details.add(workout_item.child("Description").getValue().toString());
                            WorkoutRecyclerAdapter.how_to_do.add(workout_item.child("HowTo").getValue().toString());
                            WorkoutRecyclerAdapter.more_details.add(workout_item.child("YTLink").getValue().toString());

                        }
                        break;

                    case 2:
                        //increase weight
                        WorkoutRecyclerAdapter.clearAllArrayLists();

                        for (DataSnapshot workout_item : workouts.child("increase").getChildren()) {
                            WorkoutRecyclerAdapter.titles.add(workout_item.getKey());
                            WorkoutRecyclerAdapter.details.add(workout_item.child("Description").getValue().toString());
                            WorkoutRecyclerAdapter.how_to_do.add(workout_item.child("HowTo").getValue().toString());
                            WorkoutRecyclerAdapter.more_details.add(workout_item.child("YTLink").getValue().toString());

                        }
                        break;

                    case 3:
                        //cardio
                        WorkoutRecyclerAdapter.clearAllArrayLists();

                        for (DataSnapshot workout_item : workouts.child("cardio").getChildren()) {
                            WorkoutRecyclerAdapter.titles.add(workout_item.getKey());
                            WorkoutRecyclerAdapter.details.add(workout_item.child("Description").getValue().toString());
                            WorkoutRecyclerAdapter.how_to_do.add(workout_item.child("HowTo").getValue().toString());
                            WorkoutRecyclerAdapter.more_details.add(workout_item.child("YTLink").getValue().toString());

                        }
                }

                // Setting the adapter on every delivery is how the RecyclerView picks up the
                // refilled lists, since no notify call is made.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.addValueEventListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further deliveries from refilling the shared lists and touching this activity's
        // views after it is gone.
        mDatabase.removeEventListener(listener);
    }
}
