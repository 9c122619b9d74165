/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore is not served here): only the members
 * that the app calls, over the JSON file of collections named by the setting stubs.data
 * (<dir>/firestore.json: {"collection": [ {document fields}, ... ], ...}).
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(JSONObject data) {
        super(data);
    }
}
