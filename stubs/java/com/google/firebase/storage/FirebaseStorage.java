/*
 * Stand-in for Firebase Storage (com.google.firebase.storage is not served here). Objects are the
 * files under <stubs.data>/files; a download URL is that object's https URL on the portal stand-in
 * server (stubs.PortalServer), whose base is the setting stubs.files.url. A missing object fails.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** gs://bucket/path/to/object names the object path/to/object. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) throw new IllegalArgumentException("Not a gs:// URL: " + url);
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        return new StorageReference(slash < 0 ? "" : rest.substring(slash + 1));
    }
}
