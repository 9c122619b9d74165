/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore is not served here): only the members
 * that the app calls, over the JSON file of collections named by the setting stubs.data
 * (<dir>/firestore.json: {"collection": [ {document fields}, ... ], ...}).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Query {
    private final FirebaseFirestore db;
    private final String collection;
    private final Query parent;
    private final String field;
    private final Object value;

    Query(FirebaseFirestore db, String collection, Query parent, String field, Object value) {
        this.db = db;
        this.collection = collection;
        this.parent = parent;
        this.field = field;
        this.value = value;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(db, collection, this, field, value);
    }

    private boolean matches(JSONObject document) {
        if (parent != null && !parent.matches(document)) return false;
        if (field == null) return true;
        // The field is a plain top-level key here, whereas Firestore reads a dotted field as a
        // path.
        Object actual = document.opt(field);
        if (actual instanceof Number && value instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) value).doubleValue();
        }
        // A null value never matches here; Firestore matches fields that are set to null.
        return actual != null && actual.equals(value);
    }

    public Task<QuerySnapshot> get() {
        try {
            JSONArray documents = db.read().optJSONArray(collection);
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (int i = 0; documents != null && i < documents.length(); i++) {
                JSONObject document = documents.getJSONObject(i);
                if (matches(document)) found.add(new QueryDocumentSnapshot(document));
            }
            // The task is already complete when returned, whereas Firestore's completes
            // asynchronously.
            return Tasks.forResult(new QuerySnapshot(found));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
