/*
 * Lets the signed-in user build a collage for another user and send it to them. The target user's
 * image names are fetched and turned into download URLs one at a time, in order, and shown in a
 * horizontal strip. Tapping an image downloads it, saves it and places it on a PhotoView canvas;
 * double-tapping an item on the canvas removes it. A filter dialog built from the user's category
 * records limits the strip, and the fields imageNames, imageList, downloadIndex, downloadChain,
 * reloading and isFiltering keep the URL chains in step. On done, the canvas is written to a PNG
 * off the main thread, uploaded and recorded as a community entry; then pushes go out and the
 * activity closes.
 */
package com.app.pureple.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterForOtherModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.StyleRequestModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.firebase.ImageUploaderHelper;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.CommunityRepository;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.collage.multitouch.controller.ImageEntity;
import com.app.pureple.ui.collage.multitouch.controller.MultiTouchEntity;
import com.app.pureple.ui.collage.multitouch.custom.OnDoubleClickListener;
import com.app.pureple.ui.collage.multitouch.custom.PhotoView;
import com.app.pureple.ui.community.adapter.CollageOtherAdapter;
import com.app.pureple.ui.filter.SearchImageActivity;
import com.app.pureple.ui.main.adapter.CategoryAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.listeners.OnActionListener;
import com.artjimlop.altex.AltexImageDownloader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreateCollageForOtherActivity extends BaseActivity implements OnDoubleClickListener {

    /**
     * The UserModel goes in under the key "userModel", and onCreate reads it back with
     * getSerializableExtra under the same key, so the two must stay in step.
     */
    public static void start(Context context, UserModel userModel){
        Intent starter = new Intent(context, CreateCollageForOtherActivity.class);
        starter.putExtra("userModel", userModel);
        context.startActivity(starter);
    }

    /**
     * Created in code in onCreate rather than bound, then added to mPhotoLayout so that it fills
     * it.
     */
    private PhotoView mPhotoView;
    @BindView(R.id.photoLayout)
    public ViewGroup mPhotoLayout;
    @BindView(R.id.tv_filter_icon)
    public TextView tvFilterIcon;
    /**
     * Measured canvas size, taken once at the first global layout. It stays 0 until then and is
     * used to centre each downloaded image.
     */
    private int mPhotoViewWidth;
    private int mPhotoViewHeight;
    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;
    private UserRepository.OnCompleteListener onCompleteListenerUser;
    private UserRepository userRepository;
    private FirebaseDbHelper firebaseDbHelper;
    private CommunityRepository.OnCompleteListener onCompleteListenerCommunity;
    private CommunityRepository communityRepository;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    private OnActionListener<String> onActionListener ;
    private List<String> imageList;
    private CollageOtherAdapter adapter;
    /**
     * Target length, in pixels, for the shorter side of the exported collage; see
     * calculateOutputScaleFactor.
     */
    private static final float MIN_OUTPUT_IMAGE_SIZE = 640.0F;
    private UserModel userModel;
    private CategoryAdapter categoryAdapter;
    private List<FilterForOtherModel> categoryList;
    /**
     * Per-image category records for the target user, appended by onSuccessUserImagesCategory and
     * read each time the filter dialog is built.
     */
    private List<UserCategoryModel> categoryImagesList;
    /**
     * True while a filter choice is switching the strip's contents; URL callbacks that see it stop
     * their chain.
     */
    private boolean reloading = false;
    private boolean isFiltering = false;
    private int dialogClickFirstCount = 0;

    /**
     * The permissions dispatcher calls this once the camera permission is held or granted; its
     * body is empty, so the grant is the only effect.
     */
    public void needPermissions(){
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_create_collage_for_other;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before the views are set up; if a request is needed it is answered later
        // through onRequestPermissionsResult.
        CreateCollageForOtherActivityPermissionsDispatcher.needPermissionsWithPermissionCheck(this);
        categoryList = new ArrayList<>();
        imageList = new ArrayList<>();
        categoryImagesList = new ArrayList<>();
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        communityRepository = firebaseDbHelper.getCommunityRepository();
        uploaderHelper = new ImageUploaderHelper();
        // Everything after this uses userModel, so the activity has to be launched with this
        // extra, as start() does.
        userModel = (UserModel) getIntent().getSerializableExtra("userModel");
        mPhotoView = new PhotoView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPhotoLayout.addView(mPhotoView, layoutParams);
        // Width and height are only known after layout; the listener removes itself after the
        // first pass, so the size is captured just once.
        mPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPhotoViewWidth = mPhotoView.getWidth();
                mPhotoViewHeight = mPhotoView.getHeight();
                mPhotoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mPhotoView.setOnDoubleClickListener(this);
        // Must come before initAdapter and initGetUserImages: the adapter receives
        // onActionListener and the fetches receive onCompleteListenerUser, both of which are
        // created here and would otherwise still be null.
        initListner(this);
        initAdapter();
        initGetUserImages();
        tvFilterIcon.setText(Utils.getEmojiByUnicode(0x1F50D));
    }

    @OnClick(R.id.tv_filter_icon)
    public void onClickFilterIcon(){
        SearchImageActivity.start(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Canvas images are released while the activity is paused and reloaded, then redrawn, on
        // resume.
        mPhotoView.unloadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPhotoView.loadImages(this);
        mPhotoView.invalidate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The dispatcher acts only on its own request code and ignores any other.
        CreateCollageForOtherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both requests report to the same listener: names arrive in onSuccessUserImages, which starts
     * the URL chain, and category records arrive in onSuccessUserImagesCategory. The progress is
     * hidden by the category callback, by onFailed, or when a chain runs past the end of its list.
     */
    private void initGetUserImages() {
        userRepository.getImagesByUser(userModel.getUserid(),
                onCompleteListenerUser);
        showAnimatedProgress();
        userRepository.getUserImagesCategory(userModel.getUserid(),
                onCompleteListenerUser);

    }


    /**
     * The adapter gets the imageList object itself, so the later changes to that list plus the
     * notify calls are what update the strip. A tap reaches onActionListener with the URL and its
     * position.
     */
    private void initAdapter() {
        adapter = new CollageOtherAdapter(this,
                imageList,
                onActionListener, userModel.getUserid());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
    /**
     * Downloads the tapped image as a Bitmap; the onError and progress callbacks do nothing, so
     * only a completed download changes the canvas.
     */
    private void imageDownload(String url, int position, Context context) {
        AltexImageDownloader altexImageDownloader = new AltexImageDownloader(new AltexImageDownloader.OnImageLoaderListener() {
            @Override
            public void onError(AltexImageDownloader.ImageError error) {
            }

            @Override
            public void onProgressChange(int percent) {
            }

            @Override
            public void onComplete(Bitmap result) {
                hideProgressDialog();
                // The bitmap is saved to a file first because ImageEntity is built from a file
                // Uri.
                String filePath = Utility.saveAccurateImage(result, context);
                ImageEntity imageEntity = new ImageEntity(Uri.fromFile(new File(filePath)), getResources());
                imageEntity.setInitScaleFactor(0.5);
                imageEntity.setSticker(false);
                imageEntity.setDrawImageBorder(true);
                // Centred on the canvas: with a canvas 1080 wide and an image 400 wide, x is (1080
                // - 400) / 2 = 340. The last argument is position·π/20, so position 0 gives 0 and
                // position 10 gives π/2 ≈ 1.571.
                imageEntity.load(CreateCollageForOtherActivity.this,
                        (mPhotoViewWidth - imageEntity.getWidth()) / 2,
                        (mPhotoViewHeight - imageEntity.getHeight()) / 2, (float) (position * Math.PI / 20));
                mPhotoView.addImageEntity(imageEntity);
            }
        });
        altexImageDownloader.download(url, false);
    }
    private void initListner(Context context) {
        // Passed to the adapter, which calls notify when a strip item is tapped.
        onActionListener = new OnActionListener<String>() {
            @Override
            public void notify(String url, int position) {
                imageDownload(url, position, context);
            }
        };

        // Shared by getImagesByUser, getUserImagesCategory and sendMessage; only the image,
        // category and failure callbacks have bodies.
        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUsers(List<UserModel> userList) {

            }

            @Override
            public void onSuccessUserById(UserModel userModel) {

            }

            @Override
            public void onSuccessUserFollowings(List<String> followingList) {

            }

            @Override
            public void onSuccessUserFollowers(List<String> followerList) {

            }

            @Override
            public void onSuccessFollowing(String message) {

            }

            @Override
            public void onSuccessUserImages(List<String> names) {
                CreateCollageForOtherActivity.this.imageList.clear();
                // imageNames holds storage names still to be resolved; imageList holds only resolved
                // URLs, which is what the adapter shows.
                imageNames.clear();
                imageNames.addAll(names);
                // Clearing this lets the callbacks of the new chain proceed. Older chains that are
                // still in flight see another chain number and stop.
                downloadChain++;
                // Clears the flag set by a filter pick, so the chain started below can proceed.
                reloading = false;
                downloadIndex = 0;
                // After "Show All", isFiltering is false, so the full list goes through
                // downloadNext.
                if (!isFiltering)
                downloadNext();
                else
                downloadNextFilter();
            }

            @Override
            public void onSuccessMassages(List<MessageModel> messageModelList) {

            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategoryList) {
                hideAnimatedProgress();
                // Records are appended, not replaced, so a second call would add to the existing
                // list.
                categoryImagesList.addAll(userCategoryList);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Shared with the send-message call, so a failed message also hides the progress
                // and shows the error.
                hideAnimatedProgress();
                ToastUtils.shortToast(errorMsg);
            }
        };

        // Of the two success callbacks, only the one with a collage id has a body.
        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String collageId, String cloudPath) {
                // After upload, the collage is recorded as a community entry addressed to the
                // target user. The collage id is also used as a messaging topic name.
                communityRepository.createCommuntity(collageId,
                        cloudPath, userModel, onCompleteListenerCommunity);
                FirebaseMessaging.getInstance().subscribeToTopic(collageId);


            }

            @Override
            public void onUploadSuccess(String fileName, String cloudPath, EntityModel entityModel) {

            }

            @Override
            public void onUploadFailed() {
                // Only the progress is hidden; nothing tells the user that the upload failed.
                hideAnimatedProgress();
            }
        };

        // Runs after the community entry for the collage is stored.
        onCompleteListenerCommunity = new CommunityRepository.OnCompleteListener() {
            @Override
            public void onSuccessCreateCommunity() {
                // The push text uses the sender's display name. One push goes to the target's
                // username, one message is stored for the target, and one push goes to
                // "<displayName>-designs".
                FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
                String pushMessage =  firebaseUser.getDisplayName() + " created a new outfit for you";
                Utility.sendFirebasePush(userModel.getUsername(), "new outfit",pushMessage);
                userRepository.sendMessage(pushMessage, userModel, onCompleteListenerUser);
                Utility.sendFirebasePush(firebaseUser.getDisplayName()+"-designs", "new outfit",pushMessage);
                hideAnimatedProgress();
                // The activity closes first; the toast and the outfit-created flag in preferences
                // follow.
                finish();
                ToastUtils.longToast("SUCCESS\nOutfit Created.");
                preferenceHelper.saveOutfitCreated(true);

            }

            @Override
            public void onFailed(String errorMsg) {
                hideAnimatedProgress();
                ToastUtils.shortToast(errorMsg);
            }

            @Override
            public void onSuccessCommunities(List<CommunityModel> communityList) {

            }

            @Override
            public void onSuccessCommunity(CommunityModel communityModel, int getLikeComCount) {

            }

            @Override
            public void onSuccessStyleRequest(StyleRequestModel styleRequestModel, UserModel user) {

            }

            @Override
            public void onSuccessGetStyleRequests(List<UserModel> styles) {

            }
        };
    }
    /**
     * Position in imageNames of the next name to resolve; both downloadNext and downloadNextFilter
     * use it.
     */
    int downloadIndex = 0;
    // Counts the chains started; a link request goes on only while its own chain is the current one.
    int downloadChain = 0;
    /**
     * Storage file names waiting to be resolved by the current chain.
     */
    List<String> imageNames = new ArrayList<>();
    /**
     * Resolves download URLs strictly one after another, so the adapter order matches imageNames
     * order. The chain ends, and the progress is hidden, only when the index passes the end of the
     * list.
     */
    private void downloadNext() {

        if (downloadIndex < imageNames.size()) {
            final int chain = downloadChain;
            // Each name is looked up under smallupload/<target user id>/<name>.
            App.getInstance().getStorageRef().child("smallupload").child(userModel.getUserid()).child(imageNames.get(downloadIndex)).getDownloadUrl()
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // The isFiltering test stops a full-list chain as soon as a filter
                            // chain takes over, even when its chain number still matches.
                            if (reloading||isFiltering||chain != downloadChain) {
                                return;
                            }
                            // The next request is sent only from this callback, so each chain has
                            // at most one request in flight and the URLs are added in name order.
                            imageList.add(String.valueOf(uri));
                            adapter.notifyItemInserted(imageList.size() - 1);
                            downloadIndex++;
                            downloadNext();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Skip the image that failed and continue with the next one
                    if (reloading||chain != downloadChain) {
                        return;
                    }
                    downloadIndex++;
                    downloadNext();
                }
            });

        }

        else {
            // Also reached at once for an empty list, which hides the progress started in
            // initGetUserImages.
            hideAnimatedProgress();
        }
    }


    /**
     * The same chain as downloadNext, used while a category is chosen; its success check leaves
     * out isFiltering, because that flag is true for this whole chain.
     */
    private void downloadNextFilter() {

        if (downloadIndex < imageNames.size()) {
            final int chain = downloadChain;
            App.getInstance().getStorageRef().child("smallupload").child(userModel.getUserid()).child(imageNames.get(downloadIndex)).getDownloadUrl()
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            if (reloading||chain != downloadChain) {
                                return;
                            }
                            imageList.add(String.valueOf(uri));
                            adapter.notifyItemInserted(imageList.size() - 1);
                            downloadIndex++;
                            downloadNextFilter();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Skip the image that failed and continue with the next one
                    if (reloading||chain != downloadChain) {
                        return;
                    }
                    downloadIndex++;
                    downloadNextFilter();
                }
            });

        }

        else {
            hideAnimatedProgress();
        }
    }
    @Override
    public void onBackgroundDoubleClick() {

    }

    @Override
    public void onPhotoViewDoubleClick(PhotoView photoView, MultiTouchEntity entity) {
        // Double-tapping any item on the canvas takes it off the collage.
        mPhotoView.removeImageEntity(entity);
    }

    /**
     * Linear scan of categoryList by exact name match.
     */
    private boolean alreadyExist(String category) {
        for (FilterForOtherModel filterModel :
                categoryList) {
            if (filterModel.getName().equals(category))
                return true;
        }
        return false;
    }

    /**
     * Collects the names of images whose category list contains the given category. The break adds
     * each image once even if the category appears twice in its list; for example, records A{x,y},
     * B{y} and C with a null list give ["A", "B"] for "y".
     */
    private List<String> getSingleImageList(String category) {
        List<String> categoryImageList = new ArrayList<>();
        for (UserCategoryModel userCategoryModel :
                categoryImagesList) {
            if (userCategoryModel.getCategory() == null)
                continue;
            List<String> categories = userCategoryModel.getCategory();
            for (String name:categories) {
                if (name.equals(category)) {
                    categoryImageList.add(userCategoryModel.getName());
                    break;
                }
            }

        }
        return categoryImageList;
    }
    /**
     * Images whose category list is null or empty count as uncategorized.
     */
    private List<String> getSingleNotCategoryImageList() {
        List<String> categoryImageList = new ArrayList<>();
        for (UserCategoryModel userCategoryModel :
                categoryImagesList) {
            if (userCategoryModel.getCategory() == null || userCategoryModel.getCategory().isEmpty())
            categoryImageList.add(userCategoryModel.getName());
        }
        return categoryImageList;
    }
    /**
     * Rebuilds categoryList every time it opens: distinct category names in first-seen order, each
     * with its images, then the uncategorized entry, then "Show All" at index 0.
     */
    @OnClick(R.id.tv_filter)
    public void onClickFilter() {
        categoryList.clear();
        for (UserCategoryModel userCategoryModel :
                categoryImagesList) {
            if (userCategoryModel.getCategory() == null)
                continue;
            List<String> categories = userCategoryModel.getCategory();
            for (String category:categories) {
                if (!alreadyExist(category)) {
                FilterForOtherModel filterModel = new FilterForOtherModel();
                    filterModel.setName(category);
                    categoryList.add(filterModel);
                }
            }

        }
        for (FilterForOtherModel singleModel :
                categoryList) {
            singleModel.setImages(getSingleImageList(singleModel.getName()));
        }

        // If a category record is literally named "Not Categorized", the uncategorized images are
        // merged into that entry instead of a new one being made.
        if (!alreadyExist("Not Categorized")){
            FilterForOtherModel singleModel = new FilterForOtherModel();
            singleModel.setName("Not Categorized");
            singleModel.setImages(getSingleNotCategoryImageList());
            // An uncategorized entry with no images is left out of the dialog.
            if (singleModel.getImages().size()>0)
            categoryList.add(singleModel);
        }
        else {
            for (FilterForOtherModel singleModel :
                    categoryList) {
                if ("Not Categorized".equals(singleModel.getName())) {
                    List<String> imageList = singleModel.getImages();
                    imageList = imageList == null ? new ArrayList<>(): imageList;
                    imageList.addAll(getSingleNotCategoryImageList());
                    singleModel.setImages(imageList);
                    break;
                }
            }

        }
        FilterForOtherModel singleModel = new FilterForOtherModel();
        singleModel.setName("Show All");
        // "Show All" gets no image list; the click handler treats position 0 separately, so its
        // images are never read.
        categoryList.add(0, singleModel);
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_category_list);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        // The dialog is 70% of the screen width; for example, 1080 px gives 756.
        int measureWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setLayout(measureWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView categoryRecycler = dialog.findViewById(R.id.recycler_category_list);
        TextView cancelText = dialog.findViewById(R.id.tv_cancel);
        OnActionListener onActionListener = new OnActionListener<FilterForOtherModel>() {
            @Override
            public void notify(FilterForOtherModel filterModel, int position) {
                ++dialogClickFirstCount;
                // Raising the chain number makes every request still in flight drop its result,
                // and the index restarts for the new list.
                downloadChain++;
                downloadIndex = 0;
                imageList.clear();
                reloading = true;
                // Position 0 is always "Show All", because it was inserted first in the list.
                if (position == 0) {
                    dialogClickFirstCount = 0;
                    imageNames.clear();
                    adapter.notifyDataSetChanged();
                    isFiltering = false;
                    // "Show All" refetches the full list from the server; onSuccessUserImages then
                    // resets reloading and restarts the chain.
                    userRepository.getImagesByUser(userModel.getUserid(),
                            onCompleteListenerUser);
                }
                else {
                    imageNames.clear();
                    // The chosen category's image names become the new chain's list.
                    imageNames.addAll(filterModel.getImages());
                    imageList.clear();
                    adapter.notifyDataSetChanged();
                    isFiltering = true;
                    // The new chain is started while reloading is still true and the flag is
                    // cleared only afterwards. This works because the storage callbacks arrive
                    // later, after the flag is reset; those of earlier chains carry an older
                    // chain number and stop.
                    downloadNextFilter();
                    reloading = false;
                }
                // The dialog closes after either choice.
                dialog.dismiss();
            }
        };
        categoryAdapter = new CategoryAdapter(categoryList, onActionListener);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.setAdapter(categoryAdapter);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.hi_cancel)
    public void onClickCancel() {
        onBackPressed();
    }
    /*
     * Clicking hi_done button
     */
    @OnClick(R.id.hi_done)
    public void onClick() {
        clickShareView();
    }
    public void clickShareView() {

        // The scale factor is worked out from the canvas's current on-screen size.
        float outputScaleFactor = calculateOutputScaleFactor(mPhotoView.getWidth(), mPhotoView.getHeight());
        // The bitmap is rendered on the main thread; only the file write runs in the background.
        final Bitmap image = mPhotoView.getImage(outputScaleFactor);
        new AsyncTask<Void, Void, File>() {
            String errMsg;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected File doInBackground(Void... params) {
                try {
                    // The file is named by the current time in milliseconds, inside purepleImages
                    // in the app's external cache directory.
                    String fileName = String.valueOf(System.currentTimeMillis()).concat(".png");
                    File myDir = new File(App.getInstance().getExternalCacheDir(), "purepleImages");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    File file = new File(myDir, fileName);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 30 has no effect.
                    image.compress(Bitmap.CompressFormat.PNG, 30, outputStream);
                    outputStream.close();
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                // When writing the file failed, file is null: the reason is shown and nothing is
                // uploaded.
                if (file == null) {
                    ToastUtils.shortToast(errMsg);
                    return;
                }
                // The progress stays up through the upload and the community write; the
                // upload-failure or community callbacks hide it.
                showAnimatedProgress();
                // The upload is filed under the target user's id, and its result goes to
                // onCompleteListenerImageUpload.
                uploaderHelper.uploadFromUri(Uri.fromFile(file), userModel.getUserid(), onCompleteListenerImageUpload);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Scales small previews up so the export's shorter side reaches 640. For example, 480x800
     * gives 480/640 = 0.75, and 1/0.75 ≈ 1.333 makes the short side 640. 1080x1500 gives 1.6875,
     * which falls to 1, and a zero size gives 0, which also becomes 1.
     */
    private static float calculateOutputScaleFactor(int previewWidth, int previewHeight) {
        float outputScaleFactor = Math.min(previewWidth, previewHeight) / MIN_OUTPUT_IMAGE_SIZE;
        if (outputScaleFactor < 1 && outputScaleFactor > 0) {
            outputScaleFactor = 1 / outputScaleFactor;
        } else {
            outputScaleFactor = 1;
        }
        return outputScaleFactor;
    }
    /**
     * Set in onCreate and used only by clickShareView.
     */
    ImageUploaderHelper uploaderHelper;
}
