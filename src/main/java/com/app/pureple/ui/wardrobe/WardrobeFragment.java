/*
 * Shows the user's wardrobe as a vertical list of categories, each carrying its stored items, and
 * lets the user filter that list, add items from the camera or gallery, and add, rename or remove
 * categories through dialogs. onCreateView fills the shared wardrobeList and dialogCategoryList
 * from the local repositories, then builds the listeners, then the adapter that reads wardrobeList
 * in place, and finally groups items under their categories. New photos come back from
 * CameraHelper callbacks into a picker dialog that walks imageList by index and saves one entity
 * per photo. The filter and item-detail screens report back through onActivityResult, which
 * rebuilds either the filtered view or the full view.
 */
package com.app.pureple.ui.wardrobe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseFragment;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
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
import com.app.pureple.ui.filter.FilterActivity;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.ui.wardrobe.adapter.DialogCategoryAdapter;
import com.app.pureple.ui.wardrobe.adapter.SeasonAdapter;
import com.app.pureple.ui.wardrobe.adapter.WardrobeListAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.CameraHelper;
import com.app.pureple.utils.listeners.CustomScrollListener;
import com.app.pureple.utils.listeners.OnActionListener;
import com.app.pureple.utils.listeners.OnActionListnerTwo;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class WardrobeFragment extends BaseFragment implements CameraHelper.CameraHelperCallback {
    /**
     * Request code for the item-detail screen; onActivityResult matches on it to reload the list
     * after that screen returns OK.
     */
    private static final int ENTITY_DETAIL_REQUEST = 101;
    /**
     * Request code for the filter screen; a matching OK result rebuilds the list from the
     * singleton Filters state.
     */
    private static final int FILTER_REQUEST = 102;
    private OnFragmentInteractionListener mListener;
    private ImageUploaderHelper uploaderHelper;
    private WardrobeListAdapter adapter;
    private DatabaseHelper databaseHelper;
    private FirebaseDbHelper firebaseDbHelper;
    private OnActionListnerTwo<EntityModel> onActionListnerTwo;
    private OnActionListener<WardrobeModel> onActionListenerEdit;
    private OnActionListener<WardrobeModel> onActionListenerMinimize;
    private WardrobeRepository wardrobeRepository;
    private CategoryRepository categoryRepository;
    /**
     * Rows of the main list. The adapter keeps this same instance, so every rebuild clears and
     * refills it in place and then calls notifyDataSetChanged instead of replacing the reference.
     */
    private List<WardrobeModel> wardrobeList;
    /**
     * Photos picked in the current add-item session; index points at the one the picker dialog is
     * tagging now.
     */
    private List<EntityModel> imageList;
    /**
     * Category choices for the picker dialog, sorted by name and without "Not Categorized". The
     * dialog adapter holds this instance and isSelected on each entry is the chip state.
     */
    private List<WardrobeModel> dialogCategoryList;
    /**
     * Snapshot of dialogCategoryList taken before a rebuild so chip selections can be copied back
     * by category id.
     */
    private List<WardrobeModel> dialogCategoryListTemp;
    private SeasonAdapter seasonAdapter;
    private UserRepository userRepository;
    private Dialog renameCategoryDialog;
    private Dialog addCategoryDialog;
    private Dialog removeCategoryDialog;
    private Dialog dialog;
    /**
     * Chooses the source in selectImage: true opens the multi-select gallery picker, false the
     * camera. It must be set before the permission dispatcher is called.
     */
    private boolean gallery = false;
    private Dialog editDialog;
    private Dialog removeSuccessfulyDialog;
    private InterstitialAd mInterstitialAd;
    private Dialog newDialog;
    private CameraHelper cameraHelper;
    /**
     * Position in imageList of the photo shown in the picker dialog; reset to 0 when the dialog
     * opens and advanced by each Done.
     */
    private int index = 0;
    /**
     * Names of images uploaded by the signed-in user, replaced wholesale by onSuccessUserImages
     * and passed along when a category is deleted; stays empty when no non-anonymous user is
     * signed in.
     */
    private List<String> uploadedImageList;
    private UserModel userModel;
    @BindView(R.id.recycler_wardrobe)
    RecyclerView recyclerView;
    /**
     * Gate for the scroll listener's bottom-bar hide and show; cleared for 3000 ms after each list
     * rebuild so that scrolling in that window leaves the bar alone.
     */
    private boolean shouldAutohideBottom = true;
    private TextView tvAddToCategory;
    private OnActionListener<WardrobeModel> onActionListenerCheckUnCheck;
    private UserRepository.OnCompleteListener onCompleteListenerUser;
    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;
    private TextView tvTitle;
    private DialogCategoryAdapter dialogCategoryAdapter;

    public static WardrobeFragment newInstance() {
        WardrobeFragment fragment = new WardrobeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any filter selection left in the Filters singleton so a new fragment starts on
        // the unfiltered view.
        if (Filters.getInstance() != null) {
            Filters.getInstance().reset();
        }
        cameraHelper = new CameraHelper(getContext(), this);
        wardrobeList = new ArrayList<>();
        imageList = new ArrayList<>();
        uploadedImageList = new ArrayList<>();
        dialogCategoryList = new ArrayList<>();
        dialogCategoryListTemp = new ArrayList<>();
        databaseHelper = DatabaseHelper.getInstance();
        categoryRepository = databaseHelper.getCategoryRepository();
        wardrobeRepository = databaseHelper.getWardrobeRepository();
        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        uploaderHelper = new ImageUploaderHelper();

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wardrobe, container, false);
        // The ButterKnife binding must happen before the init calls, since initAdapter uses the
        // bound recyclerView.
        binder = ButterKnife.bind(this, view);
        // The order matters: initListener must run before initAdapter because the adapter receives
        // the listener references when it is built and would get nulls otherwise, and initAdapter
        // must run before initWardrobe, which calls adapter.notifyDataSetChanged.
        initWardrobeList();
        initCategoryList();
        initListener();
        initAdapter();
        initWardrobe();
        initUserApi();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets CameraHelper finish a camera or gallery request that was still pending when the
        // fragment was recreated; its results arrive through onSuccessImage or
        // onSuccessMultipleImages.
        cameraHelper.processInterruptedCameraPickerTasks();

    }

    /**
     * Requests the user record and the user's uploaded image names; both answers arrive in
     * onCompleteListenerUser. Nothing is requested for a signed-out or anonymous user, so
     * userModel stays null and uploads are skipped.
     */
    private void initUserApi() {
        FirebaseUser firebaseUser = App.getInstance().getAuth().getCurrentUser();
        if (firebaseUser != null && !firebaseUser.isAnonymous()) {
            userRepository.getUser(firebaseUser.getUid(), onCompleteListenerUser);
            userRepository.getImagesByUser(firebaseUser.getUid(), onCompleteListenerUser);
        }
    }

    /**
     * Loads every category with a default PageInput, including ones that have no items;
     * initWardrobe later drops the empty ones.
     */
    private void initWardrobeList() {
        wardrobeList.clear();
        PageInput pageInput = new PageInput();
        wardrobeList.addAll(categoryRepository.page(pageInput).items);
    }

    /**
     * Builds the picker's category choices: all categories minus the first one named "Not
     * Categorized" (case-insensitive), sorted by name. The loop stops right after the removal, so
     * the list is not walked again after it changes.
     */
    private void initCategoryList() {
        dialogCategoryList.clear();
        PageInput pageInput = new PageInput();
        dialogCategoryList.addAll(categoryRepository.page(pageInput).items);
        for (WardrobeModel model : dialogCategoryList) {
            if (model.getName().equalsIgnoreCase("Not Categorized")) {
                dialogCategoryList.remove(model);
                break;
            }
        }
        // compareTo is case-sensitive, so upper-case names sort before lower-case ones, e.g.
        // "Shoes" before "bags".
        Collections.sort(dialogCategoryList, new Comparator<WardrobeModel>() {
            @Override
            public int compare(WardrobeModel lhs, WardrobeModel rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

    /**
     * Groups items under the categories already in wardrobeList. Each category with an id gets the
     * repository items queried by its name, kept only when one of the item's categories has
     * exactly that name (case-sensitive), and categories left with no items are dropped. For
     * example, "Shoes" with two items and "Hats" with none leave the rows [empty model, Shoes].
     */
    private void initWardrobe() {
        List<WardrobeModel> categories = new ArrayList<>();

        for (WardrobeModel model : wardrobeList) {
            if (model.getId() != null) {
                PageInput pageInput = new PageInput();
                pageInput.query.add("categoryName", model.getName());
                List<EntityModel> imageList = new ArrayList<>();

                List<EntityModel> imageListForCategory = wardrobeRepository.page(pageInput).items;
                // Rewrites stored image locations on the returned items when the helper decides it
                // is needed; the flag set after the loop records that this pass has been done.
                imageListForCategory = WardrobeExtKt.updateEntityModelImageUrlsIfRequired(imageListForCategory, wardrobeRepository, getContext());

                for (EntityModel entityModel : imageListForCategory) {
                    List<FilterModel> filterModels = entityModel.getCategories();
                    for (FilterModel categoryModel : filterModels) {
                        if (categoryModel.getName().equals(model.getName())) {
                            imageList.add(entityModel);
                            break;
                        }
                    }
                }
                model.setImages(imageList);
                if (model.getImages() != null && model.getImages().size() > 0) {
                    categories.add(model);
                }
            }
        }

        if (getContext() != null) {
            WardrobeExtKt.setImagesLocationUpdatedForWardrobeFlag(getContext());
        }

        // Refills the same list instance the adapter holds, so the notifyDataSetChanged below is
        // enough to redraw it.
        wardrobeList.clear();
        wardrobeList.addAll(categories);
        // An empty WardrobeModel takes position 0 ahead of the categories, so category rows start
        // at position 1 and the positions the adapter reports to the listeners include this row.
        wardrobeList.add(0, new WardrobeModel());
        adapter.notifyDataSetChanged();
        shouldAutohideBottom = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shouldAutohideBottom = true;
            }
        }, 3000);
    }

    /**
     * Shows one combined row holding every item that matches the selected filters. A label is
     * built with each filter group that has a selection written as "[" plus
     * Utils.getStringFromList of its selected entries plus "]", one group after another. With no
     * selection, or with no matching items, the filters are reset and the full view is rebuilt
     * instead.
     */
    private void initFilterWardrobe() {
        wardrobeList.clear();
        WardrobeModel wardrobeModel;

        StringBuilder sb = new StringBuilder();

        for (FilterModel filterModel : Filters.getInstance().getFilter()) {
            List<FilterModel> list = new ArrayList<>();
            for (FilterModel model : filterModel.getInnerFilterList())
                if (model.isSelected)
                    list.add(model);
            if (list.size() > 0) {
                sb.append("[");
                sb.append(Utils.getStringFromList(list));
                sb.append("]");
            }
        }

        // No selected entry in any group gives an empty label; the full category view is restored
        // and nothing is queried.
        if (sb.toString().isEmpty()) {
            Filters.getInstance().reset();
            initCategoryList();
            initWardrobeList();
            initWardrobe();
            return;
        } else {
            wardrobeModel = new WardrobeModel();
            wardrobeModel.setName(sb.toString());
            wardrobeList.add(wardrobeModel);
        }

        List<EntityModel> list = new ArrayList<>();

        List<String> categoryNameList = new ArrayList<>();
        List<String> occasionNameList = new ArrayList<>();
        List<String> seasonNameList = new ArrayList<>();
        List<String> colorNameList = new ArrayList<>();
        List<String> brandNameList = new ArrayList<>();
        List<String> sizeNameList = new ArrayList<>();
        List<String> materialNameList = new ArrayList<>();
        List<String> statusNameList = new ArrayList<>();
        List<String> patternNameList = new ArrayList<>();
        List<String> locationNameList = new ArrayList<>();

        // Sorts selected entry names into one list per group. The group name must equal one of the
        // ten cases exactly; entries in any other group are not used in the query.
        for (FilterModel filter : Filters.getInstance().getFilter()) {
            for (FilterModel innerFilter : filter.getInnerFilterList()) {
                if (innerFilter.isSelected) {
                    switch (filter.getName()) {
                        case "Category":
                            categoryNameList.add(innerFilter.getName());
                            break;
                        case "Occasion":
                            occasionNameList.add(innerFilter.getName());
                            break;
                        case "Season":
                            seasonNameList.add(innerFilter.getName());
                            break;
                        case "Color":
                            colorNameList.add(innerFilter.getName());
                            break;
                        case "Brand":
                            brandNameList.add(innerFilter.getName());
                            break;
                        case "Size":
                            sizeNameList.add(innerFilter.getName());
                            break;
                        case "Location":
                            locationNameList.add(innerFilter.getName());
                            break;
                        case "Material":
                            materialNameList.add(innerFilter.getName());
                            break;
                        case "Status":
                            statusNameList.add(innerFilter.getName());
                            break;
                        case "Pattern":
                            patternNameList.add(innerFilter.getName());
                            break;
                    }
                }
            }
        }

        // Only groups with at least one selected name are added to the query, each under its own
        // list key.
        PageInput pageInput = new PageInput();
        if (categoryNameList.size() > 0) {
            pageInput.query.addList("categoryNameList", categoryNameList);
        }

        if (occasionNameList.size() > 0) {
            pageInput.query.addList("occasionNameList", occasionNameList);
        }

        if (seasonNameList.size() > 0) {
            pageInput.query.addList("seasonNameList", seasonNameList);
        }

        if (colorNameList.size() > 0) {
            pageInput.query.addList("colorNameList", colorNameList);
        }

        if (brandNameList.size() > 0) {
            pageInput.query.addList("brandNameList", brandNameList);
        }

        if (sizeNameList.size() > 0) {
            pageInput.query.addList("sizeNameList", sizeNameList);
        }

        if (locationNameList.size() > 0) {
            pageInput.query.addList("locationNameList", locationNameList);
        }

        if (materialNameList.size() > 0) {
            pageInput.query.addList("materialNameList", materialNameList);
        }

        if (statusNameList.size() > 0) {
            pageInput.query.addList("statusNameList", statusNameList);

        }

        if (patternNameList.size() > 0) {
            pageInput.query.addList("patternNameList", patternNameList);
        }

        list.addAll(wardrobeRepository.page(pageInput).items);

        // Nothing matched: the filters are cleared, the full view is rebuilt, and a dialog tells
        // the user.
        if (list.isEmpty()) {
            Filters.getInstance().reset();
            initCategoryList();
            initWardrobeList();
            initWardrobe();
            showErrorDialogNoFilters();
            return;
        }

        // Before the insert below, position 0 is the single label row added earlier; it takes all
        // matches and opens expanded, then the empty row is put in front of it, giving [empty
        // model, label row].
        wardrobeList.get(0).setImages(list);
        wardrobeList.get(0).isOpened = true;
        wardrobeList.add(0, new WardrobeModel());
        adapter.notifyDataSetChanged();
        shouldAutohideBottom = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shouldAutohideBottom = true;
            }
        }, 3000);
    }

    /**
     * Tells the user that the chosen filters matched nothing; the dialog is 70% of the screen
     * width, e.g. 756 px on a 1080 px wide screen.
     */
    private void showErrorDialogNoFilters() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_error_no_filters);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The adapter gets wardrobeList itself and the four listeners built in initListener, so both
     * must exist before this runs.
     */
    private void initAdapter() {
        adapter = new WardrobeListAdapter(getActivity(), wardrobeList, onActionListnerTwo, onActionListenerCheckUnCheck, onActionListenerEdit, onActionListenerMinimize);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Ties the activity's bottom bar to scrolling: it is hidden while the user drags and shown
        // again once the list is idle, unless shouldAutohideBottom is false.
        recyclerView.addOnScrollListener(new CustomScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
            }

            @Override
            public void scrollStarted() {
                if (shouldAutohideBottom) {
                    // Waits 500 ms and hides the bar only if the list is still being dragged then,
                    // so a short touch that has already settled leaves the bar visible. Exceptions
                    // from the cast or a detached activity are caught and the hide is skipped.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)
                                    ((MainActivity) getActivity()).hideBottomBar();
                            } catch (Exception e) {
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void scrollEnded() {
                // Shows the bar only when the list has fully stopped, not while it is still
                // settling after a fling.
                if (shouldAutohideBottom && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MainActivity) getActivity()).showBottomBar();
                }
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });
    }


    private void initListener() {
        // Stores the category as the adapter passes it back, so state the adapter changes on it is
        // kept in the repository.
        onActionListenerMinimize = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel model, int pos) {
                categoryRepository.update(model.getId(), model);
            }
        };

        // Opens the item-detail screen for a tapped item. outerPos is the row in wardrobeList,
        // counting the empty row at position 0, and innerPos is the item's place within that row.
        onActionListnerTwo = new OnActionListnerTwo<EntityModel>() {
            @Override
            public void notify(EntityModel model, int outerPos, int innerPos) {
                Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                intent.putExtra("entityModel", model);
                intent.putExtra("categoryPos", outerPos);
                intent.putExtra("pos", innerPos);
                startActivityForResult(intent, ENTITY_DETAIL_REQUEST);
            }
        };

        onActionListenerCheckUnCheck = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel model, int pos) {
            }
        };

        onActionListenerEdit = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel model, int pos) {
                initEditDialog(model, pos);
            }
        };

        // Receives user-repository results; only the user record, the uploaded image names and
        // failures are acted on.
        onCompleteListenerUser = new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessUserById(UserModel userModel) {
                WardrobeFragment.this.userModel = userModel;

                // Community users get their image names requested again by the stored user id;
                // onSuccessUserImages replaces the list instead of appending, so a repeated answer
                // does not add duplicates.
                if (userModel != null && userModel.isCommunitycreate()) {
                    userRepository.getImagesByUser(userModel.getUserid(), onCompleteListenerUser);
                }
            }

            @Override
            public void onSuccessUserImages(List<String> uploadedImageList) {
                WardrobeFragment.this.uploadedImageList.clear();
                WardrobeFragment.this.uploadedImageList.addAll(uploadedImageList);
            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategoryModel) {

            }

            @Override
            public void onSuccessMassages(List<MessageModel> messageModelList) {
            }

            @Override
            public void onSuccessUsers(List<UserModel> usersList) {

            }

            @Override
            public void onFailed(String error) {
                // Hides any progress indicator and shows the error text as a short toast.
                hideAnimatedProgress();
                ToastUtils.shortToast(error);
            }

            @Override
            public void onSuccessFollowing(String caseName) {

            }

            @Override
            public void onSuccessUserFollowers(List<String> userFollowers) {

            }

            @Override
            public void onSuccessUserFollowings(List<String> userFollowings) {
            }
        };

        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String input, String output) {
            }

            @Override
            public void onUploadFailed() {
            }

            @Override
            public void onUploadSuccess(String input, String output, EntityModel entityModel) {
            }
        };

    }

    /**
     * Offers four actions for a category row. Each one closes this dialog first, so only one
     * category dialog is on screen at a time; rename and remove carry the same model and position
     * onward.
     */
    private void initEditDialog(WardrobeModel wardrobeModel, int pos) {
        editDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(true);
        editDialog.setContentView(R.layout.dialog_edit_category);
        Objects.requireNonNull(editDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        editDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvAddCategory = editDialog.findViewById(R.id.tv_add_category);
        TextView tvRename = editDialog.findViewById(R.id.tv_rename);
        TextView tvRemove = editDialog.findViewById(R.id.tv_remove);
        TextView tvCancel = editDialog.findViewById(R.id.tv_cancel);

        tvRename.setText("Rename '" + wardrobeModel.getName() + "'");
        tvRemove.setText("Remove '" + wardrobeModel.getName() + "'");

        tvAddCategory.setOnClickListener(v -> {
            editDialog.dismiss();
            initAddCategoryDialog();
        });

        tvRename.setOnClickListener(v -> {
            editDialog.dismiss();
            initRenameCategoryDialog(wardrobeModel, pos);
        });

        tvRemove.setOnClickListener(v -> {
            editDialog.dismiss();
            initRemoveCategoryDialog(wardrobeModel, pos);
        });

        tvCancel.setOnClickListener(v -> editDialog.dismiss());

        editDialog.show();
    }

    /**
     * Asks for a new category name and creates it. When the picker dialog is open, the new
     * category is added to its choices already selected, and the chips the user had chosen are
     * kept.
     */
    private void initAddCategoryDialog() {
        if (getActivity() == null) {
            return;
        }
        addCategoryDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        Objects.requireNonNull(addCategoryDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        addCategoryDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etCategoryName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvCancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = addCategoryDialog.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(v -> {
            // Only an empty field is rejected; the text is stored as typed, without trimming.
            if (etCategoryName.getText().length() == 0) {
                etCategoryName.setError("Name missing");
                etCategoryName.requestFocus();
            } else {
                WardrobeModel wardrobeModel = new WardrobeModel();
                wardrobeModel.setName(etCategoryName.getText().toString());
                // Created expanded; it stays out of the main list until it has items, because
                // initWardrobe drops empty categories.
                wardrobeModel.isOpened = true;
                categoryRepository.createCategory(wardrobeModel);
                // The snapshot must be taken before initCategoryList rebuilds dialogCategoryList,
                // or the current chip selections would be lost.
                dialogCategoryListTemp.clear();
                dialogCategoryListTemp.addAll(dialogCategoryList);
                initCategoryList();
                if (newDialog != null && newDialog.isShowing()) {
                    PageQuery pageQuery = new PageQuery();
                    pageQuery.add("categoryName", etCategoryName.getText().toString());
                    // Looks the new category up by name to learn the id the repository gave it.
                    WardrobeModel model = categoryRepository.get(pageQuery);
                    for (WardrobeModel category : dialogCategoryList) {
                        if (category.getId().equals(model.getId())) {
                            category.isSelected = true;
                            break;
                        }
                    }

                    // Copies each earlier selection back by id. The new category has no entry in
                    // the snapshot, so its selection from the loop above is kept. For example,
                    // with "Shoes" chosen and "Boots" added, both end up selected.
                    for (WardrobeModel category : dialogCategoryList) {
                        for (WardrobeModel previous : dialogCategoryListTemp) {
                            if (previous.getId().equals(category.getId())) {
                                category.isSelected = previous.isSelected;
                                break;
                            }

                        }
                    }

                    // dialogCategoryAdapter holds the same dialogCategoryList instance, so this
                    // redraws the rebuilt choices.
                    dialogCategoryAdapter.notifyDataSetChanged();
                }
                addCategoryDialog.dismiss();
                initRemoveSuccessFullyDialog("New category added\nsuccessfully. It will be hidden\nuntil you put items in it.");
            }
        });

        tvCancel.setOnClickListener(v -> addCategoryDialog.dismiss());

        addCategoryDialog.show();
    }

    /**
     * Renames a category. The field starts with the current name and the cursor at its end.
     */
    private void initRenameCategoryDialog(WardrobeModel wardrobeModel, int pos) {
        renameCategoryDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        renameCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameCategoryDialog.setCancelable(true);
        renameCategoryDialog.setContentView(R.layout.dialog_edit_category_name);
        Objects.requireNonNull(renameCategoryDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        renameCategoryDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etCategoryName = renameCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvCancel = renameCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = renameCategoryDialog.findViewById(R.id.tv_ok);

        TextView tvCategoryName = renameCategoryDialog.findViewById((R.id.tv_category_name));
        tvCategoryName.setText(("Choose a name for\n'" + wardrobeModel.getName() + "'"));

        etCategoryName.setText(wardrobeModel.getName());
        etCategoryName.setSelection(etCategoryName.getText().length());

        tvOk.setOnClickListener(v -> {
            if (etCategoryName.getText().length() == 0) {
                etCategoryName.setError("Name missing");
                etCategoryName.requestFocus();
            } else {
                // The old name is read before setName overwrites it, because updateCategory is
                // given both the old and the new name.
                String oldName = wardrobeModel.getName();
                wardrobeModel.setName(etCategoryName.getText().toString());
                categoryRepository.updateCategory(wardrobeModel.getId(), wardrobeModel, oldName, wardrobeModel.getName());
                renameCategoryDialog.dismiss();
                // The main list is reloaded from the repository before initWardrobe groups items
                // by the new name; the choices list is rebuilt too so the picker shows the new
                // name.
                initWardrobeList();
                initCategoryList();
                initWardrobe();
            }
        });

        tvCancel.setOnClickListener(v -> renameCategoryDialog.dismiss());

        renameCategoryDialog.show();
    }

    /**
     * Confirms deletion of a category and its images, then reloads every list.
     */
    private void initRemoveCategoryDialog(WardrobeModel wardrobeModel, int pos) {
        removeCategoryDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        removeCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeCategoryDialog.setCancelable(true);
        removeCategoryDialog.setContentView(R.layout.dialog_category_delete);
        Objects.requireNonNull(removeCategoryDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        removeCategoryDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvCategoryName = removeCategoryDialog.findViewById(R.id.tv_category_name);
        TextView tvCancel = removeCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = removeCategoryDialog.findViewById(R.id.tv_ok);

        tvCategoryName.setText("Do you want to delete\ncategory name '" + wardrobeModel.getName() + "'");

        tvCancel.setOnClickListener(v -> removeCategoryDialog.dismiss());

        tvOk.setOnClickListener(v -> {
            removeCategoryDialog.dismiss();
            // Passes the user's uploaded image names, which is an empty list when no user data was
            // loaded.
            categoryRepository.deleteCategoryWithImages(wardrobeModel, uploadedImageList);
            initCategoryList();
            initWardrobeList();
            initWardrobe();
            initRemoveSuccessFullyDialog("Category is removed\nsuccessfully");
        });

        removeCategoryDialog.show();
    }

    /**
     * Shows a message with one OK button; used after both adding and removing a category. It is
     * 75% of the screen width, e.g. 810 px on a 1080 px wide screen.
     */
    private void initRemoveSuccessFullyDialog(String text) {
        removeSuccessfulyDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        removeSuccessfulyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeSuccessfulyDialog.setCancelable(true);
        removeSuccessfulyDialog.setContentView(R.layout.dialog_removed_successuly);
        Objects.requireNonNull(removeSuccessfulyDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        removeSuccessfulyDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvOk = removeSuccessfulyDialog.findViewById(R.id.tv_ok);
        TextView tvText = removeSuccessfulyDialog.findViewById(R.id.tv_text);
        tvText.setText(text);

        tvOk.setOnClickListener(v -> removeSuccessfulyDialog.dismiss());
        removeSuccessfulyDialog.show();
    }

    /**
     * Opens the filter screen and tells it which screen asked through the "type" extra; the
     * choices come back through the Filters singleton and FILTER_REQUEST.
     */
    @OnClick(R.id.img_filters)
    void onClickFilter() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("type", WardrobeFragment.class.getSimpleName());
        startActivityForResult(intent, FILTER_REQUEST);
    }

    /**
     * Help menu. Each option closes this dialog before opening the next dialog, an email draft, or
     * the share action.
     */
    @OnClick(R.id.img_info)
    public void onClickInfo() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_help);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvUsePage = dialog.findViewById(R.id.tv_use_page);
        TextView tvAskQuestion = dialog.findViewById(R.id.tv_ask_question);
        TextView tvSuggestion = dialog.findViewById(R.id.tv_suggestion);
        TextView tvShareApp = dialog.findViewById(R.id.tv_share_app);
        TextView tvAddAnItem = dialog.findViewById(R.id.tv_add_an_item);
        TextView tvCategorizeItem = dialog.findViewById(R.id.tv_categorize_item);
        TextView tvDeleteItem = dialog.findViewById(R.id.tv_delete_item);
        TextView tvDeleteCategoryName = dialog.findViewById(R.id.tv_delete_category_name);
        TextView tvBugReport = dialog.findViewById(R.id.tv_bug_report);

        tvUsePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPageDialog();
            }
        });

        tvAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.composeEmail(getActivity(), "info@closetapp.example", "Question about closet page", "How can I ...");
            }
        });

        tvSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.composeEmail(getActivity(), "info@closetapp.example", "Suggestion", null);
            }
        });

        tvShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(getActivity());
                dialog.dismiss();
            }
        });

        tvAddAnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAddItemDialog();
            }
        });

        tvCategorizeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showContentDialog("Categorize");
            }
        });

        tvDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showContentDialog("Delete");
            }
        });

        tvDeleteCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showContentDialog("Delete category");
            }
        });

        tvBugReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.composeEmail(getActivity(), "info@closetapp.example", "Need help/File a bug", "");
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Short help dialog whose "more" option opens the help page through Utils.openUrl.
     */
    private void openPageDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_use_page);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvMore = dialog.findViewById(R.id.tv_more);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.openUrl(getActivity(), "https://help.closetapp.example/help-and-tips/");
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Explains adding an item; "yes" leads to the same source dialog as the add-item button.
     */
    private void openAddItemDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_item);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvYes = dialog.findViewById(R.id.tv_yes);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickCamera();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Explains one help topic. type is both the heading and the selector for the body text; a type
     * matching no case leaves the body empty. Both buttons only close the dialog.
     */
    private void showContentDialog(String type) {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete_item);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeading = dialog.findViewById(R.id.tv_heading);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvYes = dialog.findViewById(R.id.tv_yes);

        String content = "";

        tvHeading.setText(type);

        switch (type) {
            case "Delete":
                content = getString(R.string.text_delete_item) + Utils.getEmojiByUnicode(0x26D4) + " delete '";
                break;

            case "Categorize":
                content = getString(R.string.text_categorize) + Utils.getEmojiByUnicode(0x1F457) + " Categories '";
                break;

            case "Delete category":
                content = getString(R.string.text_delete_category);
                break;
        }

        tvContent.setText(content);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Lets the user choose where a new item's photo comes from. Only camera and photo library lead
     * further; the other options just close the dialog.
     */
    @OnClick(R.id.img_add_item)
    public void onClickCamera() {
        dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_camera);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvWizard = dialog.findViewById(R.id.tv_wizard);
        TextView tvWebPage = dialog.findViewById(R.id.tv_web_page);
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvPhotoLibrary = dialog.findViewById(R.id.tv_photo_library);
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
                // Goes through the generated permission dispatcher rather than calling selectImage
                // directly, so the image request runs only through its permission check.
                WardrobeFragmentPermissionsDispatcher.selectImageWithPermissionCheck(WardrobeFragment.this);
            }
        });

        tvPhotoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery = true;
                WardrobeFragmentPermissionsDispatcher.selectImageWithPermissionCheck(WardrobeFragment.this);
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
     * Starts the camera for one photo or the gallery for several, according to gallery; the result
     * returns through onActivityResult into CameraHelper.
     */
    public void selectImage() {
        if (gallery)
            cameraHelper.galleryMultipleIntent();
        else
            cameraHelper.cameraIntent();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host makes this
     * throw a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * Wraps CameraHelper's intent in a chooser and clears its cropping flag. When no app can
     * handle the intent, the exception is caught and only logged.
     */
    @Override
    public void startIntent(Intent intent, int requestCode) {
        try {
            startActivityForResult(Intent.createChooser(intent, "Image Picker"), requestCode);
            cameraHelper.setCropping(false);
        } catch (Exception e) {
            Log.e("Image picker", "Image picker not found");
        }
    }

    /**
     * One photo came back: it replaces the previous session and opens the picker dialog on it.
     */
    @Override
    public void onSuccessImage(String imgUrl) {
        imageList.clear();
        EntityModel model = new EntityModel();
        model.setImgUrl(imgUrl);
        imageList.add(model);
        initPredictedCategoryDialogNew();
    }

    /**
     * Several gallery photos: each URL becomes an entity in imageList in the order given, and the
     * picker dialog then tags them one by one.
     */
    @Override
    public void onSuccessMultipleImages(List<String> list) {
        imageList.clear();
        for (String url : list) {
            EntityModel model = new EntityModel();
            model.setImgUrl(url);
            imageList.add(model);
        }
        initPredictedCategoryDialogNew();
    }

    @Override
    public void onErrorImage(String message) {
    }

    /**
     * Tags each picked photo with categories and seasons and saves it. Every Done saves the photo
     * at index and moves on; after the last photo the dialog closes and the wardrobe reloads. For
     * example, with three photos Done is pressed three times, and after the third index becomes 3,
     * which is greater than 2, so the dialog closes.
     */
    private void initPredictedCategoryDialogNew() {
        List<FilterModel> seasonList;
        PageInput pageInput = new PageInput();
        seasonList = databaseHelper.getSeasonRepository().page(pageInput).items;
        // The last season returned by the repository is removed before the chips are shown, so it
        // cannot be chosen here.
        seasonList.remove(seasonList.size() - 1);

        // Starts each picker session with no category chosen, since isSelected persists on the
        // shared models.
        for (WardrobeModel category : dialogCategoryList) {
            category.isSelected = false;
        }
        newDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setCancelable(true);
        newDialog.setContentView(R.layout.dialog_predicted_category_new);
        Objects.requireNonNull(newDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        newDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RecyclerView recyclerCategoryList = newDialog.findViewById(R.id.recycler_category_list);
        final RecyclerView recyclerSeason = newDialog.findViewById(R.id.recycler_view_season);
        final TextView tvAddCategory = newDialog.findViewById(R.id.tv_add_category);
        final TextView tvDone = newDialog.findViewById(R.id.tv_done);
        final ImageView ivContainer = newDialog.findViewById(R.id.iv_tagImage);

        // With no photos the method returns before showing the dialog or attaching any listener.
        if (imageList.isEmpty()) {
            Toast.makeText(requireContext(), "Can't find image.", Toast.LENGTH_SHORT).show();
            return;
        }

        index = 0;
        if (imageList.size() > 0) {
            try {
                ivContainer.setImageURI(Uri.parse(imageList.get(0).getImgUrl()));
            } catch (Exception e) {
            }
        }

        tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-category dialog sees newDialog showing and adds the new category to
                // these chips already selected.
                initAddCategoryDialog();
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityModel entityModel = new EntityModel();
                List<FilterModel> filterModelList = new ArrayList<>();
                // Turns each chosen category into a FilterModel carrying only its id and name.
                for (WardrobeModel model : dialogCategoryList) {
                    if (model.isSelected) {
                        FilterModel filterModel = new FilterModel();
                        filterModel.setId(model.getId());
                        filterModel.setName(model.getName());
                        filterModelList.add(filterModel);
                    }
                }

                // Items without a chosen category go to "Not Categorized"
                if (filterModelList.isEmpty()) {
                    PageQuery pageQuery = new PageQuery();
                    pageQuery.add("categoryName", "Not Categorized");
                    WardrobeModel model = categoryRepository.get(pageQuery);
                    FilterModel filterModel = new FilterModel();
                    filterModel.setId(model.getId());
                    filterModel.setName(model.getName());
                    filterModelList.add(filterModel);
                }

                List<FilterModel> selectedSeason = new ArrayList<>();
                for (FilterModel model : seasonList)
                    if (model.isSelected)
                        selectedSeason.add(model);

                entityModel.setCategories(filterModelList);
                // Seasons are set only when at least one chip is chosen; otherwise the entity
                // keeps whatever default it has.
                if (selectedSeason.size() > 0)
                    entityModel.setSeasons(selectedSeason);
                entityModel.setImgUrl(imageList.get(index).getImgUrl());

                // Community users also have the photo uploaded; the stored image name is recorded
                // only when uploadImage returns one.
                if (userModel != null && userModel.isCommunitycreate()) {
                    entityModel.setUploadedByUser(userModel.getUserid());
                    String usedImageName = uploadImage(entityModel, getContext());
                    if (usedImageName != null) {
                        entityModel.setUploadedImageName(usedImageName);
                    }
                }

                wardrobeRepository.create(entityModel);
                index++;
                // Past the last photo the wardrobe list is reloaded; otherwise chips are cleared
                // and the next photo is shown.
                if (index > imageList.size() - 1) {
                    newDialog.dismiss();
                    initWardrobeList();
                    initWardrobe();
                } else {
                    for (WardrobeModel category : dialogCategoryList) {
                        category.isSelected = false;
                    }
                    for (FilterModel season : seasonList)
                        season.isSelected = false;
                    dialogCategoryAdapter.notifyDataSetChanged();
                    seasonAdapter.notifyDataSetChanged();
                    ivContainer.setImageURI(Uri.parse(imageList.get(index).getImgUrl()));
                }
            }
        });

        // Flips a chip's selection and redraws only that row.
        OnActionListener<WardrobeModel> onActionListener = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel model, int pos) {
                model.isSelected = !model.isSelected;
                dialogCategoryAdapter.notifyItemChanged(pos);
            }
        };

        // Replaces the field each time the dialog opens; the add-category dialog and the Done
        // handler both use this field to redraw the chips.
        dialogCategoryAdapter = new DialogCategoryAdapter(getActivity(), dialogCategoryList, onActionListener);
        // Lays the chips in rows from the start edge, wrapping onto new lines as needed.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerCategoryList.setLayoutManager(flexboxLayoutManager);
        recyclerCategoryList.setAdapter(dialogCategoryAdapter);


        seasonAdapter = new SeasonAdapter(getActivity(), seasonList);
        FlexboxLayoutManager seasonLayoutManager = new FlexboxLayoutManager(getActivity());
        seasonLayoutManager.setFlexDirection(FlexDirection.ROW);
        seasonLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerSeason.setLayoutManager(seasonLayoutManager);
        recyclerSeason.setAdapter(seasonAdapter);
        newDialog.show();
    }

    /**
     * Makes a smaller copy of the photo, uploads it under a new name and records that name in the
     * user data. The name is "pimg" plus the current time in milliseconds plus ".png". Any
     * failure, including a null copy caught through requireNonNull, returns null, and the item is
     * then saved without an uploaded name.
     */
    private String uploadImage(EntityModel model, Context context) {
        String inputPhoto = null;
        String userImageName = null;
        try {
            inputPhoto = Utility.getLowerQualityImage(model.getImgUrl(), context);
            Objects.requireNonNull(inputPhoto);
            File imageFile = new File(inputPhoto);
            String imageName = "pimg" + System.currentTimeMillis() + ".png";
            // Here we update an image in storage as well as add flag in user database
            uploaderHelper.uploadUserImage(imageName, Uri.fromFile(imageFile), model, onCompleteListenerImageUpload);
            // Both user-repository calls use the name generated above, so storage and user data
            // refer to the same image.
            userRepository.setImageWithProperty(imageName, model, onCompleteListenerUser);
            userRepository.setImageInSmallUpload(imageName, onCompleteListenerUser);
            userImageName = imageName;
        } catch (Exception e) {
        }
        return userImageName;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CameraHelper first, so camera and gallery results reach
        // onSuccessImage or onSuccessMultipleImages no matter which request code they carry.
        cameraHelper.onResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FILTER_REQUEST:
                    // Any filter group present means the filtered view; initFilterWardrobe itself
                    // falls back to the full view when nothing in those groups is selected.
                    if (Filters.getInstance().getFilter().size() > 0) {
                        initFilterWardrobe();
                    } else {
                        initCategoryList();
                        initWardrobeList();
                        initWardrobe();
                    }
                    break;

                case ENTITY_DETAIL_REQUEST:
                    // The list is reloaded after the detail screen only when no filters exist;
                    // with filters the displayed result stays as it was and no ad is shown.
                    if (Filters.getInstance().getFilter().isEmpty()) {
                        initCategoryList();
                        initWardrobeList();
                        initWardrobe();
                        showAd();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission answers to the generated dispatcher, which then decides whether
        // selectImage runs.
        WardrobeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows the preloaded interstitial ad if one is ready, and asks for a new one once it is
     * dismissed. With none ready it only requests loading, so a later call may find one.
     */
    private void showAd() {
        mInterstitialAd = App.getInstance().getInterstitialAd();

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    App.getInstance().createAndLoadInteretitalAd(getActivity());
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Drops the reference once shown, so this ad is not shown a second time.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

            mInterstitialAd.show(getActivity());
        } else App.getInstance().createAndLoadInteretitalAd(getActivity());

    }
}
