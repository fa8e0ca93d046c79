/*
 * Lists the days of a training program as a two-column grid. A root value listener finds the
 * program name, preferring the signed-in user's Program field and falling back to the
 * "program_name" intent extra. It then fills ProgramDaysListAdapter's static lists with each day's
 * key and its number of children before attaching the adapter. A progress dialog covers the screen
 * until the first data has been handled, and onDestroy removes the listener.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProgramDaysListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    String date;
    Activity activity;

    /**
     * Static, so it keeps its value after this activity is destroyed; it is set again on every
     * data change.
     */
    static String program_name;
    //a static so can access its value even if its Activity was destroyed
    static boolean is_coach = false;

    ProgressDialog dialog;

    FirebaseAuth mAuth;
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_days_list);
        // Defaults to false when the extra is absent.
        is_coach = getIntent().getBooleanExtra("is_coach", false);

        activity = this;

        dialog = new ProgressDialog(this);
        dialog.setMessage("الرجاء الانتظار..");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        reference = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        recyclerView = findViewById(R.id.days_list_recycler);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProgramDaysListAdapter(this);

        // The two-column grid replaces the linear manager set just above.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(manager);

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                try {
                    try {
                        // A missing Program field throws here, and the intent extra is used
                        // instead.
                        program_name = dataSnapshot.child("Users")
                                .child(mAuth.getUid())
                                .child("Program")
                                .getValue()
                                .toString();
                    } catch (NullPointerException npe) {
                        program_name = getIntent().getStringExtra("program_name");
                    }

                    DataSnapshot dataSnapshot_program = dataSnapshot.child("Programs")
                            .child(program_name);
                    activity.setTitle(program_name);

                    // The lists are static and refilled on every change, so they are cleared first
                    // to avoid duplicated days.
                    ProgramDaysListAdapter.clearAllArrayLists();

                    for (DataSnapshot postSnapshot : dataSnapshot_program.getChildren()) {
                        //get data
                        try {
                            // Each child of the program is a day: its key becomes the title and
                            // its child count becomes the muscle count, so a day with 4 children
                            // shows 4.
                            ProgramDaysListAdapter.titles.add(postSnapshot.getKey());
                            long size = postSnapshot.getChildrenCount();
                            ProgramDaysListAdapter.muscle_counts.add((int) size);
                        } catch (Exception e) {
                            Log.e("Error", "Error at days: " + e.getMessage());
                        }
                    }

                    dialog.dismiss();

                    // The adapter is attached only after the lists are full.
                    recyclerView.setAdapter(adapter);
                }
                catch (Exception e) {
                    // Any other failure is logged, and the dialog is still dismissed so the screen
                    // is not left blocked.
                    Log.e("error", "Error at program day activity: " + e.getMessage());
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        reference.addValueEventListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates once the screen is gone.
        reference.removeEventListener(listener);
    }

}
