/*
 * Shows a list of workout names as cards, one per entry in its titles list. It only displays them;
 * the list is cleared and refilled from outside.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Workout names for one expanded muscle card. They come from this adapter's titles list, which
 * EditDaysAdapter's listener for that card refills.
 */
public class EditWorkoutAdapter extends RecyclerView.Adapter<EditWorkoutAdapter.ViewHolder>
{
    Activity activity;
    int index;
    /**
     * Belongs to each instance, unlike EditDaysAdapter's static lists, so every expanded card has
     * its own list.
     */
    ArrayList<String> titles = new ArrayList<>();

    /**
     * index holds the muscle's position in EditDaysAdapter at the time the card was expanded.
     */
    public EditWorkoutAdapter(Activity context, int index)
    {
        activity = context;
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_edit_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // Reads the name straight from titles, so the list has to be refilled before
        // notifyDataSetChanged runs.
        holder.itemTitle.setText(titles.get(position));

        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Called before every refill so entries from an earlier snapshot don't remain.
     */
    void clearAll()
    {
        titles.clear();
    }

    /**
     * Holds the workout's title view and its card, found once when the view is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView itemTitle;
        CardView cardView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.workout_edit);
        }
    }
}
