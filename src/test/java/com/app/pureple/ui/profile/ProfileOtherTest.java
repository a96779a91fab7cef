/*
 * Robolectric tests open another user's profile the way the app does, through the community tab's
 * search dialog and then the ProfileOtherActivity built from the captured intent, and check
 * follow, messages, outfit requests, outfit creation, the linked share lists and the inbox on the
 * user's own profile tab. account() leaves the new user signed in, so in each test the last
 * account created is the one acting. Before each test a MockWebServer starts and the app's push
 * URL is pointed at it through a system property, so pushBody can read each push back in the order
 * it was sent; after each test the property is cleared and the server stopped. Firestore is read
 * back directly through ids, inbox and uid to check what each action wrote. Robolectric only
 * records started activities, so started and openProfileOf build the next recorded intent into a
 * running activity.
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
import static com.app.pureple.ui.profile.Screens.signIn;
import static com.app.pureple.ui.profile.Screens.startOnTab;
import static com.app.pureple.ui.profile.Screens.text;
import static com.app.pureple.ui.profile.Screens.type;
import static com.app.pureple.ui.profile.Screens.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.Injector;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.ui.community.CreateCollageForOtherActivity;
import com.app.pureple.ui.community.adapter.CommunityOtherActivity;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.ui.main.MessageActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Utils;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Another user's profile, opened from the community tab's user search, and the inbox. Pushes go to
 * a MockWebServer standing in for the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileOtherTest {

    /**
     * Made fresh for each test; every request it gets is answered with an empty response, status
     * 200.
     */
    private MockWebServer pushServer;

    @Before
    public void startPushServer() throws Exception {
        pushServer = new MockWebServer();
        pushServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        pushServer.start();
        // Set after start() so url() carries the server's real port; the app takes its push
        // endpoint from this property.
        System.setProperty(Injector.FCM_URL_PROPERTY, pushServer.url("/fcm/").toString());
    }

    @After
    public void stopPushServer() throws Exception {
        // Cleared before shutdown so no later code is left pointing at a stopped server.
        System.clearProperty(Injector.FCM_URL_PROPERTY);
        pushServer.shutdown();
    }

    private String pushBody() throws InterruptedException {
        // Waits up to 10 seconds for the next push; null means none came, and the assert fails
        // instead of the test hanging. Each call consumes one request, so a second push needs a
        // second call.
        RecordedRequest request = pushServer.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/fcm/send", request.getPath());
        return request.getBody().readUtf8();
    }

    /** Community tab, find the user by name, and the profile that search opens. */
    private static ProfileOtherActivity openProfileOf(String username) {
        MainActivity main = startOnTab(R.id.tab_community);
        click(main, R.id.fab_search);
        Dialog search = dialog();
        type(search, R.id.et_search, username);
        click(search, R.id.tv_search);
        // The search starts the profile activity, which Robolectric records here instead of
        // launching.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileOtherActivity.class.getName(), intent.getComponent().getClassName());
        ProfileOtherActivity profile = Robolectric.buildActivity(ProfileOtherActivity.class, intent).setup().get();
        // Lets the profile finish loading before its name is read.
        idle();
        assertEquals(username, text(profile, R.id.tv_user_name));
        return profile;
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Collection paths such as followings/<uid>/follower work here, since they have an odd number
     * of segments.
     */
    private static List<String> ids(String collection) {
        List<String> ids = new ArrayList<>();
        for (DocumentSnapshot document : FirebaseFirestore.getInstance().collection(collection).get().getResult().getDocuments()) {
            ids.add(document.getId());
        }
        return ids;
    }

    /**
     * Newest message first, so get(0) is the last one written.
     */
    private static List<MessageModel> inbox(String username) {
        List<MessageModel> messages = new ArrayList<>();
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("inbox").document(username)
                .collection("messages").orderBy("inserttime", Query.Direction.DESCENDING).get().getResult()) {
            messages.add(document.toObject(MessageModel.class));
        }
        return messages;
    }

    /**
     * Takes the first user document with this username; unique names make it the only one, and
     * get(0) throws when none exists.
     */
    private static String uid(String username) {
        return FirebaseFirestore.getInstance().collection("user").whereEqualTo("username", username).get()
                .getResult().getDocuments().get(0).getId();
    }

    @Test
    public void followThenUnfollow() throws Exception {
        String them = unique("fay");
        // Their account is created first, so me is the one signed in when the profile opens.
        account(them, true);
        String me = unique("gus");
        String myUid = account(me, false).getUid();
        ProfileOtherActivity profile = openProfileOf(them);
        assertEquals(them + ", Community Shares", text(profile, R.id.tv_community_share));
        assertEquals("Follow", text(profile, R.id.tv_follow_status));

        click(profile, R.id.tv_follow_status);
        assertEquals("Following", text(profile, R.id.tv_follow_status));
        // Both lists hold usernames as document ids: theirs under their uid names me, mine under
        // my uid names them.
        assertEquals(Collections.singletonList(me), ids("followings/" + uid(them) + "/follower"));
        assertEquals(Collections.singletonList(them), ids("followings/" + myUid + "/following"));
        assertEquals(me + " started following you", inbox(them).get(0).getMessage());
        // The push is addressed to a topic named after their username.
        assertTrue(pushBody().contains("/topics/" + them));

        click(profile, R.id.tv_follow_status);
        assertEquals("Follow", text(profile, R.id.tv_follow_status));
        assertTrue(ids("followings/" + uid(them) + "/follower").isEmpty());
        assertTrue(ids("followings/" + myUid + "/following").isEmpty());
    }

    @Test
    public void followWithoutNetworkSaysSoAndHidesTheProgress() {
        String them = unique("tia");
        account(them, false);
        account(unique("ugo"), false);
        ProfileOtherActivity profile = openProfileOf(them);
        // Going offline after the profile has loaded means only the follow request meets the lost
        // network.
        offline();

        click(profile, R.id.tv_follow_status);
        assertEquals("please check your internet connection...", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        assertEquals("Follow", text(profile, R.id.tv_follow_status));
    }

    @Test
    public void sendAMessage() throws Exception {
        String them = unique("hal");
        account(them, false);
        String me = unique("ida");
        account(me, false);
        ProfileOtherActivity profile = openProfileOf(them);

        click(profile, R.id.tv_send_message);
        Dialog reply = dialog();
        // Sending an empty message is refused and the dialog stays open.
        click(reply, R.id.tv_send);
        assertTrue(reply.isShowing());
        type(reply, R.id.et_message, "Love your closet");
        click(reply, R.id.tv_send);
        assertFalse(reply.isShowing());
        MessageModel message = inbox(them).get(0);
        // The stored message is the sender's username, a space, then the typed text.
        assertEquals(me + " Love your closet", message.getMessage());
        assertEquals(me, message.getSenderusername());
        assertTrue(pushBody().contains(me + " sends you a message"));
    }

    @Test
    public void askToBeStyledAfterLoggingInThere() throws Exception {
        String them = unique("jo");
        account(them, false);
        String me = unique("kim");
        account(me, false);
        FirebaseAuth.getInstance().signOut();
        // An anonymous user must log in before asking to be styled, so the request below opens the
        // login dialog.
        FirebaseAuth.getInstance().signInAnonymously();
        ProfileOtherActivity profile = openProfileOf(them);

        click(profile, R.id.tv_request_outfit);
        Dialog login = dialog();
        type(login, R.id.et_email, email(me));
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        // Logging in from this dialog sets the Auth display name to the username.
        assertEquals(me, FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        click(profile, R.id.tv_request_outfit);
        // The second request succeeds and its dialog header is the emoji built from that code
        // point.
        assertEquals(Utils.getEmojiByUnicode(0x1F44D), header(dialog()));
        assertEquals(me + " asked you to create an outfit for them", inbox(them).get(0).getMessage());
        assertTrue(pushBody().contains(me + " asked you to create an outfit for them"));
    }

    private static void storedImage(String path) throws Exception {
        File image = File.createTempFile("share", ".png", App.getInstance().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The Storage path decides whose folder the picture lands in.
        App.getInstance().getStorageRef().child(path).putFile(Uri.fromFile(image));
    }

    @Test
    public void createAnOutfitForThemOnlyWhenTheyShareTheirCloset() throws Exception {
        String closed = unique("lea");
        // This user does not share their closet, so creating an outfit for them must be refused.
        account(closed, false);
        String them = unique("max");
        String theirUid = account(them, true).getUid();
        String item = unique("pimg") + ".png";
        storedImage("smallupload/" + theirUid + "/" + item);
        // Called while them is still signed in, so the entry goes to their upload list and their
        // closet shows one item.
        FirebaseDbHelper.getInstance().getUserRepository().setImageInSmallUpload(item, null);
        // A third user signs in and does the viewing.
        account(unique("ned"), false);

        click(openProfileOf(closed), R.id.tv_create_outfit);
        assertEquals("Cannot create outfit.", ShadowToast.getTextOfLatestToast());

        ProfileOtherActivity profile = openProfileOf(them);
        assertEquals("Create outfits for " + them, text(profile, R.id.tv_create_outfit));
        click(profile, R.id.tv_create_outfit);
        CreateCollageForOtherActivity collage = started(profile, CreateCollageForOtherActivity.class);
        assertEquals(them, ((UserModel) collage.getIntent().getSerializableExtra("userModel")).getUsername());
        // The collage screen lists the single item put in their closet above.
        assertEquals(1, ((RecyclerView) collage.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** A community share as the collage screen leaves it, its picture in Storage. */
    private static void share(String sharerUid, String sharer, String forUid, String forName) throws Exception {
        // The picture is stored under the uid of the user the share was made for.
        String path = "communityshare/" + forUid + "/" + unique("c") + ".png";
        storedImage(path);
        CommunityModel model = new CommunityModel();
        model.setSharerUserId(sharerUid);
        model.setSharerUsername(sharer);
        model.setSharedForId(forUid);
        model.setSharedForName(forName);
        model.setInserttime(new Timestamp(new Date()));
        model.setFirebasepath(path);
        // The document id is a second unique name, unrelated to the picture's file name.
        FirebaseFirestore.getInstance().collection("communityshare").document(unique("c")).set(model.toMap());
    }

    @Test
    public void theirCommunitySharesAndTheDesignsForThem() throws Exception {
        String them = unique("oda");
        String theirUid = account(them, true).getUid();
        String friend = unique("pia");
        String friendUid = account(friend, true).getUid();
        share(friendUid, friend, theirUid, them);
        // One share in each direction, so the profile's share list and its design list each hold
        // exactly one entry.
        share(theirUid, them, friendUid, friend);
        account(unique("quin"), false);
        ProfileOtherActivity profile = openProfileOf(them);

        click(profile, R.id.ll_community_share);
        CommunityOtherActivity shares = started(profile, CommunityOtherActivity.class);
        assertEquals("communityShareother", shares.getIntent().getStringExtra("from"));
        RecyclerView list = shares.findViewById(R.id.recycler_community);
        assertEquals(1, list.getAdapter().getItemCount());
        // Their own share was made for the friend, so the friend's name shows as the one it was
        // shared for.
        assertEquals(friend, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_shared_for));

        click(profile, R.id.ll_other_design_for_me);
        CommunityOtherActivity designs = started(profile, CommunityOtherActivity.class);
        assertEquals("designForMeother", designs.getIntent().getStringExtra("from"));
        list = designs.findViewById(R.id.recycler_community);
        assertEquals(1, list.getAdapter().getItemCount());
        // The design for them was made by the friend, shown as the sharer.
        assertEquals(friend, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_sharer));
    }

    @Test
    public void theInboxShowsWhatTheOthersSent() throws Exception {
        String them = unique("rue");
        account(them, false);
        String me = unique("sol");
        account(me, false);
        ProfileOtherActivity profile = openProfileOf(them);
        click(profile, R.id.tv_follow_status);
        // Gives the message a later insert time than the follow notice, so the order of the two in
        // the inbox is fixed.
        Thread.sleep(5);
        click(profile, R.id.tv_send_message);
        type(dialog(), R.id.et_message, "Hello there");
        click(dialog(), R.id.tv_send);

        // Switch to the other user to read the inbox the two actions filled.
        signIn(them);
        MainActivity main = startOnTab(R.id.tab_profile);
        click(main, R.id.tv_profile_message);
        MessageActivity inbox = started(main, MessageActivity.class);
        RecyclerView rows = inbox.findViewById(R.id.recycler_message);
        // Two rows, newest first: the message, then the follow notice.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(me + " Hello there", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_message));
        assertEquals(me, text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_sender));
        assertEquals(me + " started following you", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_message));
    }
}
