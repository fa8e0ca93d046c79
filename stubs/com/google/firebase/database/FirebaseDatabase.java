// Stand-in for Firebase Realtime Database (not served here): one in-memory tree for the app.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final TreeMap<String, Object> root = DataSnapshot.newNode();
    final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener) {
                listeners.remove(i);
            }
        }
    }

    /** Writes value (null removes) at path, prunes emptied parents, then tells every listener. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object child = node.get(key);
            if (!(child instanceof TreeMap)) {
                if (value == null) {
                    return;
                }
                child = DataSnapshot.newNode();
                node.put(key, child);
            }
            node = (TreeMap<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, value instanceof Map ? DataSnapshot.copy((Map<String, Object>) value) : value);
        }
        // Every listener is sent a new snapshot after each write, even where its node did not
        // change, unlike Firebase, which raises a value event only when the data at the listener's
        // location changes.
        for (Object[] entry : listeners) {
            deliver((List<String>) entry[0], (ValueEventListener) entry[1]);
        }
    }

    /** Posts to the main looper a snapshot of the node as it stands now, as Firebase raises its events. */
    synchronized void deliver(List<String> path, final ValueEventListener listener) {
        Object value = root;
        for (String key : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1),
                value instanceof TreeMap ? DataSnapshot.copy((TreeMap<String, Object>) value) : value);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
