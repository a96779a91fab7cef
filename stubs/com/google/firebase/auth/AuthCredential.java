// Stand-in for Firebase Authentication's AuthCredential (not served here): an email and password
// to link to a user.
package com.google.firebase.auth;

/** Built by {@link EmailAuthProvider#getCredential}. */
public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
