/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore is not served here): only the members
 * that the app calls, over the JSON file of collections named by the setting stubs.data
 * (<dir>/firestore.json: {"collection": [ {document fields}, ... ], ...}).
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final File dataFile;

    private FirebaseFirestore(File dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firestore, which throws without one.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore(new File(System.getProperty("stubs.data", "stubs/data"), "firestore.json"));
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    /** Read anew for every query, so a changed file is seen as a changed database. */
    JSONObject read() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }
}
