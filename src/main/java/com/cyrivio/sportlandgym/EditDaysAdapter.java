/*
 * Binds one card per muscle of a program day from the static titles and expanded lists, which
 * EditDayActivity fills. Each card can expand into its workouts, shown by an EditWorkoutAdapter
 * that a value listener on the database root refills from Programs/<program>/<day>/<muscle>. A
 * card can also open a form that adds a workout: tapping the name field stores it in the static
 * picker and starts WorkoutPicker, and the add button writes the form's numbers to the picked
 * workout's "Repeat" child. Only one workouts listener is kept at a time; expanding a card
 * detaches the previous one.
 */
package com.cyrivio.sportlandgym;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class EditDaysAdapter extends RecyclerView.Adapter<EditDaysAdapter.ViewHolder>
{

    Activity activity;
    private DatabaseReference mDatabase;
    /**
     * Shared by all instances and filled by EditDayActivity's listener; titles[i] is the muscle
     * key of row i and expanded[i] records whether that row is open.
     */
    static ArrayList<String> titles = new ArrayList<>();
    static ArrayList<Boolean> expanded = new ArrayList<>();
    private String program, day;

    /**
     * Static, and reassigned each time an add-workout form opens or its field is tapped, so
     * WorkoutPicker writes into the field that opened it. The add button reads its own form's field.
     */
    static TextView picker;
    /**
     * The listener of the card expanded last. Expanding another card replaces it, and
     * EditDayActivity removes it when destroyed.
     */
    ValueEventListener workouts_listener;

    /**
     * program and day name the database path for every read and write this adapter makes.
     */
    EditDaysAdapter(Activity context, DatabaseReference database, String program, String day)
    {
        activity = context;
        this.mDatabase = database;
        this.program = program;
        this.day = day;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_card_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        // The title comes from the current adapter position, while the click handlers below
        // capture the position passed to this call.
        holder.itemTitle.setText(titles.get(holder.getAdapterPosition()));

        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        // Looked up on each bind, and the click listener is replaced on each bind, so a recycled
        // view acts for the row bound to it last.
        final ImageView expand = holder.itemView.findViewById(R.id.expand);

        expand.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final ConstraintLayout hidden_view = holder.itemView.findViewById(R.id.hide_or_show);

                // The flag for this row decides the branch: open cards collapse, closed ones
                // expand and start listening.
                if (expanded.get(position))
                {
                    hidden_view.setVisibility(View.GONE);
                    expanded.set(position, false);
                    expand.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.cardView.setLayoutParams(layoutParams);
                } else {
                    // A new workouts adapter is made on every expansion, so it starts empty until
                    // the listener's first call fills it.
                    final EditWorkoutAdapter adapter = new EditWorkoutAdapter(activity, position);
                    // The expansion replaces the last expanded card's listener on the database
                    // root. On every change it refills this card's workout list with the keys
                    // under this muscle.
                    if (workouts_listener != null)
                        mDatabase.removeEventListener(workouts_listener);
                    workouts_listener = new ValueEventListener()
                    {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot)
                        {
                            adapter.clearAll();

                            // The muscle key is read from titles on each change, so the path
                            // follows whatever title sits at this position then.
                            DataSnapshot muscle = dataSnapshot.child("Programs").child(program).child(day).child(titles.get(position));

                            for (DataSnapshot workout : muscle.getChildren()){
                                adapter.titles.add(workout.getKey());
                            }
                            // notifyDataSetChanged is needed because titles was refilled directly
                            // rather than through the adapter.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError)
                        {

                        }
                    };
                    mDatabase.addValueEventListener(workouts_listener);
                    RecyclerView recyclerView = holder.itemView.findViewById(R.id.workouts);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    recyclerView.setAdapter(adapter);

                    hidden_view.setVisibility(View.VISIBLE);
                    expanded.set(position, true);
                    expand.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.cardView.setLayoutParams(layoutParams);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        // The reveal grows from radius 10 to 1400 around the expand icon's
                        // coordinates over 700 ms; it needs API 21, so older devices just show the
                        // view.
                        Animator reveal = ViewAnimationUtils.createCircularReveal(hidden_view, (int) expand.getX(), (int) expand.getY(), 10, 1400);
                        reveal.setDuration(700);
                        reveal.setInterpolator(new DecelerateInterpolator());
                        reveal.start();
                    }
                }
            }
        });

        final ImageView add_muscle = holder.itemView.findViewById(R.id.add_muscle);

        add_muscle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The card's normal row is hidden and the add-workout form is shown in its place.
                final LinearLayout invis_me = holder.cardView.findViewById(R.id.invis_me);
                invis_me.setVisibility(View.GONE);
                final CardView show_me = holder.cardView.findViewById(R.id.show_me);
                show_me.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Animator reveal = ViewAnimationUtils.createCircularReveal(show_me, (int) add_muscle.getX(), (int) add_muscle.getY(), 10, 1400);
                    reveal.setDuration(700);
                    reveal.setInterpolator(new DecelerateInterpolator());
                    reveal.start();
                }

                ImageView close = show_me.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            // The closing reveal shrinks from radius 1000 to 10, and the form is
                            // set to GONE right after the animation starts.
                            Animator reveal = ViewAnimationUtils.createCircularReveal(show_me, (int) add_muscle.getX(), (int) add_muscle.getY(), 1000, 10);
                            reveal.setDuration(700);
                            reveal.setInterpolator(new DecelerateInterpolator());
                            reveal.start();
                        }

                        invis_me.setVisibility(View.VISIBLE);
                            show_me.setVisibility(View.GONE);
                    }
                });
                // Points picker at this form's name field as soon as the form opens, before the
                // field is tapped.
                picker = show_me.findViewById(R.id.name);
                picker.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        picker = (TextView) v;
                        Intent picking = new Intent(activity, WorkoutPicker.class);
                        // The workouts the card shows, when expanded, so the pick numbers after them.
                        RecyclerView workouts = holder.itemView.findViewById(R.id.workouts);
                        // The workouts list only has an adapter after the card has been expanded;
                        // otherwise no "count" extra is sent.
                        if (workouts.getAdapter() != null)
                            picking.putExtra("count", workouts.getAdapter().getItemCount());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity);
                            activity.startActivity(picking, activityOptions.toBundle());
                        } else {
                            activity.startActivity(picking);
                        }


                    }
                });
                Button add_workout = show_me.findViewById(R.id.add_button);
                add_workout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        EditText increase = show_me.findViewById(R.id.increase);
                        EditText decrease = show_me.findViewById(R.id.decrease);
                        EditText maintain = show_me.findViewById(R.id.maintain);
                        EditText cardio = show_me.findViewById(R.id.cardio);

                        // The fields are joined in the order decrease;maintain;increase;cardio: 3,
                        // 2, 4 and 1 give "3;2;4;1", and empty fields still keep their separators,
                        // as in ";;;".
                        String hold = decrease.getText().toString() + ";" + maintain.getText().toString() + ";" + increase.getText().toString() + ";" + cardio.getText().toString();

                        TextView picked = show_me.findViewById(R.id.name);
                        // The picked workout name becomes a key under this muscle, and its Repeat
                        // child receives the joined string.
                        mDatabase.child("Programs").child(program).child(day).child(titles.get(position)).child(picked.getText().toString()).child("Repeat").setValue(hold);
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Both lists are cleared together so they stay parallel.
     */
    static void clearAllArrayLists(){
        titles.clear();
        expanded.clear();

    }

    /**
     * Holds the card and its title; the other views are looked up from itemView in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView itemTitle;
        CardView cardView;

        ViewHolder(View itemView)
        {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.muscle_label);
            cardView = itemView.findViewById(R.id.edit_card);
        }
    }
}
