package com.cyrivio.sportlandgym;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

// This is the moving card that shows workouts
@SuppressWarnings("ALL")
public class MusclesActivity extends AppCompatActivity {

    // Variables to contain
    // recyclerView -> WorkoutRecyclerAdapter
    // layoutManager -> LinearLayoutManager ? GridLayout
    // 2 small cards or one big card
    // picker -> to manage the content of the screen

    static RecyclerView recyclerView;
    static RecyclerView.LayoutManager layoutManager;
    static boolean two_small_cards_layout = true;
    static RecyclerView.Adapter adapter;
    static DatabaseReference mDatabase;
    private static String day_name;
    private static String program_name;
    TabLayout tabLayout;
    static int index;
    /**
     * One entry per muscle tab, in tab order; each holds that muscle's workouts, and each workout
     * is six strings in a fixed order: name, description, how-to, video link, repeat count, key.
     * The tab listener reads them by index 0 to 4, editDescription the key.
     */
    static ArrayList<ArrayList<ArrayList>> picker;
    static boolean ready;
    Context context;
    static String muscle_name;
    int page_count;
    static boolean is_coach;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muscles);
        initAnimation();
        context = getApplicationContext();
        picker = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getIntent().getStringExtra("Title"));
        day_name = getIntent().getStringExtra("Title");
        // get program name
        program_name = getIntent().getStringExtra("program");
        // number of pages, 5 by default
        page_count = getIntent().getIntExtra("count", 5);
        // get whether the user is a trainer or a coach
        is_coach = getIntent().getBooleanExtra("is_coach", false);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());
         // The pager and the tab strip are linked both ways, so swiping a page selects its tab and
         // tapping a tab moves the pager.
         ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // prepare database and adapter
        mDatabase = FirebaseDatabase.getInstance().getReference();
        adapter = new WorkoutRecyclerAdapter(MusclesActivity.this);
        // This listens on the database root, so a change anywhere in the database (including
        // editDescription) reruns this method and rebuilds every tab and list, until onDestroy
        // removes it.
        listener = new ValueEventListener() {
            // load tabs of muscles
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // empty picker
                    picker.clear();
                    // Remove muscle tabs
                    tabLayout.removeAllTabs();
                    // Retrieve the day of the program
                    DataSnapshot program_snapshot = dataSnapshot.child("Programs").child(program_name)
                            .child(day_name);
                    // to clear lists to prepare the new information
                    WorkoutRecyclerAdapter.clearAllArrayLists();
                    // looping to add muscles' tabs to the layout
                    for(DataSnapshot muscle_snapshot : program_snapshot.getChildren()) {
                        try {
                            Log.i("test", muscle_snapshot.getKey());
                            // Keys are expected as "prefix&name", and only the part after '&' is
                            // shown. A key without '&' throws here, so that muscle gets neither a
                            // tab nor a picker entry.
                            String muscle_name_arr [] = muscle_snapshot.getKey().split("&");
                            tabLayout.addTab(tabLayout.newTab().setText(muscle_name_arr[1]).setTag(muscle_snapshot.getKey()));
                            // to add all workouts in a muscle day. The list joins picker with its
                            // tab, so a workout that throws below keeps the tabs and picker in line.
                            ArrayList<ArrayList> all_workouts = new ArrayList<>();
                            picker.add(all_workouts);
                            for(DataSnapshot workout_snapshot : muscle_snapshot.getChildren()) {
                                String muscle_workout[] = workout_snapshot.getKey().split("&");
                                ArrayList<String> workout = new ArrayList<>();
                                // A child reference's key is the name passed to child(), so this
                                // stores the part of the workout key after '&'.
                                workout.add(dataSnapshot.child("Workouts").child(muscle_workout[1]).getKey());
                                try {
                                    // A missing Description makes getValue() return null and
                                    // toString() throw, which falls back to the default text
                                    // below.
                                    workout.add(workout_snapshot.child("Description").getValue().toString());
                                }
                                // there is actually no description
                                catch (Exception e) {
                                    workout.add("لا يوجد وصف معين لهذا التمرين بعد");
                                }
                                // add how to do it
                                workout.add(dataSnapshot.child("Workouts").child(muscle_workout[1]).child("HowTo")
                                        .getValue().toString());
                                // add youtube link
                                workout.add(dataSnapshot.child("Workouts").child(muscle_workout[1])
                                        .child("YTLink").getValue().toString());
                                // add count of workout
                                workout.add(workout_snapshot.child("Repeat").getValue().toString());
                                workout.add(workout_snapshot.getKey());
                                // add the whole workout to the muscle
                                all_workouts.add(workout);
                            }
                        }
                        catch (Exception e) {
                            Log.e("Error", "Error at Muscles: " + e.getMessage());
                        }
                    }
                    // load first muscle information here
                    for(int i = 0; i < picker.get(0).size(); i++) {
                        WorkoutRecyclerAdapter.titles.add(picker.get(0).get(i).get(0).toString());
                        WorkoutRecyclerAdapter.details.add(picker.get(0).get(i).get(1).toString());
                        WorkoutRecyclerAdapter.how_to_do.add(picker.get(0).get(i).get(2).toString());
                        WorkoutRecyclerAdapter.more_details.add(picker.get(0).get(i).get(3).toString());
                        WorkoutRecyclerAdapter.workout_count.add(picker.get(0).get(i).get(4).toString());
                    }
                    Log.i("Printing", WorkoutRecyclerAdapter.titles.get(0));
                }
                catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
                // Notified even when no muscle or workout loaded, so the list shows the cleared data.
                try {
                    adapter.notifyDataSetChanged();
                }
                catch (NullPointerException e) {
                    Log.e("null", e.getMessage());
                }
                //  show that it finished loading
                ready = true;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        mDatabase.addValueEventListener(listener);
        // listen to change in tabs
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
                muscle_name = tab.getTag().toString();
                // Lists are cleared before the check, so a selection made before the first load
                // leaves the page empty.
                WorkoutRecyclerAdapter.clearAllArrayLists();
                // add information
                if(ready) {
                    try {
                        // An index with no picker entry throws here and is only logged, leaving
                        // the lists empty.
                        for(int i = 0; i < picker.get(index).size(); i++) {
                            WorkoutRecyclerAdapter.titles.add(picker.get(index).get(i).get(0).toString());
                            WorkoutRecyclerAdapter.details.add(picker.get(index).get(i).get(1).toString());
                            WorkoutRecyclerAdapter.how_to_do.add(picker.get(index).get(i).get(2).toString());
                            WorkoutRecyclerAdapter.more_details.add(picker.get(index).get(i).get(3).toString());
                            WorkoutRecyclerAdapter.workout_count.add(picker.get(index).get(i).get(4).toString());
                            }
                    }
                    catch (IndexOutOfBoundsException e) {
                        Log.e("error", e.getMessage());
                    }
                    //use this to refresh and load updated lists in the view
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabase.removeEventListener(listener);
    }

    /**
     * The page count comes from the "count" extra (default 5), not from the number of muscle tabs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Section numbers are 1-based. onCreateView never reads them.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return page_count;
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            Log.d("create", "onCreateView: ");
            View root = inflater.inflate(R.layout.fragment_muscles, container, false);
            // Every page overwrites this static field, so it refers to the most recently created
            // page. All pages share the one static adapter.
            recyclerView = root.findViewById(R.id.workout_recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Coaches always get a single column. Others get a two-column grid while the static
            // flag is set.
            if(two_small_cards_layout && !is_coach) {
                RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(gridLayoutManager);
            }
            recyclerView.setAdapter(adapter);
            return root;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!is_coach)
            getMenuInflater().inflate(R.menu.change_layout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item toggles the flag. Because the flag is static, it survives the restart
        // below.
        two_small_cards_layout = !two_small_cards_layout;
        // to reload current page in the requested form
        Intent intent = getIntent();
        finish();
        startActivity(intent);
        return true;
    }

    // for Coach when he edits the description of the workout
    static void editDescription(String new_description, String workout_name) {
        // Uses the static program, day and the keys of the last selected tab and of the shown
        // workout. The write then triggers the root listener, which reloads everything.
        String workout_key = workout_name;
        for (ArrayList workout : picker.get(index)) {
            if (workout.get(0).equals(workout_name))
                workout_key = workout.get(5).toString();
        }
        mDatabase.child("Programs").child(program_name)
                .child(day_name).child(muscle_name)
                .child(workout_key).child("Description").setValue(new_description);
        adapter.notifyDataSetChanged();
    }


    private void initAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

}
