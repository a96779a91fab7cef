/*
 * Runs the profile screen. It shows the current Firebase user's name and a log-in or log-out
 * label, shows subscription buttons from a stored flag, and has a switch for sharing outfits with
 * the community. When the view is built it binds views, creates listeners, requests the user
 * record and that user's uploaded image names, and gathers the local wardrobe entities into
 * entitiesList. Turning the switch on saves the community flag and starts a batch upload:
 * startUploadUserImages picks the entities not yet uploaded, and nextUpload and the upload
 * listener then pass them one at a time, sharing uploadIndex, listToUpload and
 * uploadingInProgress. Login, sign-up and password reset run through chained dialogs, and a
 * validation error reopens the dialog that raised it.
 */
package com.app.pureple.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseFragment;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.data.repositories.CategoryRepository;
import com.app.pureple.data.repositories.WardrobeRepository;
import com.app.pureple.firebase.ImageUploaderHelper;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.community.adapter.CommunityOtherActivity;
import com.app.pureple.ui.dialog.AdDialog;
import com.app.pureple.ui.main.MessageActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.QuerySnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The hosting context must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class ProfileFragment extends BaseFragment {

    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.iv_profile)
    public CircleImageView ivProfile;
    @BindView(R.id.tv_profile_calendar)
    public TextView tvCalendar;
    @BindView(R.id.tv_profile_list)
    public TextView tvList;
    @BindView(R.id.tv_profile_message)
    public TextView tvMessage;
    @BindView(R.id.tv_profile_wardrobe)
    public TextView tvWardrobe;
    @BindView(R.id.tv_logout)
    public TextView tvLogout;
    @BindView(R.id.switch_outfit)
    public Switch switchOutfit;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed forwards only while the fragment
     * is attached.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.subscribe_pro)
    View subscribePro;

    @BindView(R.id.show_purchase_details)
    View purchaseDetails;

    @BindView(R.id.restore_purchase)
    View restorePurchase;

    /**
     * These error strings are bound from resources and used as headings in showErrorDialog.
     */
    @BindString(R.string.error_email_pass_user_name)
    public String errorEmailPassUsername;
    @BindString(R.string.error_email_password)
    public String errorEmailPassword;
    @BindString(R.string.error_email)
    public String errorEmail;
    @BindString(R.string.error_valid_email)
    public String errorValidEmail;

    /**
     * The helpers and repositories below are fetched once per fragment instance in onCreate, so
     * they outlive view recreation.
     */
    private FirebaseDbHelper firebaseDbHelper;
    private UserRepository userRepository;
    private WardrobeRepository wardrobeRepository;
    private CategoryRepository categoryRepository;
    private DatabaseHelper databaseHelper;
    /**
     * Stays null until initListner runs in onCreateView; every user request made after that is
     * answered through this one listener.
     */
    private UserRepository.OnCompleteListener onCompleteListenerUser;
    private ImageUploaderHelper uploaderHelper;
    /**
     * Receives each upload result and drives the batch forward by calling nextUpload.
     */
    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;
    /**
     * Position of the next item in listToUpload. startUploadUserImages resets it to 0, and it is
     * advanced only by nextUpload.
     */
    private int uploadIndex = 0;
    /**
     * Holds the current upload batch. It is cleared and refilled each time a batch starts.
     */
    private List<EntityModel> listToUpload = new ArrayList<>();
    /**
     * Names of images this user has already uploaded; onSuccessUserImages replaces it. It stays
     * empty until that callback arrives, so a batch started earlier treats every entity as not yet
     * uploaded.
     */
    private List<String> uploadedImageList;
    /**
     * Wardrobe entities without duplicates, rebuilt by initWardrobe. These are the candidates for
     * an upload batch.
     */
    private List<EntityModel> entitiesList = new ArrayList<EntityModel>();
    private List<WardrobeModel> wardrobeList = new ArrayList<>();
    /**
     * Set when a non-empty batch starts. It is cleared when nextUpload runs past the end, or when
     * the upload listener finds no signed-in user. onClickSwitch checks it so it won't start a
     * second batch alongside a running one.
     */
    private boolean uploadingInProgress = false;

    /**
     * Attaches an empty arguments Bundle; no arguments are read.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        databaseHelper = DatabaseHelper.getInstance();
        wardrobeRepository = databaseHelper.getWardrobeRepository();
        categoryRepository = databaseHelper.getCategoryRepository();
        uploaderHelper = new ImageUploaderHelper();

        // Created here rather than at its declaration. Because it lives with the fragment
        // instance, a later onCreateView reuses the same list.
        uploadedImageList = new ArrayList<>();

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters: views are bound before any view is touched, and initListner
        // runs before initUserApi, which passes onCompleteListenerUser.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        binder = ButterKnife.bind(this, view);
        initViews();
        setUIData();
        initListner();
        initUserApi();
        // Reads the local database synchronously each time the view is created, replacing
        // entitiesList.
        initWardrobe();

        if (getActivity() != null) {
            // onCreateView runs on the main thread, so runOnUiThread runs initPurchase at once,
            // while the views are still bound.
            getActivity().runOnUiThread(this::initPurchase);
        }
        return view;
    }

    /**
     * Billing callbacks may arrive off the main thread, so each toast and the buttons' refresh are
     * posted through runOnUiThread. Context and activity are checked first because the fragment may
     * have detached meanwhile.
     */
    private void initPurchase() {
        restorePurchase.setOnClickListener(view -> {
            // The callback gives two flags. hasSubs counts only when isSuccess is true, and a
            // failed retrieve leaves the buttons as they were.
            App.getInstance().getBillingHelper().retrieveSubscriptions((isSuccess, hasSubs) -> {
                if (isSuccess) {
                    if (hasSubs) {
                        if (getContext() != null && getActivity() != null) {
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "Your subscription retrieved successfully.", Toast.LENGTH_SHORT).show());
                        }
                    } else {
                        if (getContext() != null && getActivity() != null) {
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "Your have no subscription.", Toast.LENGTH_SHORT).show());
                        }
                    }
                    // Runs after a successful retrieve whether or not a subscription was found, so
                    // the buttons match the stored subscription flag. It touches views, so it is
                    // posted to the UI thread like the toasts.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::refreshSubsDetail);
                    }
                } else {
                    if (getContext() != null && getActivity() != null) {
                        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "An error occurred while retrieve purchases.", Toast.LENGTH_SHORT).show());
                    }
                }
            });
        });

        purchaseDetails.setOnClickListener(view -> {
            // Opens the subscription management page through the app's billing helper.
            App.getInstance().getBillingHelper().openSubscriptionPage();
        });

        subscribePro.setOnClickListener(view -> {
            // requireActivity throws if the fragment is detached. The click can only come while
            // the view is shown, so an activity is present then.
            new AdDialog().showWithoutAd(requireActivity());
        });

        // Sets the starting button state from the stored flag before any billing call has
        // finished.
        refreshSubsDetail();
    }

    /**
     * Exactly one of the two buttons ends up visible. The choice depends only on the flag saved in
     * preferences, not on a live billing query.
     */
    private void refreshSubsDetail() {
        if (SharedPreferenceHelper.getInstance().hasSubscription()) {
            purchaseDetails.setVisibility(View.VISIBLE);
            subscribePro.setVisibility(View.GONE);
        } else {
            purchaseDetails.setVisibility(View.GONE);
            subscribePro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds entitiesList from scratch: for each category with an id, it pages entities queried
     * by category name. It then keeps only those whose own category list really contains that
     * name, since the query result is filtered again here. An entity in two categories is added
     * to entitiesList once, under the first of them.
     */
    private void initWardrobe() {
        // Ids already put into entitiesList, used to skip repeats. For example, Tops holding
        // entities 3 and 7 and Shirts holding 7 and 9 give entitiesList 3, 7, 9.
        List<Long> entityIds = new ArrayList<>();
        entitiesList = new ArrayList<>();
        wardrobeList = new ArrayList<>();
        // Loads the categories returned for a default PageInput. Each one is matched to entities
        // by its name.
        wardrobeList.addAll(categoryRepository.page(new PageInput()).items);
        for (WardrobeModel wardrobe : wardrobeList) {
            // A category without an id is skipped, and its images are left as they were.
            if (wardrobe.getId() != null) {
                PageInput input = new PageInput();
                input.query.add("categoryName", wardrobe.getName());

                List<EntityModel> entities = wardrobeRepository.page(input).items;
                List<EntityModel> img = new ArrayList<>();
                for (EntityModel entity : entities) {
                    for (FilterModel f : entity.getCategories()) {
                        if (f.getName().equals(wardrobe.getName())) {
                            img.add(entity);
                            break;
                        }
                    }
                }
                // Replaces the category's images with the filtered list. An entity can appear in
                // the images of several categories even though entitiesList holds it once.
                wardrobe.setImages(img);
                if (wardrobe.getImages() != null && wardrobe.getImages().size() > 0) {
                    for (EntityModel entity : wardrobe.getImages()) {
                        // contains walks the whole list, so the cost grows with the square of the
                        // number of distinct entities.
                        if (!entityIds.contains(entity.getId())) {
                            entityIds.add(entity.getId());
                            entitiesList.add(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends two requests to the same listener; their answers come back as onSuccessUserById and
     * onSuccessUserImages.
     */
    private void initUserApi() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
        if (firebaseUser != null && !firebaseUser.isAnonymous()) {
            userRepository.getUser(firebaseUser.getUid(), onCompleteListenerUser);
            userRepository.getImagesByUser(firebaseUser.getUid(), onCompleteListenerUser);
        } else {
            // With no user or an anonymous user, no request is sent. uploadedImageList keeps its
            // earlier contents and the switch is turned off.
            switchOutfit.setChecked(false);
        }
    }

    private void initListner() {
        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUsers(List<UserModel> userList) {
            }

            @Override
            public void onSuccessUserById(UserModel userModel) {
                // The answer can arrive after the fragment is hidden or its view torn down, so it
                // returns without touching the switch.
                if (!isVisible()) {
                    return;
                }
                // The switch follows the stored community flag. A null user record counts as off.
                if (userModel != null && userModel.isCommunitycreate()) {
                    switchOutfit.setChecked(true);
                } else {
                    switchOutfit.setChecked(false);
                }
            }

            @Override
            public void onSuccessUserImages(List<String> images) {
                // Clearing first replaces the list instead of adding to it. startUploadUserImages
                // compares entities against this list.
                uploadedImageList.clear();
                uploadedImageList.addAll(images);
            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategories) {

            }

            @Override
            public void onSuccessFollowing(String type) {

            }

            @Override
            public void onSuccessUserFollowings(List<String> userList) {

            }

            @Override
            public void onSuccessUserFollowers(List<String> userList) {

            }

            @Override
            public void onSuccessMassages(List<MessageModel> messages) {

            }

            @Override
            public void onFailed(String error) {

            }
        };

        // Only the overload that carries an EntityModel does any work; uploads started by
        // nextUpload go through that one.
        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String imageName, String imgUrl) {
            }

            @Override
            public void onUploadSuccess(String imageName, String imgUrl, EntityModel entityModel) {
                // A log out mid-batch leaves no user, or an anonymous one, to record the upload
                // under, so the batch ends here and its items stay pending.
                FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
                if (firebaseUser == null || firebaseUser.isAnonymous()) {
                    uploadingInProgress = false;
                    return;
                }
                // Records the image with the entity's properties and in the small-upload store.
                // Both calls answer through the user listener, which ignores them except for the
                // callbacks handled above.
                userRepository.setImageWithProperty(imageName, entityModel, onCompleteListenerUser);
                userRepository.setImageInSmallUpload(imageName, onCompleteListenerUser);

                // Stamps the entity with the uploader's uid and image name and saves it locally.
                // startUploadUserImages can then skip it once that name appears in
                // uploadedImageList.
                entityModel.setUploadedByUser(firebaseUser.getUid());
                entityModel.setUploadedImageName(imageName);
                wardrobeRepository.update(entityModel.getId(), entityModel);

                // The next file starts only after this one is recorded, so at most one upload is
                // in flight.
                nextUpload();
            }

            @Override
            public void onUploadFailed() {
                // A failed item is skipped and is not retried in this batch. It stays eligible for
                // the next batch because it gets no uploadedImageName.
                nextUpload();
            }
        };
    }

    private void initViews() {
        // Each label starts with a character that Utils.getEmojiByUnicode builds from a Unicode
        // code point.
        tvMessage.setText(Utils.getEmojiByUnicode(0x1F4E8) + "  Messages");
        tvCalendar.setText(Utils.getEmojiByUnicode(0x1F4C5) + "  Calendar");
        tvWardrobe.setText(Utils.getEmojiByUnicode(0x1F4CA) + "  Wardrobe Insights");
        tvList.setText(Utils.getEmojiByUnicode(0x1F3D6) + "  Packing List");
    }

    /**
     * The log-out label also acts as the login state. onClickLogOut and onClickMessage compare its
     * text with "Log Out" and "Log In", so changing these strings means changing those checks too.
     */
    private void setUIData() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

        // setUIData is also called from auth callbacks that may finish when the bound views are
        // null. These checks stop it writing to them.
        if (tvLogout == null)
            return;


        if (firebaseUser != null && !firebaseUser.isAnonymous()) {
            tvLogout.setText("Log Out");
        } else {
            tvLogout.setText("Log In");
        }

        // With no user at all, the name view keeps whatever text it already had.
        if (firebaseUser != null) {
            String displayName;
            if (firebaseUser.getDisplayName() != null && !firebaseUser.getDisplayName().isEmpty()) {
                displayName = firebaseUser.getDisplayName();
            } else {
                // A user without a display name, such as an anonymous one, is shown as "Anonf:"
                // followed by the uid.
                displayName = "Anonf:" + firebaseUser.getUid();
            }

            if (tvUserName == null) return;
            tvUserName.setText(displayName);
        }
    }


    @OnClick(R.id.tv_logout)
    void onClickLogOut() {
        // After signOut there is no current user, so initAnonUser starts an anonymous sign-in.
        // initUserApi runs before that finishes and turns the switch off.
        if (tvLogout.getText().toString().equals("Log Out")) {
            App.getInstance().getAuth().signOut();
            initAnonUser();
            initUserApi();
        }
        // The login dialog opens on every click, both after logging out and when already logged
        // out.
        showLoginDialog();
    }

    @OnClick(R.id.tv_profile_message)
    public void onClickMessage() {
        // Uses the label's text as the login test, the same one setUIData writes.
        if (tvLogout.getText().toString().equals("Log In")) {
            ToastUtils.longToast("Need to Log In");
        } else {
            MessageActivity.start(getActivity());
        }
    }

    /**
     * ButterKnife calls this after the switch has toggled, so isChecked gives the new state.
     */
    @OnClick(R.id.switch_outfit)
    public void onClickSwitch() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

        if (firebaseUser == null || firebaseUser.isAnonymous()) {
            // A signed-out or anonymous user can't turn sharing on, so the toggle is undone.
            switchOutfit.setChecked(false);
            return;
        }

        if (switchOutfit.isChecked()) {
            // The community flag is saved before any upload starts. Turning the switch off saves
            // false but does not stop a batch that is running.
            userRepository.updateUserCommunity(true);

            if (!uploadingInProgress) {
                startUploadUserImages();
            }
        } else {
            userRepository.updateUserCommunity(false);
        }
    }

    @OnClick(R.id.btn_community_show)
    public void onClickMyCommunityShares() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

        if (firebaseUser == null || firebaseUser.isAnonymous()) {
            return;
        }

        // Opens the community screen in its "communityShare" mode. Clicks from a signed-out or
        // anonymous user do nothing.
        CommunityOtherActivity.start(getActivity(), "communityShare", null);
    }

    @OnClick(R.id.btn_designed_by_me)
    public void onClickCommunitySharesForMe() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

        if (firebaseUser == null || firebaseUser.isAnonymous()) {
            return;
        }

        // Same as onClickMyCommunityShares but opens the "designForMe" mode.
        CommunityOtherActivity.start(getActivity(), "designForMe", null);
    }

    /**
     * Signs in anonymously only when no user is present. The listener is tied to the activity, so
     * Firebase drops it if the activity stops before the task ends.
     */
    private void initAnonUser() {
        if (App.getInstance().getAuth().getCurrentUser() == null) {
            App.getInstance().getAuth().signInAnonymously()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Refreshes the label and header so they show the anonymous user.
                                setUIData();
                            } else {
                                ToastUtils.longToast("Authentication failed.");
                            }
                        }
                    });
        }
    }

    /**
     * The dialog is 70 percent of the screen width; a 1080 px wide screen gives (int)(1080 * 0.7)
     * = 756 px.
     */
    private void showLoginDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etEmail = dialog.findViewById(R.id.et_email);
        final EditText etPassword = dialog.findViewById(R.id.et_password);
        TextView tvLogin = dialog.findViewById(R.id.tv_login);
        TextView tvCreateAccount = dialog.findViewById(R.id.tv_create_account);
        TextView tvForgotPassword = dialog.findViewById(R.id.tv_forgot_password);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Fills in the last email saved before a sign-in attempt and puts the cursor at its end.
        if (preferenceHelper.getTempEmail() != null) {
            etEmail.setText(preferenceHelper.getTempEmail());
            etEmail.setSelection(etEmail.getText().length());
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before checking the fields. On an error, the "login" action
                // reopens a new login dialog, and only the saved email comes back.
                dialog.dismiss();
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                } else if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                }
                // Saved before signing in, whether or not sign-in succeeds, so the next login
                // dialog shows it.
                preferenceHelper.saveTempEmail(etEmail.getText().toString());

                signIn(etEmail.getText().toString(), etPassword.getText().toString());
            }
        });
        tvCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCreateAccountDialog();
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showForgotDialog();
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
     * The network check comes before showAnimatedProgress, so going offline never leaves a
     * progress display open.
     */
    private void signIn(String email, String password) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();
        App.getInstance().getAuth()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
                            // Stores the device's FCM token on the user record, then refreshes the
                            // label, header and switch state for the new user.
                            userRepository.updateUser(user.getUid(), preferenceHelper.getFCMToken());
                            setUIData();
                            initUserApi();
                            hideAnimatedProgress();
                        } else {
                            hideAnimatedProgress();
                            // Any sign-in failure shows this one message, whatever the exception.
                            showErrorDialog("login", "Invalid email or password.");
                        }
                    }
                });
    }

    /**
     * Uses the same 70 percent width as the login dialog.
     */
    private void showCreateAccountDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_create_account);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etUsername = dialog.findViewById(R.id.et_user_name);
        final EditText etEmail = dialog.findViewById(R.id.et_email);
        final EditText etPassword = dialog.findViewById(R.id.et_password);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The checks run in this order: username, email present, email format, password.
                // The first one that fails opens an error dialog that reopens login, not
                // create-account.
                if (etUsername.getText().toString().isEmpty()) {
                    showErrorDialog("login", "enter username");
                    return;
                } else if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                } else if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                }

                showAnimatedProgress();
                // Checks that the username is free by querying the "user" collection for a
                // document whose username matches exactly.
                App.getInstance().getFirebaseDatabase().collection("user").whereEqualTo("username", etUsername.getText().toString()).get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // A failed query falls through to signUp just like an empty
                                // result. The progress shown above stays up until signUp hides it.
                                if (task.isSuccessful() && task.getResult() != null && task.getResult().getDocuments().size() > 0) {
                                    hideAnimatedProgress();
                                    ToastUtils.longToast("User already exist");
                                } else {
                                    signUp(etEmail.getText().toString(), etPassword.getText().toString(), etUsername.getText().toString());
                                }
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
     * Takes one of two paths: if any user is signed in, often an anonymous one after logging out,
     * the email credential is linked to that user and its uid is kept; otherwise a new account is
     * created.
     */
    private void signUp(String email, String password, final String username) {
        // Returns before any auth call when offline, hiding the progress shown by the caller.
        if (!App.hasNetwork()) {
            hideAnimatedProgress();
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        // Get Credentials, e.g., an email address & password
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        if (App.getInstance().getAuth().getCurrentUser() != null) {
            App.getInstance().getAuth().getCurrentUser().linkWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // Progress is hidden here and again once the profile update completes.
                            // Hiding it twice is harmless to the flow.
                            hideAnimatedProgress();
                            if (task.isSuccessful()) {
                                final FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

                                UserModel userModel = new UserModel();
                                userModel.setUserid(firebaseUser.getUid());
                                userModel.setUsername(username);
                                userModel.setEmail(firebaseUser.getEmail());
                                userModel.setFcmtoken(preferenceHelper.getFCMToken());
                                // The user record is written before the display name is set, so it
                                // exists even if the name update fails.
                                userRepository.createUser(userModel);

                                // setUIData runs once the display name update completes, so the
                                // header shows the chosen username, or the uid fallback if the
                                // name could not be set.
                                UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                                        .setDisplayName(username).build();
                                firebaseUser.updateProfile(profile)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // The account exists whether or not its name was set.
                                                hideAnimatedProgress();
                                                setUIData();
                                                ToastUtils.longToast("Profile Created");
                                            }
                                        });
                            } else {
                                hideAnimatedProgress();
                                // A link failure shows the exception's message when one exists,
                                // and the fixed text otherwise.
                                if (task.getException() != null && task.getException().getMessage() != null) {
                                    showErrorDialog("login", task.getException().getMessage());
                                } else {
                                    showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                                }
                            }
                        }
                    });
        } else {
            // No current user, so a new email account is created; success signs it in.
            App.getInstance().getAuth().createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                hideAnimatedProgress();
                                final FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();

                                UserModel userModel = new UserModel();
                                userModel.setUserid(firebaseUser.getUid());
                                userModel.setUsername(username);
                                userModel.setEmail(firebaseUser.getEmail());
                                userModel.setFcmtoken(preferenceHelper.getFCMToken());
                                userRepository.createUser(userModel);

                                UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                                        .setDisplayName(username).build();
                                firebaseUser.updateProfile(profile)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // The account exists whether or not its name was set.
                                                hideAnimatedProgress();
                                                setUIData();
                                                ToastUtils.longToast("Profile Created");
                                            }
                                        });

                            } else {
                                hideAnimatedProgress();
                                // Any failure of createUserWithEmailAndPassword shows this one
                                // message, whatever the exception.
                                showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                            }
                        }
                    });

        }

    }

    /**
     * Uses the same 70 percent width as the other dialogs.
     */
    private void showForgotDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_forgot_password);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etEmail = dialog.findViewById(R.id.et_email);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in login, the dialog closes first. Errors use the "forgot" action, so OK
                // reopens this dialog.
                dialog.dismiss();
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("forgot", errorEmail);
                    return;
                } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
                    showErrorDialog("forgot", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                forgetPassword(etEmail.getText().toString());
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
     * The offline check comes before progress is shown, so no progress display is left open.
     */
    private void forgetPassword(String email) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();
        App.getInstance().getAuth().sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Success only hides the progress; no confirmation is shown.
                            hideAnimatedProgress();
                        } else {
                            hideAnimatedProgress();
                            showErrorDialog("forgot", "Unable to send verification link at this email.");
                        }
                    }
                });
    }

    /**
     * action chooses which dialog reopens when OK is tapped. Any value other than the three cases
     * just closes the dialog.
     */
    private void showErrorDialog(final String action, String heading) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = dialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        // The message goes in the header view; the sub-heading view is left as the layout defines
        // it.
        tvHeader.setText(heading);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (action) {
                    case "login":
                        showLoginDialog();
                        break;
                    case "create":
                        showCreateAccountDialog();
                        break;
                    case "forgot":
                        showForgotDialog();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Forwards a Uri to the host only while attached, since mListener is null otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so any later use of mListener can rely on a host of the right
        // type.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the hosting context to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds a batch from entitiesList, leaving out entities whose uploadedImageName is in
     * uploadedImageList. For example, A with name "x", B with null and list ["x"] give a batch of
     * B only; a null name is always uploaded.
     */
    private void startUploadUserImages() {
        listToUpload.clear();
        // Resetting both here lets a new batch start cleanly after an earlier one finished or
        // stopped.
        uploadIndex = 0;

        for (EntityModel e : entitiesList) {
            boolean toUpload = true;
            for (String uploadedName : uploadedImageList) {
                if (e.getUploadedImageName() != null && uploadedName.equals(e.getUploadedImageName())) {
                    toUpload = false;
                    break;
                }
            }

            if (toUpload) {
                listToUpload.add(e);
            }
        }

        // An empty batch returns before the flag is set, so uploadingInProgress stays false.
        if (listToUpload.isEmpty()) {
            return;
        }

        // The flag is set before the first upload, so a switch toggle during the batch won't start
        // a second batch.
        uploadingInProgress = true;
        nextUpload();
    }

    /**
     * Uploads one item per call and is re-entered from the upload listener after each success or
     * failure, so the list is walked one file at a time. uploadIndex is advanced after a
     * successful hand-off to the uploader, or past an item that cannot be handed off; when it
     * reaches the list size, uploadingInProgress is cleared and the switch may start a new batch.
     */
    private void nextUpload() {
        try {
            if (uploadIndex < listToUpload.size()) {
                EntityModel e = listToUpload.get(uploadIndex);
                // A null result from getLowerQualityImage throws here and lands in the catch
                // below, which skips the item as a failed upload is skipped.
                String imgUrl = Objects.requireNonNull(Utility.getLowerQualityImage(e.getImgUrl(), getContext()));
                File file = new File(imgUrl);
                // The name comes from the current millisecond time. One upload runs at a time, so
                // two names from one batch don't collide unless handed off in the same
                // millisecond.
                String childName = "pimg" + System.currentTimeMillis() + ".png";
                uploaderHelper.uploadUserImage(childName, Uri.fromFile(file), e, onCompleteListenerImageUpload);
                // Reached only after a successful hand-off. If the calls above throw, the catch
                // moves the index forward instead, so an item is never skipped twice.
                uploadIndex++;
            } else {
                //upload done
                uploadingInProgress = false;
            }
        } catch (Exception exception) {
            // Logs a fixed message without the exception's details.
            Log.e("Next upload", "crash");
            uploadIndex++;
            // Moves on to the next item straight away. Once the index reaches the size, the else
            // branch clears uploadingInProgress.
            nextUpload();
        }
    }

}
