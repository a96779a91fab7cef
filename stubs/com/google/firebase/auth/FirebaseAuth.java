// Stand-in for Firebase Authentication (not served here): email/password and anonymous accounts
// kept in memory for the life of the process; nothing is sent anywhere.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The sign-in service. Email accounts are keyed by lower-cased email; signing in or creating an
 * account makes that user current. Failures complete the Task with a FirebaseException.
 */
public class FirebaseAuth {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    /**
     * Accounts live only in memory and vanish with the process; the real service keeps them on a
     * server.
     */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Fails when the email is badly formatted or taken, or the password is shorter than 6 characters. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        FirebaseUser user = new FirebaseUser(newUid());
        Exception error = link(user, email, password);
        if (error != null) {
            return Tasks.forException(error);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireNonEmpty(email);
        requireNonEmpty(password);
        FirebaseUser user = accounts.get(email.toLowerCase(Locale.ROOT));
        if (user == null) {
            // Failures here are plain FirebaseException, not the FirebaseAuthException subclasses
            // the real SDK gives, so instanceof checks on those never match.
            return Tasks.forException(new FirebaseException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseException("The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** Keeps a current anonymous user; otherwise starts a new anonymous one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(newUid());
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Answers success for a known account without sending mail; fails for a malformed or unknown email. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        requireNonEmpty(email);
        if (!EMAIL.matcher(email).matches()) {
            return Tasks.forException(new FirebaseException("The email address is badly formatted."));
        }
        if (!accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return Tasks.forException(new FirebaseException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        // No mail is sent.
        return Tasks.forResult(null);
    }

    /** Gives user an email login (keeping its uid) and registers it; returns the failure, or null. */
    synchronized Exception link(FirebaseUser user, String email, String password) {
        requireNonEmpty(email);
        requireNonEmpty(password);
        if (user.email != null) {
            return new FirebaseException("User has already been linked to the given provider.");
        }
        if (!EMAIL.matcher(email).matches()) {
            return new FirebaseException("The email address is badly formatted.");
        }
        if (password.length() < 6) {
            return new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]");
        }
        if (accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return new FirebaseException("The email address is already in use by another account.");
        }
        user.email = email;
        user.password = password;
        accounts.put(email.toLowerCase(Locale.ROOT), user);
        return null;
    }

    private static void requireNonEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
