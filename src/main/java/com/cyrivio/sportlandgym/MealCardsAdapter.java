/*
 * Shows one card per entry in the static titles list, each with a wallpaper image, a title and one
 * meal option taken from a static list by a per-card counter modulo the list size, so repeated
 * taps cycle through the options and wrap around. MealListActivity clears and refills the static
 * lists, then creates a new adapter, so a fresh adapter always starts every counter at zero. The
 * swap button on each card advances that card's counter and shows the next option at once.
 */
package com.cyrivio.sportlandgym;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MealCardsAdapter extends RecyclerView.Adapter<MealCardsAdapter.ViewHolder> {



    /**
     * Indexed directly by card position, so only positions 0 to 4 have an image.
     */
    private int[] wallpapers = {R.drawable.breakfastsmall , R.drawable.lunchsmall ,  R.drawable.dinnersmall , R.drawable.breakfastsmall , R.drawable.lunchsmall } ;
    /**
     * Its size is the card count returned by getItemCount.
     */
    static ArrayList<String> titles = new ArrayList<>() ;

    /**
     * Option lists for card positions 0 to 4 in order; MealListActivity fills them and
     * clearAllArrayLists empties them.
     */
    static ArrayList<String> first_meal = new ArrayList<>() ;
    static ArrayList<String> second_meal = new ArrayList<>() ;
    static ArrayList<String> third_meal = new ArrayList<>() ;
    static ArrayList<String> fourth_meal = new ArrayList<>() ;
    static ArrayList<String> fifth_meal = new ArrayList<>() ;



    /**
     * Counter per card: position 0 uses index1 and position 4 uses index5. With three options and
     * index1 at 4, the card shows item 4 % 3 = 1, the second option.
     */
    int index5 , index4 , index3 , index2 , index1 ;
    int width , current_position ;
    int minHeight;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_card_layout , parent , false) ;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.wallpaper.setImageResource(wallpapers[position]);
        holder.itemTitle.setText(titles.get(position));
        setListener(holder.swap_button , position );

        // An empty meal list (% 0) or an IndexOutOfBoundsException here leaves the text view
        // showing whatever it held before.
        try {
            switch (position) {
                case 0:
                    holder.first_meal_tv.setText(first_meal.get(index1 % first_meal.size()));
                    break;
                case 1:
                    holder.first_meal_tv.setText(second_meal.get(index2 % second_meal.size()));
                    break;
                case 2:
                    holder.first_meal_tv.setText(third_meal.get(index3 % third_meal.size()));
                    break;
                case 3:
                    holder.first_meal_tv.setText(fourth_meal.get(index4 % fourth_meal.size()));
                    break;
                case 4:
                    holder.first_meal_tv.setText(fifth_meal.get(index5 % fifth_meal.size()));
                    break;
            }
        }catch (IndexOutOfBoundsException | ArithmeticException e){
        }


        current_position = position ;
        // A view keeps one click listener, so this replaces the one setListener just attached. A
        // tap here both advances the counter and rewrites the text.
        holder.swap_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                switch (position) {
                    case 0:
                        index1++;
                        holder.first_meal_tv.setText(first_meal.get(index1 % first_meal.size()));
                        break;
                    case 1:
                        index2++;
                        holder.first_meal_tv.setText(second_meal.get(index2 % second_meal.size()));
                        break;
                    case 2:
                        index3++;
                        holder.first_meal_tv.setText(third_meal.get(index3 % third_meal.size()));
                        break;
                    case 3:
                        index4++;
                        holder.first_meal_tv.setText(fourth_meal.get(index4 % fourth_meal.size()));
                        break;
                    case 4:
                        index5++;
                        holder.first_meal_tv.setText(fifth_meal.get(index5 % fifth_meal.size()));
                        break;

                }
                }catch (ArithmeticException e){
                }

            }
        });

        }


    @Override
    public int getItemCount() {
        return titles.size() ;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        CardView cardView ;
        TextView itemTitle , first_meal_tv  , second_meal_tv , third_meal_tv;
        ImageView wallpaper ;
        ImageView swap_button;

        /**
         * Every holder creation resets all five shared counters, so a card's choice returns to its
         * first option whenever RecyclerView builds a new holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.meal_card) ;
            itemTitle = itemView.findViewById(R.id.meal_label) ;
            first_meal_tv = itemView.findViewById(R.id.first_meal_view) ;
            wallpaper = itemView.findViewById(R.id.meal_split_image) ;
            swap_button = itemView.findViewById(R.id.swap_button);

            index5 = 0 ;
            index4 = 0 ;
            index3 = 0 ;
            index2 = 0 ;
            index1 = 0 ;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }; //end of ViewHolder class


    /**
     * Needs a BitmapDrawable, or the cast throws ClassCastException. It returns a 50 by 50 copy,
     * scaled without filtering and without keeping the aspect ratio.
     */
    private Drawable resize(Drawable drawable , Context c){

        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 50, 50, false);

        return new BitmapDrawable(c.getResources(), bitmapResized);


    }

    /**
     * Empties the titles and all five option lists, so the next fill starts from zero cards
     * instead of appending.
     */
    static void clearAllArrayLists(){
        titles.clear();
        MealCardsAdapter.first_meal.clear();
        MealCardsAdapter.second_meal.clear();
        MealCardsAdapter.third_meal.clear();
        MealCardsAdapter.fourth_meal.clear();
        MealCardsAdapter.fifth_meal.clear();
    }

    /**
     * The listener only advances the counter for the given position and does not update any text.
     */
    private void setListener(final ImageView swap_button  , final int position ) {
        swap_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (position){
                    case 0:
                        index1++ ;
                        break;
                    case 1:
                        index2++ ;
                        break;
                    case 2:
                        index3++ ;
                        break;
                    case 3:
                        index4++ ;
                        break;
                    case 4:
                        index5++ ;
                        break;

                }
            }
        });


        }



}
