/*
 * Reads a calorie target and a goal from the launching Intent, shows the three macronutrient
 * amounts for that goal, and fills a list of meal cards from the Firebase Realtime Database. A
 * spinner dialog stays up until the first database callback, whether it succeeds or fails. On each
 * data change, the listener refills MealCardsAdapter's static lists from the Meals node, under
 * Decrease, Increase or Keep depending on the goal, and attaches a new adapter. Goal 0 yields
 * three cards and goals 1 and 2 yield five. onDestroy detaches the listener.
 */
package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MealListActivity extends AppCompatActivity {


    private DatabaseReference mDatabase;
    RecyclerView recyclerView ;
    RecyclerView.LayoutManager layoutManager ;
    RecyclerView.Adapter adapter;
    private Activity activity ;
    TextView carb_text_view , fat_text_view , protien_text_view , textView  ;
    ProgressDialog dialog ;

    /**
     * Share of the calorie target per macronutrient. Each set in setMineralsValues sums to 1.0,
     * and a goal outside 0 to 2 leaves all three at 0.
     */
    private double carb_percentage = 0 , fat_percentage =0, protien_percentage=0 ;
    /**
     * The anonymous database listener reads this field to choose the meal category.
     */
    private static int goal=0 ;
    private static int index=0 ;
    private static Meals meals ;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_list);

        // The double extra is truncated, so 2345.9 becomes 2345, and a missing extra gives 0. A
        // missing GOAL gives 0 as well, the Decrease category.
        int eer = (int)getIntent().getDoubleExtra("EER" , 0.0) ;
        goal = getIntent().getIntExtra("GOAL" , 0 );
        activity = this ;
        // Must run before the amounts below are computed, since they multiply the target by these
        // shares.
        setMineralsValues(goal);

        // Cancelling by touching outside is turned off, so it goes away only through the dismiss
        // calls in the database callbacks.
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Calculating diet..");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Points at the database root, so each change anywhere in the database triggers a full
        // refill.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        addListenerToDatabase();


        textView = findViewById(R.id.cal_to_burn);
        carb_text_view = findViewById(R.id.carbs) ;
        fat_text_view = findViewById(R.id.fats) ;
        protien_text_view = findViewById(R.id.protein) ;




        // Shows the truncated daily calorie target inside a fixed label.
        textView.setText("عليك ان تتناول " + eer+ " سعر حراري يوميا");

        // Printed as a double: for goal 0 and a target of 2000, this gives "Carbs = 800.0", then
        // fats 500.0 and protein 700.0.
        carb_text_view.setText("Carbs = "  + (carb_percentage*eer));
        fat_text_view.setText("Fats = " + (fat_percentage*eer));
        protien_text_view.setText("Protein = " + (protien_percentage*eer));



    }
    /**
     * The parameter hides the static field of the same name, but onCreate passes that field, so
     * both hold the same value.
     */
    void setMineralsValues(int goal){
        switch (goal){
            case 0:
                carb_percentage = 0.40 ;
                fat_percentage = 0.25 ;
                protien_percentage = 0.35 ;
                break;
            case 1:
                carb_percentage = 0.25 ;
                fat_percentage = .35 ;
                protien_percentage = .4 ;
                break;
            case 2:
                carb_percentage = 0.33 ;
                fat_percentage = .32 ;
                protien_percentage = .35 ;
                break;
        }
    }

    /**
     * Depends on mDatabase, which onCreate sets just before calling it.
     */
    void addListenerToDatabase(){

        // Listens on the database root. It fires once with the current data and again on every
        // change, each time rebuilding the lists and the adapter, until onDestroy removes it.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Meal data lives under Meals, then one category per goal, then Meal1 to Meal5.
                // Each child value becomes one option string.
                DataSnapshot mealSnaphot = dataSnapshot.child("Meals");
                DataSnapshot meal1 , meal2  , meal3 , category ;
                switch (goal){
                    case 0:
                        // Clearing first keeps a repeated callback from appending a second copy of
                        // every option.
                        MealCardsAdapter.clearAllArrayLists();
                        category = mealSnaphot.child("Decrease") ;
                        meal1 = category.child("Meal1") ;
                        meal2 = category.child("Meal2") ;
                        meal3 = category.child("Meal3") ;

                        // Three titles mean three cards, so the fourth and fifth lists stay empty
                        // for this goal.
                        MealCardsAdapter.titles.add("وجبة 1");
                        MealCardsAdapter.titles.add("وجبة 2");
                        MealCardsAdapter.titles.add("وجبة 3");



                        for(DataSnapshot c : meal1.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.first_meal.add(c.getValue().toString());

                        }
                        for(DataSnapshot c : meal2.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.second_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal3.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.third_meal.add(c.getValue().toString());
                        }
                        break;

                    case 1 :
                        MealCardsAdapter.clearAllArrayLists();
                        category = mealSnaphot.child("Increase") ;
                        meal1 = category.child("Meal1") ;
                        meal2 = category.child("Meal2") ;
                        meal3 = category.child("Meal3") ;
                        // Declared in this case but also used in case 2, since all cases share the
                        // switch block's scope. Case 2 assigns them before reading them.
                        DataSnapshot meal4 = category.child("Meal4") ;
                        DataSnapshot meal5 = category.child("Meal5") ;

                        MealCardsAdapter.titles.add("وجبة 1");
                        MealCardsAdapter.titles.add("وجبة 2");
                        MealCardsAdapter.titles.add("وجبة 3");
                        MealCardsAdapter.titles.add("وجبة 4");
                        MealCardsAdapter.titles.add("وجبة 5");




                        for(DataSnapshot c : meal1.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.first_meal.add(c.getValue().toString());

                        }
                        for(DataSnapshot c : meal2.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.second_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal3.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.third_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal4.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.fourth_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal5.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.fifth_meal.add(c.getValue().toString());
                        }

                        break ;

                    case 2 :
                        MealCardsAdapter.clearAllArrayLists();
                        category = mealSnaphot.child("Keep") ;
                        meal1 = category.child("Meal1") ;
                        meal2 = category.child("Meal2") ;
                        meal3 = category.child("Meal3") ;
                        meal4 = category.child("Meal4") ;
                        meal5 = category.child("Meal5") ;

                        MealCardsAdapter.titles.add("وجبة 1");
                        MealCardsAdapter.titles.add("وجبة 2");
                        MealCardsAdapter.titles.add("وجبة 3");
                        MealCardsAdapter.titles.add("وجبة 4");
                        MealCardsAdapter.titles.add("وجبة 5");


                        for(DataSnapshot c : meal1.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.first_meal.add(c.getValue().toString());

                        }
                        for(DataSnapshot c : meal2.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.second_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal3.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.third_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal4.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.fourth_meal.add(c.getValue().toString());
                        }
                        for(DataSnapshot c : meal5.getChildren()){
                            Log.i("LOG2" , c.getValue().toString());
                            MealCardsAdapter.fifth_meal.add(c.getValue().toString());
                        }
                        break ;
                }
                // A new adapter is built on every callback, so its counters start at zero and any
                // options picked with the swap buttons go back to the first entry when the data
                // changes.
                recyclerView = findViewById(R.id.recycler_view) ;
                layoutManager = new LinearLayoutManager(activity) ;
                recyclerView.setLayoutManager(layoutManager);
                adapter = new MealCardsAdapter() ;
                recyclerView.setAdapter(adapter);
                // Dismissing an already hidden dialog on later callbacks has no further visible
                // effect.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure no adapter is set, so only the calorie and macronutrient text stays
                // visible.
                dialog.dismiss();
            }
        };
        mDatabase.addValueEventListener(listener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later database callbacks, which would otherwise refill the static lists and touch
        // this destroyed activity's views and dialog.
        mDatabase.removeEventListener(listener);
    }



}
