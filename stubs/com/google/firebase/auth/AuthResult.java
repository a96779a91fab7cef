// Stand-in for Firebase Authentication's AuthResult (not served here): the outcome of a
// successful sign-in, account creation or link; the app reads the current user instead.
package com.google.firebase.auth;

/** Holds the signed-in user. */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
