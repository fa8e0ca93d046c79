package com.cyrivio.sportlandgym;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: fresh stand-ins for each test, data written through the stand-in database. */
final class StandIns {

    static final String UID = "trainee@gym.example";

    private StandIns() {
    }

    /** Drops the stand-in database (data and listeners) and signs the stand-in auth out. */
    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** How many lasting listeners the stand-in database holds now. */
    static int listeners() throws Exception {
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(FirebaseDatabase.getInstance())).size();
    }

    static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    static void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(UID, "secret");
    }

    /** Signs in through LoginActivity's form, as a person would. */
    static LoginActivity signInAtLogin(String email, String password, boolean remember) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.checkBox.setChecked(remember);
        login.findViewById(R.id.bLogin).performClick();
        idle();
        return login;
    }

    /** A map from alternating keys and values, for nodes written in one setValue. */
    static Map<String, Object> node(Object... keysAndValues) {
        Map<String, Object> node = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return node;
    }

    /** The value now at path, read as the app reads it: through a listener. */
    static Object value(String path) {
        final Object[] value = new Object[1];
        db().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** The text of the snackbar that the activity shows. */
    static String snackbar(Activity activity) {
        idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
