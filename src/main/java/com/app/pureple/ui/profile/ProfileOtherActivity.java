/*
 * Shows another user's profile, which arrives as a UserModel extra, and lets a signed-in user
 * follow that user, message them, request an outfit, or open their community screens. onCreate
 * reads the model, builds one repository listener and then starts the user and followings
 * requests. Every reply comes back through that listener, which updates userModel and the follower
 * list and redraws the screen with setUiData. Each action first checks for a signed-in,
 * non-anonymous Firebase user. Without one it opens a login dialog, which can lead to
 * account-creation and forgot-password dialogs that reopen one another through the two-argument
 * showErrorDialog.
 */
package com.app.pureple.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.community.CreateCollageForOtherActivity;
import com.app.pureple.ui.community.adapter.CommunityOtherActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.QuerySnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileOtherActivity extends BaseActivity {
    @BindView(R.id.iv_profile)
    public CircleImageView ivProfile;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_create_outfit)
    public TextView tvOutfit;
    @BindView(R.id.tv_community_share)
    public TextView tvShare;
    @BindView(R.id.tv_community_design)
    public TextView tvDesign;
    @BindView(R.id.tv_send_message)
    public TextView tvSend;
    @BindView(R.id.tv_follow_status)
    public TextView tvFollowStatus;
    private FirebaseDbHelper firebaseDbHelper;
    private UserRepository userRepository;
    /**
     * The profile on show, read from the intent. onSuccessUserById updates it in place, and every
     * action reads its userid, username and communitycreate.
     */
    private UserModel userModel;
    /**
     * Names compared with the current user's display name to decide the follow state. It is
     * created in onCreate before any request starts, so it is never null while callbacks run.
     */
    private List<String> follower;
    /**
     * A single listener handles the results of every repository call made here, so any callback
     * may fire in reply to any request this screen sends.
     */
    private UserRepository.OnCompleteListener onCompleteListener;

    /**
     * Only setUiData sets this flag, and onClickFollow reads it to pick "follow" or "unFollow".
     * Until data arrives it stays false, so an early click sends "follow".
     */
    boolean isFollowing = false;

    @BindString(R.string.error_email)
    public String errorEmail;
    @BindString(R.string.error_email_pass_user_name)
    public String errorEmailPassUsername;
    @BindString(R.string.error_email_password)
    public String errorEmailPassword;
    @BindString(R.string.error_valid_email)
    public String errorValidEmail;
    /**
     * Holds the dialog most recently built by the one-argument showErrorDialog. Each call replaces
     * it, and the OK handler dismisses whatever the field points to at click time.
     */
    private Dialog errorDialog;


    /**
     * The extra key "userModel" must match the key that onCreate reads with getSerializableExtra.
     * Otherwise userModel is null and initApi fails at once.
     */
    public static void start(Context context, UserModel  model) {
        Intent intent = new Intent(context, ProfileOtherActivity.class);
        intent.putExtra("userModel", model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_profile_other;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        follower = new ArrayList<>();
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        userModel = (UserModel) getIntent().getSerializableExtra("userModel");
        initListener();
        initApi();
    }

    /**
     * Both requests use the userid from the intent model. Their replies arrive on their own
     * schedule and in either order through the shared listener.
     */
    private void initApi() {
        userRepository.getUser(userModel.getUserid() , onCompleteListener);
        userRepository.getUserFollowings(userModel.getUserid() , onCompleteListener);
    }

    /**
     * Builds the single listener that is shared by every repository call on this screen. Callbacks
     * this screen does not use are left empty, and onFailed hides any progress indicator and shows
     * the error.
     */
    private void initListener() {
        onCompleteListener = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUsers(List<UserModel> userList) {

            }

            @Override
            public void onSuccessUserImages(List<String> images) {

            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategories) {

            }

            // Clearing before addAll replaces the list rather than growing it, so a repeated reply
            // does not build up duplicate names before setUiData re-checks the follow state.
            @Override
            public void onSuccessUserFollowers(List<String> followers) {
                follower.clear();
                follower.addAll(followers);
                setUiData();
            }

            @Override
            public void onSuccessUserById(UserModel user) {
                userModel.fcmtoken = user.fcmtoken;
                userModel.username = user.username;
                userModel.communitycreate = user.communitycreate;
                if (user.userid != null)
                    userModel.userid = user.userid;
                setUiData();
            }

            @Override
            public void onSuccessUserFollowings(List<String> followings) {

            }

            @Override
            public void onSuccessMassages(List<MessageModel> messageList) {
            }

            @Override
            public void onSuccessFollowing(String type) {
                hideAnimatedProgress();
                userRepository.getUserFollowings(userModel.getUserid(), onCompleteListener);
            }

            @Override
            public void onFailed(String message) {
                hideAnimatedProgress();
                ToastUtils.longToast(message);
            }
        };
    }

    @OnClick(R.id.iv_back_left)
    public void onClickLeft() {
        onBackPressed();
    }

    /**
     * Fills the labels only when a username is known, so a null username leaves the layout text
     * unchanged. It then sets isFollowing by scanning follower for the current user's display
     * name. Example: follower ["ann","bob"] with display name "bob" gives "Following", while an
     * empty list, no signed-in user or a null display name gives "Follow". The sign-in and sign-up
     * callbacks also call it so the follow state is worked out again for whoever is now signed in.
     */
    private void setUiData() {
        tvSend.setText(Utils.getEmojiByUnicode(0x1F4E8)
                + " Send message");
        if (userModel.getUsername() != null) {
            tvUserName.setText(userModel.getUsername());
            tvShare.setText(userModel.getUsername() + ", Community Shares");
            tvDesign.setText("Community design for " + userModel.getUsername());
            tvOutfit.setText("Create outfits for " + userModel.getUsername());
        }

        // A null or empty list skips the scan and always means not following.
        if (follower != null && follower.size() > 0) {
            isFollowing = false;
            for (String name : follower) {
                // The match uses the display name, not the uid. The current user is read again on
                // each pass, and the loop stops at the first match.
                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                if (currentUser != null) {
                    String username = currentUser.getDisplayName();
                    if (username != null && username.equals(name)) {
                        isFollowing = true;
                        break;
                    }
                }
            }
        } else {
            isFollowing = false;
        }

        if (isFollowing) {
            tvFollowStatus.setText("Following");
        } else {
            tvFollowStatus.setText("Follow");
        }
    }

    @OnClick(R.id.tv_create_outfit)
    public void onClickCreateOutfit() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            if (!userModel.communitycreate) {
                ToastUtils.longToast("Cannot create outfit.");
                return;
            }
            CreateCollageForOtherActivity.start(this, userModel);
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.tv_follow_status)
    public void onClickFollow() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            if (userModel == null || userModel.getUsername() == null)
                return;
            String type;
            if (isFollowing) {
                type = "unFollow";
            } else {
                type = "follow";
            }
            showAnimatedProgress();
            // The request type string is passed to the repository exactly as chosen above. Because
            // isFollowing is the only input, a stale flag sends the opposite toggle.
            userRepository.createFollowing(type, userModel.getUserid(), userModel.getUsername(), onCompleteListener);

            // Only a follow sends a notification message to the profile owner. An unfollow sends
            // nothing.
            if (type.equals("follow")) {
                String text = currentUser.getDisplayName() + " started following you";
                userRepository.sendMessage(text, userModel, onCompleteListener);
            }
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.tv_send_message)
    public void onClickSendMessage() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            showReplyDialog();
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.tv_request_outfit)
    public void onClickRequestOutfit() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            if (userModel == null || userModel.getUsername() == null)
                return;
            String text = currentUser.getDisplayName() + " asked you to create an outfit for them";
            userRepository.sendMessage(text, userModel, onCompleteListener);
            showErrorDialog(Utils.getEmojiByUnicode(0x1F44D));
            Utility.sendFirebasePush(userModel.getUsername(), "Styling request", text);
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.ll_community_share)
    public void onClickCommunityShares() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            if (userModel == null || userModel.getUsername() == null)
                return;
            if (!userModel.communitycreate) {
                ToastUtils.longToast("Cannot see shares.");
                return;
            }
            CommunityOtherActivity.start(this, "communityShareother", userModel);
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.ll_other_design_for_me)
    public void onClickLayoutOtherDesignForMe() {
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            if (userModel == null || userModel.getUsername() == null)
                return;
            if (!userModel.communitycreate) {
                ToastUtils.longToast("Cannot see other designs.");
                return;
            }
            CommunityOtherActivity.start(this, "designForMeother", userModel);
        } else {
            showLoginDialog();
        }
    }

    /**
     * The dialog is 70% of the screen width, so a 1080 px wide display gives (int)(1080 × 0.70) =
     * 756 px. The login handler dismisses the dialog before it validates. Each failed check shows
     * an error dialog with action "login", whose OK opens a new, empty login dialog, and only the
     * saved temporary email is filled in again.
     */
    private void showLoginDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etEmail = dialog.findViewById(R.id.et_email);
        EditText etPassword = dialog.findViewById(R.id.et_password);
        TextView tvLogin = dialog.findViewById(R.id.tv_login);
        TextView tvCreateAccount = dialog.findViewById(R.id.tv_create_account);
        TextView tvForgotPassword = dialog.findViewById(R.id.tv_forgot_password);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);


        // Fills in the email saved by an earlier login attempt and moves the cursor to its end.
        // When none is saved, the field stays empty.
        if(preferenceHelper.getTempEmail() != null){
            etEmail.setText(preferenceHelper.getTempEmail());
            etEmail.setSelection(etEmail.getText().length());
        }


        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Checks run in order: empty email, then email format, then empty password. The
                // first failure stops the rest.
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                }
                if(!Utils.isValidEmail(etEmail.getText().toString())){
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassword);
                    return;
                }
                // The email is saved before sign-in, so it is filled in next time even when the
                // password turns out to be wrong.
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

    /**
     * The network check comes before the progress indicator, so an offline attempt never leaves a
     * spinner showing. On success, setUiData runs again so the follow label reflects the newly
     * signed-in display name.
     */
    private void signIn(String email, String password) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();
        App.getInstance().getAuth().signInWithEmailAndPassword(email, password).addOnCompleteListener(
                this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            setUiData();
                            hideAnimatedProgress();
                        } else {
                            hideAnimatedProgress();
                            // Every sign-in failure shows the same message whatever the cause. OK
                            // leads back to the login dialog through the "login" action.
                            showErrorDialog("login", "Invalid email or password.");
                        }

                    }
                }
        );
    }

    /**
     * Validates username, then email, then its format, then password, and shows each failure with
     * the "login" action. It then looks in the "user" collection for a document with the same
     * username and stops only when one is found.
     */
    private void showCreateAccountDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_account);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etUsername = dialog.findViewById(R.id.et_user_name);
        EditText etEmail = dialog.findViewById(R.id.et_email);
        EditText etPassword = dialog.findViewById(R.id.et_password);

        dialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (etUsername.getText().toString().isEmpty()) {
                    showErrorDialog("login", "enter username");
                    return;
                }
                if (etEmail.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                }
                if(!Utils.isValidEmail(etEmail.getText().toString())){
                    showErrorDialog("login", Utils.getEmojiByUnicode(0x26D4) + errorValidEmail);
                    return;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    showErrorDialog("login", errorEmailPassUsername);
                    return;
                }
                showAnimatedProgress();
                App.getInstance().getFirebaseDatabase().collection("user").whereEqualTo("username", etUsername.getText().toString()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // A failed query or a null result falls through to signUp exactly like "no
                        // match". The progress shown above is left running for signUp to hide.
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

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Two paths. If a Firebase user is already signed in, the email credential is linked to that
     * user, so its uid is kept. If not, a new account is created. Both paths store a UserModel and
     * then set the display name, which follow checks in setUiData compare against.
     */
    private void signUp(String email, String password, String username) {
        if (!App.hasNetwork()) {
            // Hides the progress started by showCreateAccountDialog, since this early return would
            // otherwise leave it on screen.
            hideAnimatedProgress();
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        // Built before the branch but used only when linking to an existing user.
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        if (App.getInstance().getAuth().getCurrentUser() != null) {
            App.getInstance().getAuth().getCurrentUser().linkWithCredential(credential).addOnCompleteListener(
                    this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            hideAnimatedProgress();
                            if (task.isSuccessful()) {
                                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                                UserModel model = new UserModel();
                                model.setUserid(currentUser.getUid());
                                model.setUsername(username);
                                model.setEmail(currentUser.getEmail());
                                // The user record is written without waiting for a result and
                                // before the display-name update below has finished.
                                userRepository.createUser(model);
                                UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                        .setDisplayName(username)
                                        .build();

                                currentUser.updateProfile(profileUpdates)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // setUiData waits for the display name to be set so
                                                // the follow comparison uses the new name. A failed
                                                // profile update shows no message.
                                                if (task.isSuccessful()) {
                                                    hideAnimatedProgress();
                                                    setUiData();
                                                    ToastUtils.longToast("Profile Created");
                                                }
                                            }
                                        });
                            } else {
                                hideAnimatedProgress();
                                // Shows Firebase's own exception message when there is one.
                                // Otherwise it shows the same fixed text as the create-account
                                // path.
                                if (task.getException() != null && task.getException().getMessage() != null)
                                    showErrorDialog("login", task.getException().getMessage());
                                else
                                    showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                            }
                        }
                    }
            );
        } else {
            App.getInstance().getAuth().createUserWithEmailAndPassword(email, password).addOnCompleteListener(
                    this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                hideAnimatedProgress();
                                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                                UserModel model = new UserModel();
                                model.setUserid(currentUser.getUid());
                                model.setUsername(username);
                                model.setEmail(currentUser.getEmail());
                                userRepository.createUser(model);
                                UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                        .setDisplayName(username)
                                        .build();

                                currentUser.updateProfile(profileUpdates)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    hideAnimatedProgress();
                                                    setUiData();
                                                    ToastUtils.longToast("Profile Created");
                                                }
                                            }
                                        });
                            } else {
                                hideAnimatedProgress();
                                showErrorDialog("login", "Account already exists. Please try Forgot Your Password");
                            }
                        }
                    }
            );
        }
    }

    /**
     * Validates the email for emptiness and then format. Errors use the "forgot" action, so OK
     * reopens this dialog empty.
     */
    private void showForgotDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_forgot_password);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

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
                if(!Utils.isValidEmail(etEmail.getText().toString())){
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

    /**
     * As in signIn, the network check runs before any progress is shown. A successful reset only
     * hides the progress with no confirmation, and a failure shows a message that leads back to
     * the forgot dialog.
     */
    private void forgetPassword(String email) {
        if (!App.hasNetwork()) {
            ToastUtils.longToast("please check your internet connection...");
            return;
        }
        showAnimatedProgress();
        App.getInstance().getAuth().sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful())
                    hideAnimatedProgress();
                else {
                    hideAnimatedProgress();
                    showErrorDialog("forgot", "Unable to send verification link at this email.");
                }
            }
        });
    }

    /**
     * Uses the dialog_success layout to show one heading and leaves the sub-heading as the layout
     * has it. On OK, action decides what comes next: "login", "create" or "forgot" opens a new
     * dialog of that kind, and any other value just closes.
     */
    private void showErrorDialog(String action, String heading) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = dialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        tvHeader.setText(heading);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * An empty message leaves the dialog open with a field error. Otherwise the stored message is
     * the sender's display name plus the typed text. The push puts the typed text where
     * onClickRequestOutfit puts "Styling request", and the "sends you a message" line where that
     * method puts its request text.
     */
    private void showReplyDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_reply_message);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etMessage = dialog.findViewById(R.id.et_message);
        TextView tvSendReply = dialog.findViewById(R.id.tv_send);
        TextView tvClose = dialog.findViewById(R.id.tv_close);

        tvSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMessage.getText().toString().isEmpty()) {
                    etMessage.setError("Write your message..");
                    etMessage.requestFocus();
                    return;
                }
                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                // There is no null check on currentUser here. It relies on the sign-in check in
                // onClickSendMessage, made before the dialog opened.
                String text = currentUser.getDisplayName() + " " + etMessage.getText().toString();
                userRepository.sendMessage(text, userModel, onCompleteListener);
                dialog.dismiss();
                text = currentUser.getDisplayName() + " sends you a message";
                Utility.sendFirebasePush(userModel.getUsername(), etMessage.getText().toString(), text);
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
     * Uses the same layout as the two-argument version, but OK only dismisses and opens nothing
     * next. onClickRequestOutfit uses it for its confirmation.
     */
    private void showErrorDialog(final String message) {
        errorDialog = new Dialog(this, R.style.Theme_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(true);
        errorDialog.setContentView(R.layout.dialog_success);
        errorDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        errorDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = errorDialog.findViewById(R.id.tv_header);
        TextView tvSubHeading = errorDialog.findViewById(R.id.tv_sub_heading);
        TextView tvOk = errorDialog.findViewById(R.id.tv_ok);

        tvHeader.setText(message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }
}
