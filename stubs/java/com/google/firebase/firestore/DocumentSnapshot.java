/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore is not served here): only the members
 * that the app calls, over the JSON file of collections named by the setting stubs.data
 * (<dir>/firestore.json: {"collection": [ {document fields}, ... ], ...}).
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    /**
     * In both getters, a field of another type gives null here, where Firestore throws.
     */
    public String getString(String field) {
        Object value = data.opt(field);
        return value instanceof String ? (String) value : null;
    }

    public Long getLong(String field) {
        Object value = data.opt(field);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
