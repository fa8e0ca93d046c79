/*
 * Shows one workout_card per entry in titles, filling title, description, how-to, link and repeat
 * count from the same index of the static lists. The lists are shared by every instance, so the
 * screen that fills them must first clear them with clearAllArrayLists. details, how_to_do and
 * more_details must be at least as long as titles. When the host is MusclesActivity and its static
 * coach flag is set, tapping a description opens a dialog prefilled with it, and Done hands the
 * new text and the workout's title to MusclesActivity.editDescription.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Workout cards. Rows come from static parallel lists that ScrollingWorkoutDetailActivity and
 * MusclesActivity fill; workout_count is filled only for a program day. In MusclesActivity a
 * coach edits a workout's description by tapping it.
 */
public class WorkoutRecyclerAdapter extends RecyclerView.Adapter<WorkoutRecyclerAdapter.ViewHolder> {

    static ArrayList<String> titles = new ArrayList<>();
    static ArrayList<String> details = new ArrayList<>();
    static ArrayList<String> how_to_do = new ArrayList<>();
    static ArrayList<String> more_details = new ArrayList<>();
    /**
     * May be empty or shorter than titles; rows past its end show no repeat count.
     */
    static ArrayList<String> workout_count = new ArrayList<>();
    Activity activity;

    WorkoutRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(titles.get(position));
        holder.description.setText(details.get(position));
        holder.howTo.setText(how_to_do.get(position));
        holder.link.setText(more_details.get(position));
        // For example, with three titles and one count, positions 1 and 2 get an empty repeat text
        // instead of throwing.
        holder.repeat.setText(position < workout_count.size() ? workout_count.get(position) : "");

        // Checked at bind time: both the activity type and the coach flag must hold, otherwise
        // descriptions stay plain text.
        if (activity instanceof MusclesActivity && MusclesActivity.is_coach) {
            holder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EditText input = new EditText(activity);
                    input.setText(details.get(position));
                    new AlertDialog.Builder(activity)
                            .setView(input)
                            .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The title, not the position, names the workout to edit. The
                                    // text is read only when Done is pressed; the dialog has no
                                    // other button.
                                    MusclesActivity.editDescription(input.getText().toString(), titles.get(position));
                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Clears all five lists together so a refill starts every one at index 0 and in step.
     */
    static void clearAllArrayLists() {
        titles.clear();
        details.clear();
        how_to_do.clear();
        more_details.clear();
        workout_count.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description, howTo, link, repeat;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.workout_title);
            description = itemView.findViewById(R.id.workout_description);
            howTo = itemView.findViewById(R.id.workout_how_to);
            link = itemView.findViewById(R.id.workout_link);
            repeat = itemView.findViewById(R.id.workout_repeat);
        }
    }
}
