/*
 * Edits the muscle groups of one training day, stored under Programs/<Program>/<Day>, with both
 * names taken from the intent extras. A value listener on the database root refills
 * EditDaysAdapter's static titles and expanded lists and reattaches the adapter, so the list
 * follows the database. A button morphs into a form through MorphAnimation for adding a muscle.
 * Swiping a row removes it from the list at once and from the database after a delay, which an
 * undo on the shared snackbar can cancel. onDestroy detaches the root listener and any workouts
 * listener the adapter holds.
 */
package com.cyrivio.sportlandgym;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EditDayActivity extends AppCompatActivity
{

    /**
     * Reference to the database root; every path here is built from it as
     * Programs/<Program>/<Day>/...
     */
    private DatabaseReference mDatabase;
    TextView label;
    RecyclerView recyclerView;
    EditDaysAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    private FrameLayout rootView;
    private Snackbar snack;
    private EditText name;
    /**
     * Created in initializeAll and used by both the toggle button and createNewMuscle to switch
     * the form open or closed.
     */
    private MorphAnimation morphAnimation;
    /**
     * Kept in a field so onDestroy can detach the same instance that was added.
     */
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_day);

        initializeAll();

    }
    void initializeAll(){
        mDatabase = FirebaseDatabase.getInstance().getReference();

        label = findViewById(R.id.label);
        String program = getIntent().getStringExtra("Program");
        String day = getIntent().getStringExtra("Day");
        // Program "A" and day "Mon" give the heading "A: Mon"; a missing extra shows as "null"
        // because string concatenation turns null into that text.
        String program_day_label = program + ": " + day;
        label.setText(program_day_label);

        recyclerView = findViewById(R.id.edit_days_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads its rows from static lists, so it starts empty until the listener
        // below fills them.
        adapter = new EditDaysAdapter(this, mDatabase, getIntent().getStringExtra("Program"), getIntent().getStringExtra("Day"));

        // Listens on the database root, so this runs once at start and again after any change
        // anywhere in the database, not only under this day, until onDestroy removes it.
        listener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                DataSnapshot day = dataSnapshot.child("Programs").child(getIntent().getStringExtra("Program")).child(getIntent().getStringExtra("Day"));
                // Both static lists are emptied first so each snapshot rebuilds them from scratch,
                // keeping titles and expanded the same length and index for index.
                EditDaysAdapter.clearAllArrayLists();

                for(DataSnapshot muscle : day.getChildren())
                {
                    EditDaysAdapter.titles.add(muscle.getKey());
                    // Every rebuild marks all cards collapsed.
                    EditDaysAdapter.expanded.add(false);
                }

                // Setting the adapter again on every change makes the RecyclerView rebind all rows
                // from the refilled lists.
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        };
        mDatabase.addValueEventListener(listener);

        final Button newMuscleButton = findViewById(R.id.login_btn);
        final ViewGroup newMuscleViews = findViewById(R.id.login_views);
        final View newMuscleForm = findViewById(R.id.form_btn);
        rootView = findViewById(R.id.root_view);
        // newMuscleForm is the view that morphs. Its expanded content lives in newMuscleViews, and
        // rootView supplies the layout transition.
        morphAnimation = new MorphAnimation(newMuscleForm, rootView, newMuscleViews);

        // Must run before any click or swipe handler can fire, since createNewMuscle and
        // deleteItem call methods on snack.
        initializeSnackBar();

        newMuscleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isPressed tells which state the form is in, so the same button alternates
                // between opening and closing it.
                if (morphAnimation.isPressed()){
                    morphAnimation.morphIntoButton();
                } else {
                    morphAnimation.morphIntoForm();
                }

            }
        });

        Button add_muscle = findViewById(R.id.add_muscle_button);
        name = findViewById(R.id.muscle_name);

        add_muscle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The EditText is read when the click happens, not when the listener is set up.
                createNewMuscle(name);
            }
        });
        // Attached last, after the adapter and snackbar exist, because the swipe handlers use
        // both.
        addDeleteOnSwipe();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDatabase.removeEventListener(listener);
        // The adapter sets workouts_listener only when a card is first expanded, so it can still
        // be null here.
        if (adapter.workouts_listener != null)
            mDatabase.removeEventListener(adapter.workouts_listener);
    }

    void initializeSnackBar(){

        // One snackbar is reused for every message; deleteItem later replaces its action, and
        // later messages keep whichever action was set last.
        snack = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);

        snack.setActionTextColor(getResources().getColor(android.R.color.white));
        snack.setAction("انتهى", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the snackbar.
                try {
                    snack.dismiss();
                }

                catch (NullPointerException e) {
                    Log.e("error", "Error at program list: " + e.getMessage());
                }
            }
        });
    }

    /**
     * An empty name, or one with a character that a key may not hold (. / # $ [ ]), writes nothing
     * and only shows a prompt. Otherwise the name becomes a child key holding the placeholder
     * "INIT". setValue replaces whatever is at that key, so reusing an existing muscle name drops
     * its workouts.
     */
    void createNewMuscle(EditText name){


        if (!name.getText().toString().equals("") && !name.getText().toString().matches(".*[./#$\\[\\]].*"))
        {
            mDatabase.child("Programs").child(getIntent().getStringExtra("Program")).child(getIntent().getStringExtra("Day")).child(name.getText().toString()).setValue("INIT");
            snack.setText("تمت اضافة عضلة جديدة");
            snack.show();
            // The root listener also rebuilds the list when the new key arrives.
            adapter.notifyDataSetChanged();

        } else {
            snack.setText("الرجاء تسمية العضلة");
            snack.show();
        }
        // Runs whether or not the name was accepted, so the form always closes after an attempt.
        morphAnimation.morphIntoButton();
    }

    void addDeleteOnSwipe()
    {
        // Create a new SwipeableRecyclerViewTouchListener with this SwipeListener.
        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(recyclerView,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {

                            @Override
                            public boolean canSwipeLeft(int position)
                            {
                                return true;
                            }

                            @Override
                            public boolean canSwipeRight(int position)
                            {
                                return true;
                            }

                            @Override
                            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions)
                            {
                                // Positions come in descending order, so removing the higher index
                                // first leaves the lower ones valid: for [3, 1], removing 3 then 1
                                // hits the right rows, while removing 1 first would shift the old
                                // row 3 to index 2.
                                for (int position : reverseSortedPositions)
                                {
                                    // deleteItem is given the title and position before the row is
                                    // removed, so it can restore that row on undo and knows which
                                    // key to delete later.
                                    deleteItem(EditDaysAdapter.titles.get(position), position);
                                    EditDaysAdapter.titles.remove(position);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions)
                            {
                                for (final int position : reverseSortedPositions)
                                {
                                    // Swiping right does the same as swiping left.
                                    deleteItem(EditDaysAdapter.titles.get(position), position);
                                    EditDaysAdapter.titles.remove(position);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });

        recyclerView.addOnItemTouchListener(swipeTouchListener);

    }

    /**
     * Deletion is deferred. The row leaves the list at once, and the database node is removed 3000
     * ms later unless undo was pressed. Each deletion has its own flag, so an undo cancels only the
     * deletion whose snackbar it was pressed on.
     */
    void deleteItem(final String id_to_delete, final int position_to_return_to){
        // A one-element array lets the runnable and the undo listener, both anonymous classes,
        // share a flag that can still change after this method returns.
        final boolean[] delete_it = {true};

        try
        {
            // A Handler made without arguments posts to the looper of the thread that calls
            // deleteItem.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Remove from the database after 3s unless the deletion was undone
                    if (delete_it[0]){
                        mDatabase.child("Programs").child(getIntent().getStringExtra("Program")).child(getIntent().getStringExtra("Day")).child(id_to_delete).removeValue();
                    }
                }
            }, 3000);

            snack.setText("تم حذف الفئة");
            // This action replaces the one set in initializeSnackBar, so it stays on the shared
            // snackbar for later messages too.
            snack.setAction("تراجع", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        delete_it[0] = false;
                        // The title goes back at the index it was swiped from, so it reappears in
                        // its old place if the list has not changed since.
                        EditDaysAdapter.titles.add(position_to_return_to, id_to_delete);
                        adapter.notifyItemInserted(position_to_return_to);
                        snack.dismiss();
                        adapter.notifyDataSetChanged();
                    }

                    catch (NullPointerException e) {
                        Log.e("error", "Error at program list: " + e.getMessage());
                    }
                }
            });
        }

        catch (Exception e) {
            // The text is changed, but the snackbar is still shown below.
            snack.setText("حصل خطأ");
        }

        snack.show();

    }

    /**
     * Switches one view between a compact button and a centred full-width form. The size of the
     * layout change is animated by rootView's LayoutTransition.
     */
    public class MorphAnimation {
        private View initialView;
        private ViewGroup newViewContainer;
        private boolean isPressed;

        /**
         * Captured by morphIntoForm and restored by morphIntoButton; until the first morphIntoForm
         * they hold the int default 0.
         */
        private int initialWidth;
        private int initialHeight;
        private int initialGravity;

        MorphAnimation(View initialView, FrameLayout rootView,
                       ViewGroup newViewContainer) {
            this.initialView = initialView;
            this.newViewContainer = newViewContainer;

            // rootView must already have a LayoutTransition, because its methods are called on the
            // result without a null check.
            LayoutTransition transition =
                    rootView.getLayoutTransition();

            // Only CHANGING is set up here, so the overshoot and the 500 ms duration shape how the
            // view resizes.
            transition.setInterpolator(LayoutTransition.CHANGING,
                    new OvershootInterpolator());
            transition.setDuration(500);
            transition.enableTransitionType(LayoutTransition.CHANGING);
            isPressed = false;
        }

        public void morphIntoForm() {
            int childCount = newViewContainer.getChildCount();
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) initialView.getLayoutParams();
            // The button's size and gravity are saved before they are overwritten, so
            // morphIntoButton can put them back.
            initialWidth = layoutParams.width;
            initialHeight = layoutParams.height;
            initialGravity = layoutParams.gravity;

            // The loop starts at 1, so the container's first child stays as it is and only the
            // rest are shown.
            for (int i = 1; i < childCount; i++) {
                View child = newViewContainer.getChildAt(i);
                child.setVisibility(View.VISIBLE);
            }

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // setMargins takes pixels, so these margins don't scale with screen density.
            layoutParams.setMargins(60, 10, 60, 10);

            initialView.setLayoutParams(layoutParams);

            isPressed = true;
        }


        public void morphIntoButton() {

            int childCount = newViewContainer.getChildCount();
            // Again starts at 1, hiding every child except the first.
            for (int i = 1; i < childCount; i++) {
                final View child = newViewContainer.getChildAt(i);
                child.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) initialView.getLayoutParams();

            layoutParams.gravity = initialGravity;
            layoutParams.width = initialWidth;
            layoutParams.height = initialHeight;
            // Margins go to 25 and 0 pixels, not to the values they had before morphIntoForm.
            layoutParams.setMargins(25, 0 ,25, 0);

            initialView.setLayoutParams(layoutParams);

            isPressed = false;
        }

        public boolean isPressed() {
            return isPressed;
        }


    }
}
