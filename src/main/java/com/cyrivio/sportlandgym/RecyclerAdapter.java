package com.cyrivio.sportlandgym;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    int width, minHeight, current_position;

    /**
     * Parallel arrays indexed by adapter position, so both must keep the same length and order.
     * These title strings are passed on as the "Title" extra, and ScrollingWorkoutDetailActivity
     * switches on them, so they must match its cases exactly.
     */
    private String titles[] = {"تخفيف وزن", "محافظة على الوزن", "زيادة الكتلة العضلية", "كارديو"};
    private int wallpapers[] = {R.drawable.reduction, R.drawable.keep, R.drawable.increase, R.drawable.cardio};

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_card, parent, false);
        ViewHolder vh = new ViewHolder(v); //this view holder contains all the references for one card
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemTitle.setText(titles[position]);
        holder.wallpaper.setImageResource(wallpapers[position]);
        // Overwritten on every bind, so this holds the position bound last, not the one clicked or
        // shown.
        current_position = position;
    }

    private Drawable resize(Drawable image, Context context) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 50, 50, false);
        return new BitmapDrawable(context.getResources(), bitmapResized);
    }

    @Override
    public int getItemCount() {
        return titles.length; //return the number of items in the list
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle; //itemTitle is the text view in the view holder
        CardView cardView;
        ImageView wallpaper;
        public int currentItem;

        public ViewHolder(View itemView) {
            super(itemView);  //constructor for ViewHolder, where the views are looked up
            cardView = itemView.findViewById(R.id.card_view);
            itemTitle = itemView.findViewById(R.id.item_title); //assign the text view in the holder with an ID
            wallpaper = itemView.findViewById(R.id.wallpaper);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(v.getContext(), ScrollingWorkoutDetailActivity.class);
                    // shared elements for the scene transition into the detail screen
                    Pair pair = Pair.create((itemView.findViewById(R.id.wallpaper)), "my_image");
                    Pair pair2 = Pair.create((itemView.findViewById(R.id.item_title)), "my_title");

                    // The cast needs the card to have been inflated with an Activity context, or
                    // it throws ClassCastException.
                    ActivityOptionsCompat ao = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)v.getContext(), pair,pair2);

                    // The receiving activity picks its workout category from this text, so it must
                    // be one of the titles entries.
                    intent.putExtra("Title", itemTitle.getText());
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is not bound to
                    // an item, which would index outside wallpapers.
                    intent.putExtra("wallpaper", wallpapers[getAdapterPosition()]);

                    v.getContext().startActivity(intent,ao.toBundle());

                }
            });
        }

        /**
         * Only a height exactly equal to minHeight counts as collapsed. Any other height,
         * including one partway through an animation, collapses.
         */
        private void toggleCardViewHeight(int expanded) {
            if (this.cardView.getHeight() == minHeight) //if it's collapse, then expand
            {
                expandView(expanded);
            } else //if it's expand, then collapse
            {
                collapseView();
            }
        }

        /**
         * Animates from the current measured height to minHeight by rewriting the card's layout
         * height on every frame.
         */
        public void collapseView() {
            ValueAnimator animator = ValueAnimator.ofInt(this.cardView.getMeasuredHeightAndState(), minHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams(); //get the view params
                    layoutParams.height = value; //set the view height
                    cardView.setLayoutParams(layoutParams); //set the view params
                }
            });
            animator.start(); //start the animation by call this function
        }

        /**
         * Same as collapseView, but the target is the expanded height in pixels that the caller
         * passes.
         */
        public void expandView(int expanded) {
            ValueAnimator animator = ValueAnimator.ofInt(this.cardView.getMeasuredHeightAndState(), expanded);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams(); //get the view params
                    layoutParams.height = val; //set the view height
                    cardView.setLayoutParams(layoutParams); //set the view params
                }
            });
            animator.start(); //start the animation by call this function
        }

    }
}
