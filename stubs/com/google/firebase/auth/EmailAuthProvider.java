// Stand-in for Firebase Authentication's EmailAuthProvider (not served here): makes email and
// password credentials.
package com.google.firebase.auth;

/** Factory for email credentials. */
public class EmailAuthProvider {

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
