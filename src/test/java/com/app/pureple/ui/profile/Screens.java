/*
 * Shared helpers for the profile tests: they start MainActivity on a chosen tab, click views and
 * dialog children, read their text, and create or sign in Firebase email accounts. Each click
 * drains the main looper before returning, so posted work such as showing a dialog or a toast is
 * done before the caller asserts. Accounts live for the whole test process, so callers build names
 * with unique and derive addresses with email; account and signIn use the same PASSWORD, so a name
 * made by one can be reused by the other.
 */
package com.app.pureple.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.pureple.R;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the profile tests share: starting MainActivity on a tab, clicking through views and
 * dialogs, and making accounts on the Auth/Firestore stand-ins (process-wide, so names are unique).
 */
final class Screens {

    static final String PASSWORD = "secret1";
    /**
     * Counts calls to unique for the whole process; it is never reset between tests.
     */
    private static int count;

    private Screens() {
    }

    static String unique(String prefix) {
        // The counter keeps two calls in the same millisecond apart, e.g. at a time ending 12345
        // the first two calls give "token12345x1" and "token12345x2".
        return prefix + System.currentTimeMillis() % 100000 + "x" + (++count);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted callbacks have finished before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device loses its network (Robolectric's default is connected). */
    static void offline() {
        // A null active network makes connectivity checks see no network at all.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    static MainActivity startOnTab(int tabId) {
        // setup takes the activity through create, start and resume; the tab is chosen afterwards
        // and the looper drained so the tab's fragment is shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabId);
        idle();
        return activity;
    }

    static void click(View view) {
        // The looper is drained after the click so the work it posts, such as showing a dialog, is
        // done before the caller asserts.
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static Dialog dialog() {
        // Returns the most recently shown dialog, so callers must read it right after the click
        // that opened it.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String header(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_header)).getText().toString();
    }

    static String email(String name) {
        return name + "@mail.example";
    }

    /** An email account named name with its user record; it is left signed in. */
    static FirebaseUser account(String name, boolean sharesCloset) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        // Signing out first makes the new user the current one; the returned task is not awaited,
        // so reading the current user next relies on the create having finished by then.
        auth.createUserWithEmailAndPassword(email(name), PASSWORD);
        FirebaseUser user = auth.getCurrentUser();
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        UserModel model = new UserModel();
        model.setUserid(user.getUid());
        model.setUsername(name);
        model.setEmail(user.getEmail());
        // Whether the user shares a closet is stored on the user record, written next to the user
        // repository.
        model.communitycreate = sharesCloset;
        FirebaseDbHelper.getInstance().getUserRepository().createUser(model);
        return user;
    }

    /** Signs the test's user in on the stand-in, as an earlier visit would have left it. */
    static void signIn(String name) {
        // Signs out first so a user left signed in by an earlier step is replaced.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email(name), PASSWORD);
    }
}
