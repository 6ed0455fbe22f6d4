// Stand-in for Firebase Storage's FirebaseStorage: a bucket kept in a local folder, the system
// property "firebase.storage.dir" if set, else "firebase-storage" under java.io.tmpdir.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage sInstance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage();
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File getRootDir() {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
