/*
 * Shows a list of community outfit entries for one of four modes passed at launch. It also runs
 * the wardrobe flows reached from this screen. Entries come back from the community repository
 * into tempCommunityList and are then copied into communityList one at a time, which the adapter
 * displays; an image path without "http" is first resolved through Firebase Storage. A refresh, or
 * a return after an outfit was created, clears both lists and starts the chain again, and
 * swipeRefreshed and downloadChain keep an older chain from writing into the new list. Asking for
 * a style sends the user's wardrobe images up one at a time, skipping names already uploaded, and
 * a camera or gallery pick is tagged with categories and seasons in a dialog and stored in the
 * local wardrobe repository.
 */
package com.app.pureple.ui.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.StyleRequestModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.data.repositories.CategoryRepository;
import com.app.pureple.data.repositories.WardrobeRepository;
import com.app.pureple.firebase.ImageUploaderHelper;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.CommunityRepository;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.community.CreateCollageForOtherActivity;
import com.app.pureple.ui.profile.ProfileOtherActivity;
import com.app.pureple.ui.wardrobe.adapter.DialogCategoryAdapter;
import com.app.pureple.ui.wardrobe.adapter.SeasonAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.CameraHelper;
import com.app.pureple.utils.listeners.OnActionListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Implements CameraHelperCallback so that cameraHelper can hand back a requested intent and the
 * picked image paths; those paths feed the category tagging dialog.
 */
public class CommunityOtherActivity extends BaseActivity implements CameraHelper.CameraHelperCallback {

    @BindView(R.id.recycler_community)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Mode from the launching intent; initCommunityApi compares it case-insensitively against
     * "designForMe", "communityShare", "designForMeother" and "communityShareother". Any other
     * value, or null, loads nothing.
     */
    private String from;
    /**
     * User whose entries are listed in the two "other" modes; it is null when this screen starts
     * itself from the header buttons.
     */
    private UserModel userModel;

    private Dialog dialog;
    private Dialog categoryDialog;
    private Dialog addCategoryDialog;
    private CameraHelper cameraHelper;
    private Dialog newDialog;

    private Dialog errorDialog;

    private Dialog removeSuccessfulyDialog;

    private DialogCategoryAdapter dialogCategoryAdapter;

    private DatabaseHelper databaseHelper;
    private WardrobeRepository wardrobeRepository;
    private CategoryRepository categoryRepository;
    /**
     * Categories holding more than one item, rebuilt by initCategoryList; entries matching the
     * category filter have isOpened set.
     */
    private List<WardrobeModel> categoryList;

    /**
     * Categories offered in the tagging dialog, sorted by name and without "Not Categorized"; it
     * is cleared and refilled in place, so DialogCategoryAdapter keeps working on the same list
     * object.
     */
    private List<WardrobeModel> dialogCategoryList;
    /**
     * Snapshot of dialogCategoryList taken before a reload, used only to carry the isSelected
     * flags over to the reloaded models.
     */
    private List<WardrobeModel> dialogCategoryListTemp;
    /**
     * Images picked through cameraHelper that are waiting to be tagged; index points at the one
     * the tagging dialog currently shows.
     */
    private List<EntityModel> imageList;
    private int index = 0;
    private List<WardrobeModel> wardrobeList;

    /**
     * Tells selectImage whether to open the multi-select gallery (true) or the camera (false); it
     * is set just before the permission check.
     */
    private boolean gallery = false;

    private SeasonAdapter seasonAdapter;

    /**
     * Raw result set from the last community query. downloadNext copies it into communityList in
     * order, one entry per step.
     */
    private List<CommunityModel> tempCommunityList = new ArrayList<>();
    /**
     * Set when a refresh clears the lists; every step of a running download chain returns while it
     * is true. onSuccessCommunities clears it for the new chain.
     */
    private boolean swipeRefreshed = false;

    /**
     * Position in tempCommunityList of the next entry downloadNext will add or resolve.
     */
    private int downloadIndex = 0;
    // Counts the result sets; a storage lookup goes on only while its own set is the current one.
    private int downloadChain = 0;

    /**
     * Rows the adapter displays; rows are only appended at the end or replaced at a position, and
     * each change is followed by the matching notify call.
     */
    private List<CommunityModel> communityList;

    private FirebaseDbHelper firebaseDbHelper;

    private CommunityAdapter adapter;

    private CommunityRepository communityRepository;

    private OnActionListener<CommunityModel> onActionListener;
    private OnActionListener<CommunityModel> onActionListenerLike;
    private CommunityRepository.OnCompleteListener onCompleteListenerCommunity;
    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;
    private UserRepository.OnCompleteListener onCompleteListenerUser;

    private TextView tvAddToCategory;
    private WardrobeModel selectedWardrobeModel;
    private TextView tvTitle;
    private UserRepository userRepository;
    /**
     * Image names the server reports for the signed-in user; startUploadUserImages skips wardrobe
     * items whose uploadedImageName is in this list.
     */
    private List<String> uploadedImageList;

    /**
     * All items of every category with a non-null id that holds at least one item, gathered by
     * initWardrobe. An item tagged with two categories appears once for each of them.
     */
    private List<EntityModel> entitiesList;
    /**
     * Next position in listToUpload; it is raised as soon as an upload starts, not when it
     * finishes.
     */
    private int uploadIndex = 0;
    private List<EntityModel> listToUpload = new ArrayList<>();
    /**
     * True while an upload chain runs; onClickStyleMe checks it so that a second chain never
     * shares uploadIndex and listToUpload with the first.
     */
    private boolean uploadingInProgress = false;

    private ImageUploaderHelper uploaderHelper;
    private FirebaseUser firebaseUser;

    /**
     * Launches this screen with the mode string and the optional user; the user travels as a
     * Serializable extra and onCreate reads it back with a cast.
     */
    public static void start(Context context, String from, UserModel userModel) {
        Intent intent = new Intent(context, CommunityOtherActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("userModel", userModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collections and repositories are created before the init calls because each init step
        // reads them right away.
        communityList = new ArrayList<>();
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        communityRepository = firebaseDbHelper.getCommunityRepository();
        userRepository = firebaseDbHelper.getUserRepository();
        databaseHelper = DatabaseHelper.getInstance();
        wardrobeRepository = databaseHelper.getWardrobeRepository();
        categoryRepository = databaseHelper.getCategoryRepository();

        uploaderHelper = new ImageUploaderHelper();

        categoryList = new ArrayList<>();
        dialogCategoryList = new ArrayList<>();
        dialogCategoryListTemp = new ArrayList<>();
        imageList = new ArrayList<>();

        uploadedImageList = new ArrayList<>();
        cameraHelper = new CameraHelper(this, this);

        // The mode and user are read before initCommunityApi, which branches on both.
        from = getIntent().getStringExtra("from");
        userModel = (UserModel) getIntent().getSerializableExtra("userModel");

        firebaseUser = App.getInstance().getAuth().getCurrentUser();

        // initListener must run before initAdapter: the adapter receives onActionListener and
        // onActionListenerLike at construction, so in the other order it would get null listeners.
        initListener();
        initAdapter();
        initCommunityApi();
        initWardrobe();
        initDialogCategoryList();
        initUserApi();
    }

    /**
     * Asks for the image names already uploaded by a signed-in, non-anonymous user; the answer
     * lands in onSuccessUserImages. An anonymous or missing user gets no list, so every item
     * counts as not uploaded.
     */
    private void initUserApi() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
        if (firebaseUser != null && !firebaseUser.isAnonymous()) {
            userRepository.getImagesByUser(firebaseUser.getUid(), onCompleteListenerUser);
        }
    }

    /**
     * Rebuilds entitiesList from the local database. For each category with a non-null id it
     * queries items by category name and then keeps only those whose own category list names this
     * category. The inner break stops one item from being added twice for the same category.
     */
    private void initWardrobe() {
        entitiesList = new ArrayList<>();
        wardrobeList = new ArrayList<>();
        wardrobeList.addAll(categoryRepository.page(new PageInput()).items);
        List<WardrobeModel> tempList = new ArrayList<>();
        for (WardrobeModel wardrobeModel : wardrobeList) {
            if (wardrobeModel.getId() != null) {
                PageInput input = new PageInput();
                input.query.add("categoryName", wardrobeModel.getName());
                List<EntityModel> tempImages = new ArrayList<>();
                List<EntityModel> images = wardrobeRepository.page(input).items;
                for (EntityModel image : images) {
                    for (FilterModel filterModel : image.getCategories()) {
                        if (filterModel.getName().equals(wardrobeModel.getName())) {
                            tempImages.add(image);
                            break;
                        }
                    }
                }

                wardrobeModel.setImages(tempImages);
                if (wardrobeModel.getImages() != null && wardrobeModel.getImages().size() > 0) {
                    tempList.add(wardrobeModel);
                    entitiesList.addAll(wardrobeModel.getImages());
                }
            }
        }
    }

    /**
     * When the preference flag says an outfit was just created, the list is reloaded after a
     * one-second delay on the main thread. The flag is reset inside the delayed task, so each
     * creation triggers one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (preferenceHelper.getOutfitCreated()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // swipeRefreshed is set before the clear, so a download chain still running
                    // sees it and stops instead of appending to the emptied list.
                    swipeRefreshed = true;
                    communityList.clear();
                    tempCommunityList.clear();
                    swipeRefreshLayout.setRefreshing(true);
                    preferenceHelper.saveOutfitCreated(false);
                    adapter.notifyDataSetChanged();
                    initCommunityApi();
                }
            }, 1000);
        }
    }

    /**
     * All four queries pass null as the first argument. In the "designForMe" modes the id goes in
     * the third argument and in the "communityShare" modes in the second; the plain modes use the
     * signed-in user's id and the "other" modes use userModel's id, but only when userModel is not
     * null.
     */
    private void initCommunityApi() {
        if (from != null) {
            if (from.equalsIgnoreCase("designForMe")) {
                communityRepository.getCommunitiesByUserId(null, null, firebaseUser.getUid(), onCompleteListenerCommunity);
            } else if (from.equalsIgnoreCase("communityShare")) {
                communityRepository.getCommunitiesByUserId(null, firebaseUser.getUid(), null, onCompleteListenerCommunity);
            } else if (from.equalsIgnoreCase("designForMeother") && userModel != null) {
                communityRepository.getCommunitiesByUserId(null, null, userModel.getUserid(), onCompleteListenerCommunity);
            } else if (from.equalsIgnoreCase("communityShareother") && userModel != null) {
                communityRepository.getCommunitiesByUserId(null, userModel.getUserid(), null, onCompleteListenerCommunity);
            }
        }
    }

    /**
     * The adapter is given communityList itself, so downloadNext and the listeners change that
     * list and then call the matching notify method instead of handing over a new list.
     */
    private void initAdapter() {
        adapter = new CommunityAdapter(this, communityList, onActionListener, onActionListenerLike);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initListener() {
        // A pull-to-refresh marks the running chain as stale, empties both lists, tells the
        // adapter, and queries again; the spinner stops in onSuccessCommunities or onFailed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshed = true;
                communityList.clear();
                tempCommunityList.clear();
                adapter.notifyDataSetChanged();
                initCommunityApi();
            }
        });

        // Opens a profile from a row: the sharer's id when the entry's isSharer flag is set,
        // otherwise the id of the user the outfit was made for. Only the id is filled in on the
        // new UserModel.
        onActionListener = new OnActionListener<CommunityModel>() {
            @Override
            public void notify(CommunityModel community, int position) {
                UserModel userModel = new UserModel();
                if (community.isSharer) {
                    userModel.setUserid(community.getSharerUserId());
                } else {
                    userModel.setUserid(community.getSharedForId());
                }
                ProfileOtherActivity.start(CommunityOtherActivity.this, userModel);
            }
        };

        // Toggles a like on the entry using its isLike flag, which onSuccessCommunities and
        // onSuccessCommunity set. The position goes along so that onSuccessCommunity can replace
        // the same row.
        onActionListenerLike = new OnActionListener<CommunityModel>() {
            @Override
            public void notify(CommunityModel community, int position) {
                if (!community.isLike) {
                    communityRepository.updateCommunityLike(community, onCompleteListenerCommunity, position);
                    // getCurrentUser() is assumed non-null. The display name may be null, and then
                    // "null" appears in the message text. An outfit made for no one sends none.
                    if (community.getSharedForId() != null) {
                        String userName = App.getInstance().getAuth().getCurrentUser().getDisplayName();
                        String message = userName + " liked an outfit that " + community.getSharerUsername() + " created for you";
                        UserModel model = new UserModel();
                        model.setUserid(community.getSharedForId());
                        model.setUsername(community.getSharedForName());
                        userRepository.sendMessage(message, model, onCompleteListenerUser);
                    }
                } else {
                    communityRepository.updateCommunityDisLike(community, onCompleteListenerCommunity, position);
                }
            }
        };

        // Callbacks for every community repository request made here: list loads, like updates,
        // style requests and failures all arrive through this one listener.
        onCompleteListenerCommunity = new CommunityRepository.OnCompleteListener() {
            @Override
            public void onSuccessCommunities(List<CommunityModel> list) {
                if (isFinishing()) {
                    return;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Likes are stored as names, so the current user is matched by display name, or by
                // "Anonf:" plus the uid when the name is null or empty. For example, with an empty
                // display name and uid "abc", the string compared with each like is "Anonf:abc".
                FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
                String userName = null;
                if (firebaseUser.getDisplayName() != null && !firebaseUser.getDisplayName().isEmpty()) {
                    userName = firebaseUser.getDisplayName();
                } else {
                    userName = "Anonf:" + firebaseUser.getUid();
                }
                hideAnimatedProgress();
                tempCommunityList.clear();
                tempCommunityList.addAll(list);
                // Only a match sets isLike; a model with no matching like keeps the value it came
                // with.
                for (CommunityModel model : tempCommunityList) {
                    if (model.getLikes() != null) {
                        for (String likeuserName : model.getLikes()) {
                            if (likeuserName.equals(userName)) {
                                model.isLike = true;
                                break;
                            }
                        }
                    }
                }

                // The refresh flag must be cleared before downloadNext() starts, or the new chain
                // would return at once and show nothing. A lookup of an earlier set that answers
                // after this sees another chain number and stops.
                downloadChain++;
                swipeRefreshed = false;
                downloadIndex = 0;
                downloadNext();
                // An empty result is still safe for the chain: downloadNext finds downloadIndex 0
                // not below size 0 and returns, and only this dialog is shown.
                if (tempCommunityList.isEmpty()) {
                    showErrorDialog("No community shares found.");
                }
            }

            @Override
            public void onSuccessCreateCommunity() {

            }

            // Replaces the row at position with the updated model from a like or dislike. The
            // image URL is carried over from the old row because the fresh model holds the
            // unresolved storage path. A list refreshed meanwhile no longer holds this entry at
            // position, and then shows its new state on its own.
            @Override
            public void onSuccessCommunity(CommunityModel model, int position) {
                if (position < 0 || position >= communityList.size()
                        || !model.getId().equals(communityList.get(position).getId())) {
                    return;
                }
                String imgUrl = communityList.get(position).getImgUrl();
                communityList.set(position, model);
                communityList.get(position).setImgUrl(imgUrl);

                FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
                String userName = null;
                if (firebaseUser.getDisplayName() != null && !firebaseUser.getDisplayName().isEmpty()) {
                    userName = firebaseUser.getDisplayName();
                } else {
                    userName = "Anonf:" + firebaseUser.getUid();
                }

                // Each non-matching name sets isLike to false until a match sets it to true and
                // stops. For example, likes ["a", "me"] with current name "me" give false after
                // "a" and then true. A null or empty likes list leaves isLike as the model carried
                // it.
                if (communityList.get(position).getLikes() != null) {
                    for (String likeuserName : communityList.get(position).getLikes()) {
                        if (likeuserName.equals(userName)) {
                            communityList.get(position).isLike = true;
                            break;
                        } else {
                            communityList.get(position).isLike = false;
                        }
                    }
                }
                adapter.notifyItemChanged(position);
            }

            // The answer to getStyleRequestByUserId from the user list dialog; showSuccessDialog
            // shows what that user asked for.
            @Override
            public void onSuccessStyleRequest(StyleRequestModel styleRequestModel, UserModel userModel) {
                if (isFinishing()) {
                    return;
                }
                showSuccessDialog(styleRequestModel, userModel);
            }

            // The search dialog opened by onClickStyleOther sits in errorDialog, so it is closed
            // here before the list of users with requests is shown.
            @Override
            public void onSuccessGetStyleRequests(List<UserModel> userList) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showUserListDialog(userList);
            }

            // Any failing community request stops the spinner and the progress view and shows the
            // message twice: as a toast and in a dialog.
            @Override
            public void onFailed(String error) {
                if (isFinishing()) {
                    return;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hideAnimatedProgress();
                ToastUtils.longToast(error);

                // errorDialog holds only one dialog, so the open one is closed before
                // showErrorDialog replaces the field; otherwise the old dialog could no longer be
                // closed through it.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showErrorDialog(error);
            }
        };

        // Callbacks for user repository requests; only the user lookup, the image names and
        // failures do anything here.
        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessMassages(List<MessageModel> messageList) {

            }

            @Override
            public void onSuccessUsers(List<UserModel> userList) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                // Only the first user in the result is opened.
                if (userList.size() > 0) {
                    ProfileOtherActivity.start(CommunityOtherActivity.this, userList.get(0));
                } else {
                    showErrorDialog("User not found");
                }
            }

            @Override
            public void onSuccessUserById(UserModel userModel) {

            }

            @Override
            public void onSuccessFollowing(String message) {

            }

            @Override
            public void onSuccessUserFollowings(List<String> userList) {

            }

            @Override
            public void onSuccessUserFollowers(List<String> userList) {

            }

            // Replaces the uploaded-name list rather than adding to it, so a second answer does
            // not leave duplicates.
            @Override
            public void onSuccessUserImages(List<String> imageNames) {
                uploadedImageList.clear();
                uploadedImageList.addAll(imageNames);
            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userImages) {

            }

            @Override
            public void onFailed(String errorMessage) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showErrorDialog(errorMessage);
            }
        };

        // Each upload result calls nextUpload, on success or on failure, so the wardrobe images go
        // up strictly one after another.
        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String fileName, String uploadPath, EntityModel model) {
                // The uploaded file name is recorded on the server and then stored on the local
                // item through wardrobeRepository.update, together with the uploader's uid.
                userRepository.setImageWithProperty(fileName, model, onCompleteListenerUser);
                userRepository.setImageInSmallUpload(fileName, onCompleteListenerUser);
                model.setUploadedByUser(App.getInstance().getAuth().getCurrentUser().getUid());
                model.setUploadedImageName(fileName);
                wardrobeRepository.update(model.getId(), model);
                nextUpload();
            }

            @Override
            public void onUploadSuccess(String fileName, String uploadPath) {

            }

            @Override
            public void onUploadFailed() {
                nextUpload();
            }
        };
    }

    /**
     * Appends community entries to the list one at a time, in the order they came from the
     * repository. Entries whose image path lacks "http" are resolved through storage first. Each
     * step continues from its own callback, so at most one storage lookup is pending at a time. A
     * refresh sets swipeRefreshed, and every branch checks it and stops; a lookup still pending
     * when the new results arrive is stopped by its chain number. So a chain left over from
     * before the refresh never adds rows to the new list.
     */
    private void downloadNext() {
        if (swipeRefreshed) {
            return;
        }

        if (downloadIndex < tempCommunityList.size()) {
            // An image path without "http" is taken as a storage path that has to be turned into a
            // download URL first; other paths are used as they are.
            if (!tempCommunityList.get(downloadIndex).getImgUrl().contains("http")) {
                final int chain = downloadChain;
                // chain records which result set this lookup belongs to; the callbacks compare it
                // with downloadChain before they touch either list.
                App.getInstance().getStorageRef().child(tempCommunityList.get(downloadIndex).getImgUrl()).getDownloadUrl()
                        .addOnSuccessListener(uri -> {
                            // This is checked again inside the callback because a refresh can
                            // happen, and its results arrive, while the download URL is pending.
                            if (swipeRefreshed || chain != downloadChain) {
                                return;
                            }
                            // downloadIndex is checked again because tempCommunityList may have
                            // shrunk while the URL was pending.
                            if (downloadIndex < tempCommunityList.size()) {
                                CommunityModel model = tempCommunityList.get(downloadIndex);
                                communityList.add(model);
                                model.setImgUrl(String.valueOf(uri));
                                // The row was just appended, so its position is size minus one.
                                adapter.notifyItemInserted(communityList.size() - 1);
                                Log.d("index", String.valueOf(downloadIndex));
                                downloadIndex++;
                            }
                            downloadNext();
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("indexcrash", String.valueOf(downloadIndex));
                        if (swipeRefreshed || chain != downloadChain) {
                            return;
                        }
                        // A failed lookup skips the entry, so it never appears in the list, and
                        // the chain goes on with the next one.
                        downloadIndex++;
                        downloadNext();
                    }
                });
            } else {
                if (swipeRefreshed) {
                    return;
                }
                Log.d("index", String.valueOf(downloadIndex));
                // An entry with a full URL is appended right away, and the chain goes on in the
                // same call stack without waiting for a callback.
                communityList.add(tempCommunityList.get(downloadIndex));
                adapter.notifyItemInserted(communityList.size() - 1);
                downloadIndex++;
                downloadNext();
            }
        }
    }

    /**
     * Lists users who have open style requests in a dialog covering 95 percent of the screen's
     * width and height. Tapping a user closes it and fetches that user's request, which comes back
     * through onSuccessStyleRequest.
     */
    private void showUserListDialog(List<UserModel> userList) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_user_list);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.95), (int) (getResources().getDisplayMetrics().heightPixels * 0.95));

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_user_list);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        OnActionListener onActionListener = new OnActionListener<UserModel>() {
            @Override
            public void notify(UserModel user, int position) {
                dialog.dismiss();
                communityRepository.getStyleRequestByUserId(user, onCompleteListenerCommunity);
            }
        };

        UserAdapter adapter = new UserAdapter(userList, onActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a user's style request text. Its OK button opens the collage screen for the user given
     * by the callback. The header is only replaced when the request and its username are present;
     * otherwise the layout's own text stays.
     */
    private void showSuccessDialog(StyleRequestModel model, UserModel userModel) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_success);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        if (model != null && model.getUsername() != null) {
            tvHeader.setText("Here is what " + model.getUsername() + " is looking for \n" + model.getRequesttext());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CreateCollageForOtherActivity.start(CommunityOtherActivity.this, userModel);
            }
        });

        dialog.show();
    }

    /**
     * Message dialog built on the success layout and kept in errorDialog so that later callbacks
     * can close it. Each call overwrites the field. Only the exact closet-size message makes OK
     * open the image source chooser, before the dialog closes.
     */
    private void showErrorDialog(String text) {
        errorDialog = new Dialog(this, R.style.Theme_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(true);
        errorDialog.setContentView(R.layout.dialog_success);
        Objects.requireNonNull(errorDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        errorDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = errorDialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = errorDialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = errorDialog.findViewById(R.id.tv_ok);

        tvHeader.setText(text);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.equals("Please add at least 10 items to your closet.")) {
                    onClickCamera();
                }
                errorDialog.dismiss();
            }
        });

        errorDialog.show();
    }

    /**
     * The left header button behaves like the back key.
     */
    @OnClick(R.id.tv_left)
    public void onClickLeft() {
        onBackPressed();
    }

    /**
     * Requests the list of style requests and meanwhile shows a one-emoji dialog through
     * showErrorDialog; onSuccessGetStyleRequests and onFailed close it through errorDialog.
     */
    @OnClick(R.id.rl_style_other)
    void onClickStyleOther() {
        communityRepository.getStyleRequests(onCompleteListenerCommunity);
        showErrorDialog(Utils.getEmojiByUnicode(0x1f50d));
    }

    @OnClick(R.id.rl_style_me)
    void onClickStyleMe() {
        // The check counts entitiesList, so with fewer than four entries the request is refused
        // and the closet message is shown instead.
        if (entitiesList.size() < 4) {
            showErrorDialog("Please add at least 10 items to your closet.");
            return;
        }
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_community);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText etNotes = dialog.findViewById(R.id.et_add_notes);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        // Notes are capped at 250 characters by the input filter.
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK marks the user as part of the community, sends the style request with the
                // notes, and then starts uploading wardrobe images unless an upload chain is
                // already running.
                dialog.dismiss();
                userRepository.updateUserCommunity(true);
                communityRepository.createStyleRequest(etNotes.getText().toString());

                if (!uploadingInProgress) {
                    startUploadUserImages();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both header buttons open a new copy of this screen in one of the two modes for the signed-in
     * user, so userModel is null there.
     */
    @OnClick(R.id.tv_from_me)
    void onClickOtherDesignForMe() {
        start(CommunityOtherActivity.this, "designForMe", null);
    }

    @OnClick(R.id.tv_other_share)
    void onClickCommunityShare() {
        start(CommunityOtherActivity.this, "communityShare", null);
    }

    /**
     * Layout resource for this screen, which also holds the views bound with BindView and OnClick.
     */
    @Override
    protected int getContentId() {
        return R.layout.activity_community_other;
    }

    /**
     * Builds listToUpload from entitiesList, leaving out items whose uploadedImageName matches a
     * name in uploadedImageList; an item with a null name is always included. For example, three
     * items with one name already uploaded leave two to send. With nothing left, the method
     * returns before setting uploadingInProgress.
     */
    private void startUploadUserImages() {
        listToUpload.clear();
        uploadIndex = 0;
        for (EntityModel entityModel : entitiesList) {
            boolean isUploadable = true;
            for (String uploadedImageName : uploadedImageList) {
                if (entityModel.getUploadedImageName() != null && uploadedImageName.equals(entityModel.getUploadedImageName())) {
                    isUploadable = false;
                    break;
                }
            }
            if (isUploadable) {
                listToUpload.add(entityModel);
            }
        }
        if (listToUpload.isEmpty()) {
            return;
        }

        uploadingInProgress = true;
        nextUpload();
    }

    /**
     * Starts one upload and returns; the image listener calls back here when it ends.
     * uploadingInProgress is cleared only when uploadIndex passes the end. A failure inside the
     * try skips the item by calling itself again, so several failures in a row nest one call per
     * item.
     */
    private void nextUpload() {
        try {
            if (uploadIndex < listToUpload.size()) {
                EntityModel model = listToUpload.get(uploadIndex);
                String path = Utility.getLowerQualityImage(model.getImgUrl(), this);
                // If no lower-quality file can be produced, this throws into the catch below, which
                // skips the item and goes on with the next.
                Objects.requireNonNull(path);
                File file = new File(path);
                // The file name is made from the current time in milliseconds so that each upload
                // gets its own name.
                String fileName = "pimg" + System.currentTimeMillis() + ".png";

                uploaderHelper.uploadUserImage(fileName, Uri.fromFile(file), model, onCompleteListenerImageUpload);
                uploadIndex++;
            } else {
                uploadingInProgress = false;
            }
        } catch (Exception e) {
            Log.e("Next upload error", String.valueOf(e.getMessage()));
            uploadIndex++;
            nextUpload();
        }
    }

    @Override
    public void onErrorImage(String errorMessage) {

    }

    /**
     * Launches the intent cameraHelper asks for and then turns off its cropping step.
     */
    @Override
    public void startIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        cameraHelper.setCropping(false);
    }

    /**
     * A single camera or gallery result becomes a one-image list for the tagging dialog; the
     * multi-image variant below does the same for each path.
     */
    @Override
    public void onSuccessImage(String imageUrl) {
        imageList.clear();
        EntityModel model = new EntityModel();
        model.setImgUrl(imageUrl);
        imageList.add(model);
        initPredictedCategoryDialogNew();
    }

    @Override
    public void onSuccessMultipleImages(List<String> imgUrls) {
        imageList.clear();
        for (String url : imgUrls) {
            EntityModel model = new EntityModel();
            model.setImgUrl(url);
            imageList.add(model);
        }
        initPredictedCategoryDialogNew();
    }

    /**
     * Opens the tagging dialog that steps through imageList one image at a time, with index reset
     * to 0. The last season from the repository is removed from the list before it is shown.
     */
    private void initPredictedCategoryDialogNew() {
        List<FilterModel> seasonList = databaseHelper.getSeasonRepository().page(new PageInput()).items;
        seasonList.remove(seasonList.size() - 1);

        newDialog = new Dialog(this, R.style.Theme_Dialog);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setCancelable(true);
        newDialog.setContentView(R.layout.dialog_predicted_category_new);
        Objects.requireNonNull(newDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        newDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerView = newDialog.findViewById(R.id.recycler_category_list);
        RecyclerView recyclerViewSeason = newDialog.findViewById(R.id.recycler_view_season);
        TextView tvAdd = newDialog.findViewById(R.id.tv_add_category);
        TextView tvOk = newDialog.findViewById(R.id.tv_done);
        ImageView ivTagImage = newDialog.findViewById(R.id.iv_tagImage);

        index = 0;

        if (imageList.size() > 0) {
            ivTagImage.setImageURI(Uri.parse(imageList.get(0).getImgUrl()));
        }

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddCategoryDialog();
            }
        });

        // Done stores the current image with the selected categories and seasons. With no category
        // selected, the item goes into the "Not Categorized" category looked up by name; seasons
        // are set only when at least one is chosen. With three images, Done is pressed three
        // times, and the third press closes the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityModel entityModel = new EntityModel();
                List<FilterModel> categories = new ArrayList<>();
                for (WardrobeModel wardrobeModel : dialogCategoryList) {
                    if (wardrobeModel.isSelected) {
                        FilterModel filterModel = new FilterModel();
                        filterModel.setId(wardrobeModel.getId());
                        filterModel.setName(wardrobeModel.getName());
                        categories.add(filterModel);
                    }
                }
                if (categories.isEmpty()) {
                    PageQuery query = new PageQuery();
                    query.add("categoryName", "Not Categorized");
                    WardrobeModel wardrobeModel = categoryRepository.get(query);
                    FilterModel filterModel = new FilterModel();
                    filterModel.setId(wardrobeModel.getId());
                    filterModel.setName(wardrobeModel.getName());
                    categories.add(filterModel);
                }

                List<FilterModel> seasons = new ArrayList<>();
                for (FilterModel filterModel : seasonList) {
                    if (filterModel.isSelected) {
                        seasons.add(filterModel);
                    }
                }

                entityModel.setCategories(categories);
                if (seasons.size() > 0) {
                    entityModel.setSeasons(seasons);
                }
                entityModel.setImgUrl(imageList.get(index).getImgUrl());
                wardrobeRepository.create(entityModel);
                // initCategoryList runs after each create so the category list shows the new item.
                initCategoryList();
                index++;
                if (index > imageList.size() - 1) {
                    newDialog.dismiss();
                    // After the last image, initWardrobe rebuilds entitiesList so that
                    // onClickStyleMe counts the new items.
                    initWardrobe();
                } else {
                    // Before the next image, every category and season selection is cleared, so
                    // each image starts with none selected.
                    for (WardrobeModel wardrobeModel : dialogCategoryList) {
                        wardrobeModel.isSelected = false;
                    }
                    for (FilterModel filterModel : seasonList) {
                        filterModel.isSelected = false;
                    }
                    dialogCategoryAdapter.notifyDataSetChanged();
                    seasonAdapter.notifyDataSetChanged();
                    ivTagImage.setImageURI(Uri.parse(imageList.get(index).getImgUrl()));
                }
            }
        });

        // A tap flips the category's isSelected flag in place; Done reads these flags from
        // dialogCategoryList.
        OnActionListener<WardrobeModel> onActionListener = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel category, int position) {
                category.isSelected = !category.isSelected;
                dialogCategoryAdapter.notifyItemChanged(position);
            }
        };

        dialogCategoryAdapter = new DialogCategoryAdapter(this, dialogCategoryList, onActionListener);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dialogCategoryAdapter);

        //season
        seasonAdapter = new SeasonAdapter(this, seasonList);
        FlexboxLayoutManager layoutManagerSeason = new FlexboxLayoutManager(this);
        layoutManagerSeason.setFlexDirection(FlexDirection.ROW);
        layoutManagerSeason.setJustifyContent(JustifyContent.FLEX_START);

        recyclerViewSeason.setLayoutManager(layoutManagerSeason);
        recyclerViewSeason.setAdapter(seasonAdapter);

        newDialog.show();
    }

    /**
     * Asks for a new category name and refuses an empty one. The category is created with isOpened
     * set, and then a short note says it stays hidden until it holds items.
     */
    private void initAddCategoryDialog() {
        addCategoryDialog = new Dialog(this, R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        Objects.requireNonNull(addCategoryDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        addCategoryDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText etName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvCancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = addCategoryDialog.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(v -> {
            if (etName.getText().length() == 0) {
                etName.setError("Name missing");
                etName.requestFocus();
                return;
            }
            WardrobeModel model = new WardrobeModel();
            model.setName(etName.getText().toString());
            model.isOpened = true;
            categoryRepository.createCategory(model);
            // initDialogCategoryList reloads fresh models from the repository, which would drop
            // the tagging dialog's selections, so the current list is copied first to restore them
            // by id.
            dialogCategoryListTemp.clear();
            dialogCategoryListTemp.addAll(dialogCategoryList);
            initCategoryList();
            initDialogCategoryList();

            // When the tagging dialog is open, the new category is looked up by name and selected,
            // and then the old selections are copied back by id. The new category is not in the
            // copy, so it stays selected.
            if (newDialog != null && newDialog.isShowing()) {
                PageQuery query = new PageQuery();
                query.add("categoryName", etName.getText().toString());
                WardrobeModel wardrobeModel = categoryRepository.get(query);
                for (WardrobeModel category : dialogCategoryList) {
                    if (category.getId().equals(wardrobeModel.getId())) {
                        category.isSelected = true;
                        break;
                    }
                }
                for (WardrobeModel category : dialogCategoryList) {
                    for (WardrobeModel wardrobeModelTemp : dialogCategoryListTemp) {
                        if (wardrobeModelTemp.getId().equals(category.getId())) {
                            category.isSelected = wardrobeModelTemp.isSelected;
                            break;
                        }
                    }
                }
                dialogCategoryAdapter.notifyDataSetChanged();
            }
            addCategoryDialog.dismiss();
            initRemoveSuccessFullyDialog("New category added\nsuccessfully. It will be hidden\nuntil you put items in it.");
        });

        tvCancel.setOnClickListener(v -> addCategoryDialog.dismiss());

        addCategoryDialog.show();
    }

    /**
     * Plain message dialog at 75 percent of the screen width, closed only by its OK button or by
     * cancel.
     */
    private void initRemoveSuccessFullyDialog(String message) {
        removeSuccessfulyDialog = new Dialog(this, R.style.Theme_Dialog);
        removeSuccessfulyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeSuccessfulyDialog.setCancelable(true);
        removeSuccessfulyDialog.setContentView(R.layout.dialog_removed_successuly);
        Objects.requireNonNull(removeSuccessfulyDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        removeSuccessfulyDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvOk = removeSuccessfulyDialog.findViewById(R.id.tv_ok);
        TextView tvText = removeSuccessfulyDialog.findViewById(R.id.tv_text);

        tvText.setText(message);

        tvOk.setOnClickListener(v -> {
            removeSuccessfulyDialog.dismiss();
        });

        removeSuccessfulyDialog.show();
    }

    /**
     * Image source chooser. The wizard and web page entries only close the dialog. Camera and
     * library set gallery and then go through the permission check, because selectImage reads
     * gallery to choose the intent.
     */
    public void onClickCamera() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_camera);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvWizard = dialog.findViewById(R.id.tv_wizard);
        TextView tvWebPage = dialog.findViewById(R.id.tv_web_page);
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvLibrary = dialog.findViewById(R.id.tv_photo_library);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvWizard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery = false;
                CommunityOtherActivityPermissionsDispatcher.selectImageWithPermissionCheck(CommunityOtherActivity.this);
            }
        });

        tvLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery = true;
                CommunityOtherActivityPermissionsDispatcher.selectImageWithPermissionCheck(CommunityOtherActivity.this);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the multi-select gallery or the camera through cameraHelper, depending on the flag set
     * in onClickCamera.
     */
    public void selectImage() {
        if (gallery) {
            cameraHelper.galleryMultipleIntent();
        } else {
            cameraHelper.cameraIntent();
        }
    }

    /**
     * Hands permission results to the permissions dispatcher that guards selectImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommunityOtherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Hands camera and gallery results to cameraHelper, which reports images through the callback
     * methods above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * Reloads categories, clears isOpened on all of them, and keeps only those with a non-null id
     * holding more than one item; a category with exactly one item is left out here. Then isOpened
     * is set on each kept category whose name appears in the category filter of Filters, and the
     * result replaces categoryList.
     */
    private void initCategoryList() {
        categoryList.clear();
        PageInput input = new PageInput();
        categoryList.addAll(categoryRepository.page(input).items);
        for (WardrobeModel model : categoryList) {
            model.isOpened = false;
        }

        List<WardrobeModel> tempList = new ArrayList<>();
        for (WardrobeModel wardrobeModel : categoryList) {
            if (wardrobeModel.getId() != null) {
                PageInput imagesInput = new PageInput();
                imagesInput.query.add("categoryName", wardrobeModel.getName());
                List<EntityModel> tempImages = new ArrayList<>();
                List<EntityModel> images = databaseHelper.getWardrobeRepository().page(imagesInput).items;
                for (EntityModel image : images) {
                    for (FilterModel filterModel : image.getCategories()) {
                        if (filterModel.getName().equals(wardrobeModel.getName())) {
                            tempImages.add(image);
                            break;
                        }
                    }
                }

                wardrobeModel.setImages(tempImages);
                if (wardrobeModel.getImages() != null && wardrobeModel.getImages().size() > 1) {
                    tempList.add(wardrobeModel);
                }
            }
        }

        List<WardrobeModel> categories = Filters.getInstance().getCategoryListFilter();
        for (WardrobeModel wardrobeModel : tempList) {
            for (WardrobeModel filterCategory : categories) {
                if (filterCategory.getName().equals(wardrobeModel.getName())) {
                    wardrobeModel.isOpened = true;
                }
            }
        }

        categoryList.clear();
        categoryList.addAll(tempList);
    }

    /**
     * Reloads the dialog categories and removes the first "Not Categorized" entry, compared
     * case-insensitively. The break right after the remove ends the for-each loop before the list
     * iterator runs again, which would otherwise throw a ConcurrentModificationException.
     */
    private void initDialogCategoryList() {
        dialogCategoryList.clear();
        PageInput input = new PageInput();
        dialogCategoryList.addAll(categoryRepository.page(input).items);
        for (WardrobeModel model : dialogCategoryList) {
            if (model.getName().equalsIgnoreCase("Not Categorized")) {
                dialogCategoryList.remove(model);
                break;
            }
        }
        // Sorts by String.compareTo, which is case-sensitive, so "Zip" comes before "apron"
        // because upper-case letters sort first.
        Collections.sort(dialogCategoryList, new Comparator<WardrobeModel>() {
            @Override
            public int compare(WardrobeModel lhs, WardrobeModel rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

}
