// Stand-in for Cloud Storage's UploadTask (not served here): only its snapshot type; putFile hands
// back a play-services Task of it.
package com.google.firebase.storage;

/** Holds the type an upload reports on success. */
public class UploadTask {

    /** What an upload reports on success. */
    public static class TaskSnapshot {
    }
}
