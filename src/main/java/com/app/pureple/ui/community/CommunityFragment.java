/*
 * Drives the community screen. It loads the shared-outfit feed from the remote community
 * repository and adds items one at a time, turning storage paths into download URLs first, so rows
 * appear in fetched order. Likes, profile taps, user search and style requests all go through
 * repository listeners built in initListener. Those listeners must exist before the adapter is
 * made, because the adapter takes them. Actions that need an account send signed-out or anonymous
 * users to login, create-account and reset dialogs backed by Firebase Auth. Style Me may first
 * show a rewarded ad, then files a style request and uploads not-yet-uploaded closet items one
 * after another, while new photos are tagged and saved locally.
 */
package com.app.pureple.ui.community;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseFragment;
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
import com.app.pureple.ui.community.adapter.CommunityAdapter;
import com.app.pureple.ui.community.adapter.CommunityOtherActivity;
import com.app.pureple.ui.community.adapter.UserAdapter;
import com.app.pureple.ui.main.MessageActivity;
import com.app.pureple.ui.profile.ProfileOtherActivity;
import com.app.pureple.ui.wardrobe.adapter.DialogCategoryAdapter;
import com.app.pureple.ui.wardrobe.adapter.SeasonAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.CameraHelper;
import com.app.pureple.utils.listeners.CustomScrollView;
import com.app.pureple.utils.listeners.OnActionListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates CommunityFragmentPermissionsDispatcher from this annotation. The
 * camera and photo-library buttons reach selectImage only through its
 * selectImageWithPermissionCheck, and onRequestPermissionsResult hands grant results back to it.
 */
@RuntimePermissions
public class CommunityFragment extends BaseFragment implements CustomScrollView.OnScrollListener, CameraHelper.CameraHelperCallback {

    /**
     * Host activity, set in onAttach and cleared in onDetach. onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    private CommunityRepository communityRepository;
    private WardrobeRepository wardrobeRepository;
    private CategoryRepository categoryRepository;
    private UserRepository userRepository;

    private OnActionListener<CommunityModel> onActionListener;
    private OnActionListener<CommunityModel> onActionListenerLike;
    private CommunityRepository.OnCompleteListener onCompleteListenerCommunity;
    private UserRepository.OnCompleteListener onCompleteListenerUser;

    /**
     * Rows the adapter shows, shared with it by reference. Only downloadNext appends to it and
     * only onSuccessCommunity replaces a row, so every change must be followed by an adapter
     * notify call.
     */
    private List<CommunityModel> communityList;

    @BindView(R.id.recycler_community)
    public RecyclerView recyclerView;
    private CommunityAdapter adapter;

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    private String nextPageToken = null;
    private boolean isLoading = false;
    private boolean isSearchUser = false;

    private boolean shouldAutohideBottom = true;

    private UserModel userModel;

    private FirebaseDbHelper firebaseDbHelper;

    private Dialog dialog;
    private Dialog newDialog;

    /**
     * Names of images the user has already uploaded, filled from getImagesByUser.
     * startUploadUserImages compares each closet item's uploadedImageName against it to avoid
     * uploading the same item twice.
     */
    private List<String> uploadedImageList;

    private ImageUploaderHelper uploaderHelper;
    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;

    /**
     * errorDialog holds only the dialog opened last by the one-argument showErrorDialog, so result
     * callbacks can close the search placeholder it shows; the other two are reassigned on each
     * open.
     */
    private Dialog errorDialog, addCategoryDialog, removeSuccessfulyDialog;

    private CameraHelper cameraHelper;

    /**
     * Categories holding more than one closet item, rebuilt by initCategoryList after each save or
     * new category.
     */
    private List<WardrobeModel> categoryList;
    private DatabaseHelper databaseHelper;

    /**
     * Categories offered in the tagging dialog, sorted by name and without "Not Categorized"; each
     * item's isSelected flag holds the user's pick for the current image.
     */
    private List<WardrobeModel> dialogCategoryList;
    /**
     * Snapshot of dialogCategoryList taken before a reload, used only to carry selections over to
     * the reloaded objects.
     */
    private List<WardrobeModel> dialogCategoryListTemp;
    private DialogCategoryAdapter dialogCategoryAdapter;
    private SeasonAdapter seasonAdapter;

    /**
     * Images waiting to be tagged, one EntityModel per picked or captured image, walked through by
     * index.
     */
    private List<EntityModel> imageList;

    @BindString(R.string.error_email_pass_user_name)
    public String errorEmailPassUsername;

    @BindString(R.string.error_email_password)
    public String errorEmailPassword;

    @BindString(R.string.error_email)
    public String errorEmail;

    @BindString(R.string.error_valid_email)
    public String errorValidEmail;

    /**
     * True from the start of a refresh until the next feed result arrives. While set, downloadNext
     * and any pending storage lookups return without touching the lists, which halts an old chain
     * mid-way.
     */
    private boolean swipeRefreshed = false;

    /**
     * Set while the serial upload chain runs, so a second Style Me confirmation does not start a
     * parallel one; nextUpload clears it when the queue runs out.
     */
    private boolean uploadingInProgress = false;

    private List<WardrobeModel> wardrobeList;

    /**
     * Every closet item found by initWardrobe across categories with an id. Its size gates Style
     * Me and it is the source for the upload queue.
     */
    private List<EntityModel> entitiesList;

    /**
     * Position in imageList of the image currently shown in the tagging dialog; reset to 0 each
     * time that dialog is built.
     */
    private int index = 0;
    /**
     * Chooses what selectImage opens once permission is granted: true for the multi-select
     * gallery, false for the camera.
     */
    private boolean gallery = false;
    /**
     * Position in tempCommunityList of the item the feed chain is adding next; reset to 0 for each
     * new result set.
     */
    private int downloadIndex = 0;
    // Counts the result sets; a storage lookup goes on only while its own set is the current one.
    private int downloadChain = 0;
    /**
     * The latest fetched feed set, kept apart from communityList so items can be added one by one
     * as their URLs resolve.
     */
    private List<CommunityModel> tempCommunityList = new ArrayList<>();

    /**
     * Next position in listToUpload. It is advanced when an upload starts, not when it finishes,
     * so each completion callback simply starts the following item.
     */
    private int uploadIndex = 0;

    /**
     * Closet items queued for upload, built by startUploadUserImages.
     */
    private List<EntityModel> listToUpload = new ArrayList<>();

    // The rewarded ad last shown from Style Me, until the pass its callbacks start has run. App
    // keeps handing out that ad until a new one loads.
    private RewardedAd watchedRewardedAd;

    /**
     * The framework re-creates fragments through this constructor, so all setup happens in
     * onCreate and onViewCreated rather than from constructor arguments.
     */
    public CommunityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CommunityFragment.
     */
    public static CommunityFragment newInstance() {
        // The arguments bundle stays empty; nothing in this fragment reads from it.
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Repositories and helpers come from shared singletons. getActivity() is already set here
        // because onAttach runs before onCreate, which the CameraHelper needs for its intents.
        super.onCreate(savedInstanceState);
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
        cameraHelper = new CameraHelper(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);

        // Binds the @BindView fields, the @BindString strings and the @OnClick handlers to this
        // view, keeping the unbinder in the binder field that BaseFragment declares.
        binder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initListener must run first. initAdapter hands the like and profile listeners to the
        // adapter, and initCommunityApi and initUserApi pass the completion listeners to the
        // repositories; either would otherwise receive null.
        initListener();
        initAdapter();
        initCommunityApi();
        initWardrobe();
        initDialogCategoryList();
        initCategoryList();
        initUserApi();
    }

    /**
     * Fetches the signed-in user's record and the names of images they uploaded; both answers
     * arrive through onCompleteListenerUser. Signed-out and anonymous users skip this, leaving
     * uploadedImageList empty.
     */
    private void initUserApi() {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        if (user != null && !user.isAnonymous()) {
            userRepository.getUser(user.getUid(), onCompleteListenerUser);
            userRepository.getImagesByUser(user.getUid(), onCompleteListenerUser);
        }
    }

    /**
     * Rebuilds entitiesList from the local database. For each category it pages wardrobe items
     * queried by category name and keeps only those whose own categories contain that exact name.
     * It runs on view creation and again after the last tagged image is saved.
     */
    private void initWardrobe() {

        entitiesList = new ArrayList<>();

        wardrobeList = new ArrayList<>();
        wardrobeList.addAll(categoryRepository.page(new PageInput()).items);
        for (WardrobeModel model : wardrobeList) {
            // Categories without an id are skipped, so their items never count toward the Style Me
            // minimum or the uploads.
            if (model.getId() != null) {
                PageInput pageInput = new PageInput();
                pageInput.query.add("categoryName", model.getName());
                List<EntityModel> list = new ArrayList<>();
                for (EntityModel entity : wardrobeRepository.page(pageInput).items) {
                    for (FilterModel category : entity.getCategories()) {
                        // The exact, case-sensitive name check filters the query result a second
                        // time. The break stops an item from being added twice when two of its
                        // categories share a name.
                        if (category.getName().equals(model.getName())) {
                            list.add(entity);
                            break;
                        }
                    }
                }
                model.setImages(list);
                if (model.getImages() != null && model.getImages().size() > 0) {
                    entitiesList.addAll(model.getImages());
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen sets the outfit-created flag after making an outfit. The reload is posted
        // 1000 ms later on the main thread, and the flag is cleared inside the Runnable so the
        // reload runs once per outfit.
        if (preferenceHelper.getOutfitCreated()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Setting swipeRefreshed first makes any running download chain stop before
                    // both lists are cleared under it; onSuccessCommunities resets it when the new
                    // set arrives.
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
     * Always requests the feed from its start; onCompleteListenerCommunity receives either
     * onSuccessCommunities or onFailed.
     */
    private void initCommunityApi() {
        communityRepository.getCommunities(null, onCompleteListenerCommunity);
    }

    private void initAdapter() {
        // The adapter keeps the same communityList instance, so clearing or adding to that list
        // here is what the adapter shows after a notify.
        adapter = new CommunityAdapter(getActivity(), communityList, onActionListener, onActionListenerLike);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initListener() {

        // A pull-to-refresh empties the feed at once and refetches. The spinner stays on until
        // onSuccessCommunities or onFailed turns it off.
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

        // Picks whose profile a row opens. The sharer's profile opens when the current row is
        // marked as a sharer or was made for no one; otherwise the profile of the person the
        // outfit was made for opens.
        onActionListener = new OnActionListener<CommunityModel>() {
            @Override
            public void notify(CommunityModel community, int position) {
                UserModel userModel = new UserModel();
                if (community.isSharer) {
                    userModel.setUserid(community.getSharerUserId());
                } else if (community.getSharedForId() == null) {
                    userModel.setUserid(community.getSharerUserId());
                } else {
                    userModel.setUserid(community.getSharedForId());
                }
                ProfileOtherActivity.start(getActivity(), userModel);
            }
        };

        // Chooses like or unlike from the row's current isLike flag. The repository answers with
        // onSuccessCommunity carrying the same position, and that answer updates the row.
        onActionListenerLike = new OnActionListener<CommunityModel>() {
            @Override
            public void notify(CommunityModel model, int position) {
                if (!model.isLike) {
                    communityRepository.updateCommunityLike(model, onCompleteListenerCommunity, position);
                    // The notice goes to the person the outfit was made for and names the current
                    // user as the one who liked it. It is sent only when liking, never when
                    // unliking, and not for an outfit made for no one.
                    if (model.getSharedForId() != null) {
                        // getCurrentUser() is dereferenced directly. The like path therefore
                        // assumes a signed-in user, whose display name is put into the message
                        // text.
                        String message = App.getInstance().getAuth().getCurrentUser().getDisplayName() + " liked an outfit that " + model.getSharerUsername() + " created for you";
                        UserModel userModel = new UserModel();
                        userModel.setUserid(model.getSharedForId());
                        userModel.setUsername(model.getSharedForName());
                        userRepository.sendMessage(message, userModel, onCompleteListenerUser);
                    }
                } else {
                    communityRepository.updateCommunityDisLike(model, onCompleteListenerCommunity, position);
                }
            }
        };

        onCompleteListenerCommunity = new CommunityRepository.OnCompleteListener() {
            @Override
            public void onSuccessCreateCommunity() {

            }

            @Override
            public void onSuccessCommunities(List<CommunityModel> list) {
                // Results can arrive after the user has left this screen; returning early keeps
                // the code from touching the views and dialogs of a hidden fragment.
                if (!isVisible()) return;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // With no current user the fetched set is dropped and communityList stays as it
                // was, so a signed-out session sees no feed.
                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                if (currentUser != null) {
                    // Likes are matched on the display name, or on "Anonf:" followed by the uid
                    // when the display name is null or empty. For example, a uid of u1 with no
                    // display name matches the like entry "Anonf:u1".
                    String userName = (currentUser.getDisplayName() == null || currentUser.getDisplayName().isEmpty()) ? "Anonf:" + currentUser.getUid() : currentUser.getDisplayName();
                    hideAnimatedProgress();

                    tempCommunityList.clear();
                    tempCommunityList.addAll(list);

                    for (CommunityModel communityModel : tempCommunityList) {
                        if (communityModel.getLikes() != null) {
                            for (String liked : communityModel.getLikes()) {
                                if (liked.equals(userName)) {
                                    communityModel.isLike = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The repository's own list is emptied once its items are copied into
                    // tempCommunityList; only the copy is used afterwards.
                    list.clear();

                    adapter.notifyDataSetChanged();

                    // A lookup of an earlier set that answers after this sees another chain number
                    // and stops.
                    downloadChain++;
                    // Clearing swipeRefreshed lets the new chain run. downloadIndex goes back to 0
                    // so the set is walked from its first item.
                    swipeRefreshed = false;
                    downloadIndex = 0;
                    downloadNext();
                }
            }

            // Shows the chosen user's request text; OK then opens the collage screen made for that
            // user.
            @Override
            public void onSuccessStyleRequest(StyleRequestModel styleRequest, UserModel userModel) {
                if (!isVisible()) return;
                showSuccessDialog(styleRequest, userModel);
            }

            // Closes the search placeholder opened by onClickStyleOther, then lists the users who
            // have open style requests.
            @Override
            public void onSuccessGetStyleRequests(List<UserModel> userList) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showUserListDialog(userList);
            }

            @Override
            public void onSuccessCommunity(CommunityModel model, int position) {
                // The server copy of the item still holds the storage path. The download URL
                // already resolved for this row is kept, so the image does not go back to an
                // unresolved path. A feed refreshed meanwhile no longer holds this item at
                // position, and then shows its new state on its own.
                if (position < 0 || position >= communityList.size()
                        || !model.getId().equals(communityList.get(position).getId())) {
                    return;
                }
                String imgUrl = communityList.get(position).getImgUrl();
                communityList.set(position, model);
                communityList.get(position).setImgUrl(imgUrl);
                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                if (currentUser != null) {
                    String userName = (currentUser.getDisplayName() == null || currentUser.getDisplayName().isEmpty()) ? "Anonf:" + currentUser.getUid() : currentUser.getDisplayName();

                    // With a non-empty likes list, isLike ends true when the user's name is among
                    // them and false otherwise. A null or empty list leaves the flag as it was, as
                    // set in onSuccessCommunities.
                    if (communityList.get(position).getLikes() != null) {
                        for (String liked : communityList.get(position).getLikes()) {
                            if (liked.equals(userName)) {
                                communityList.get(position).isLike = true;
                                break;
                            }
                            communityList.get(position).isLike = false;
                        }
                    }

                    // Only this row is rebound, so the scroll position and the other rows stay as
                    // they are.
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(String message) {
                // Stops the spinner and progress, then shows the message twice: as a toast and as
                // a dialog that replaces any placeholder still open.
                if (!isVisible()) return;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hideAnimatedProgress();
                ToastUtils.longToast(message);
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showErrorDialog(message);
            }
        };

        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUsers(List<UserModel> userList) {
                // Answer to the username search. The first match's profile opens; an empty result
                // shows "User not found" in place of the search placeholder.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                if (userList.size() > 0) {
                    ProfileOtherActivity.start(getActivity(), userList.get(0));
                } else {
                    showErrorDialog("User not found");
                }
            }

            @Override
            public void onSuccessFollowing(String message) {

            }

            @Override
            public void onSuccessMassages(List<MessageModel> list) {

            }

            @Override
            public void onSuccessUserImages(List<String> list) {
                // Replaces rather than appends, so a repeated fetch cannot leave duplicate names.
                uploadedImageList.clear();
                uploadedImageList.addAll(list);
            }

            @Override
            public void onSuccessUserFollowers(List<String> list) {

            }

            @Override
            public void onSuccessUserFollowings(List<String> list) {

            }

            @Override
            public void onSuccessUserById(UserModel userModel) {
                // Stored in the outer field, not the parameter, so the signed-in user's record is
                // kept for this fragment's later use.
                CommunityFragment.this.userModel = userModel;
            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> list) {

            }

            @Override
            public void onFailed(String message) {
                // Replaces whichever dialog errorDialog holds, such as a search placeholder, with
                // the failure message.
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
                showErrorDialog(message);
            }
        };

        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String fileName, String uploadPath) {

            }

            @Override
            public void onUploadSuccess(String fileName, String uploadPath, EntityModel model) {
                // After a file reaches storage, the upload is recorded remotely under its file
                // name. The local wardrobe row is then updated with the uploader's uid and the
                // file name, which startUploadUserImages later checks to skip it. Only then does
                // the next upload start.
                userRepository.setImageWithProperty(fileName, model, onCompleteListenerUser);
                userRepository.setImageInSmallUpload(fileName, onCompleteListenerUser);
                model.setUploadedByUser(App.getInstance().getAuth().getCurrentUser().getUid());
                model.setUploadedImageName(fileName);
                wardrobeRepository.update(model.getId(), model);
                nextUpload();
            }

            @Override
            public void onUploadFailed() {
                // A failed upload is not retried here; the chain moves on, and the item stays
                // unmarked so a later Style Me queues it again.
                nextUpload();
            }
        };
    }

    // Adds the fetched communities one at a time, resolving storage paths to download URLs first.
    private void downloadNext() {
        // Also stops a chain that a refresh interrupted between two synchronous steps.
        if (swipeRefreshed) {
            return;
        }
        if (downloadIndex < tempCommunityList.size()) {
            // A URL containing "http" counts as already resolved and is added at once; anything
            // else is treated as a path under the storage root. For a set [http URL, path, http
            // URL], item 0 is added synchronously, item 1 waits for its lookup, and that lookup's
            // success adds it and recurses to item 2.
            if (tempCommunityList.get(downloadIndex).getImgUrl().contains("http")) {
                if (swipeRefreshed) {
                    return;
                }
                Log.d("index", String.valueOf(downloadIndex));
                if (tempCommunityList.size() > downloadIndex) {
                    communityList.add(tempCommunityList.get(downloadIndex));
                    adapter.notifyItemInserted(communityList.size() - 1);
                    downloadIndex++;
                    downloadNext();
                }
            } else {
                String imagePath = tempCommunityList.get(downloadIndex).getImgUrl();

                StorageReference communityRef = App.getInstance().getStorageRef().child(imagePath);
                // The chain number is captured with the request, so the callback can tell whether
                // a newer result set has replaced this one while the lookup was pending.
                final int chain = downloadChain;

                communityRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        if (swipeRefreshed || chain != downloadChain) {
                            return;
                        }

                        // The resolved URL is written into the fetched model itself, so the row
                        // shows the download URL and onSuccessCommunity later keeps it.
                        if (downloadIndex < tempCommunityList.size()) {
                            CommunityModel model = tempCommunityList.get(downloadIndex);
                            model.setImgUrl(String.valueOf(uri));

                            communityList.add(model);
                            adapter.notifyItemInserted(communityList.size() - 1);
                            Log.d("index", String.valueOf(downloadIndex));
                            downloadIndex++;
                            downloadNext();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.d("indexcrash", String.valueOf(downloadIndex));

                        // A failed lookup skips the item rather than stopping the chain. A lookup
                        // of an earlier result set leaves the index of the current chain alone.
                        if (swipeRefreshed || chain != downloadChain) {
                            return;
                        }
                        // On failure the item is left out of communityList entirely, so the feed
                        // can end up shorter than the fetched set.
                        downloadIndex++;
                        downloadNext();
                    }

                });
            }
        }

    }

    @OnClick(R.id.fab_search)
    public void onClickSearch() {
        isSearchUser = true;
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_search_user);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        // The dialog takes 70% of the screen width; on a 1080-pixel-wide screen that is 756
        // pixels. The other small dialogs in this class use the same rule.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText etSearch = dialog.findViewById(R.id.et_search);
        TextView tvSearch = dialog.findViewById(R.id.tv_search);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etSearch.getText().toString().trim();
                // A blank or whitespace-only name does nothing and leaves the dialog open, so no
                // empty query is sent.
                if (username.isEmpty()) return;
                userRepository.getUsersByUsername(username, onCompleteListenerUser);
                dialog.dismiss();
                // This opens a placeholder dialog through the one-argument showErrorDialog, so
                // errorDialog points at it; onSuccessUsers or onFailed closes it when the query
                // answers.
                showErrorDialog(Utils.getEmojiByUnicode(0x1F50D));
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @OnClick(R.id.tv_request_style)
    void onClickStyleOther() {
        if (needsLogin()) {
            showLoginDialog();
            return;
        }
        isSearchUser = false;

        communityRepository.getStyleRequests(onCompleteListenerCommunity);
        showErrorDialog(Utils.getEmojiByUnicode(0x1F50D));
    }

    @OnClick(R.id.tv_style_me)
    void onClickStyleMe() {
        if (needsLogin()) {
            showLoginDialog();
            return;
        }

        // Fewer than four closet items stops here. OK on this message opens the camera dialog,
        // because showErrorDialog compares its text against the same string.
        if (entitiesList.size() < 4) {
            showErrorDialog("Please add at least 10 items to your closet.");
            return;
        }

        // When an ad is loaded, the request dialog is not shown yet. The first of the reward and
        // dismiss callbacks calls this method again, and that pass opens the dialog, whether App
        // returns no ad or still the one just watched.
        final RewardedAd rewardedVideoAd = App.getInstance().getRewardedVideoAd();
        // An ad equal to watchedRewardedAd was already shown in this pass, so the method falls
        // through to the dialog instead of showing it again.
        if (rewardedVideoAd != null && rewardedVideoAd != watchedRewardedAd) {
            watchedRewardedAd = rewardedVideoAd;
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    watchedRewardedAd = null;
                    App.getInstance().createAndLoadRewardedAd(getActivity());
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    App.getInstance().createAndLoadRewardedAd(getActivity());
                    // Each callback re-enters only while watchedRewardedAd is still this ad. The
                    // re-entered pass clears it at the reset, so the later of reward and dismiss
                    // sees a different value and does not open a second dialog.
                    if (watchedRewardedAd == rewardedVideoAd) onClickStyleMe();
                }
            });

            Activity activityContext = getActivity();
            rewardedVideoAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    App.getInstance().createAndLoadRewardedAd(getActivity());
                    if (watchedRewardedAd == rewardedVideoAd) onClickStyleMe();
                }
            });
            return;
        }

        // Clearing watchedRewardedAd lets the next ad that App loads be shown on the next Style Me
        // tap; a fresh load is requested now.
        watchedRewardedAd = null;
        App.getInstance().createAndLoadRewardedAd(getActivity());

        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_community);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText etNotes = dialog.findViewById(R.id.et_add_notes);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Notes are cut off at 250 characters as they are typed.
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user's community flag is set and the request is created with the notes text,
                // which may be empty. The closet upload starts only when no chain is already
                // running.
                dialog.dismiss();
                userRepository.updateUserCommunity(true);
                communityRepository.createStyleRequest(etNotes.getText().toString());
                if (!uploadingInProgress) startUploadUserImages();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.tv_style_other)
    void onClickOtherDesignForMe() {
        if (needsLogin()) {
            showLoginDialog();
            return;
        }
        CommunityOtherActivity.start(getActivity(), "designForMe", null);
    }

    @OnClick(R.id.tv_shared_collage)
    void onClickCommunityShare() {
        if (needsLogin()) {
            showLoginDialog();
            return;
        }

        CommunityOtherActivity.start(getActivity(), "communityShare", null);
    }

    @OnClick(R.id.fab_message)
    public void onClickMessage() {
        if (needsLogin()) {
            showLoginDialog();
            return;
        }
        MessageActivity.start(getActivity());
    }

    /**
     * True for no user and for an anonymous user alike; every account-only action checks it first.
     */
    private boolean needsLogin() {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return true;
        }
        return false;
    }

    /**
     * Login dialog. Create-account and forgot-password close it and open their own dialogs, and
     * every validation error reopens it through the "login" action.
     */
    private void showLoginDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText etEmail = dialog.findViewById(R.id.et_email);
        EditText etPassword = dialog.findViewById(R.id.et_password);
        TextView tvLogin = dialog.findViewById(R.id.tv_login);
        TextView tvCreateAccount = dialog.findViewById(R.id.tv_create_account);
        TextView tvForgotPassword = dialog.findViewById(R.id.tv_forgot_password);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // The email saved from the last login attempt is filled in, with the cursor placed at its
        // end.
        if (preferenceHelper.getTempEmail() != null) {
            etEmail.setText(preferenceHelper.getTempEmail());
            etEmail.setSelection(etEmail.getText().length());
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before validation. An empty email or password, or an invalid
                // email, shows an error whose OK reopens a blank login dialog, apart from the
                // saved email prefill.
                dialog.dismiss();
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                }
                if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                }
                // The email is saved before the sign-in result is known, so even a failed attempt
                // prefills it next time.
                preferenceHelper.saveTempEmail(etEmail.getText().toString());
                signIn(etEmail.getText().toString(), etPassword.getText().toString());
            }
        });

        tvCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCreateAccountDialog();
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showForgotDialog();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void signIn(String email, String password) {
        // Without a network it only toasts and returns, before any progress indicator is shown.
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();

        App.getInstance().getAuth().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
                            // After a successful sign-in the stored FCM token is written to the
                            // user's record under their uid, then a confirmation is shown.
                            userRepository.updateUser(user.getUid(), preferenceHelper.getFCMToken());
                            showErrorDialog("Login Successful.");
                            hideAnimatedProgress();
                        } else {
                            hideAnimatedProgress();
                            showErrorDialog("login", "Invalid email or password.");
                        }
                    }
                });
    }

    /**
     * Create-account dialog. It validates in the order username, email present, email format,
     * password. The username must not already be in use in the "user" collection before signUp
     * runs.
     */
    private void showCreateAccountDialog() {

        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_account);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText etUserName = dialog.findViewById(R.id.et_user_name);
        EditText etEmail = dialog.findViewById(R.id.et_email);
        EditText etPassword = dialog.findViewById(R.id.et_password);

        TextView tvOk = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (etUserName.getText().toString().isEmpty()) {
                    showErrorDialog("login", "enter username");
                    return;
                }
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                }
                if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                }

                showAnimatedProgress();
                // The progress indicator shows during this lookup. If the query fails or returns
                // nothing, signUp still runs, so only a found match blocks the username.
                App.getInstance().getFirebaseDatabase().collection("user")
                        .whereEqualTo("username", etUserName.getText().toString())
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    if (task.getResult().getDocuments().size() > 0) {
                                        hideAnimatedProgress();
                                        ToastUtils.longToast("User already exist");
                                        return;
                                    }
                                }
                                signUp(etEmail.getText().toString(), etPassword.getText().toString(), etUserName.getText().toString());
                            }
                        });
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
     * The email, password and username have already been checked by the dialog. Both branches
     * create the user document and then set the auth display name to the username; that display
     * name is what likes and like notices use.
     */
    private void signUp(String email, String password, String username) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        // Linking keeps the current uid, so data created under an anonymous session stays with the
        // new account. The create branch below runs only when no user is signed in at all.
        if (App.getInstance().getAuth().getCurrentUser() != null) {
            // Link the email credential to the current (possibly anonymous) account
            App.getInstance().getAuth().getCurrentUser().linkWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            hideAnimatedProgress();
                            if (task.isSuccessful()) {
                                FirebaseUser user = App.getInstance().getAuth().getCurrentUser();

                                UserModel userModel = new UserModel();
                                userModel.setUserid(user.getUid());
                                userModel.setUsername(username);
                                userModel.setEmail(user.getEmail());
                                userModel.setFcmtoken(preferenceHelper.getFCMToken());
                                userRepository.createUser(userModel);

                                // The confirmation dialog waits for the display-name update; if
                                // that update fails, the account exists but no message appears.
                                UserProfileChangeRequest.Builder profileUpdate = new UserProfileChangeRequest.Builder().setDisplayName(username);
                                user.updateProfile(profileUpdate.build()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            hideAnimatedProgress();
                                            showErrorDialog("Profile Created");
                                        }
                                    }
                                });

                            } else {
                                hideAnimatedProgress();
                                // The auth error text is shown when present; otherwise the fixed
                                // already-exists text is shown. Both reopen the login dialog on
                                // OK.
                                if (task.getException() != null && task.getException().getMessage() != null) {
                                    showErrorDialog("login", task.getException().getMessage());
                                } else {
                                    showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                                }
                            }
                        }
                    });
        } else {
            // With no current user a fresh account is created. Any failure here is reported with
            // the same already-exists text.
            App.getInstance().getAuth().createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if (task.isSuccessful()) {
                                hideAnimatedProgress();
                                FirebaseUser user = App.getInstance().getAuth().getCurrentUser();

                                UserModel userModel = new UserModel();
                                userModel.setUserid(user.getUid());
                                userModel.setUsername(username);
                                userModel.setEmail(user.getEmail());
                                userModel.setFcmtoken(preferenceHelper.getFCMToken());
                                userRepository.createUser(userModel);

                                UserProfileChangeRequest.Builder profileUpdate = new UserProfileChangeRequest.Builder().setDisplayName(username);
                                user.updateProfile(profileUpdate.build()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            hideAnimatedProgress();
                                            showErrorDialog("Profile Created");
                                        }
                                    }
                                });

                            } else {
                                hideAnimatedProgress();
                                showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                            }
                        }
                    });
        }
    }

    /**
     * Forgot-password dialog. Errors reopen it through the "forgot" action, and a valid email goes
     * to forgetPassword.
     */
    private void showForgotDialog() {

        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_forgot_password);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText etEmail = dialog.findViewById(R.id.et_email);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("forgot", errorEmail);
                    return;
                }
                if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("forgot", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                forgetPassword(etEmail.getText().toString());
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void forgetPassword(String email) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();

        App.getInstance().getAuth().sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A successful reset request only hides the progress indicator; no
                        // confirmation is shown.
                        if (task.isSuccessful()) {
                            hideAnimatedProgress();
                        } else {
                            hideAnimatedProgress();
                            showErrorDialog("forgot", "Unable to send verification link at this email.");
                        }
                    }
                });
    }

    /**
     * Error dialog that remembers where it came from. action picks the dialog to reopen on OK. It
     * is not stored in errorDialog, so result callbacks cannot close it.
     */
    private void showErrorDialog(String action, String text) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = dialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        tvHeader.setText(text);

        // Reopen the dialog the error came from
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Any action other than these three just closes the dialog.
                switch (action) {
                    case "login":
                        showLoginDialog();
                        break;
                    case "forgot":
                        showForgotDialog();
                        break;
                    case "create":
                        showCreateAccountDialog();
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * The header gets the requester's name and request text only when both the model and its
     * username are present; otherwise the layout's own text stays.
     */
    private void showSuccessDialog(StyleRequestModel model, UserModel userModel) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        if (model != null && model.getUsername() != null) {
            tvHeader.setText("Here is what " + model.getUsername() + " is looking for \n" + model.getRequesttext());
        }

        // OK opens the collage screen for the user tapped in the list, not for the signed-in user.
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            CreateCollageForOtherActivity.start(getActivity(), userModel);
        });

        dialog.show();
    }

    /**
     * Almost full-screen list: 95% of each dimension, so a 1080 by 2400 screen gives 1026 by 2280
     * pixels.
     */
    private void showUserListDialog(List<UserModel> list) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_user_list);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
        dialog.getWindow().setLayout(width, height);

        RecyclerView rvUserList = dialog.findViewById(R.id.recycler_user_list);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Tapping a user closes the list and fetches that user's request, which
        // onSuccessStyleRequest shows.
        OnActionListener<UserModel> onActionListener = new OnActionListener<UserModel>() {
            @Override
            public void notify(UserModel userModel, int position) {
                dialog.dismiss();
                communityRepository.getStyleRequestByUserId(userModel, onCompleteListenerCommunity);
            }
        };

        UserAdapter userAdapter = new UserAdapter(list, onActionListener);

        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUserList.setAdapter(userAdapter);

        tvCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Single-message dialog kept in errorDialog. Opening a new one replaces the reference without
     * closing the old dialog, so only the newest can be closed by callbacks.
     */
    private void showErrorDialog(String text) {
        errorDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(true);
        errorDialog.setContentView(R.layout.dialog_success);
        errorDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        errorDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = errorDialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = errorDialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = errorDialog.findViewById(R.id.tv_ok);

        tvHeader.setText(text);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the closet-minimum message from onClickStyleMe leads on to the camera
                // dialog; any other text just closes.
                if(text.equals("Please add at least 10 items to your closet."))
                {
                    onClickCamera();
                }
                errorDialog.dismiss();
            }
        });

        errorDialog.show();
    }

    /**
     * Help menu. Each choice closes it first, except share, which starts sharing before closing.
     */
    @OnClick(R.id.fab_info)
    public void onClickInfo() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_help_outfit);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvUsePage = dialog.findViewById(R.id.tv_use_page);
        TextView tvAskQuestion = dialog.findViewById(R.id.tv_ask_question);
        TextView tvSuggestion = dialog.findViewById(R.id.tv_suggestion);
        TextView tvShareApp = dialog.findViewById(R.id.tv_share_app);

        tvUsePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPageDialog();
            }
        });

        tvAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens an email draft with a preset subject and body through Utils.composeEmail.
                Utils.composeEmail(getActivity(), "info@contact.example", "Question about closet page", "How can I ...");
            }
        });

        tvSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.composeEmail(getActivity(), "info@contact.example", "Suggestion", null);
            }
        });


        tvShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.shareApp(getActivity());
                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows the community help text from resources, with a link button that opens the help page in
     * Utils.openUrl.
     */
    private void openPageDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_use_page);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvMore = dialog.findViewById(R.id.tv_more);

        tvContent.setText(getResources().getString(R.string.community));

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.openUrl(getActivity(), "https://helpsite.example/help-and-tips/");
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Forwards a Uri to the host activity; nothing in this class calls it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener makes attaching fail at
        // once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void startIntent(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        cameraHelper.setCropping(false);
    }

    @Override
    public void onSuccessImage(String imageUri) {
        imageList.clear();
        EntityModel model = new EntityModel();
        model.setImgUrl(imageUri);
        imageList.add(model);
        initPredictedCategoryDialogNew();
    }

    @Override
    public void onErrorImage(String message) {

    }

    @Override
    public void onSuccessMultipleImages(List<String> list) {
        this.imageList.clear();
        for (String imageUri : list) {
            EntityModel model = new EntityModel();
            model.setImgUrl(imageUri);
            this.imageList.add(model);
        }
        initPredictedCategoryDialogNew();
    }

    /**
     * Tagging dialog for imageList. Each Done saves the shown image with its chosen categories and
     * seasons to the local wardrobe and moves to the next image. The last one closes the dialog
     * and rebuilds entitiesList.
     */
    private void initPredictedCategoryDialogNew() {

        final List<FilterModel> seasonList = databaseHelper.getSeasonRepository().page(new PageInput()).items;
        // The dialog offers every season but the last one the repository returns. Selection is
        // read from the isSelected flags on these same objects.
        seasonList.remove(seasonList.size() - 1);

        newDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setCancelable(true);
        newDialog.setContentView(R.layout.dialog_predicted_category_new);
        newDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        newDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView rvCategoryList = newDialog.findViewById(R.id.recycler_category_list);
        RecyclerView rvSeason = newDialog.findViewById(R.id.recycler_view_season);
        TextView tvAddCategory = newDialog.findViewById(R.id.tv_add_category);
        TextView tvDone = newDialog.findViewById(R.id.tv_done);
        ImageView ivContainer = newDialog.findViewById(R.id.iv_tagImage);

        index = 0;

        // Only the first image is shown at open; Done loads each later one.
        if (imageList.size() > 0)
            ivContainer.setImageURI(Uri.parse(imageList.get(0).getImgUrl()));

        tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddCategoryDialog();
            }
        });

        // Saves the current image with the chosen categories and seasons, then moves to the next image
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityModel model = new EntityModel();

                List<FilterModel> categories = new ArrayList<>();
                for (WardrobeModel wardrobeModel : dialogCategoryList) {
                    if (wardrobeModel.isSelected) {
                        FilterModel temp = new FilterModel();
                        temp.setId(wardrobeModel.getId());
                        temp.setName(wardrobeModel.getName());
                        categories.add(temp);
                    }
                }

                // An image saved with no category picked goes into the stored "Not Categorized"
                // category, so every saved item has at least one category.
                if (categories.isEmpty()) {
                    PageQuery query = new PageQuery();
                    query.add("categoryName", "Not Categorized");
                    WardrobeModel temp = categoryRepository.get(query);
                    FilterModel unCategorized = new FilterModel();
                    unCategorized.setId(temp.getId());
                    unCategorized.setName(temp.getName());
                    categories.add(unCategorized);
                }

                List<FilterModel> seasons = new ArrayList<>();
                for (FilterModel season : seasonList) {
                    if (season.isSelected) {
                        seasons.add(season);
                    }
                }

                model.setCategories(categories);
                // With no season picked, setSeasons is not called at all, so the model keeps
                // whatever default EntityModel has.
                if (seasons.size() > 0)
                    model.setSeasons(seasons);
                model.setImgUrl(imageList.get(index).getImgUrl());

                wardrobeRepository.create(model);
                // categoryList is refreshed after each save so that categories reaching two items
                // show up.
                initCategoryList();

                index++;
                // For three images, index moves 0, 1, 2, 3; at 3 the test 3 > 2 holds, so the
                // dialog closes after the third save.
                if (index > imageList.size() - 1) {
                    newDialog.dismiss();
                    initWardrobe();
                    return;
                }

                // Picks are cleared between images so each image starts with nothing selected.
                for (WardrobeModel wardrobeModel : dialogCategoryList) {
                    wardrobeModel.isSelected = false;
                }
                for (FilterModel season : seasonList) {
                    season.isSelected = false;
                }
                dialogCategoryAdapter.notifyDataSetChanged();
                seasonAdapter.notifyDataSetChanged();
                ivContainer.setImageURI(Uri.parse(imageList.get(index).getImgUrl()));
            }
        });
        OnActionListener<WardrobeModel> onActionListenerCategory = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel category, int position) {
                // Tapping a category toggles its flag and rebinds just that chip; several
                // categories can be picked at once.
                category.isSelected = !category.isSelected;
                dialogCategoryAdapter.notifyItemChanged(position);
            }
        };

        dialogCategoryAdapter = new DialogCategoryAdapter(getActivity(), dialogCategoryList, onActionListenerCategory);

        FlexboxLayoutManager layoutManagerCategoryList = new FlexboxLayoutManager(getActivity());
        layoutManagerCategoryList.setFlexDirection(FlexDirection.ROW);
        layoutManagerCategoryList.setJustifyContent(JustifyContent.FLEX_START);
        rvCategoryList.setLayoutManager(layoutManagerCategoryList);
        rvCategoryList.setAdapter(dialogCategoryAdapter);

        seasonAdapter = new SeasonAdapter(getActivity(), seasonList);
        FlexboxLayoutManager layoutManagerSeason = new FlexboxLayoutManager(getActivity());
        layoutManagerSeason.setFlexDirection(FlexDirection.ROW);
        layoutManagerSeason.setJustifyContent(JustifyContent.FLEX_START);
        rvSeason.setLayoutManager(layoutManagerSeason);
        rvSeason.setAdapter(seasonAdapter);

        newDialog.show();
    }

    /**
     * New-category dialog. It creates the category, reloads the category lists, and, while the
     * tagging dialog is open, keeps its selections and selects the new category.
     */
    private void initAddCategoryDialog() {
        addCategoryDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        addCategoryDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        addCategoryDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText categoryName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView cancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView ok = addCategoryDialog.findViewById(R.id.tv_ok);

        ok.setOnClickListener(v -> {
            // An empty name shows an inline error and keeps the dialog open.
            if (categoryName.getText().length() == 0) {
                categoryName.setError("Name missing");
                categoryName.requestFocus();
                return;
            }
            WardrobeModel categoryModel = new WardrobeModel();
            categoryModel.setName(categoryName.getText().toString());
            categoryModel.isOpened = true;
            categoryRepository.createCategory(categoryModel);

            // The reload below builds new objects with cleared flags, so the current picks are
            // copied first.
            dialogCategoryListTemp.clear();
            dialogCategoryListTemp.addAll(dialogCategoryList);
            initCategoryList();
            initDialogCategoryList();
            if (newDialog != null) {
                if (newDialog.isShowing()) {
                    // Select the new category and keep the earlier selections
                    PageQuery query = new PageQuery();
                    query.add("categoryName", categoryName.getText().toString());
                    WardrobeModel model = categoryRepository.get(query);
                    // The new category is selected before the restore loop. Since it is absent
                    // from the snapshot, the restore cannot unselect it, and every other category
                    // gets back its earlier flag by id.
                    for (WardrobeModel category : dialogCategoryList) {
                        if (category.getId().equals(model.getId())) {
                            category.isSelected = true;
                            break;
                        }
                    }
                    for (WardrobeModel category : dialogCategoryList) {
                        for (WardrobeModel previous : dialogCategoryListTemp) {
                            if (previous.getId().equals(category.getId())) {
                                category.isSelected = previous.isSelected;
                                break;
                            }
                        }
                    }
                    dialogCategoryAdapter.notifyDataSetChanged();
                }
            }

            addCategoryDialog.dismiss();
            // The confirmation says the category stays hidden until items are put in it, which
            // matches initCategoryList keeping only categories with more than one item.
            initRemoveSuccessFullyDialog("New category added\nsuccessfully. It will be hidden\nuntil you put items in it.");
        });

        cancel.setOnClickListener(v -> addCategoryDialog.dismiss());

        addCategoryDialog.show();
    }

    /**
     * Small confirmation dialog, 75% of the screen width, with OK closing it.
     */
    private void initRemoveSuccessFullyDialog(String text) {
        removeSuccessfulyDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        removeSuccessfulyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeSuccessfulyDialog.setCancelable(true);
        removeSuccessfulyDialog.setContentView(R.layout.dialog_removed_successuly);
        removeSuccessfulyDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        removeSuccessfulyDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvOk = removeSuccessfulyDialog.findViewById(R.id.tv_ok);
        TextView tvText = removeSuccessfulyDialog.findViewById(R.id.tv_text);
        tvText.setText(text);
        tvOk.setOnClickListener(v -> removeSuccessfulyDialog.dismiss());
        removeSuccessfulyDialog.show();
    }

    /**
     * Rebuilds the queue from entitiesList each time. An item with no uploadedImageName, or one
     * missing from uploadedImageList, is queued.
     */
    private void startUploadUserImages() {
        listToUpload.clear();
        uploadIndex = 0;
        // Queue only the items not uploaded yet
        for (EntityModel model : entitiesList) {
            boolean isUploadable = true;
            for (String uploadedImageName : uploadedImageList) {
                if (model.getUploadedImageName() != null && uploadedImageName.equals(model.getUploadedImageName())) {
                    isUploadable = false;
                    break;
                }
            }
            if (isUploadable) listToUpload.add(model);
        }
        // An empty queue returns before the flag is set, so uploadingInProgress stays false and
        // the next Style Me may start again.
        if (listToUpload.isEmpty()) return;
        uploadingInProgress = true;
        nextUpload();
    }

    /**
     * Starts at most one upload per call. The next call comes from the upload callbacks, so
     * uploads run strictly one after another until uploadIndex reaches the queue size.
     */
    private void nextUpload() {
        try {
            if (uploadIndex < listToUpload.size()) {
                EntityModel entityModel = listToUpload.get(uploadIndex);
                File file = new File(Utility.getLowerQualityImage(entityModel.getImgUrl(), getContext()));
                // Each upload gets a name made from the current millisecond time, so two uploads
                // started in different milliseconds never share a name.
                String fileName = "pimg" + System.currentTimeMillis() + ".png";
                uploaderHelper.uploadUserImage(fileName, Uri.fromFile(file), entityModel, onCompleteListenerImageUpload);
                uploadIndex++;
            } else {
                uploadingInProgress = false;
            }
        } catch (Exception ex) {
            Log.e("Next upload", "crash");
            // The item that could not be started is skipped, as a failed upload is, so the rest
            // still go up and the flag is cleared at the end.
            uploadIndex++;
            nextUpload();
        }
    }

    /**
     * Add-items dialog. The wizard and web-page choices only close it; camera and photo library
     * set gallery, then go through the permission check.
     */
    public void onClickCamera() {
        dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_camera);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvWizard = dialog.findViewById(R.id.tv_wizard);
        TextView tvWebPage = dialog.findViewById(R.id.tv_web_page);
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvPhotoLibrary = dialog.findViewById(R.id.tv_photo_library);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvWizard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gallery = false;

                CommunityFragmentPermissionsDispatcher.selectImageWithPermissionCheck(CommunityFragment.this);
            }
        });

        tvPhotoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gallery = true;
                CommunityFragmentPermissionsDispatcher.selectImageWithPermissionCheck(CommunityFragment.this);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void selectImage() {
        if (gallery) {
            cameraHelper.galleryMultipleIntent();
        } else {
            cameraHelper.cameraIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on so the generated dispatcher can call selectImage once all
        // permissions are granted.
        CommunityFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraHelper turns the camera or gallery result into the onSuccessImage or
        // onSuccessMultipleImages callbacks.
        cameraHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds categoryList the same way initWardrobe gathers items. It then keeps only categories
     * with more than one item and marks as opened those whose names appear in the shared category
     * filter.
     */
    private void initCategoryList() {
        categoryList.clear();
        PageInput pageInput = new PageInput();

        categoryList.addAll(categoryRepository.page(pageInput).items);

        for (WardrobeModel model : categoryList) {
            model.isOpened = false;
        }

        List<WardrobeModel> temp = new ArrayList<>();
        for (WardrobeModel model : categoryList) {
            if (model.getId() != null) {
                PageInput pageInputImages = new PageInput();
                pageInputImages.query.add("categoryName", model.getName());
                List<EntityModel> list = new ArrayList<>();
                for (EntityModel entity : databaseHelper.getWardrobeRepository().page(pageInputImages).items) {
                    for (FilterModel category : entity.getCategories()) {
                        if (category.getName().equals(model.getName())) {
                            list.add(entity);
                            break;
                        }
                    }
                }
                model.setImages(list);
                // The test is greater than one, so a category with exactly one item is dropped, as
                // is an empty one.
                if (model.getImages() != null && model.getImages().size() > 1) {
                    temp.add(model);
                }
            }
        }

        final List<WardrobeModel> filterListCategory = Filters.getInstance().getCategoryListFilter();

        for (WardrobeModel model : temp) {
            // Matching is by exact name. A category in the shared filter but absent from temp is
            // simply ignored.
            for (WardrobeModel categoryModel : filterListCategory) {
                if (categoryModel.getName().equals(model.getName())) {
                    model.isOpened = true;
                }
            }
        }
        categoryList.clear();
        categoryList.addAll(temp);
    }

    /**
     * Reloads the tagging dialog's categories. It removes the first "Not Categorized" entry, in
     * any letter case, and sorts the rest by name with case-sensitive String order.
     */
    private void initDialogCategoryList() {
        dialogCategoryList.clear();
        PageInput pageInput = new PageInput();
        dialogCategoryList.addAll(categoryRepository.page(pageInput).items);
        for (WardrobeModel model : dialogCategoryList) {
            if (model.getName().equalsIgnoreCase("Not Categorized")) {
                dialogCategoryList.remove(model);
                // The break right after remove ends the for-each loop before its iterator
                // advances, so removing from the list being iterated does not throw.
                break;
            }
        }
        Collections.sort(dialogCategoryList, new Comparator<WardrobeModel>() {
            @Override
            public int compare(WardrobeModel s1, WardrobeModel s2) {
                return s1.getName().compareTo(s2.getName());
            }
        });
    }

    @OnClick(R.id.tv_top_designers)
    void onClickTopDesigners() {

    }

    @Override
    public void onStartScroll() {

    }

    @Override
    public void onEndScroll() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
