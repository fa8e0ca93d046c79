/*
 * Binds each day title to an option_card. A tap opens MusclesActivity with the day, the program
 * name, the day's muscle count and the coach flag. The program name and coach flag are read from
 * ProgramDaysListActivity's static fields when the card is tapped, and both lists are read by
 * position. Both lists must therefore be filled, and in step, before the list is shown.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Day cards of the program. A tap opens the day's muscles, and a coach's long press opens the day
 * for editing. Rows come from static lists that ProgramDaysListActivity fills.
 */
public class ProgramDaysListAdapter extends RecyclerView.Adapter<ProgramDaysListAdapter.ViewHolder> {

    /**
     * titles and muscle_counts are parallel: the day's name and its number of muscles.
     */
    static ArrayList<String> titles = new ArrayList<>();
    /**
     * Index i here belongs to titles.get(i); if muscle_counts is shorter than titles, a tap on a
     * later card throws.
     */
    static ArrayList<Integer> muscle_counts = new ArrayList<>();
    Activity activity;

    ProgramDaysListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemTitle.setText(titles.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MusclesActivity.class);
                intent.putExtra("Title", titles.get(position));
                intent.putExtra("program", ProgramDaysListActivity.program_name);
                intent.putExtra("count", muscle_counts.get(position));
                intent.putExtra("is_coach", ProgramDaysListActivity.is_coach);
                activity.startActivity(intent);
            }
        });

        // The long press is wired only when the coach flag is set at bind time. It sends the
        // program as "Program" and the day as "Day", capitalised unlike the tap's "program".
        if (ProgramDaysListActivity.is_coach) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent intent = new Intent(activity, EditDayActivity.class);
                    intent.putExtra("Program", ProgramDaysListActivity.program_name);
                    intent.putExtra("Day", titles.get(position));
                    activity.startActivity(intent);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Clears both lists together so they stay parallel before they are filled again.
     */
    static void clearAllArrayLists() {
        titles.clear();
        muscle_counts.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;

        ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
        }
    }
}
