// Stand-in for Cloud Storage for Firebase (not served here): objects are files kept under the
// app's files dir, in the folder "firebase-storage".
package com.google.firebase.storage;

import com.app.pureple.utils.App;

import java.io.File;

/** Entry point; every reference resolves to a file below {@link #root()}. */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The folder holding the stored objects. */
    static File root() {
        return new File(App.getInstance().getFilesDir(), "firebase-storage");
    }
}
