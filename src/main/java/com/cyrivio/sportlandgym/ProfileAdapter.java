/*
 * Binds a single profile card to the signed-in user's record in the database. On each bind it
 * hands the card's picture and edit views to ProfileActivity and replaces its one listener on the
 * database root. On every data change it copies the user's fields into the card's text views and
 * feeds the name, gender, weight and picture path back to the activity. ProfileActivity removes
 * the listener when it is destroyed.
 */
package com.cyrivio.sportlandgym;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;

    /**
     * Receives the card's views and the values read here through its callbacks.
     */
    private ProfileActivity profileActivity;
    // The one listener of the card, replaced on each bind; ProfileActivity removes it when destroyed.
    ValueEventListener listener;

    ProfileAdapter(Activity activity, ProfileActivity profileActivity, DatabaseReference database, FirebaseAuth auth) {
        this.activity = activity;
        this.profileActivity = profileActivity;
        mDatabase = database;
        mAuth = auth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_card_gym_info, parent, false);
        return new ProfileViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;

        profileActivity.connectReferencesAndAddListeneresForProfilePicture(profileViewHolder.profile_pic);

        profileActivity.addListenerToEditProfile(profileViewHolder.edit_profile);

        // Removing the previous listener before adding the new one keeps a single listener on the
        // root even if the card is bound again.
        if (listener != null)
            mDatabase.removeEventListener(listener);
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DataSnapshot dataSnapshot_users = dataSnapshot.child("Users");
                DataSnapshot user;

                try {
                    // Users/<uid> holds the record. A missing required child makes getValue()
                    // return null and toString() throw, and the outer catch swallows that, so
                    // fields read before it keep their new text and later ones keep their old
                    // text.
                    user = dataSnapshot_users.child(mAuth.getUid());

                    // The name is padded with a space on each side, so FirstName X and LastName Y
                    // show as " X Y "; the same padded string is stored in the activity below.
                    profileViewHolder.name.setText(new StringBuilder()
                            .append(" ")
                            .append(user.child("FirstName").getValue().toString())
                            .append(" ")
                            .append(user.child("LastName").getValue().toString())
                            .append(" ")
                            .toString());

                    StringBuilder full_name = new StringBuilder();
                    full_name.append(" ");
                    full_name.append(user.child("FirstName").getValue().toString());
                    full_name.append(" ");
                    full_name.append(user.child("LastName").getValue().toString());
                    full_name.append(" ");

                    profileActivity.setFull_name(full_name.toString());

                    profileViewHolder.phone.setText(user.child("Phone").getValue().toString());
                    profileViewHolder.gender.setText(user.child("Gender").getValue().toString());
                    profileActivity.setGender_type(user.child("Gender").getValue().toString());
                    profileViewHolder.weight.setText(user.child("Weight").getValue().toString());

                    // The weight text is also parsed to a number and passed to the activity for
                    // the edit screen.
                    double current_weight = Double.valueOf(user.child("Weight").getValue().toString());
                    profileActivity.setCurrentWeight(current_weight);

                    profileViewHolder.health_status.setText(user.child("HealthStatus").getValue().toString());
                    profileViewHolder.height.setText(user.child("Height").getValue().toString());
                    profileViewHolder.archive.setText(user.child("Archive").getValue().toString());
                    profileViewHolder.dos.setText(user.child("SubDate").getValue().toString());
                    profileViewHolder.eos.setText(user.child("SubPeriod").getValue().toString());
                    profileViewHolder.program_name.setText(user.child("Program").getValue().toString());

                    // Email and ProfilePicPath are optional and have their own catches, so a
                    // missing one does not stop the other fields.
                    try {
                        profileViewHolder.email.setText(user.child("Email").getValue().toString());
                    }
                    catch (Exception e) {
                    }
                    try {
                        // The stored path is the directory written by saveToInternalStorage, and
                        // loading draws into the profile_pic view handed over at the start of this
                        // bind.
                        String path = user.child("ProfilePicPath").getValue().toString();
                        profileActivity.saveImagePath(path);
                        profileActivity.loadImageFromStorage(path);
                    }
                    catch (Exception e) {
                        Log.e("error", "Error at profile: " + e.getMessage());
                    }
                }
                catch (NullPointerException npe) {
                }
            }

            // Read failures are ignored, and the card keeps what it already showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.addValueEventListener(listener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Caches the views of one profile_card_gym_info card so each data change can write into them
     * without looking them up again.
     */
    class ProfileViewHolder extends RecyclerView.ViewHolder {

        ImageView profile_pic, edit_profile;
        TextView name, phone, weight, gender, archive, health_status, height,
                dos, eos, program_name, email;

        ProfileViewHolder(View itemView) {
            super(itemView);
            profile_pic = itemView.findViewById(R.id.profile);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.mobileNumber);
            weight = itemView.findViewById(R.id.weight);
            gender = itemView.findViewById(R.id.gender);
            health_status = itemView.findViewById(R.id.health_status);
            height = itemView.findViewById(R.id.height);
            archive = itemView.findViewById(R.id.archive);
            dos = itemView.findViewById(R.id.dos);
            eos = itemView.findViewById(R.id.eos);
            program_name = itemView.findViewById(R.id.program_name);
            edit_profile = itemView.findViewById(R.id.edit);
            email = itemView.findViewById(R.id.email);
        }
    }

}
