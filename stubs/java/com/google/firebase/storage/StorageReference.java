/*
 * Stand-in for Firebase Storage (com.google.firebase.storage is not served here). Objects are the
 * files under <stubs.data>/files; a download URL is that object's https URL on the portal stand-in
 * server (stubs.PortalServer), whose base is the setting stubs.files.url. A missing object fails.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        // Slashes are joined as given here; Firebase strips leading, trailing and doubled slashes
        // from the child path.
        return new StorageReference(path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public Task<Uri> getDownloadUrl() {
        File object = new File(new File(System.getProperty("stubs.data", "stubs/data"), "files"), path);
        if (path.isEmpty() || !object.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        String base = System.getProperty("stubs.files.url", "https://portal.example/files/");
        return Tasks.forResult(Uri.parse(base + Uri.encode(path, "/")));
    }
}
