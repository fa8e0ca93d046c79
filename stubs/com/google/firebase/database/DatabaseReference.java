// Stand-in for Firebase Realtime Database's reference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : DataSnapshot.split(pathString)) {
            childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Returns nothing here, unlike Firebase, whose setValue returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
