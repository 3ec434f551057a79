// Stand-in for Firebase's DataSnapshot (firebase-database, not served here): a copy of one place of
// the stand-in tree, taken when the event fired.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Never null: an absent child gives a snapshot whose value is null. */
    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(node);
    }

    /** The leaf value, a Map for an inner node, or null when absent. */
    public Object getValue() {
        return value;
    }
}
