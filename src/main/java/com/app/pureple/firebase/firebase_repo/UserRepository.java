/*
 * Reads and writes the app's user data in Cloud Firestore: profiles, follow relations, uploaded
 * image names, their filter properties and inbox messages. Each method starts an asynchronous
 * Firestore call and returns at once. Results reach the caller only through the single
 * OnCompleteListener interface, and each query fires just the callback that matches it. Many
 * methods act on the user signed in through App's auth instance, keying documents by uid in some
 * places and by display name in others, so they need a signed-in user. Image names written under
 * "smallupload" and properties written under "imageProperties" are what getImagesByUser and
 * getUserImagesCategory read back.
 */
package com.app.pureple.firebase.firebase_repo;

import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Utility;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRepository {
    /**
     * Firestore handle taken from the App singleton when the repository is built; every collection
     * path below hangs off it.
     */
    private FirebaseFirestore database;

    public UserRepository() {
        database = App.getInstance().getFirebaseDatabase();
    }

    /**
     * Uses the model's userid as the document id, and set replaces any existing document of that
     * id with toMap()'s fields. Nothing listens for the result, so a failed write is not reported.
     */
    public void createUser(UserModel user) {
        database.collection("user").document(user.getUserid()).set(user.toMap());
    }

    /**
     * update changes only the fcmtoken field and leaves the rest of the profile alone. In
     * Firestore, update fails when the document does not exist yet, so createUser must have run
     * first. That failure is not reported here.
     */
    public void updateUser(String userId, String fcmToken) {
        Map<String, Object> map = new HashMap<>();
        map.put("fcmtoken", fcmToken);
        database.collection("user").document(userId).update(map);
    }

    /**
     * Sets the communitycreate flag on the signed-in user's own profile; getUsersByUsername(null)
     * lists only users with this flag true. getCurrentUser() must not be null, or user.getUid()
     * throws.
     */
    public void updateUserCommunity(boolean checkFlag) {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        database.collection("user").document(user.getUid()).update("communitycreate", checkFlag);
    }

    /**
     * Loads one profile by document id. Only a successful read of an existing document calls
     * onSuccessUserById. A failed read, or a missing document (toObject then gives null), calls
     * nothing, so the caller gets no answer in those cases.
     */
    public void getUser(String userID, OnCompleteListener onCompleteListener) {
        database.collection("user").document(userID).get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    UserModel user = task.getResult().toObject(UserModel.class);
                    if (user != null) {
                        onCompleteListener.onSuccessUserById(user);
                    }
                }
            }
        });
    }

    /**
     * Starts two independent reads, one per subcollection, so the two callbacks can arrive in
     * either order and neither waits for the other. Only success listeners are attached: a failed
     * read skips its callback silently.
     */
    public void getUserFollowings(String userID, OnCompleteListener onCompleteListener) {
        database.collection("followings").document(userID).collection("follower").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // The ids are the document names written by createFollowing. Follower entries are
                // named by the follower's display name, not by a uid.
                List<String> FollowersList = new ArrayList<>();
                for (DocumentSnapshot snapshot : queryDocumentSnapshots) {
                    FollowersList.add(snapshot.getId());
                }
                onCompleteListener.onSuccessUserFollowers(FollowersList);
            }
        });

        // Following entries are named by the followed user's username, as passed to
        // createFollowing, so this list holds usernames.
        database.collection("followings").document(userID).collection("following").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                List<String> FollowingList = new ArrayList<>();
                for (DocumentSnapshot snapshot : queryDocumentSnapshots) {
                    FollowingList.add(snapshot.getId());
                }
                onCompleteListener.onSuccessUserFollowings(FollowingList);
            }
        });
    }

    /**
     * Has two modes. A null userName lists up to 100 users whose communitycreate flag is true. Any
     * other value, including an empty string, runs an exact-equality match on the username field,
     * with no prefix or case-insensitive search.
     */
    public void getUsersByUsername(String userName, OnCompleteListener onCompleteListener) {
        if (!App.hasNetwork()) {
            onCompleteListener.onFailed("please check your internet connection...");
            return;
        }
        Query queryRef;

        if (userName == null)
            queryRef = database.collection("user").whereEqualTo("communitycreate", true).limit(100);
        else
            queryRef = database.collection("user").whereEqualTo("username", userName);

        queryRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                List<UserModel> usersList = new ArrayList<>();
                // Query results are existing documents, so toObject never returns null here. A
                // document missing its userid field maps to a model with a null id, and that model
                // is dropped. For example, 3 matches with one lacking userid give a list of 2.
                for (QueryDocumentSnapshot document : task.getResult()) {
                    UserModel user = document.toObject(UserModel.class);
                    if (user.getUserid() != null) {
                        usersList.add(user);
                    }
                }
                onCompleteListener.onSuccessUsers(usersList);
            } else {
                // The caller receives the exception's toString(), or the text "null" if the task
                // carries no exception.
                onCompleteListener.onFailed(String.valueOf(task.getException()));
            }
        });
    }

    /**
     * type must be exactly "follow" or "unFollow". Any other value matches no case, so the method
     * returns without any callback. userId names the followed user's document under "followings",
     * while userName names the entry in the current user's following list and the push and topic
     * target. Callers must pass both for the same person.
     */
    public void createFollowing(String type, String userId, String userName, OnCompleteListener onCompleteListener) {
        if (!App.hasNetwork()) {
            onCompleteListener.onFailed("please check your internet connection...");
            return;
        }
        // The current user is read once, and both chained writes reuse it. Their entries are keyed
        // by the display name for the follower side and the uid for the following side.
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        switch (type) {
            case "follow":
                // The second write starts only after the first succeeds. A failure in either write
                // reaches onFailed and skips the topic subscription and the push. A failure in the
                // second write leaves the follower entry without a matching following entry.
                database.collection("followings").document(userId).collection("follower").document(user.getDisplayName()).set(new HashMap<>()).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        database.collection("followings").document(user.getUid()).collection("following").document(userName).set(new HashMap<>()).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The listener hears of success before the subscribe and push
                                // calls run. Those two calls report nothing back, so a failed push
                                // still counts as a successful follow.
                                onCompleteListener.onSuccessFollowing(type);
                                // Subscribes this device to the followed user's topic, formed as
                                // the username plus "-designs". For a username u the topic is
                                // "u-designs".
                                FirebaseMessaging.getInstance().subscribeToTopic(userName + "-designs");
                                String message = user.getDisplayName() + " started following you";
                                Utility.sendFirebasePush(userName, "following", message);
                            }
                        }).addOnFailureListener(e -> onCompleteListener.onFailed(e.getMessage()));
                    }
                }).addOnFailureListener(e -> onCompleteListener.onFailed(e.getMessage()));
                break;
            case "unFollow":
                // Unfollow mirrors follow in reverse: follower entry first, then following entry.
                // The success callback fires only once both deletes succeed; a failed delete reaches
                // onFailed. No topic unsubscribe or push happens here.
                database.collection("followings").document(userId).collection("follower").document(user.getDisplayName()).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        database.collection("followings").document(user.getUid()).collection("following").document(userName).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                onCompleteListener.onSuccessFollowing(type);
                            }
                        }).addOnFailureListener(e -> onCompleteListener.onFailed(e.getMessage()));
                    }
                }).addOnFailureListener(e -> onCompleteListener.onFailed(e.getMessage()));
                break;
        }
    }

    /**
     * Lists the user's uploaded image names, which are the document ids that setImageInSmallUpload
     * writes. There is no orderBy, so results come in Firestore's default document-id order, not
     * by inserttime.
     */
    public void getImagesByUser(String userID, OnCompleteListener onCompleteListener) {
        if (!App.hasNetwork()) {
            onCompleteListener.onFailed("please check your internet connection...");
            return;
        }
        // Checked before building the path, because a null document id would make the Firestore
        // call throw instead of failing through the task.
        if (userID == null) {
            onCompleteListener.onFailed("User id is null");
            return;
        }
        database.collection("smallupload").document(userID).collection("uploadlist2").get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> imageList = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        imageList.add(document.getId());
                    }
                    onCompleteListener.onSuccessUserImages(imageList);

                } else {
                    onCompleteListener.onFailed(String.valueOf(task.getException()));
                }
            }
        });
    }

    /**
     * Reads one document per image from the files subcollection that setImageWithProperty fills.
     * There is no network check and no failure branch, so an offline or failed read never calls
     * the listener.
     */
    public void getUserImagesCategory(String userID, OnCompleteListener onCompleteListener) {
        database.collection("imageProperties").document(userID).collection("files").get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<UserCategoryModel> categoryList = new ArrayList<>();
                    for (DocumentSnapshot qds : task.getResult()) {
                        // Each field of a document maps onto the model, for example category,
                        // color and brand. The document id, which is the image name, then goes
                        // into name because it is not a stored field.
                        UserCategoryModel model = qds.toObject(UserCategoryModel.class);
                        model.setName(qds.getId());
                        categoryList.add(model);

                    }
                    onCompleteListener.onSuccessUserImagesCategory(categoryList);

                }

            }
        });
    }

    /**
     * Builds ten string lists, one per filter dimension, from the entity's FilterModel lists. A
     * null source list yields an empty list, so all ten keys are always written. Entries named
     * exactly "Not Categorized" are dropped, and each FilterModel must have a non-null name
     * because equals is called on it. The document is keyed by the signed-in user's uid and the
     * image name.
     */
    public void setImageWithProperty(String imageName, EntityModel entityModel, OnCompleteListener onCompleteListener) {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();

        Map<String, Object> map = new HashMap<>();

        List<String> category = new ArrayList<>();
        List<String> occasion = new ArrayList<>();
        List<String> season = new ArrayList<>();
        List<String> color = new ArrayList<>();
        List<String> brnad = new ArrayList<>();
        List<String> size = new ArrayList<>();
        List<String> location = new ArrayList<>();
        List<String> material = new ArrayList<>();
        List<String> status = new ArrayList<>();
        List<String> pattern = new ArrayList<>();

        // Worked example: categories [Tops, Not Categorized, Shirts] give category ["Tops",
        // "Shirts"]. If every entry is "Not Categorized", the stored list is empty, not absent.
        if (entityModel.getCategories() != null) {
            for (FilterModel filterModel : entityModel.getCategories()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    category.add(filterModel.getName());
            }
        }
        if (entityModel.getOccasions() != null) {
            for (FilterModel filterModel : entityModel.getOccasions()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    occasion.add(filterModel.getName());
            }
        }
        if (entityModel.getSeasons() != null) {
            for (FilterModel filterModel : entityModel.getSeasons()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    season.add(filterModel.getName());
            }
        }
        if (entityModel.getColors() != null) {
            for (FilterModel filterModel : entityModel.getColors()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    color.add(filterModel.getName());
            }
        }
        if (entityModel.getBrands() != null) {
            for (FilterModel filterModel : entityModel.getBrands()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    brnad.add(filterModel.getName());
            }
        }
        if (entityModel.getSizes() != null) {
            for (FilterModel filterModel : entityModel.getSizes()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    size.add(filterModel.getName());
            }
        }
        if (entityModel.getLocations() != null) {
            for (FilterModel filterModel : entityModel.getLocations()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    location.add(filterModel.getName());
            }
        }
        if (entityModel.getMaterials() != null) {
            for (FilterModel filterModel : entityModel.getMaterials()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    material.add(filterModel.getName());
            }
        }
        if (entityModel.getStatuses() != null) {
            for (FilterModel filterModel : entityModel.getStatuses()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    status.add(filterModel.getName());
            }
        }
        if (entityModel.getPatterns() != null) {
            for (FilterModel filterModel : entityModel.getPatterns()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    pattern.add(filterModel.getName());
            }
        }

        map.put("category", category);
        map.put("occasion", occasion);
        map.put("season", season);
        map.put("color", color);
        // The local list name differs, but the stored key is "brand", which is the key
        // UserCategoryModel mapping reads back.
        map.put("brand", brnad);
        map.put("size", size);
        map.put("location", location);
        map.put("material", material);
        map.put("status", status);
        map.put("pattern", pattern);

        // set replaces the whole document, so any field not among these ten keys is removed. The
        // write is fire-and-forget.
        database.collection("imageProperties").document(user.getUid()).collection("files").document(imageName).set(map);
    }

    /**
     * Builds exactly the same ten lists as setImageWithProperty but writes with update. Only these
     * ten keys are replaced and other fields stay, yet Firestore rejects update on a missing
     * document. Use setImageWithProperty for an image's first save, and keep both builders in step
     * when a dimension is added.
     */
    public void updateImageWithProperty(String imageName, EntityModel entityModel) {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();

        Map<String, Object> map = new HashMap<>();

        List<String> category = new ArrayList<>();
        List<String> occasion = new ArrayList<>();
        List<String> season = new ArrayList<>();
        List<String> color = new ArrayList<>();
        List<String> brnad = new ArrayList<>();
        List<String> size = new ArrayList<>();
        List<String> location = new ArrayList<>();
        List<String> material = new ArrayList<>();
        List<String> status = new ArrayList<>();
        List<String> pattern = new ArrayList<>();

        if (entityModel.getCategories() != null) {
            for (FilterModel filterModel : entityModel.getCategories()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    category.add(filterModel.getName());
            }
        }
        if (entityModel.getOccasions() != null) {
            for (FilterModel filterModel : entityModel.getOccasions()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    occasion.add(filterModel.getName());
            }
        }
        if (entityModel.getSeasons() != null) {
            for (FilterModel filterModel : entityModel.getSeasons()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    season.add(filterModel.getName());
            }
        }
        if (entityModel.getColors() != null) {
            for (FilterModel filterModel : entityModel.getColors()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    color.add(filterModel.getName());
            }
        }
        if (entityModel.getBrands() != null) {
            for (FilterModel filterModel : entityModel.getBrands()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    brnad.add(filterModel.getName());
            }
        }
        if (entityModel.getSizes() != null) {
            for (FilterModel filterModel : entityModel.getSizes()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    size.add(filterModel.getName());
            }
        }
        if (entityModel.getLocations() != null) {
            for (FilterModel filterModel : entityModel.getLocations()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    location.add(filterModel.getName());
            }
        }
        if (entityModel.getMaterials() != null) {
            for (FilterModel filterModel : entityModel.getMaterials()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    material.add(filterModel.getName());
            }
        }
        if (entityModel.getStatuses() != null) {
            for (FilterModel filterModel : entityModel.getStatuses()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    status.add(filterModel.getName());
            }
        }
        if (entityModel.getPatterns() != null) {
            for (FilterModel filterModel : entityModel.getPatterns()) {
                if (!filterModel.getName().equals("Not Categorized"))
                    pattern.add(filterModel.getName());
            }
        }

        map.put("category", category);
        map.put("occasion", occasion);
        map.put("season", season);
        map.put("color", color);
        map.put("brand", brnad);
        map.put("size", size);
        map.put("location", location);
        map.put("material", material);
        map.put("status", status);
        map.put("pattern", pattern);

        // No listener is attached, so a rejected update, for example on a missing document, is not
        // reported.
        database.collection("imageProperties").document(user.getUid()).collection("files").document(imageName).update(map);
    }

    /**
     * Registers an uploaded image under the signed-in user's uid. The image name is the document
     * id, the one getImagesByUser returns. Writing again with the same name overwrites the
     * document with a fresh timestamp rather than adding a duplicate.
     */
    public void setImageInSmallUpload(String imageName, OnCompleteListener onCompleteListener) {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();

        Map<String, Object> map = new HashMap<>();

        // The timestamp comes from the device clock at call time, not from server time.
        map.put("inserttime", new Timestamp(new Date()));
        database.collection("smallupload").document(user.getUid()).collection("uploadlist2").document(imageName).set(map);
    }

    /**
     * Adds the message under the receiver's username. getMessages reads the inbox named by the
     * signed-in user's display name, so a message is seen only when the receiver's display name
     * equals their username.
     */
    public void sendMessage(String message, UserModel receiverUser, OnCompleteListener onCompleteListener) {
        if (!App.hasNetwork()) {
            onCompleteListener.onFailed("please check your internet connection...");
            return;
        }
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        MessageModel msgModel = new MessageModel();

        // inserttime is the field getMessages orders by, newest first, so every stored message
        // needs it.
        msgModel.setInserttime(new Timestamp(new Date()));
        msgModel.setMessage(message);
        msgModel.setSenderuserid(user.getUid());
        msgModel.setSenderusername(user.getDisplayName());

        // add creates a document with a Firestore-generated id, so sending the same text twice
        // stores two messages. The caller gets no success or failure callback from this method
        // once the network check passes.
        database.collection("inbox").document(receiverUser.getUsername()).collection("messages").add(msgModel.toMap()).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
            }
        });
    }

    /**
     * Returns the current user's inbox, newest first. A query that can't be built (no user or no
     * display name) calls onFailed; a failed read is silent.
     */
    public void getMessages(OnCompleteListener onCompleteListener) {
        if (!App.hasNetwork()) {
            onCompleteListener.onFailed("please check your internet connection...");
            return;
        }
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        // The try catches only exceptions thrown while building and starting the query. An example
        // is a null display name passed to document(). Errors from the read itself arrive later in
        // the listener.
        try {
            database.collection("inbox").document(user.getDisplayName()).collection("messages").orderBy("inserttime", Query.Direction.DESCENDING).get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        List<MessageModel> list = new ArrayList<>();
                        for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                            // Each message document maps to a MessageModel. The list keeps the
                            // query's descending inserttime order.
                            MessageModel message = queryDocumentSnapshot.toObject(MessageModel.class);
                            list.add(message);
                        }
                        onCompleteListener.onSuccessMassages(list);
                    }
                }
            });
        } catch (Exception e) {
            onCompleteListener.onFailed(String.valueOf(e));
        }
    }

    /**
     * One callback type serves every method in the repository. Each method calls only its own
     * success callback and possibly onFailed, so implementers must supply all nine methods even
     * when a screen uses one query.
     */
    public interface OnCompleteListener {
        /**
         * Gets either a fixed text, such as the offline notice or "User id is null", or an
         * exception's message or toString().
         */
        void onFailed(String errorMessage);

        void onSuccessUserById(UserModel user);

        void onSuccessFollowing(String type);

        void onSuccessUserFollowers(List<String> followers);

        void onSuccessUserFollowings(List<String> followings);

        void onSuccessUsers(List<UserModel> users);

        void onSuccessUserImagesCategory(List<UserCategoryModel> categories);

        void onSuccessUserImages(List<String> images);

        /**
         * Called by getMessages with the inbox in newest-first order.
         */
        void onSuccessMassages(List<MessageModel> messages);

    }

}
