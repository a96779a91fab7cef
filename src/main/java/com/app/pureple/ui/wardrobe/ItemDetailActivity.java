/*
 * Shows one wardrobe item, received as a serialized EntityModel, and lets the user edit it in
 * place: notes, price, privacy, extra images and ten attribute lists such as colors, categories
 * and seasons. The single object in entityModel is the shared state; the edit dialogs change it
 * and, on confirm, write the whole object back through the wardrobe repository of DatabaseHelper,
 * reset the Filters singleton and call setUiData to redraw the value views. For signed-in,
 * non-anonymous users the activity also fetches the names of the user's uploaded images, and on
 * back or delete it uses that list to push the item's properties to, or remove its files from, the
 * remote store. Image capture goes through CameraHelper, whose intents are launched here and whose
 * results return through onActivityResult, with runtime permissions routed through the generated
 * dispatcher. On leaving, an item with no category found among the local categories is moved to
 * the "Not Categorized" category.
 */
package com.app.pureple.ui.wardrobe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.RuntimePermissions;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.wardrobe.adapter.ActionAdapter;
import com.app.pureple.ui.wardrobe.adapter.ImageAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.FilterType;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.CameraHelper;
import com.app.pureple.utils.listeners.OnActionListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RuntimePermissions
public class ItemDetailActivity extends BaseActivity implements CameraHelper.CameraHelperCallback {
    /**
     * Value views filled by setUiData from the item; a view whose source field is null keeps
     * whatever text it already shows.
     */
    @BindView(R.id.recycler_view_item_detail)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_is_private)
    public TextView tvIsPrivate;
    @BindView(R.id.tv_add_notes)
    public TextView tvAddNotes;
    /**
     * Shows the rounded price and is also the click target that opens the price dialog.
     */
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_occasions_list)
    public TextView tvOccasionList;
    @BindView(R.id.tv_category_list)
    public TextView tvCategoryList;
    @BindView(R.id.tv_pattern_list)
    public TextView tvPatternList;
    @BindView(R.id.tv_status_list)
    public TextView tvStatusList;
    @BindView(R.id.tv_material_list)
    public TextView tvMaterialList;
    @BindView(R.id.tv_location_list)
    public TextView tvLocationList;
    @BindView(R.id.tv_seasons_list)
    public TextView tvSeasonList;
    @BindView(R.id.tv_size_list)
    public TextView tvSizeList;
    @BindView(R.id.tv_color_list)
    public TextView tvColorList;
    @BindView(R.id.tv_brand_list)
    public TextView tvBrandList;
    @BindView(R.id.tv_item_count)
    public TextView tvItemCount;
    /**
     * Receives only its emoji label in initViews; nothing in this class writes a value to it.
     */
    @BindView(R.id.tv_price_ware)
    public TextView tvPriceWare;

    @BindView(R.id.tv_private)
    public TextView tv_private;
    @BindView(R.id.tv_brand)
    public TextView tvBrand;
    @BindView(R.id.tv_status)
    public TextView tv_status;
    @BindView(R.id.tv_pattern)
    public TextView tv_pattern;
    @BindView(R.id.tv_calendar)
    public TextView tv_calendar;
    @BindView(R.id.tv_notes)
    public TextView tv_notes;
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.tv_price_emoji)
    public TextView tvPrize;
    @BindView(R.id.tv_material)
    public TextView tv_material;
    /**
     * The item being shown. Dialogs change this one object and pass it whole to update(id,
     * entityModel), so a change left unsaved in one dialog is written by the next save from any
     * other.
     */
    private EntityModel entityModel;
    private List<WardrobeModel> dialogCategoryList;
    private DatabaseHelper databaseHelper;
    /**
     * Attribute sheet opened by initCommonFltersDialog; kept in a field so the add and remove
     * dialogs can dismiss it when they finish.
     */
    private Dialog bottomSheetDialogMain;
    /**
     * Removal sheet opened on top of the attribute sheet; its listener and cancel row close both
     * sheets.
     */
    private Dialog bottomSheetDialogRemove;
    /**
     * Created with this activity as both context and callback; it gets every activity result
     * through onActivityResult so it can report captured or picked images back.
     */
    private CameraHelper cameraHelper;
    private ImageAdapter adapter;
    /**
     * Main image URL followed by the extra image URLs, rebuilt by initAdapter and shown by the
     * ImageAdapter.
     */
    private List<String> imageList;
    /**
     * Names of images the signed-in user has uploaded, filled asynchronously by
     * onSuccessUserImages. It stays empty for guests, anonymous users, or until the callback
     * arrives, and while empty the back and delete paths start no remote work.
     */
    private List<String> uploadedImageList;
    /**
     * One listener receives the results of both user requests made in initUserApi.
     */
    private UserRepository.OnCompleteListener onCompleteListenerUser;
    private UserRepository userRepository;
    private FirebaseDbHelper firebaseDbHelper;

    private OnActionListener<WardrobeModel> onActionListenerCategory;
    private Dialog addCategoryDialog;
    /**
     * Entry just created by initAddFilterDialog, found again by name after creation to learn its
     * stored id.
     */
    private WardrobeModel selectedWardrobeModel;
    private FilterModel selectedFilterModel;
    /**
     * Chosen in the image-source dialog before the permission check; selectImage reads it to pick
     * the multi-select gallery or the camera.
     */
    private boolean gallery = false;


    /**
     * Passes the item to this screen as a serializable extra under "entityModel", and onCreate
     * reads the item back under the same key.
     */
    public static void start(Context context, EntityModel model) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra("entityModel", model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_item_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews writes to the @BindView fields, so it has to stay after super.onCreate.
        initViews();
        databaseHelper = DatabaseHelper.getInstance();
        cameraHelper = new CameraHelper(this, this);

        imageList = new ArrayList<>();
        uploadedImageList = new ArrayList<>();
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        // Read before initAdapter and setUiData, which both read entityModel.
        entityModel = (EntityModel) getIntent().getSerializableExtra("entityModel");
        initAdapter();
        setUiData();
        // initListner must run before initUserApi, which passes onCompleteListenerUser to the
        // repository; in the other order a null listener would be passed.
        initListner();
        initUserApi();
    }

    /**
     * Guests and anonymous users get no requests, so uploadedImageList stays empty for them. Both
     * requests use the same listener, and of its callbacks only onSuccessUserImages acts.
     */
    private void initUserApi() {
        FirebaseUser user = App.getInstance().getAuth().getCurrentUser();
        if (user != null && !user.isAnonymous()) {
            userRepository.getUser(user.getUid(), onCompleteListenerUser);
            userRepository.getImagesByUser(user.getUid(), onCompleteListenerUser);
        }
    }

    private void initListner() {
        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUsers(List<UserModel> userList) {

            }

            @Override
            public void onSuccessUserImages(List<String> images) {
                // Clears before adding, so a repeated delivery replaces the list instead of
                // doubling its names.
                uploadedImageList.clear();
                uploadedImageList.addAll(images);
            }

            @Override
            public void onSuccessUserFollowings(List<String> followingList) {

            }

            @Override
            public void onSuccessUserFollowers(List<String> followers) {

            }

            @Override
            public void onSuccessUserById(UserModel userModel) {

            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategoryModelList) {

            }

            @Override
            public void onSuccessFollowing(String followStatus) {

            }

            @Override
            public void onSuccessMassages(List<MessageModel> list) {

            }

            @Override
            public void onFailed(String message) {

            }
        };
    }

    private void getEntityById() {
        entityModel = databaseHelper.getWardrobeRepository().get(entityModel.getId());
    }

    /**
     * Redraws the value views from entityModel after each saved edit. Each list is joined by
     * Utils.getStringFromList; a null list leaves its view's text as it was, and the same holds
     * for a price that is null, zero or negative.
     */
    private void setUiData() {
        if (entityModel.getNotes() != null)
            tvAddNotes.setText(entityModel.getNotes());

        // isPrivate is a nullable Boolean, so it is null-checked before unboxing; null and false
        // both clear the text.
        if (entityModel.isPrivate != null && entityModel.isPrivate)
            tvIsPrivate.setText("Yes");
        else
            tvIsPrivate.setText("");

        // Math.round on the float price gives an int, so 12.6 shows as 13 and 12.4 as 12.
        if (entityModel.getPrice() != null && entityModel.getPrice() > 0)
            tvPrice.setText(String.valueOf(Math.round(entityModel.getPrice())));

        if (entityModel.getCategories() != null) {
            tvCategoryList.setText(Utils.getStringFromList(entityModel.getCategories()));
        }
        // Runs after the join above, so an empty, non-null list ends up labelled "Not Categorized"
        // instead of the joined empty text; a null list leaves the view unchanged.
        if (entityModel.getCategories() != null && entityModel.getCategories().isEmpty()) {
            tvCategoryList.setText("Not Categorized");
        }

        if (entityModel.getOccasions() != null)
            tvOccasionList.setText(Utils.getStringFromList(entityModel.getOccasions()));

        if (entityModel.getSeasons() != null)
            tvSeasonList.setText(Utils.getStringFromList(entityModel.getSeasons()));

        if (entityModel.getSizes() != null)
            tvSizeList.setText(Utils.getStringFromList(entityModel.getSizes()));

        if (entityModel.getColors() != null)
            tvColorList.setText(Utils.getStringFromList(entityModel.getColors()));

        if (entityModel.getBrands() != null)
            tvBrandList.setText(Utils.getStringFromList(entityModel.getBrands()));

        if (entityModel.getLocations() != null)
            tvLocationList.setText(Utils.getStringFromList(entityModel.getLocations()));

        if (entityModel.getMaterials() != null)
            tvMaterialList.setText(Utils.getStringFromList(entityModel.getMaterials()));

        if (entityModel.getStatuses() != null)
            tvStatusList.setText(Utils.getStringFromList(entityModel.getStatuses()));

        if (entityModel.getPatterns() != null)
            tvPatternList.setText(Utils.getStringFromList(entityModel.getPatterns()));
    }

    /**
     * Each label gets an emoji built from a Unicode code point by Utils.getEmojiByUnicode,
     * followed by two spaces and its caption.
     */
    private void initViews() {
        tvPrize.setText(Utils.getEmojiByUnicode(0x1f4b0) + "  Price");
        tvBrand.setText(Utils.getEmojiByUnicode(0x1f516) + "  Brand");
        tvPriceWare.setText(Utils.getEmojiByUnicode(0x1f4b8) + "  price per ware");
        tv_status.setText(Utils.getEmojiByUnicode(0x2753) + "  Status");
        tv_private.setText(Utils.getEmojiByUnicode(0x1f512) + "  Privacy");
        tv_pattern.setText(Utils.getEmojiByUnicode(0x1f4a0) + "  Pattern");
        tv_calendar.setText(Utils.getEmojiByUnicode(0x1f4c5) + "  calendar");
        tv_notes.setText(Utils.getEmojiByUnicode(0x1f5d2) + "  Notes");
        tv_material.setText(Utils.getEmojiByUnicode(0x1F300) + "  Material");
    }

    /**
     * Called from onCreate and again after images are added; it clears the list and builds a fresh
     * ImageAdapter each time, so the view shows the item's current images. The main image comes
     * first, then the extras in stored order; with a null entityModel the list stays empty.
     */
    private void initAdapter() {
        imageList.clear();
        if (entityModel != null) {
            imageList.add(entityModel.getImgUrl());
            if (entityModel.getExtraImages() != null) {
                imageList.addAll(entityModel.getExtraImages());
            }
        }
        adapter = new ImageAdapter(this, imageList, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The iv_left view takes the same path as the system back button, so the category check and
     * remote update also run.
     */
    @OnClick(R.id.iv_left)
    public void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The category check runs first so that, when it assigns "Not Categorized", the properties
        // pushed below already include it.
        checkImageToAddAsNotCategorized();
        FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
        if (currentUser != null && !currentUser.isAnonymous()) {
            // Only the first name equal to the item's uploaded image name triggers a push of the
            // item's properties; if the item has no uploaded name or the list holds no match,
            // nothing is sent.
            for (
                    String image : uploadedImageList) {
                if (entityModel.getUploadedImageName() != null && image.equals(entityModel.getUploadedImageName())) {
                    userRepository.updateImageWithProperty(image, entityModel);
                    break;
                }
            }
        }
        // RESULT_OK is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Moves the item into the local "Not Categorized" category when it has no categories or, as
     * the loops below decide, its categories do not match the local ones, and saves that change.
     * Matching compares names, not ids.
     */
    private void checkImageToAddAsNotCategorized() {
        boolean notCategorized = true;
        // The flag starts true and turns false only when the item has at least one category; the
        // loops below may change it again.
        if (entityModel.getCategories() != null && !entityModel.getCategories().isEmpty()) {
            notCategorized = false;
        }
        // Categories come from page(new PageInput()), so only the categories that page returns
        // count as local.
        List<WardrobeModel> wardrobeModelList= databaseHelper.getCategoryRepository().page(new PageInput()).items;

        // For each category of the item, the inner loop sets the flag to true on every
        // non-matching name and to false on a match, then stops. The outer loop stops at the first
        // category that exists locally, so with categories [A, Z] where only A exists, the flag
        // ends up false. If the local
        // category list is empty, the inner loop never runs and the flag keeps its starting value.
        if (entityModel.getCategories() != null) {
            for (FilterModel filterModel : entityModel.getCategories()) {
                for (WardrobeModel localCategory : wardrobeModelList) {
                    if (filterModel.getName().equals(localCategory.getName())) {
                        notCategorized = false;
                        break;

                    } else {
                        notCategorized = true;
                    }
                }
                if (!notCategorized) break;
            }
        }

            // Example: categories [Z] with no local Z leave the flag true, and the item's whole
            // category list becomes the single Not Categorized entry, dropping any unmatched
            // names.
            if (notCategorized) {
                PageQuery query = new PageQuery();
                query.add("categoryName", "Not Categorized");
                // The lookup result is used without a null check, so this path expects a category
                // named "Not Categorized" to be stored locally.
                WardrobeModel wardrobeModel = databaseHelper.getCategoryRepository().get(query);
                FilterModel filterModel = new FilterModel();
                filterModel.setId(wardrobeModel.getId());
                filterModel.setName(wardrobeModel.getName());
                List<FilterModel> filterModels = new ArrayList<>();
                filterModels.add(filterModel);
                entityModel.setCategories(filterModels);
                // Saved at once, then the Filters singleton is reset as after every other saved
                // change in this class.
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
                resetFilters();
            }


    }

    /**
     * Reached through ItemDetailActivityPermissionsDispatcher.selectImageWithPermissionCheck from
     * the image-source dialog once the dispatcher lets it run. Cropping is turned off, and the
     * gallery flag set just before picks multi-select gallery or camera.
     */
    public void selectImage() {
        cameraHelper.setCropping(false);
        if (gallery)
            cameraHelper.galleryMultipleIntent();
        else
            cameraHelper.cameraIntent();
    }

    @Override
    public void startIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSuccessImage(String imageUrl) {
        List<String> images = new ArrayList<>();
        images.add(imageUrl);
        addImagesToEntity(images);
    }

    @Override
    public void onSuccessMultipleImages(List<String> multipleImageList) {
        addImagesToEntity(multipleImageList);
    }

    @Override
    public void onErrorImage(String error) {

    }

    /**
     * Clears the shared Filters state after a change to the stored item; when
     * Filters.getInstance() returns null, nothing happens.
     */
    private void resetFilters() {
        if (Filters.getInstance() != null) {
            Filters.getInstance().reset();
        }
    }

    /**
     * Appends new image URLs to the item's extras, saves the item and rebuilds the image list. If
     * the item already has extras, the URLs are added to that same list; otherwise the given list
     * itself becomes the extras. Example: extras [a] plus [b, c] gives [a, b, c], and the view
     * then shows the main image, a, b, c.
     */
    private void addImagesToEntity(List<String> multipleImageList) {
        List<String> exraImages = entityModel.getExtraImages();
        if (exraImages != null) {
            exraImages.addAll(multipleImageList);
        } else {
            exraImages = multipleImageList;
        }
        entityModel.setExtraImages(exraImages);
        // Saved before initAdapter, which reads entityModel's extras to rebuild the list.
        databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
        initAdapter();
        resetFilters();

    }

    /**
     * Offers image sources in a dialog whose width is 70% of the screen width, truncated to int: a
     * 1080-pixel-wide screen gives 756 pixels, and the height wraps the content.
     */
    @OnClick(R.id.layout_add_additional_images)
    public void onClickAddAdditionalImages() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_camera);
        // requireNonNull fails fast if the dialog has no window, before the layout call below uses
        // it again.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvWizard = dialog.findViewById(R.id.tv_wizard);
        TextView tvWebPage = dialog.findViewById(R.id.tv_web_page);
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvPhotoLibrary = dialog.findViewById(R.id.tv_photo_library);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);


        // The wizard and web page choices only close the dialog.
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
                // gallery is set before the permission check because selectImage, which runs
                // afterwards, reads it.
                gallery = false;
                ItemDetailActivityPermissionsDispatcher.selectImageWithPermissionCheck(ItemDetailActivity.this);
            }
        });
        tvPhotoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same path as the camera choice, with the flag set so selectImage opens the
                // gallery for several images.
                gallery = true;
                ItemDetailActivityPermissionsDispatcher.selectImageWithPermissionCheck(ItemDetailActivity.this);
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
     * Edits the item's notes in a dialog prefilled with the current text, sized like the
     * image-source dialog.
     */
    @OnClick(R.id.layout_notes)
    public void onClickNotes() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_notes);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText etNotes = dialog.findViewById(R.id.et_add_notes);
        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        // Input is capped at 250 characters by a LengthFilter, which also trims longer pasted text
        // to fit.
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        if (entityModel.getNotes() != null)
            etNotes.setText(entityModel.getNotes());

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored and the dialog stays open, so notes cannot be set to
                // empty text here.
                if (etNotes.getText().length() <= 0)
                    return;
                // Order: change the item, save it, reset filters, close the dialog, then redraw so
                // the new notes appear in tvAddNotes.
                entityModel.setNotes(etNotes.getText().toString());
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
                resetFilters();
                dialog.dismiss();
                setUiData();

            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation, then deletes the item locally and, for a signed-in user whose
     * uploaded images include the item's image, removes that image's remote copies.
     */
    @OnClick(R.id.tv_delete)
    public void onClickDelete() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvDelete = dialog.findViewById(R.id.tv_delete);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first name equal to the item's uploaded image name, three remote
                // deletions start: the file at smallupload/<uid>/<name> in storage, and the
                // documents smallupload/<uid>/uploadlist2/<name> and
                // imageProperties/<uid>/files/<name> in the database.
                FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
                if (currentUser != null && !currentUser.isAnonymous()) {
                    for (
                            String image : uploadedImageList) {
                        if (entityModel.getUploadedImageName() != null && image.equals(entityModel.getUploadedImageName())) {
                            // These deletions run asynchronously; their success listeners are
                            // empty and the local delete below does not wait for them.
                            App.getInstance().getStorageRef().child("smallupload").child(currentUser.getUid()).child(image).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                            App.getInstance().getFirebaseDatabase().collection("smallupload").document(currentUser.getUid()).collection("uploadlist2").document(image).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                            App.getInstance().getFirebaseDatabase().collection("imageProperties").document(currentUser.getUid()).collection("files").document(image).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                            break;
                        }
                    }
                }
                // The local record is removed whether or not a remote match was found; RESULT_OK
                // and finish then close the screen.
                databaseHelper.getWardrobeRepository().delete(entityModel.getId());
                resetFilters();
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Prompts for a new price in a dialog sized like the others.
     */
    @OnClick(R.id.tv_price)
    public void onClickPrice() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_price);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText etPrice = dialog.findViewById(R.id.et_price);
        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or text that is no number (a lone "."), shows an error and keeps
                // the dialog open. Any other text is parsed as a float and saved.
                try {
                    entityModel.setPrice(Float.valueOf(etPrice.getText().toString()));
                } catch (NumberFormatException e) {
                    etPrice.setError("Price missing");
                    etPrice.requestFocus();
                    return;
                }
                // Reached only when parsing succeeded. Example: "12.5" is stored as 12.5 and
                // setUiData shows 13; a price of 0 is stored but not shown, since setUiData writes
                // only prices above zero.
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
                resetFilters();
                dialog.dismiss();
                setUiData();

            }
        });
        dialog.show();
    }

    /**
     * Each attribute click loads that attribute's entries from its repository with page(new
     * PageInput()) and opens the shared selection sheet for the matching FilterType.
     */
    @OnClick(R.id.tv_occasion)
    public void onClickOccasion() {
        List<FilterModel> occasionList = databaseHelper.getOccasionRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.OCCASION, occasionList);
    }

    @OnClick(R.id.tv_season)
    public void onClickSeason() {
        List<FilterModel> seasonList = databaseHelper.getSeasonRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.SEASON, seasonList);
    }

    @OnClick(R.id.tv_category)
    public void onClickCategories() {
        // Categories are stored as WardrobeModel, so each is copied into a FilterModel carrying
        // only id and name, the form the sheet and the item's category list use.
        List<WardrobeModel> dbCategories = databaseHelper.getCategoryRepository().page(new PageInput()).items;
        List<FilterModel> list = new ArrayList<>();
        for (WardrobeModel category : dbCategories) {
            FilterModel filterModel = new FilterModel();
            filterModel.setId(category.getId());
            filterModel.setName(category.getName());
            list.add(filterModel);
        }


        initCommonFltersDialog(FilterType.CATEGORY, list);
    }

    @OnClick(R.id.tv_color)
    public void onClickColor() {
        List<FilterModel> colorList = databaseHelper.getColorRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.COLOR, colorList);

    }

    @OnClick(R.id.tv_brand)
    public void onClickBrand() {
        List<FilterModel> brandList = databaseHelper.getBrandRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.BRAND, brandList);
    }

    @OnClick(R.id.tv_size)
    public void onClickSize() {
        List<FilterModel> sizeList = databaseHelper.getSizeRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.SIZE, sizeList);

    }

    @OnClick(R.id.tv_locations)
    public void onClickLocation() {
        List<FilterModel> locationList = databaseHelper.getLocationRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.LOCATION, locationList);

    }

    @OnClick(R.id.tv_material)
    public void onClickMaterial() {
        List<FilterModel> materialList = databaseHelper.getMaterialRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.MATERIAL, materialList);
    }

    @OnClick(R.id.tv_status)
    public void onClickStatuses() {
        List<FilterModel> statusList = databaseHelper.getStatusRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.STATUS, statusList);
    }

    @OnClick(R.id.tv_pattern)
    public void onClickPattern() {
        List<FilterModel> patternList = databaseHelper.getPatternRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.PATTERN, patternList);
    }

    @OnClick(R.id.tv_private)
    public void onClickPrivate() {
        initPrivateDialog();
    }

    /**
     * Opens a full-size sheet anchored at the bottom, listing one attribute's entries with the
     * item's current values pre-selected; callers pass lists with at least one entry. The same
     * filterList object goes to the add and remove dialogs, so they see its isSelected flags as
     * set here. Done saves the selected entries as the item's list for that type.
     */
    private void initCommonFltersDialog(FilterType type, List<FilterModel> filterList) {
        // the last entry of the list is left out of the dialog
        filterList.remove(filterList.size() - 1);
        // Stored in a field so initAddFilterDialog and initCommonRemoveFilterDialog can dismiss
        // it.
        bottomSheetDialogMain = new Dialog(this, R.style.Theme_Dialog_Bottom);
        bottomSheetDialogMain.setCancelable(true);
        bottomSheetDialogMain.setContentView(R.layout.dialog_action);
        Objects.requireNonNull(bottomSheetDialogMain.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = bottomSheetDialogMain.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView actionRecycler = bottomSheetDialogMain.findViewById(R.id.recycler_view_action);
        TextView tvActionHeader = bottomSheetDialogMain.findViewById(R.id.tv_action_header);
        // Each case marks, for every value the item holds, the first list entry with the same id
        // as selected. Example: item colors with ids [3] and a list with ids [1, 3, 5] mark only
        // entry 3; an item value missing from the list, such as the removed last entry, marks
        // nothing.
        switch (type) {
            case COLOR:
                tvActionHeader.setText("Set or Clear Color");
                if (entityModel.getColors() != null) {
                    for (FilterModel model : entityModel.getColors()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }
                        }
                    }
                }

                break;

            case CATEGORY:
                tvActionHeader.setText("Set or Clear Category");
                if (entityModel.getCategories() != null) {
                    for (FilterModel model : entityModel.getCategories()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }

                        }
                    }
                }

                break;
            case OCCASION:
                tvActionHeader.setText("Set or Clear Occasion");
                if (entityModel.getOccasions() != null) {
                    for (FilterModel model : entityModel.getOccasions()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }
                        }
                    }
                }
                break;
            case SEASON:
                tvActionHeader.setText("Set or Clear Season");
                if (entityModel.getSeasons() != null) {
                    for (FilterModel model : entityModel.getSeasons()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }
                        }
                    }
                }
                break;
            case BRAND:
                tvActionHeader.setText("Set or Clear Brand");
                if (entityModel.getBrands() != null) {
                    for (FilterModel model : entityModel.getBrands()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }
                        }
                    }
                }
                break;
            case SIZE:
                tvActionHeader.setText("Set or Clear Size");
                if (entityModel.getSizes() != null) {
                    for (FilterModel model : entityModel.getSizes()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }

                        }
                    }
                }
                break;
            case LOCATION:
                tvActionHeader.setText("Set or Clear Location");
                if (entityModel.getLocations() != null) {
                    for (FilterModel model : entityModel.getLocations()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }

                        }
                    }
                }
                break;

            case MATERIAL:
                tvActionHeader.setText("Set or Clear Material");
                if (entityModel.getMaterials() != null) {
                    for (FilterModel model : entityModel.getMaterials()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }

                        }
                    }
                }
                break;
            case STATUS:
                tvActionHeader.setText("Set or Clear Status");
                if (entityModel.getStatuses() != null) {
                    for (FilterModel model : entityModel.getStatuses()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;
                            }

                        }
                    }
                }
                break;
            case PATTERN:
                tvActionHeader.setText("Set or Clear Pattern");
                if (entityModel.getPatterns() != null) {
                    for (FilterModel model : entityModel.getPatterns()) {
                        for (FilterModel category : filterList) {
                            if (model.getId().equals(category.getId())) {
                                category.isSelected = true;
                                break;

                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Created with a null listener, unlike the removal sheet's adapter; Done reads the
        // selection back from the entries' isSelected flags.
        ActionAdapter adapter = new ActionAdapter(this, filterList, null);
        actionRecycler.setLayoutManager(new LinearLayoutManager(this));
        actionRecycler.setAdapter(adapter);

        TextView tvAdd = bottomSheetDialogMain.findViewById(R.id.tv_add);
        TextView tvRemove = bottomSheetDialogMain.findViewById(R.id.tv_remove);
        TextView tvDone = bottomSheetDialogMain.findViewById(R.id.tv_done);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the type and the same list, so the new entry is saved together with
                // the current selection.
                initAddFilterDialog(type, filterList);

            }
        });

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCommonRemoveFilterDialog(type, filterList);

            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects entries whose isSelected is true, in list order, and replaces the
                // item's list for this type with them. Example: entries [1, 3, 5] with 1 and 3
                // selected give [1, 3]; none selected gives an empty list.
                List<FilterModel> filterModelList = new ArrayList<>();
                for (FilterModel model : filterList) {
                    if (model.isSelected) {
                        filterModelList.add(model);
                    }
                }

                switch (type) {
                    case COLOR:
                        entityModel.setColors(filterModelList);
                        break;
                    case CATEGORY:
                        entityModel.setCategories(filterModelList);
                        break;
                    case OCCASION:
                        entityModel.setOccasions(filterModelList);
                        break;
                    case SEASON:
                        entityModel.setSeasons(filterModelList);
                        break;
                    case BRAND:
                        entityModel.setBrands(filterModelList);
                        break;
                    case SIZE:
                        entityModel.setSizes(filterModelList);
                        break;
                    case LOCATION:
                        entityModel.setLocations(filterModelList);
                        break;
                    case MATERIAL:
                        entityModel.setMaterials(filterModelList);
                        break;
                    case STATUS:
                        entityModel.setStatuses(filterModelList);
                        break;
                    case PATTERN:
                        entityModel.setPatterns(filterModelList);
                        break;
                    default:
                        break;
                }
                // Saved, then filters reset, the sheet closed and the views redrawn; for
                // categories an empty selection makes setUiData show "Not Categorized" text, while
                // the reassignment itself waits for checkImageToAddAsNotCategorized.
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
                resetFilters();
                bottomSheetDialogMain.dismiss();
                setUiData();
            }
        });
        bottomSheetDialogMain.show();

    }

    /**
     * Lists the same entries for removal; picking one deletes that entry from its repository, not
     * just from this item.
     */
    private void initCommonRemoveFilterDialog(FilterType type, List<FilterModel> filterList) {

        bottomSheetDialogRemove = new Dialog(this, R.style.Theme_Dialog_Bottom);
        bottomSheetDialogRemove.setCancelable(true);
        bottomSheetDialogRemove.setContentView(R.layout.dialog_action_remove);
        Objects.requireNonNull(bottomSheetDialogRemove.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = bottomSheetDialogRemove.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView actionRecycler = bottomSheetDialogRemove.findViewById(R.id.recycler_view_action);
        // notify receives the entry to delete; the switch chooses the repository by the sheet's
        // type.
        OnActionListener onActionListener = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int position) {
                switch (type) {
                    case COLOR:
                        databaseHelper.getColorRepository().delete(model.getId());
                        break;
                    case CATEGORY:
                        // Categories go through deleteCategoryWithImages, which gets a
                        // WardrobeModel built from the entry's id and name together with
                        // uploadedImageList.
                        WardrobeModel wardrobeModel = new WardrobeModel();
                        wardrobeModel.setId(model.getId());
                        wardrobeModel.setName(model.getName());
                        databaseHelper.getCategoryRepository().deleteCategoryWithImages(wardrobeModel, uploadedImageList);

                        break;
                    case OCCASION:
                        databaseHelper.getOccasionRepository().delete(model.getId());
                        break;
                    case SEASON:
                        databaseHelper.getSeasonRepository().delete(model.getId());
                        break;
                    case BRAND:
                        databaseHelper.getBrandRepository().delete(model.getId());
                        break;
                    case SIZE:
                        databaseHelper.getSizeRepository().delete(model.getId());
                        break;
                    case LOCATION:
                        databaseHelper.getLocationRepository().delete(model.getId());
                        break;
                    case MATERIAL:
                        databaseHelper.getMaterialRepository().delete(model.getId());
                        break;
                    case STATUS:
                        databaseHelper.getStatusRepository().delete(model.getId());
                        break;
                    case PATTERN:
                        databaseHelper.getPatternRepository().delete(model.getId());
                        break;
                    default:
                        break;
                }
                // Both sheets close after one deletion, so removing several entries means
                // reopening the sheet.
                resetFilters();
                bottomSheetDialogRemove.dismiss();
                bottomSheetDialogMain.dismiss();
                // The item may still list a removed category; the check compares names with the
                // local categories and, if none matches, moves the item to "Not Categorized".
                // Example: item categories [Shirts] with Shirts deleted and other categories still
                // stored find no match, so the item is reassigned and saved.
                checkImageToAddAsNotCategorized();
                setUiData();

            }
        };
        ActionAdapter adapter = new ActionAdapter(this, filterList, onActionListener);
        actionRecycler.setLayoutManager(new LinearLayoutManager(this));
        actionRecycler.setAdapter(adapter);

        LinearLayout layoutCancel = bottomSheetDialogRemove.findViewById(R.id.layout_cancel);
        // Cancel closes the attribute sheet as well as this one.
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialogMain.dismiss();
                bottomSheetDialogRemove.dismiss();
            }
        });
        bottomSheetDialogRemove.show();

    }

    /**
     * Creates a new entry of the given type from a typed name, adds it to the item's current
     * selection and saves the item.
     */
    private void initAddFilterDialog(FilterType type, List<FilterModel> filterList) {
        addCategoryDialog = new Dialog(this, R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        Objects.requireNonNull(addCategoryDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        addCategoryDialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);


        EditText etCategoryName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvHeading = addCategoryDialog.findViewById(R.id.tv_heading);
        TextView tvCancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = addCategoryDialog.findViewById(R.id.tv_ok);

        // The heading shows the type name passed through Utils.capSentences.
        tvHeading.setText("Please enter name for \n new: " + Utils.capSentences(type.toString()));
        tvOk.setOnClickListener(v -> {
            // An empty name shows an error and keeps the dialog open; any non-empty text, spaces
            // included, is accepted.
            if (etCategoryName.getText().length() == 0) {
                etCategoryName.setError("Name missing");
                etCategoryName.requestFocus();
                return;
            }
            // Starts from the entries currently selected in filterList, so a selection made in the
            // sheet is saved along with the new entry.
            List<FilterModel> filterModelList = new ArrayList<>();
            for (FilterModel model : filterList) {
                if (model.isSelected) {
                    filterModelList.add(model);
                }
            }
            FilterModel filterModel = new FilterModel();
            PageQuery query = new PageQuery();

            // Each case creates the entry, reads it back with a query on key "categoryName" to get
            // its stored id, and appends an id-and-name copy to the selection. Example: selected
            // [Red] plus new "Teal" sets the item's colors to [Red, Teal].
            switch (type) {
                case COLOR:
                    FilterModel color = new FilterModel();
                    color.setName(etCategoryName.getText().toString());
                    databaseHelper.getColorRepository().createColor(color);
                    query.add("categoryName", etCategoryName.getText().toString());
                    // The read-back result is used without a null check, so the repository has to
                    // find the entry just created under the typed name.
                    selectedFilterModel = databaseHelper.getColorRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setColors(filterModelList);
                    break;
                case CATEGORY:
                    WardrobeModel wardrobeModel = new WardrobeModel();
                    wardrobeModel.setName(etCategoryName.getText().toString());
                    // New categories are created with isOpened set to true.
                    wardrobeModel.isOpened = true;
                    databaseHelper.getCategoryRepository().createCategory(wardrobeModel);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedWardrobeModel = databaseHelper.getCategoryRepository().get(query);
                    filterModel.setId(selectedWardrobeModel.getId());
                    filterModel.setName(selectedWardrobeModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setCategories(filterModelList);

                    break;
                case OCCASION:
                    FilterModel occasion = new FilterModel();
                    occasion.setName(etCategoryName.getText().toString());
                    databaseHelper.getOccasionRepository().createOccasion(occasion);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getOccasionRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setOccasions(filterModelList);
                    break;
                case SEASON:
                    FilterModel season = new FilterModel();
                    season.setName(etCategoryName.getText().toString());
                    databaseHelper.getSeasonRepository().createSeason(season);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getSeasonRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setSeasons(filterModelList);
                    break;
                case BRAND:
                    FilterModel brand = new FilterModel();
                    brand.setName(etCategoryName.getText().toString());
                    databaseHelper.getBrandRepository().createBrand(brand);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getBrandRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setBrands(filterModelList);
                    break;
                case SIZE:
                    FilterModel size = new FilterModel();
                    size.setName(etCategoryName.getText().toString());
                    databaseHelper.getSizeRepository().createSize(size);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getSizeRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setSizes(filterModelList);
                    break;
                case LOCATION:
                    FilterModel location = new FilterModel();
                    location.setName(etCategoryName.getText().toString());
                    databaseHelper.getLocationRepository().createLocation(location);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getLocationRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setLocations(filterModelList);
                    break;
                case MATERIAL:
                    FilterModel material = new FilterModel();
                    material.setName(etCategoryName.getText().toString());
                    databaseHelper.getMaterialRepository().createMaterial(material);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getMaterialRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setMaterials(filterModelList);
                    break;
                case STATUS:
                    FilterModel status = new FilterModel();
                    status.setName(etCategoryName.getText().toString());
                    databaseHelper.getStatusRepository().createStatus(status);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getStatusRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setStatuses(filterModelList);
                    break;
                case PATTERN:
                    FilterModel pattern = new FilterModel();
                    pattern.setName(etCategoryName.getText().toString());
                    databaseHelper.getPatternRepository().createPattern(pattern);
                    query.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getPatternRepository().get(query);
                    filterModel.setId(selectedFilterModel.getId());
                    filterModel.setName(selectedFilterModel.getName());
                    filterModelList.add(filterModel);
                    entityModel.setPatterns(filterModelList);
                    break;
                default:
                    break;
            }
            // Saved once for all cases, then the add dialog and, if still showing, the attribute
            // sheet are closed rather than refreshed.
            databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
            resetFilters();
            setUiData();
            addCategoryDialog.dismiss();
            if (bottomSheetDialogMain != null && bottomSheetDialogMain.isShowing())
                bottomSheetDialogMain.dismiss();
        });
        tvCancel.setOnClickListener(view -> addCategoryDialog.dismiss());
        addCategoryDialog.show();
    }

    /**
     * Toggles the item's privacy with a check image inside a Material BottomSheetDialog and saves
     * on Done.
     */
    private void initPrivateDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.Theme_Dialog_Bottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialg_is_private);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView ivEmoji = dialog.findViewById(R.id.iv_emoji);
        TextView tvYes = dialog.findViewById(R.id.tv_yes);
        TextView tvDone = dialog.findViewById(R.id.tv_done);


        // The check image reflects the current value; resource id 0 clears the image.
        if (entityModel.isPrivate != null && entityModel.isPrivate) {
            ivEmoji.setImageResource(R.mipmap.icon_check_box);

        } else {
            ivEmoji.setImageResource(0);
        }


        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the value on entityModel at once: null becomes true, then true
                // and false alternate. Closing without Done leaves the flipped value in memory
                // unsaved, but any later save of the item writes it.
                if (entityModel.isPrivate != null) {
                    entityModel.isPrivate = !entityModel.isPrivate;
                } else {
                    entityModel.isPrivate = true;
                }
                if (entityModel.isPrivate) {
                    ivEmoji.setImageResource(R.mipmap.icon_check_box);
                } else {
                    ivEmoji.setImageResource(0);
                }
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the toggled value, then resets filters, closes the sheet and redraws, so
                // tvIsPrivate shows "Yes" or nothing.
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
                resetFilters();
                dialog.dismiss();
                setUiData();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to cameraHelper.onResult with its request code, after the base
        // class has seen it.
        cameraHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * The SuppressLint annotation silences the lint check on this override; the grant results
     * still reach the generated dispatcher, which decides whether selectImage runs.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the generated dispatcher
        ItemDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


}
