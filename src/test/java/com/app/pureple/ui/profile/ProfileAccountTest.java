/*
 * Robolectric tests drive the profile tab of MainActivity through its views and dialogs, then
 * check the result on screen and in Firebase Auth, the Firestore user record, the local wardrobe
 * repository and Storage. Each test makes its own users with unique names through the shared
 * Screens helpers, so no test depends on another's data. The private helpers chain together:
 * loginDialog taps the Log In label and returns the dialog it opens, createAccount goes from that
 * dialog to the sign-up form, and closetItem writes a real PNG and a wardrobe entry so the
 * closet-sharing tests have something to upload. Firestore reads call getResult() straight after
 * get(), so each read expects its task to have finished by then.
 */
package com.app.pureple.ui.profile;

import static com.app.pureple.ui.profile.Screens.PASSWORD;
import static com.app.pureple.ui.profile.Screens.account;
import static com.app.pureple.ui.profile.Screens.click;
import static com.app.pureple.ui.profile.Screens.dialog;
import static com.app.pureple.ui.profile.Screens.email;
import static com.app.pureple.ui.profile.Screens.header;
import static com.app.pureple.ui.profile.Screens.idle;
import static com.app.pureple.ui.profile.Screens.offline;
import static com.app.pureple.ui.profile.Screens.startOnTab;
import static com.app.pureple.ui.profile.Screens.text;
import static com.app.pureple.ui.profile.Screens.type;
import static com.app.pureple.ui.profile.Screens.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Switch;

import com.app.pureple.R;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.data.repositories.WardrobeRepository;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The account jobs of the profile tab: sign up, log in, reset password, log out, share my closet. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountTest {

    /**
     * Loads the stored profile of a user by uid, so tests can check the username and the
     * community-share flag the app writes there.
     */
    private static UserModel userRecord(String uid) {
        return FirebaseFirestore.getInstance().collection("user").document(uid).get().getResult()
                .toObject(UserModel.class);
    }

    /**
     * The tv_logout label opens the login dialog only while nobody is logged in, so every caller
     * has signed out or is anonymous first.
     */
    private static Dialog loginDialog(MainActivity activity) {
        click(activity, R.id.tv_logout);
        return dialog();
    }

    /**
     * Opens the sign-up form from the login dialog and submits it with the shared PASSWORD;
     * nothing is returned, so callers read the toast or the profile to learn whether it worked.
     */
    private static void createAccount(MainActivity activity, String username, String email) {
        click(loginDialog(activity), R.id.tv_create_account);
        Dialog form = dialog();
        type(form, R.id.et_user_name, username);
        type(form, R.id.et_email, email);
        type(form, R.id.et_password, PASSWORD);
        click(form, R.id.tv_save);
    }

    @Test
    public void signUpRefusesATakenUsernameThenTurnsTheAnonymousUserIntoAnAccount() {
        // A second account already holds this username, so the first sign-up attempt below must
        // clash with it.
        String taken = unique("taken");
        account(taken, false);
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInAnonymously();
        // The anonymous uid is kept to show later that sign-up upgrades this same user instead of
        // making a new one.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        MainActivity activity = startOnTab(R.id.tab_profile);
        assertEquals("Log In", text(activity, R.id.tv_logout));

        String name = unique("eve");
        createAccount(activity, taken, email(name));
        assertEquals("User already exist", ShadowToast.getTextOfLatestToast());
        // A refused sign-up must leave the user anonymous.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());

        createAccount(activity, name, email(name));
        assertEquals("Profile Created", ShadowToast.getTextOfLatestToast());
        assertEquals("Log Out", text(activity, R.id.tv_logout));
        assertEquals(name, text(activity, R.id.tv_user_name));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Same uid as the anonymous user: the account was made from it, not beside it.
        assertEquals(uid, user.getUid());
        assertEquals(email(name), user.getEmail());
        assertEquals(name, userRecord(uid).getUsername());
    }

    @Test
    public void signUpWithoutNetworkSaysSoAndHidesTheProgress() {
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInAnonymously();
        MainActivity activity = startOnTab(R.id.tab_profile);
        // Going offline after the tab has started means only the sign-up request meets the lost
        // network.
        offline();

        String name = unique("fay");
        createAccount(activity, name, email(name));
        assertEquals("please check your internet connection...", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress shown during sign-up; it must be closed once the
        // failure is reported.
        assertFalse(dialog().isShowing());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void logInRefusesAWrongPasswordThenSignsIn() {
        String name = unique("ann");
        // With true as the second argument the outfit switch reads checked once this user logs in,
        // which the last assert relies on.
        account(name, true);
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = startOnTab(R.id.tab_profile);

        Dialog login = loginDialog(activity);
        type(login, R.id.et_email, email(name));
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        // A wrong password shows an error dialog and leaves nobody signed in.
        assertEquals("Invalid email or password.", header(dialog()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Dismissing the error brings back the login dialog with the email still filled in, so
        // only the password needs typing again.
        click(dialog(), R.id.tv_ok);
        login = dialog();
        assertEquals(email(name), ((EditText) login.findViewById(R.id.et_email)).getText().toString());
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertEquals("Log Out", text(activity, R.id.tv_logout));
        assertEquals(name, text(activity, R.id.tv_user_name));
        assertTrue(((Switch) activity.findViewById(R.id.switch_outfit)).isChecked());
    }

    @Test
    public void resetPasswordSendsForAnAccountAndReportsAnUnknownEmail() {
        String name = unique("bea");
        account(name, false);
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = startOnTab(R.id.tab_profile);

        click(loginDialog(activity), R.id.tv_forgot_password);
        Dialog forgot = dialog();
        type(forgot, R.id.et_email, email(name));
        click(forgot, R.id.tv_ok);
        // A known email closes the forgot dialog without opening an error dialog; dialog() still
        // returns that closed dialog, which has no tv_header view.
        assertFalse(dialog().isShowing());
        assertNull(dialog().findViewById(R.id.tv_header));

        // The login dialog is opened again because the first reset closed it.
        click(loginDialog(activity), R.id.tv_forgot_password);
        type(dialog(), R.id.et_email, email(unique("nobody")));
        click(dialog(), R.id.tv_ok);
        assertEquals("Unable to send verification link at this email.", header(dialog()));
    }

    @Test
    public void logOutLeavesAnAnonymousUserAndOffersTheLogin() {
        String name = unique("cid");
        account(name, true);
        MainActivity activity = startOnTab(R.id.tab_profile);
        Switch share = activity.findViewById(R.id.switch_outfit);
        assertEquals("Log Out", text(activity, R.id.tv_logout));
        assertTrue(share.isChecked());

        // Logging out replaces the account with an anonymous user rather than leaving no user.
        click(activity, R.id.tv_logout);
        FirebaseUser anonymous = FirebaseAuth.getInstance().getCurrentUser();
        assertTrue(anonymous.isAnonymous());
        assertEquals("Log In", text(activity, R.id.tv_logout));
        // An anonymous user's name is shown as the prefix followed by its uid.
        assertEquals("Anonf:" + anonymous.getUid(), text(activity, R.id.tv_user_name));
        assertFalse(share.isChecked());
        // The login dialog opens straight after logging out.
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.tv_login));
    }

    /** A closet item in "Not Categorized" and the other categories named. */
    private static EntityModel closetItem(String uploadedName, String... otherCategories) throws Exception {
        // A real 40x60 PNG in the app's files directory, so the upload code has an image it can
        // read.
        File image = File.createTempFile("item", ".png", App.getInstance().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> names = new ArrayList<>(Arrays.asList(otherCategories));
        // Not Categorized always comes first; closetItem(null, "Shirts") gives the list [Not
        // Categorized, Shirts].
        names.add(0, "Not Categorized");
        List<FilterModel> categories = new ArrayList<>();
        for (String name : names) {
            FilterModel category = new FilterModel();
            category.setName(name);
            categories.add(category);
        }
        EntityModel item = new EntityModel();
        item.setImgUrl(image.getAbsolutePath());
        item.setCategories(categories);
        // A non-null uploaded name marks the item as already uploaded; null leaves it pending for
        // the share switch.
        item.setUploadedImageName(uploadedName);
        // The created item is returned so tests can look it up again by its id.
        return DatabaseHelper.getInstance().getWardrobeRepository().create(item);
    }

    @Test
    public void shareMyClosetSetsTheFlagAndUploadsOnlyPendingItems() throws Exception {
        String name = unique("dee");
        String uid = account(name, false).getUid();
        String old = unique("pimgold") + ".png";
        // Registers the old name in the upload list while this user is signed in, so one item
        // counts as uploaded before sharing starts.
        FirebaseDbHelper.getInstance().getUserRepository().setImageInSmallUpload(old, null);
        EntityModel done = closetItem(old);
        EntityModel pending = closetItem(null);
        MainActivity activity = startOnTab(R.id.tab_profile);
        Switch share = activity.findViewById(R.id.switch_outfit);
        assertFalse(share.isChecked());

        // Turning the switch on sets the share flag and uploads each pending item.
        click(share);
        assertTrue(userRecord(uid).isCommunitycreate());
        WardrobeRepository closet = DatabaseHelper.getInstance().getWardrobeRepository();
        EntityModel uploaded = closet.get(pending.getId());
        assertEquals(uid, uploaded.getUploadedByUser());
        String newName = uploaded.getUploadedImageName();
        // The pending item got a freshly generated name; the already uploaded item keeps its old
        // one.
        assertTrue(newName.startsWith("pimg"));
        assertEquals(old, closet.get(done.getId()).getUploadedImageName());
        QuerySnapshot list = FirebaseFirestore.getInstance().collection("smallupload").document(uid)
                .collection("uploadlist2").get().getResult();
        // Two entries: the old one registered above and the one just uploaded for the pending
        // item.
        assertEquals(2, list.getDocuments().size());
        assertTrue(App.getInstance().getStorageRef().child("smallupload/" + uid + "/" + newName)
                .getDownloadUrl().isSuccessful());
        assertNotNull(FirebaseFirestore.getInstance().collection("imageProperties").document(uid)
                .collection("files").document(newName).get().getResult().toObject(UserCategoryModel.class));

        click(share);
        assertFalse(userRecord(uid).isCommunitycreate());
    }

    private static int uploads(String uid) {
        return FirebaseFirestore.getInstance().collection("smallupload").document(uid)
                .collection("uploadlist2").get().getResult().getDocuments().size();
    }

    /**
     * Native graphics mode makes bitmaps decode from the real file contents. Shirts is created as
     * a category so both items are filed under Not Categorized and under Shirts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareMyClosetSkipsAnUnreadableItemAndUploadsAnItemInTwoCategoriesOnce() throws Exception {
        String uid = account(unique("gus"), false).getUid();
        WardrobeModel shirts = new WardrobeModel();
        shirts.setName("Shirts");
        DatabaseHelper.getInstance().getCategoryRepository().createCategory(shirts);
        EntityModel lost = closetItem(null, "Shirts");
        // Deleting the image leaves this item with nothing to read, so its upload cannot go ahead.
        new File(lost.getImgUrl()).delete();
        EntityModel shirt = closetItem(null, "Shirts");
        MainActivity activity = startOnTab(R.id.tab_profile);

        click(activity, R.id.switch_outfit);
        WardrobeRepository closet = DatabaseHelper.getInstance().getWardrobeRepository();
        assertEquals(uid, closet.get(shirt.getId()).getUploadedByUser());
        // The unreadable item stays pending, with no uploaded name.
        assertNull(closet.get(lost.getId()).getUploadedImageName());
        // One upload only: the shirt is counted once although it sits in two categories, and the
        // lost item adds none.
        assertEquals(1, uploads(uid));
    }

    @Test
    public void loggingOutWhileSharingRecordsNothingForTheAnonymousUser() throws Exception {
        account(unique("hal"), false);
        EntityModel pending = closetItem(null);
        MainActivity activity = startOnTab(R.id.tab_profile);

        // The fragment is fetched so its log-out handler can be called directly below.
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.findViewById(R.id.switch_outfit).performClick();
        // The Log Out tap's own method, as ButterKnife drops a second tap in the same frame.
        profile.onClickLogOut();
        // Lets the queued share and log-out work finish before checking what was recorded.
        idle();
        FirebaseUser anonymous = FirebaseAuth.getInstance().getCurrentUser();
        assertTrue(anonymous.isAnonymous());
        // The pending item was not claimed by anyone, neither the old account nor the new
        // anonymous user.
        assertNull(DatabaseHelper.getInstance().getWardrobeRepository().get(pending.getId()).getUploadedByUser());
        // Nothing is recorded in the anonymous user's upload list either.
        assertEquals(0, uploads(anonymous.getUid()));
    }
}
