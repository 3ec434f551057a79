// Stand-in for Firebase's FirebaseDatabase (firebase-database, not served here; the real one needs a
// Firebase backend). One in-memory tree per process: values are stored at slash-separated paths and
// the listeners on a path are called on the main thread, once when added and on every change at,
// under or above it, until removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    static String join(String path, String child) {
        StringBuilder b = new StringBuilder(path);
        for (String part : child.split("/")) {
            if (!part.isEmpty()) {
                b.append(b.length() == 0 ? "" : "/").append(part);
            }
        }
        return b.toString();
    }

    synchronized void set(String path, Object value) {
        String[] parts = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = cast(next);
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
        } else {
            // A leaf object is stored as given, not turned into maps, lists and primitives as
            // Firebase's setValue does, so a snapshot hands back that same object.
            node.put(parts[parts.length - 1], value);
        }
        for (Object[] l : listeners) {
            String at = (String) l[0];
            if (at.equals(path) || path.startsWith(at + "/") || at.startsWith(path + "/")) {
                fire(at, (ValueEventListener) l[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[] {path, listener});
        fire(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private void fire(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(copy(get(path)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : cast(value).entrySet()) {
            c.put(e.getKey(), copy(e.getValue()));
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
