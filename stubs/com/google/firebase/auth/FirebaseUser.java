// Stand-in for Firebase Authentication's FirebaseUser (not served here): an in-memory account,
// anonymous until an email credential is linked.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** One account; email and password are null while it is anonymous. */
public class FirebaseUser {

    private final String uid;
    private volatile String displayName;
    volatile String email;
    volatile String password;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** Applies the fields the request set (a display name set to null clears it). */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            displayName = request.displayName;
        }
        // Changes only this in-memory object; nothing reaches a server.
        return Tasks.forResult(null);
    }

    /** Turns this (anonymous) user into an email account with the same uid. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        Exception error = FirebaseAuth.getInstance().link(this, credential.email, credential.password);
        return error != null ? Tasks.<AuthResult>forException(error) : Tasks.forResult(new AuthResult(this));
    }
}
