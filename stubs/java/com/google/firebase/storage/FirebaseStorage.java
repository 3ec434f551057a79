// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served by any
// registry here). Only the members the app calls; the objects live as files under the app's cache
// dir (see StorageReference).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
