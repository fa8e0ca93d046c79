/*
 * Chat screen between the signed-in user and a coach, backed by a Firebase Realtime Database. A
 * value listener on the root re-reads the whole tree on each change. It enables or blocks input by
 * the AvailableForChat flag, reads the user's name, and appends only messages whose numeric keys
 * exceed the local counter. sendMessage writes a new message under key counter + 1, marks the
 * conversation unopened, shows the message locally and advances the same counter, so both paths
 * rely on keys being consecutive integers from 1.
 */
package com.cyrivio.sportlandgym;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContactActivity extends AppCompatActivity {

    private static final String arabic = "۰۱۲۳۴۵۶۷۸۹";
    private ImageButton imageButton;
    private EditText editText;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    private MessageAdapter messageAdapter;
    private ListView messagesView;
    private String user_id,name;
    /**
     * Number of messages already placed in the list. It also sets the key of the next message
     * sent, so it has to stay in step with the keys stored under Messages.
     */
    private int counter;
    AlertDialog alert;
    /**
     * Set once the unavailable alert has been shown. Later database events during this screen's
     * life then only disable input and raise no further dialog.
     */
    boolean once =false;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        editText = findViewById(R.id.editText);
        imageButton = findViewById(R.id.send_button);

        initAnimation();


        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        messageAdapter = new MessageAdapter(this);
        messagesView = findViewById(R.id.messages_view);
        messagesView.setAdapter(messageAdapter);
        counter = 0;

        // The listener sits on the database root, so any change anywhere delivers the whole tree
        // again and this method runs once more, until onDestroy removes it.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {



                    checkIfCoachIsAvailable(dataSnapshot);

                    // The user's node is looked up by the signed-in uid, so this screen expects a
                    // logged-in user.
                    DataSnapshot users =  dataSnapshot.child("Users").child(mAuth.getUid());
                    user_id = mAuth.getUid();
                    name = users.child("FirstName").getValue().toString() + users.child("LastName").getValue().toString();

                    WorkoutRecyclerAdapter.clearAllArrayLists();
                    try{

                        DataSnapshot messages = users.child("Messages");
                        for (DataSnapshot message : messages.getChildren()) {

                            // Keys are compared with the counter, not tracked one by one. With
                            // counter 0 and keys 1, 2, 3, all three are added and the counter ends
                            // at 3; on the next event with keys 1 to 4, only key 4 is added. A key
                            // that is not an integer throws, and the empty catch ends the loop
                            // there.
                            if(Integer.parseInt(message.getKey()) > counter) {
                                Message m = new Message(message.child("Text").getValue().toString(), name, message.child("Type").getValue().toString().equals("sent"));
                                messageAdapter.add(m);
                                messagesView.setSelection(messagesView.getCount() - 1);
                                counter++;}
                        }

                    }catch(Exception ex){}

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.addValueEventListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops database events from updating the views of a destroyed
        // screen.
        mDatabase.removeEventListener(listener);
    }

    public void sendMessage (View view) {

        String m = editText.getText().toString();
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");


        // An empty input sends nothing and leaves the counter unchanged.
        if(m.length() >0){

        Message message = new Message(editText.getText().toString(),name,true);

            // All three fields land under the same key, because the counter is only advanced after
            // the writes.
            mDatabase.child("Users").child(user_id).child("Messages").child(String.valueOf(getMessageCount() + 1)).child("Text").setValue(m);
            mDatabase.child("Users").child(user_id).child("Messages").child(String.valueOf(getMessageCount() + 1)).child("Type").setValue("sent");


         // SimpleDateFormat follows the default locale, which can yield Arabic-Indic digits, so
         // the string is normalised to ASCII digits before it is stored.
         String date_formatted = arabicToDecimal(dateFormat.format(date));

            mDatabase.child("Users").child(user_id).child("Messages").child(String.valueOf(getMessageCount() + 1)).child("Date").setValue(date_formatted);

            // Besides the message itself, a per-user entry under the root Messages node records
            // the latest date and an Opened value of false.
            mDatabase.child("Messages").child(user_id).child("Date").setValue(date_formatted);
            mDatabase.child("Messages").child(user_id).child("Opened").setValue("false");

        messageAdapter.add(message);
        editText.getText().clear();
        messagesView.setSelection(messagesView.getCount() - 1);
            counter++;
        }

    }

    public int getMessageCount(){
        return counter;
    }

    /**
     * When the root AvailableForChat value is not "true", input is disabled and an alert is shown;
     * when it is, input is enabled again. A missing value throws.
     */
    void checkIfCoachIsAvailable(DataSnapshot chat){

        if(!chat.child("AvailableForChat").getValue().toString().equals("true")){

            editText.setEnabled(false);
            imageButton.setEnabled(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.available_chat)).setCancelable(
                    false).setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            alert.dismiss();
                        }
                    });


            alert = builder.create();

            try{
                if(!once) {
                    once = true;
                    alert.show();
                }}catch(Exception e){
                Log.e ("error" , "Error at Chat: " + e.getMessage());
            }

        }
        else {
            editText.setEnabled(true);
            imageButton.setEnabled(true);
        }

    }

    private void initAnimation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransitionSlide=new Slide();
            slideTransitionSlide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(slideTransitionSlide);
        }
    }

    /**
     * Replaces each character in the range U+0660 to U+0669 or U+06F0 to U+06F9 with the ASCII
     * digit at the same offset, so U+0663 becomes '3'. All other characters, including dots,
     * spaces and colons, pass through unchanged.
     */
    private static String arabicToDecimal(String arabicDigits) {
        char[] chars = new char[arabicDigits.length()];
        for(int i=0;i<arabicDigits.length();i++) {
            char ch = arabicDigits.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch = (char)(ch - 0x0660 + '0');
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch = (char)(ch - 0x06f0 + '0');
            chars[i] = ch;
        }
        return new String(chars);
    }

}
