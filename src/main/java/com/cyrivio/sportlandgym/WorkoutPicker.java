package com.cyrivio.sportlandgym;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Lists the workouts kept under Workouts/<name> for the coach to pick one. The pick is written
 * into EditDaysAdapter.picker as "n&Name", the key form that MusclesActivity splits on '&'.
 */
public class WorkoutPicker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);

        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                names.clear();
                for (DataSnapshot workout : dataSnapshot.child("Workouts").getChildren()) {
                    // The goal lists (decrease, keep, increase, cardio) sit beside the workouts
                    // and have no HowTo of their own.
                    if (workout.child("HowTo").getValue() != null) {
                        names.add(workout.getKey());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // n puts the new workout after those the expanded muscle already has.
                EditDaysAdapter.picker.setText((getIntent().getIntExtra("count", 0) + 1) + "&" + names.getItem(position));
                finish();
            }
        });
    }
}
