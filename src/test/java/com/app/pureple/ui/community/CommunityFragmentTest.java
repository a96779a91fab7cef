/*
 * Drives the community tab end to end under Robolectric. Each check creates uniquely named users
 * and posts on the Firebase Auth, Firestore and Storage instances that App provides, opens
 * MainActivity on the community tab and clicks views. It then reads back Firestore documents,
 * started intents, dialogs, toasts and push requests. After each action the main looper is idled,
 * and await polls for work that finishes on other threads. Pushes go to a MockWebServer whose URL
 * is handed over through a system property. Private fields of SwipeRefreshLayout, ButterKnife,
 * PhotoView and the collage screen are reached by reflection.
 */
package com.app.pureple.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.pureple.R;
import com.app.pureple.data.Injector;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.StyleRequestModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.ui.collage.multitouch.custom.PhotoView;
import com.app.pureple.ui.community.adapter.CommunityOtherActivity;
import com.app.pureple.ui.filter.SearchImageActivity;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.ui.profile.ProfileOtherActivity;
import com.app.pureple.utils.App;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The community tab's jobs, each from a started MainActivity's community tab, on users made here
 * on the Firebase stand-ins (whose state lives on across tests, so every name is new).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    /**
     * Every user shares this password, so signIn needs only the email, which is derived from the
     * username.
     */
    private static final String PASSWORD = "secret1";

    /**
     * Kept so a check can pause and resume the activity that openTab built.
     */
    private ActivityController<MainActivity> main;

    @After
    public void runPendingPostsAndForgetThePushServer() {
        // Runs whatever the check left queued so it cannot land in the next one, then drops the
        // push URL so later checks do not post to a server that has been shut down.
        idle();
        System.clearProperty(Injector.FCM_URL_PROPERTY);
    }

    // ---- the jobs

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedShowsPostsAndPullToRefreshLoadsNewOnes() throws Exception {
        // post(ann, bob) below leaves ann signed in.
        UserModel ann = user("ann"), bob = user("bob");
        post(ann, bob);
        MainActivity activity = openTab();
        View row = row(feed(activity), R.id.tv_sharer, ann.getUsername());
        assertEquals(bob.getUsername(), ((TextView) row.findViewById(R.id.tv_shared_for)).getText().toString());
        ImageView picture = row.findViewById(R.id.iv_container);
        // Waits until the row's image has loaded as a bitmap whose pixel at (20, 20) is red, the
        // color png gives every post image.
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(20, 20) == Color.RED);

        // A post made after the feed has loaded appears only once the list is refreshed.
        post(bob, ann);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The refresh listener is called directly, without a gesture; the final check confirms the
        // spinner is not left running.
        pullToRefresh(activity);
        idle();
        assertNotNull(row(feed(activity), R.id.tv_sharer, bob.getUsername()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void likeAndUnlikeKeepLikesAndNotifyTheUserItWasMadeFor() throws Exception {
        UserModel ann = user("ann"), bob = user("bob");
        String id = post(ann, bob);
        // post left ann signed in; signing in as bob makes him the one who likes the post.
        signIn(bob);
        MockWebServer server = pushServer();
        MainActivity activity = openTab();

        row(feed(activity), R.id.tv_sharer, ann.getUsername()).findViewById(R.id.iv_heart).performClick();
        idle();
        // Likes are stored as usernames, not user ids.
        assertEquals(Collections.singletonList(bob.getUsername()), community(id).getLikes());
        assertEquals(bob.getUsername() + " liked an outfit that " + ann.getUsername() + " created for you",
                inbox(bob).get(0).getMessage());
        // Two pushes follow a like, one to the sharer ann's topic and one to bob's topic.
        String pushes = pushes(server, 2);
        assertTrue(pushes.contains("\"to\":\"/topics/" + ann.getUsername() + "\""));
        assertTrue(pushes.contains("\"to\":\"/topics/" + bob.getUsername() + "\""));

        // A second tap on the same heart removes the like; the inbox still holds a single message,
        // so unliking adds no inbox entry.
        row(feed(activity), R.id.tv_sharer, ann.getUsername()).findViewById(R.id.iv_heart).performClick();
        idle();
        assertTrue(community(id).getLikes().isEmpty());
        assertEquals(1, inbox(bob).size());
        server.shutdown();
    }

    @Test
    public void findUserByNameOpensTheirProfile() throws Exception {
        UserModel ann = user("ann");
        user("bob");
        MainActivity activity = openTab();

        activity.findViewById(R.id.fab_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText(ann.getUsername());
        dialog.findViewById(R.id.tv_search).performClick();
        idle();

        // Robolectric records started activities but does not launch them, so the profile screen
        // is built by hand from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileOtherActivity.class.getName(), intent.getComponent().getClassName());
        ProfileOtherActivity profile = Robolectric.buildActivity(ProfileOtherActivity.class, intent).setup().get();
        idle();
        assertEquals(ann.getUsername(), ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styleRequestIsPostedAndClosetItemsGoUpWithTheirProperties() throws Exception {
        UserModel ann = user("ann");
        // Asking for a style uploads the closet, so four local items are made first.
        fourTops();
        MainActivity activity = openTab();

        activity.findViewById(R.id.tv_style_me).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_notes)).setText("Something for a wedding");
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();

        // The request document is keyed by ann's user id and holds the typed notes.
        assertEquals("Something for a wedding", db().collection("communitystylerequest").document(ann.getUserid())
                .get().getResult().toObject(StyleRequestModel.class).getRequesttext());
        // Sending the request also sets the user's communitycreate flag.
        assertTrue(doc("user", ann.getUserid()).toObject(UserModel.class).isCommunitycreate());
        List<DocumentSnapshot> uploads = db().collection("smallupload").document(ann.getUserid())
                .collection("uploadlist2").get().getResult().getDocuments();
        // One upload entry per local item, so four.
        assertEquals(4, uploads.size());
        // For each local item: an uploaded name, a file in Storage under smallupload/<uid>/<name>,
        // and a properties document holding its category and season as one-element lists.
        for (EntityModel item : DatabaseHelper.getInstance().getWardrobeRepository().page(new PageInput()).items) {
            String name = item.getUploadedImageName();
            assertTrue(App.getInstance().getStorageRef().child("smallupload/" + ann.getUserid() + "/" + name).getDownloadUrl().isSuccessful());
            UserCategoryModel properties = db().collection("imageProperties").document(ann.getUserid())
                    .collection("files").document(name).get().getResult().toObject(UserCategoryModel.class);
            assertEquals(Collections.singletonList("Tops"), properties.getCategory());
            assertEquals(Collections.singletonList("Summer"), properties.getSeason());
        }
    }

    @Test
    public void styleAnotherUsersRequestWithACollage() throws Exception {
        UserModel ann = user("ann"), bob = user("bob");
        MockWebServer server = pushServer();
        // openCollage gives ann Tops and Shoes uploads plus a request, then opens bob's collage
        // screen for that request.
        CreateCollageForOtherActivity collage = openCollage(ann, bob);
        RecyclerView thumbnails = collage.findViewById(R.id.recycler_view);
        // Both uploads show before any filter is picked.
        assertEquals(2, thumbnails.getAdapter().getItemCount());

        collage.findViewById(R.id.tv_filter).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_category_list);
        assertNotNull(row(categories, R.id.tv_category_name, "Show All"));
        row(categories, R.id.tv_category_name, "Shoes").performClick();
        idle();
        // Picking Shoes leaves one thumbnail.
        assertEquals(1, thumbnails.getAdapter().getItemCount());

        // Tapping the thumbnail adds it to the canvas. The image loads on another thread, so
        // PhotoView's private entities list is polled until it is no longer empty.
        row(thumbnails, 0).performClick();
        Field entities = PhotoView.class.getDeclaredField("entities");
        entities.setAccessible(true);
        PhotoView canvas = (PhotoView) ((ViewGroup) collage.findViewById(R.id.photoLayout)).getChildAt(0);
        await(() -> !((List<?>) get(entities, canvas)).isEmpty());

        collage.findViewById(R.id.tv_save).performClick();
        // Saving uploads the collage and writes the share off the main thread, so Firestore is
        // polled until a share made for ann exists.
        await(() -> !db().collection("communityshare").whereEqualTo("sharedForId", ann.getUserid()).get().getResult().getDocuments().isEmpty());
        CommunityModel share = db().collection("communityshare").whereEqualTo("sharedForId", ann.getUserid()).get().getResult()
                .getDocuments().get(0).toObject(CommunityModel.class);
        assertEquals(bob.getUserid(), share.getSharerUserId());
        assertTrue(App.getInstance().getStorageRef().child(share.getFirebasepath()).getDownloadUrl().isSuccessful());
        // One push goes to ann's topic and one to bob's topic with "-designs" appended.
        String pushes = pushes(server, 2);
        assertTrue(pushes.contains("\"to\":\"/topics/" + ann.getUsername() + "\""));
        assertTrue(pushes.contains("\"to\":\"/topics/" + bob.getUsername() + "-designs\""));
        assertEquals(bob.getUsername() + " created a new outfit for you", inbox(ann).get(0).getMessage());
        assertEquals("SUCCESS\nOutfit Created.", ShadowToast.getTextOfLatestToast());
        assertTrue(collage.isFinishing());

        // Pausing and resuming lets the feed reload; one second of looper time also runs posts
        // that were delayed.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = row(feed(main.get()), R.id.tv_sharer, bob.getUsername());
        assertEquals(ann.getUsername(), ((TextView) row.findViewById(R.id.tv_shared_for)).getText().toString());
        server.shutdown();
    }

    @Test
    public void outfitsDesignedForMeAndByMe() throws Exception {
        UserModel ann = user("ann"), bob = user("bob");
        post(ann, bob);
        post(bob, ann);
        MainActivity activity = openTab();

        // post(bob, ann) left bob signed in, so this list shows ann's outfit made for bob, while
        // the next button shows bob's outfit made for ann.
        activity.findViewById(R.id.tv_style_other).performClick();
        idle();
        assertEquals(bob.getUsername(), sharedFor(activity, ann.getUsername()));
        activity.findViewById(R.id.tv_shared_collage).performClick();
        idle();
        assertEquals(ann.getUsername(), sharedFor(activity, bob.getUsername()));
    }

    @Test
    public void imageSearchScreenOpensFromTheCollage() throws Exception {
        UserModel ann = user("ann"), bob = user("bob");
        CreateCollageForOtherActivity collage = openCollage(ann, bob);

        collage.findViewById(R.id.tv_filter_icon).performClick();
        Intent intent = shadowOf(collage).getNextStartedActivity();
        assertEquals(SearchImageActivity.class.getName(), intent.getComponent().getClassName());
        SearchImageActivity search = Robolectric.buildActivity(SearchImageActivity.class, intent).setup().get();
        // The search screen opens on a list of five entries.
        assertEquals(5, ((RecyclerView) search.findViewById(R.id.recycler_view_search)).getAdapter().getItemCount());
    }

    @Test
    public void helpMenuShowsTheCommunityPageAndOpensMore() throws Exception {
        MainActivity activity = openTab();

        // The info button opens a menu; "use page" opens a second dialog showing the community
        // text, and "more" starts an ACTION_VIEW intent for the help page.
        activity.findViewById(R.id.fab_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_use_page).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.community), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        page.findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://helpsite.example/help-and-tips/", intent.getDataString());
    }

    // ---- faults the jobs rest on

    @Test
    public void likeTappedAsTheListRefreshesIsKeptOnTheFeedAndOnDesignsForMe() throws Exception {
        UserModel ann = user("ann"), bob = user("bob");
        String id = post(ann, bob);
        signIn(bob);
        MockWebServer server = pushServer();
        MainActivity activity = openTab();

        // The row is still on screen until the next layout, but has no adapter position.
        View heart = row(feed(activity), R.id.tv_sharer, ann.getUsername()).findViewById(R.id.iv_heart);
        // The refresh starts before the tap, and the like must still land on the right post.
        pullToRefresh(activity);
        heart.performClick();
        idle();
        assertEquals(Collections.singletonList(bob.getUsername()), community(id).getLikes());

        // The same post is then unliked from the designs-for-me screen, which is built by hand
        // from the recorded intent.
        activity.findViewById(R.id.tv_style_other).performClick();
        idle();
        CommunityOtherActivity other = Robolectric.buildActivity(CommunityOtherActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = other.findViewById(R.id.recycler_community);
        // The unlike answers after the refresh has emptied the list.
        row(list, R.id.tv_sharer, ann.getUsername()).findViewById(R.id.iv_heart).performClick();
        // The refresh follows the tap before the looper runs.
        pullToRefresh(other);
        idle();
        assertTrue(community(id).getLikes().isEmpty());
        TextView likes = row(list, R.id.tv_sharer, ann.getUsername()).findViewById(R.id.tv_like_count);
        // The row rebuilt after the refresh shows the count after the unlike.
        assertTrue(likes.getText().toString().endsWith(" 0 likes"));
        server.shutdown();
    }

    @Test
    public void watchingTheRewardedAdToItsEndOpensTheRequestOnce() throws Exception {
        user("ann");
        fourTops();
        MainActivity activity = openTab();
        // Makes the next rewarded ad load succeed, then has App load one for this activity.
        RewardedAd.fillNextLoadForTest();
        App.getInstance().createAndLoadRewardedAd(activity);
        idle();

        activity.findViewById(R.id.tv_style_me).performClick();
        idle();
        int requests = 0;
        // Counts shown dialogs that carry the notes field; exactly one request dialog may open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            requests += dialog.findViewById(R.id.et_add_notes) != null ? 1 : 0;
        }
        assertEquals(1, requests);
    }

    @Test
    public void pickingAnotherCategoryWhileTheFirstLoadsShowsOnlyTheSecond() throws Exception {
        CreateCollageForOtherActivity collage = openCollage(user("ann"), user("bob"));

        // Shoes is picked with its lookups still unanswered, the debounce is re-armed so the
        // second click counts, and Tops is picked; the idle then answers both lookups.
        pickCategory(collage, "Shoes");
        rearmClicks();
        pickCategory(collage, "Tops");
        idle();
        Field images = CreateCollageForOtherActivity.class.getDeclaredField("imageList");
        images.setAccessible(true);
        // Only the Tops image is left in imageList, so the Shoes answer that arrived afterwards
        // was not shown.
        List<?> shown = (List<?>) get(images, collage);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).toString().endsWith("/Tops.png"));
        assertEquals(1, ((RecyclerView) collage.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void collageThatCannotBeWrittenIsNotSent() throws Exception {
        UserModel ann = user("ann");
        CreateCollageForOtherActivity collage = openCollage(ann, user("bob"));
        // A file stands where the collage folder goes, so the collage file cannot be written.
        assertTrue(new File(App.getInstance().getExternalCacheDir(), "purepleImages").createNewFile());

        collage.findViewById(R.id.tv_save).performClick();
        // The toast names the folder, the screen stays open and no share is written for ann.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("purepleImages"));
        assertFalse(collage.isFinishing());
        assertTrue(db().collection("communityshare").whereEqualTo("sharedForId", ann.getUserid()).get().getResult().getDocuments().isEmpty());
    }

    @Test
    public void firstPermissionGrantOpensThePicker() throws Exception {
        user("ann");
        MainActivity activity = openTab();

        activity.findViewById(R.id.tv_style_me).performClick();
        idle();
        // OK on the request dialog leads to a dialog that offers the photo library.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_library).performClick();
        // Only the permission request is under way: nothing opens until it is granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // After the grant, the picker is started for a result with GET_CONTENT.
        grantRequested(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void otherFeedsFirstGrantOpensPickerAndTaggingOffersTheCategories() throws Exception {
        user("ann");
        WardrobeModel tops = new WardrobeModel();
        tops.setName("Tops");
        // A local Tops category gives the tagging dialog a row to show.
        DatabaseHelper.getInstance().getCategoryRepository().createCategory(tops);
        MainActivity activity = openTab();
        activity.findViewById(R.id.tv_style_other).performClick();
        idle();
        CommunityOtherActivity other = Robolectric.buildActivity(CommunityOtherActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();

        other.findViewById(R.id.tv_style_me).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_library).performClick();
        grantRequested(other);
        Intent picker = shadowOf(other).getNextStartedActivityForResult().intent;
        // The picker is answered with a file URI of a fresh red PNG, which leads to the tagging
        // dialog listing the local categories.
        shadowOf(other).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked"))));
        idle();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_category_list);
        assertNotNull(row(categories, R.id.tv_category_name, "Tops"));
    }

    // ---- helpers

    /** Grants what the activity last asked for and hands it the result, as the system would. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is made on the app's shadow so that later permission checks pass.
        shadowOf(App.getInstance()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, one entry
        // per requested permission.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
    }

    /**
     * A user signed up on the Auth stand-in with a unique name as display name and a user
     * document; it stays signed in.
     */
    private UserModel user(String prefix) {
        // System.nanoTime in base 36 makes the name unique across checks, for example "ann"
        // followed by a short string of digits and lowercase letters.
        String name = prefix + Long.toString(System.nanoTime(), 36);
        FirebaseAuth auth = App.getInstance().getAuth();
        auth.createUserWithEmailAndPassword(name + "@mail.example", PASSWORD);
        // getCurrentUser is read right after sign-up, so this relies on sign-up having completed
        // by then.
        auth.getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        UserModel model = new UserModel();
        model.setUserid(auth.getCurrentUser().getUid());
        model.setUsername(name);
        FirebaseDbHelper.getInstance().getUserRepository().createUser(model);
        return model;
    }

    private static void signIn(UserModel user) {
        // The email is rebuilt from the username the same way user() built it.
        App.getInstance().getAuth().signInWithEmailAndPassword(user.getUsername() + "@mail.example", PASSWORD);
    }

    /** A community post by sharer for forUser, its image in Storage; sharer is left signed in. */
    private String post(UserModel sharer, UserModel forUser) throws IOException {
        signIn(sharer);
        String id = "post" + Long.toString(System.nanoTime(), 36);
        // The Storage path communityshare/<forUser id>/<post id>.png is also saved as the
        // document's firebasepath.
        String path = "communityshare/" + forUser.getUserid() + "/" + id + ".png";
        App.getInstance().getStorageRef().child(path).putFile(Uri.fromFile(png(id)));
        CommunityModel model = new CommunityModel();
        model.setSharerUserId(sharer.getUserid());
        model.setSharerUsername(sharer.getUsername());
        model.setSharedForId(forUser.getUserid());
        model.setSharedForName(forUser.getUsername());
        model.setInserttime(new Timestamp(new Date()));
        model.setFirebasepath(path);
        // The document id is the post id, which community(id) reads back.
        db().collection("communityshare").document(id).set(model.toMap());
        return id;
    }

    /**
     * Gives owner two uploaded closet items ("Tops" and "Shoes") and a style request, then, as
     * stylist, picks owner's request from the community tab and opens the collage screen.
     */
    private CreateCollageForOtherActivity openCollage(UserModel owner, UserModel stylist) throws Exception {
        signIn(owner);
        for (String category : new String[]{"Tops", "Shoes"}) {
            String name = category + ".png";
            App.getInstance().getStorageRef().child("smallupload/" + owner.getUserid() + "/" + name).putFile(Uri.fromFile(png(category)));
            EntityModel item = new EntityModel();
            item.setCategories(filters(category));
            // Both calls run while owner is signed in, so both records go under owner.
            FirebaseDbHelper.getInstance().getUserRepository().setImageWithProperty(name, item, null);
            FirebaseDbHelper.getInstance().getUserRepository().setImageInSmallUpload(name, null);
        }
        // The request is made by owner, who is still signed in.
        FirebaseDbHelper.getInstance().getCommunityRepository().createStyleRequest("Something for a party");
        signIn(stylist);
        MainActivity activity = openTab();

        // Request Style lists users with open requests; tapping owner's row opens a dialog showing
        // their text.
        activity.findViewById(R.id.tv_request_style).performClick();
        idle();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_user_list), R.id.tv_user_name, owner.getUsername()).performClick();
        idle();
        Dialog request = ShadowDialog.getLatestDialog();
        assertEquals("Here is what " + owner.getUsername() + " is looking for \nSomething for a party",
                ((TextView) request.findViewById(R.id.tv_header)).getText().toString());
        request.findViewById(R.id.tv_ok).performClick();
        // OK starts the collage screen, which is built from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CreateCollageForOtherActivity collage = Robolectric.buildActivity(CreateCollageForOtherActivity.class, intent).setup().get();
        idle();
        return collage;
    }

    /**
     * ButterKnife's click debounce is process-wide and re-armed by a post to the main looper; a
     * test that ended before that post ran would leave it shut, so it is re-armed here.
     */
    private MainActivity openTab() throws ReflectiveOperationException {
        rearmClicks();
        // setup() takes the activity through create, start and resume and makes it visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_community);
        idle();
        return main.get();
    }

    private static void rearmClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object is null.
        enabled.set(null, true);
    }

    /** Picks a category in the collage's filter dialog, leaving its image lookups unanswered. */
    private static void pickCategory(CreateCollageForOtherActivity collage, String category) {
        collage.findViewById(R.id.tv_filter).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_category_list), R.id.tv_category_name, category).performClick();
    }

    /** Pulls the screen's list to refresh, as SwipeRefreshLayout tells its listener. */
    private static void pullToRefresh(Activity activity) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** Four closet items in the category Tops, in season Summer. */
    private static void fourTops() throws IOException {
        WardrobeModel tops = new WardrobeModel();
        tops.setName("Tops");
        DatabaseHelper.getInstance().getCategoryRepository().createCategory(tops);
        for (int i = 0; i < 4; i++) {
            EntityModel item = new EntityModel();
            item.setImgUrl(png("item" + i).getPath());
            item.setCategories(filters("Tops"));
            item.setSeasons(filters("Summer"));
            DatabaseHelper.getInstance().getWardrobeRepository().create(item);
        }
    }

    /** The shared-for name of sharer's row on the CommunityOtherActivity the last click started. */
    private static String sharedFor(MainActivity activity, String sharer) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommunityOtherActivity other = Robolectric.buildActivity(CommunityOtherActivity.class, intent).setup().get();
        idle();
        RecyclerView list = other.findViewById(R.id.recycler_community);
        return ((TextView) row(list, R.id.tv_sharer, sharer).findViewById(R.id.tv_shared_for)).getText().toString();
    }

    private static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.recycler_community);
    }

    /** Lays the list out at full length and gives its row whose view textId shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        // An UNSPECIFIED height lays out every row, so rows far down the list still become
        // children; they are searched in layout order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static View row(RecyclerView list, int position) {
        // With a fixed 200-pixel height only the rows that fit exist, and the child index matches
        // the adapter position only while the list is at the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        return list.getChildAt(position);
    }

    private static List<FilterModel> filters(String name) {
        FilterModel model = new FilterModel();
        model.setName(name);
        List<FilterModel> list = new ArrayList<>();
        list.add(model);
        return list;
    }

    private static File png(String name) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), name + ".png");
        // A 40 by 40 bitmap filled red and written losslessly to the app cache; reusing a name
        // overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static FirebaseFirestore db() {
        return App.getInstance().getFirebaseDatabase();
    }

    private static DocumentSnapshot doc(String collection, String id) {
        return db().collection(collection).document(id).get().getResult();
    }

    private static CommunityModel community(String id) {
        return doc("communityshare", id).toObject(CommunityModel.class);
    }

    private static List<MessageModel> inbox(UserModel user) {
        List<MessageModel> list = new ArrayList<>();
        for (DocumentSnapshot message : db().collection("inbox").document(user.getUsername()).collection("messages").get().getResult().getDocuments()) {
            list.add(message.toObject(MessageModel.class));
        }
        return list;
    }

    /** A MockWebServer standing in for the push server, through Injector's base-URL setting. */
    private static MockWebServer pushServer() throws IOException {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 4; i++) {
            // Four empty 200 responses, one for each push request answered.
            server.enqueue(new MockResponse());
        }
        server.start();
        // The base URL ends in /fcm/, so a send call arrives as /fcm/send.
        System.setProperty(Injector.FCM_URL_PROPERTY, server.url("/fcm/").toString());
        return server;
    }

    /** The bodies of the next count pushes, each checked for FCM's send path and the server key. */
    private static String pushes(MockWebServer server, int count) throws InterruptedException {
        StringBuilder bodies = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // takeRequest waits up to five seconds and returns null on timeout, after which
            // getPath throws NullPointerException.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/fcm/send", request.getPath());
            assertEquals("key=YOUR_FCM_SERVER_KEY", request.getHeader("Authorization"));
            bodies.append(request.getBody().readUtf8());
        }
        return bodies.toString();
    }

    /**
     * Wraps the checked reflective exception so this can be called inside a BooleanSupplier
     * lambda.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until condition holds, giving background work up to five seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep followed by an idle, about five seconds, before the
        // final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        // Runs every task on the main looper that is due by the current clock; tasks posted with a
        // later delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
