/*
 * Reads and writes two Firestore collections behind a single callback interface: "communityshare"
 * holds shared outfit entries and "communitystylerequest" holds one style request per user. Reads
 * turn documents into models, fill in the image URL and id, and hand the result to the listener.
 * Paged reads use the last seen token and cap each page at 100 documents. Like and unlike both
 * edit the "likes" array and then re-read the same entry, so the caller gets the stored state back
 * with the list position it passed in.
 */
package com.app.pureple.firebase.firebase_repo;

import androidx.annotation.NonNull;

import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.StyleRequestModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Utility;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityRepository {

    /**
     * Set once in the constructor from the app-wide instance and shared by every method here.
     */
    private FirebaseFirestore database = null;


    /**
     * Callers implement all six methods, but each repository method reports through only one or
     * two of them, so unused ones can stay empty.
     */
    public interface OnCompleteListener {

        void onSuccessCommunities(List<CommunityModel> communityModelList);

        /**
         * The pos argument is the same int the caller gave to getCommunity or to the like and
         * unlike methods, so the caller can update the matching row.
         */
        void onSuccessCommunity(CommunityModel communityModel, int pos);

        void onSuccessStyleRequest(StyleRequestModel styleRequestModel,
                                   UserModel userModel);

        void onSuccessCreateCommunity();

        void onSuccessGetStyleRequests(List<UserModel> userModelList);

        void onFailed(String error);

    }

    public CommunityRepository() {
        database = App.getInstance().getFirebaseDatabase();
    }

    public void getCommunities(String pageToken, OnCompleteListener listener) {

        // The network check runs before any query is built, so the listener gets this fixed
        // message and no Firestore call is made.
        if (!App.hasNetwork()) {
            listener.onFailed("please check your internet connection...");
            return;
        }

        Query query = null;
        // Every page is newest first; a later page starts after the token's "inserttime" value.
        if (pageToken == null) {
            query = database.collection("communityshare")
                    .orderBy("inserttime", Query.Direction.DESCENDING)
                    .limit(100);
        } else {
            query = database.collection("communityshare")
                    .orderBy("inserttime", Query.Direction.DESCENDING)
                    .startAfter(pageToken)
                    .limit(100);
        }
        query
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A page with fewer than 100 results, or an empty one, still goes to
                        // onSuccessCommunities; an empty list means there is nothing after the
                        // token.
                        if (task.isSuccessful()) {
                            List<CommunityModel> communityModelList = new ArrayList<CommunityModel>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                CommunityModel communityModel = document.toObject(CommunityModel.class);
                                // Older entries have no firebase path; their image lives in blob storage under the document id
                                communityModel.setImgUrl(
                                        communityModel.getFirebasepath() != null ?
                                                (communityModel.getFirebasepath()) :
                                                ("http://storage.example/community-share/" + document.getId()));
                                // The id is copied from the document key because the stored fields
                                // hold no id of their own; later like and unlike calls use it to
                                // find the document.
                                communityModel.setId(document.getId());
                                communityModelList.add(communityModel);
                            }

                            listener.onSuccessCommunities(communityModelList);
                        } else {
                            listener.onFailed(String.valueOf(task.getException()));
                        }
                    }
                });
    }

    /**
     * Rebuilds one entry the same way a page read does, using its firebase path or the fallback
     * storage URL. Only a successful read reaches the listener.
     */
    public void getCommunity(final String communityId, OnCompleteListener listener, int pos) {
        database.collection("communityshare")
                .document(communityId)
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            CommunityModel communityModel = task.getResult().toObject(CommunityModel.class);
                            communityModel.setImgUrl(communityModel.getFirebasepath() != null ?
                                    (communityModel.getFirebasepath()) :
                                    ("http://storage.example/community-share/" + task.getResult().getId()));
                            communityModel.setId(task.getResult().getId());
                            listener.onSuccessCommunity(communityModel, pos);
                        }
                    }
                });
    }


    public void updateCommunityLike(CommunityModel communityModel,
                                    OnCompleteListener listener,
                                    int pos) {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        // The liker is identified by display name, or by "Anonf:" plus the uid when the name is
        // null or empty. For example, a user with no name and uid "u1" becomes "Anonf:u1". The
        // unlike method must build this exact same string, or arrayRemove will not match it.
        String likerName = (currentUser.getDisplayName() != null &&
                !currentUser.getDisplayName().isEmpty()) ?
                currentUser.getDisplayName() :
                ("Anonf:" + currentUser.getUid());


        App.getInstance().getFirebaseAnalytics().logEvent("community_like_tapped", null);

        // arrayUnion adds the name only if it is not already in the array, so tapping like twice
        // stores one entry.
        database.collection("communityshare")
                .document(communityModel.getId())
                .update("likes", FieldValue.arrayUnion(likerName))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // After a successful write the entry is fetched again so the listener gets
                        // the updated likes array. The device also subscribes to a messaging topic
                        // named by the entry id.
                        getCommunity(communityModel.getId(), listener, pos);
                        FirebaseMessaging.getInstance().subscribeToTopic(communityModel.getId());

                    }
                });

        // These pushes go out right away and do not wait for the like write to succeed. They are
        // sent only when both party names and the liker's display name are non-null. An anonymous
        // liker triggers no push even though the like is stored.
        if (communityModel.getSharerUsername() != null &&
                communityModel.getSharedForName() != null &&
                currentUser.getDisplayName() != null) {
            // One push goes to the creator and one to the person the outfit was made for. Both are
            // addressed by username, not by user id.
            Utility.sendFirebasePush(communityModel.getSharerUsername(),
                    "liked ",
                    currentUser.getDisplayName() +
                            " liked an outfit that you created for " +
                            communityModel.getSharedForName());
            Utility.sendFirebasePush(communityModel.getSharedForName(),
                    "liked ",
                    currentUser.getDisplayName() +
                            " liked an outfit that " +
                            communityModel.getSharerUsername() +
                            " created for you");
        }
    }

    public void updateCommunityDisLike(CommunityModel communityModel,
                                       OnCompleteListener listener,
                                       int pos) {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        String likerName = (currentUser.getDisplayName() != null &&
                !currentUser.getDisplayName().isEmpty()) ?
                currentUser.getDisplayName() :
                ("Anonf:" + currentUser.getUid());

        // arrayRemove removes every copy of likerName. If the name is not in the array, the update
        // still succeeds and the entry is re-read unchanged.
        database.collection("communityshare")
                .document(communityModel.getId())
                .update("likes", FieldValue.arrayRemove(likerName))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        getCommunity(communityModel.getId(), listener, pos);
                    }
                });
    }

    /**
     * The document is keyed by the current user's uid, so set replaces any earlier request from
     * the same user. Each user therefore has at most one style request.
     */
    public void createStyleRequest(String requesttext) {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        StyleRequestModel styleRequestModel = new StyleRequestModel();
        styleRequestModel.setInserttime(new Timestamp(new Date()));
        // Null or empty text is not written onto the model, so the request keeps whatever default
        // the model has.
        if (requesttext != null && !requesttext.isEmpty()) {
            styleRequestModel.setRequesttext(requesttext);
        }
        styleRequestModel.setUserid(currentUser.getUid());
        styleRequestModel.setUsername(currentUser.getDisplayName());
        database.collection("communitystylerequest")
                .document(currentUser.getUid())
                .set(styleRequestModel.toMap())
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Looks up the request stored under this user's id. If no such document exists, Firestore's
     * toObject returns null and the listener receives null with the same userModel.
     */
    public void getStyleRequestByUserId(UserModel userModel,
                                        OnCompleteListener listener) {
        database.collection("communitystylerequest")
                .document(userModel.getUserid())
                .get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            StyleRequestModel styleRequestModel = task.getResult().toObject(StyleRequestModel.class);
                            listener.onSuccessStyleRequest(styleRequestModel, userModel);
                        }
                    }
                });
    }

    /**
     * Lists the 100 newest style requests across all users. Only a first page is available because
     * no page token is accepted.
     */
    public void getStyleRequests(OnCompleteListener listener) {
        database.collection("communitystylerequest")
                .orderBy("inserttime", Query.Direction.DESCENDING)
                .limit(100)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        List<UserModel> userModelList = new ArrayList<UserModel>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            // Each request document is mapped onto UserModel instead of
                            // StyleRequestModel. Only fields whose names match UserModel
                            // properties carry over, such as the stored userid and username.
                            UserModel userModel = document.toObject(UserModel.class);
                            userModelList.add(userModel);
                        }

                        listener.onSuccessGetStyleRequests(userModelList);
                    } else {
                        listener.onFailed(String.valueOf(task.getException()));
                    }
                });
    }

    /**
     * The imgId becomes the document key, so reusing an id overwrites that entry. The creator is
     * the signed-in user and the recipient is userModel.
     */
    public void createCommuntity(String imgId, String imageUrl,
                                 UserModel userModel,
                                 OnCompleteListener listener) {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        CommunityModel communityModel = new CommunityModel();
        communityModel.setSharerUserId(currentUser.getUid());
        communityModel.setSharedForId(userModel.getUserid());
        communityModel.setSharerUsername(currentUser.getDisplayName());
        communityModel.setSharedForName(userModel.getUsername());

        communityModel.setInserttime(new Timestamp(new Date()));
        // Storing the uploaded image URL as firebasepath lets every reader use it directly instead
        // of the fallback storage URL.
        communityModel.setFirebasepath(imageUrl);
        database.collection("communityshare")
                .document(imgId)
                .set(communityModel.toMap())
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            listener.onSuccessCreateCommunity();
                        } else {
                            listener.onFailed(String.valueOf(task.getException()));
                        }
                    }
                });
    }

    public void getCommunitiesByUserId(String pageToken,
                                       String sharerUserId,
                                       String sharedForId,
                                       OnCompleteListener listener) {

        if (!App.hasNetwork()) {
            listener.onFailed("please check your internet connection...");
            return;
        }

        // On the first page, sharerUserId takes priority, and sharedForId is used only when
        // sharerUserId is null. For example, (sharer "a", sharedFor "b") filters on sharerUserId =
        // "a".
        Query query = null;
        // A page requested with a token keeps the same user filter and continues as in
        // getCommunities.
        if (pageToken == null) {
            if (sharerUserId != null) {
                query = database.collection("communityshare")
                        .whereEqualTo("sharerUserId", sharerUserId)
                        .orderBy("inserttime", Query.Direction.DESCENDING)
                        .limit(100);
            } else if (sharedForId != null) {
                query = database.collection("communityshare")
                        .whereEqualTo("sharedForId", sharedForId)
                        .orderBy("inserttime", Query.Direction.DESCENDING)
                        .limit(100);
            }
        } else {
            // The ternaries apply the same priority as the first page, so a following page filters
            // on the same field as the first one did.
            query = database.collection("communityshare")
                    .whereEqualTo(sharerUserId != null ? "sharerUserId" : "sharedForId",
                            sharerUserId != null ? sharerUserId : sharedForId)
                    .orderBy("inserttime", Query.Direction.DESCENDING)
                    .startAfter(pageToken)
                    .limit(100);
        }
        query
                .get()
                .addOnCompleteListener(task -> {
                    // Results are mapped exactly as in getCommunities, including the image
                    // fallback and the id copy, so both paged reads give the listener the same
                    // kind of models.
                    if (task.isSuccessful()) {
                        List<CommunityModel> communityModelList = new ArrayList<CommunityModel>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CommunityModel communityModel = document.toObject(CommunityModel.class);
                            communityModel.setImgUrl(
                                    communityModel.getFirebasepath() != null ?
                                            (communityModel.getFirebasepath()) :
                                            ("http://storage.example/community-share/" + document.getId()));
                            communityModel.setId(document.getId());
                            communityModelList.add(communityModel);
                        }

                        listener.onSuccessCommunities(communityModelList);
                    } else {
                        listener.onFailed(String.valueOf(task.getException()));
                    }
                });
    }
}
