/*
 * Builds the outfit screen: occasions and their outfits are read from the local database into
 * ocassionList, which OutfitAdapter shows with an empty FilterModel as its first row. The list is
 * rebuilt in place after results from filtering, outfit detail and outfit creation arrive through
 * onActivityResult. Style Me may first show a rewarded ad. It then checks a stored counter and how
 * many categories hold more than one item, and sends at least two chosen categories to the swipe
 * screen. When items are too few, the user can pick camera or gallery images through CameraHelper
 * and tag each one in a dialog that saves it as a wardrobe entry, with an upload for users who
 * allow community creation.
 */
package com.app.pureple.ui.outfit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.data.repositories.CategoryRepository;
import com.app.pureple.data.repositories.OccasionRepository;
import com.app.pureple.data.repositories.WardrobeRepository;
import com.app.pureple.firebase.ImageUploaderHelper;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.ui.collage.CreateCollageActivity;
import com.app.pureple.ui.filter.FilterActivity;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.ui.outfit.adapter.CategoryAdapter;
import com.app.pureple.ui.outfit.adapter.OutfitAdapter;
import com.app.pureple.ui.tinder.TinderEffectActivity;
import com.app.pureple.ui.wardrobe.adapter.DialogCategoryAdapter;
import com.app.pureple.ui.wardrobe.adapter.SeasonAdapter;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.CameraHelper;
import com.app.pureple.utils.helper.InAppReviewHelper;
import com.app.pureple.utils.listeners.CustomScrollListener;
import com.app.pureple.utils.listeners.OnActionListener;
import com.app.pureple.utils.listeners.OnActionListnerTwo;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Implements CameraHelper.CameraHelperCallback so the helper can launch its intents through this
 * fragment and hand back the chosen image paths, which feed the tagging dialog.
 */
public class OutfitFragment extends BaseFragment implements CameraHelper.CameraHelperCallback {

    /**
     * Bound by ButterKnife in onCreateView; its adapter and scroll listener are attached in
     * initAdapter.
     */
    @BindView(R.id.recycler_outfit)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_select)
    public TextView tvSelect;

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private OutfitAdapter adapter;
    /**
     * This same list instance is handed to OutfitAdapter, so every reload clears and refills it
     * rather than assigning a new list. After initOutfit or initFilterOutfit finishes, index 0
     * holds an empty FilterModel ahead of the real groups.
     */
    private List<FilterModel> ocassionList;
    /**
     * Built in initListener and passed to OutfitAdapter's constructor, so they must exist before
     * initAdapter runs.
     */
    private OnActionListnerTwo<OutfitModel> onActionListener;
    private OnActionListener<FilterModel> onActionListenerMinimize, onActionListenerCheckUnCheck;

    //filter
    private static final int FILTER_REQUEST = 102;
    private CategoryRepository categoryRepository;
    private OccasionRepository occasionRepository;
    private WardrobeRepository wardrobeRepository;
    private DatabaseHelper databaseHelper;
    /**
     * After initCategoryList this holds only categories with an id and more than one matching
     * wardrobe item. The isOpened flag on each model marks it as chosen for Style Me.
     */
    private List<WardrobeModel> categoryList;

    /**
     * Supplies the user repository that loads userModel and records uploaded images.
     */
    private FirebaseDbHelper firebaseDbHelper;
    /**
     * Request codes that onActivityResult switches on. CREATE_OUTFIT_REQUEST is used both for the
     * collage screen and for the swipe screen, so results from either take the same branch.
     */
    private static final int OUTFIT_DETAIL_REQUEST = 101;
    private static final int CREATE_OUTFIT_REQUEST = 1001;
    private Dialog adDialog;
    /**
     * dialog is the camera chooser. newDialog is the tagging dialog, which initAddCategoryDialog
     * checks with isShowing before updating its selections.
     */
    private Dialog dialog, addCategoryDialog, newDialog, removeSuccessfulyDialog;

    private CameraHelper cameraHelper;
    /**
     * Set by the camera chooser's buttons before the permission check; selectImage reads it to
     * choose between multi-image gallery picking and the camera.
     */
    private boolean gallery = false;

    /**
     * Images waiting to be tagged, replaced as a whole by each CameraHelper success callback.
     */
    private List<EntityModel> imageList;
    private DialogCategoryAdapter dialogCategoryAdapter;
    /**
     * dialogCategoryList holds every category except "Not Categorized", sorted by name, for the
     * tagging dialog. dialogCategoryListTemp is a snapshot of it taken before a reload so that
     * isSelected flags can be restored.
     */
    private List<WardrobeModel> dialogCategoryList, dialogCategoryListTemp;

    private TextView tvAddToCategory;
    private UserRepository userRepository;
    private ImageUploaderHelper uploaderHelper;
    private WardrobeModel selectedWardrobeModel;
    /**
     * Filled asynchronously by onCompleteListenerUser. It stays null when no user or an anonymous
     * user is signed in, and in that case tagged items are saved without an upload.
     */
    private UserModel userModel;
    /**
     * Kept false for three seconds after each list rebuild so that scroll events caused by the
     * rebuild do not hide or show the host's bottom bar.
     */
    private boolean shouldAutohideBottom = true;
    private SeasonAdapter seasonAdapter;
    /**
     * Position in imageList of the image shown in the tagging dialog; reset to 0 each time that
     * dialog opens.
     */
    private int index = 0;

    private TextView tvTitle;

    /**
     * Creates the fragment with an empty argument bundle; no argument is read afterwards.
     */
    public static OutfitFragment newInstance() {
        OutfitFragment fragment = new OutfitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears both outfit-related filter sets in the shared Filters singleton, so a newly
        // created fragment starts with the full, unfiltered list.
        if (Filters.getInstance() != null) {
            Filters.getInstance().resetOufit();
            Filters.getInstance().resetCreateOutfit();
        }
        cameraHelper = new CameraHelper(getActivity(), this);
        databaseHelper = DatabaseHelper.getInstance();
        occasionRepository = databaseHelper.getOccasionRepository();
        categoryRepository = databaseHelper.getCategoryRepository();
        wardrobeRepository = databaseHelper.getWardrobeRepository();
        // The lists are created once here; later loads clear and refill them, because adapters
        // keep references to them.
        ocassionList = new ArrayList<>();
        categoryList = new ArrayList<>();
        imageList = new ArrayList<>();
        dialogCategoryList = new ArrayList<>();
        dialogCategoryListTemp = new ArrayList<>();

        firebaseDbHelper = FirebaseDbHelper.getInstance();
        userRepository = firebaseDbHelper.getUserRepository();
        uploaderHelper = new ImageUploaderHelper();

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The three lists are filled first. initListener must run before
        // initAdapter, which hands those listeners to OutfitAdapter. initAdapter must run before
        // initOutfit, because initOutfit calls adapter.notifyDataSetChanged and would fail on a
        // null adapter.
        View view = inflater.inflate(R.layout.fragment_outfit, container, false);
        binder = ButterKnife.bind(this, view);
        initDialogCategoryList();
        initCategoryList();
        initOcassionList();
        initListener();
        initAdapter();
        initOutfit();
        initUserApi();
        return view;
    }

    /**
     * Asks for the profile only when a non-anonymous user is signed in. The result arrives later
     * through onCompleteListenerUser and is stored in userModel.
     */
    private void initUserApi() {
        if (App.getInstance().getAuth().getCurrentUser() != null && !App.getInstance().getAuth().getCurrentUser().isAnonymous()) {
            userRepository.getUser(App.getInstance().getAuth().getCurrentUser().getUid(), onCompleteListenerUser);
        }
    }

    /**
     * Only onSuccessUserById and onFailed act. The same listener is passed to the image-recording
     * calls in uploadImage, so a failure there also hides the progress view and shows a toast.
     */
    private UserRepository.OnCompleteListener onCompleteListenerUser = new UserRepository.OnCompleteListener() {
        @Override
        public void onSuccessUserById(UserModel userModel) {
            OutfitFragment.this.userModel = userModel;
        }

        @Override
        public void onFailed(String message) {
            hideAnimatedProgress();
            ToastUtils.shortToast(message);
        }

        @Override
        public void onSuccessFollowing(String message) {

        }

        @Override
        public void onSuccessMassages(List<MessageModel> messageList) {

        }

        @Override
        public void onSuccessUserFollowers(List<String> userList) {

        }

        @Override
        public void onSuccessUserFollowings(List<String> userList) {

        }

        @Override
        public void onSuccessUserImages(List<String> imageList) {

        }

        @Override
        public void onSuccessUserImagesCategory(List<UserCategoryModel> userCategoryList) {
        }

        @Override
        public void onSuccessUsers(List<UserModel> userList) {
        }
    };


    /**
     * Reloads every category, then drops the first one whose name equals "Not Categorized"
     * ignoring case. The break right after the remove ends the for-each loop before its iterator
     * is advanced over the changed list.
     */
    private void initDialogCategoryList() {
        dialogCategoryList.clear();
        PageInput pageInput = new PageInput();
        dialogCategoryList.addAll(categoryRepository.page(pageInput).items);
        for (WardrobeModel category : dialogCategoryList) {
            if (category.getName().equalsIgnoreCase("Not Categorized")) {
                dialogCategoryList.remove(category);
                break;
            }
        }

        // String.compareTo is case-sensitive, so upper-case names sort before lower-case ones; for
        // example "Zebra" comes before "apple".
        Collections.sort(dialogCategoryList, new Comparator<WardrobeModel>() {
            @Override
            public int compare(WardrobeModel o1, WardrobeModel o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    /**
     * Reloads the categories and clears every isOpened flag before the selection is rebuilt from
     * Filters further down.
     */
    private void initCategoryList() {
        categoryList.clear();
        PageInput pageInput = new PageInput();
        categoryList.addAll(categoryRepository.page(pageInput).items);
        for (WardrobeModel model : categoryList) {
            model.isOpened = false;
        }

        List<WardrobeModel> categoryListTemp = new ArrayList<>();
        for (WardrobeModel model : categoryList) {
            // For each category with an id, queries wardrobe entries by category name. It keeps
            // only entries whose own category list contains a case-sensitive exact match, so the
            // stored list matches the category exactly.
            if (model.getId() != null) {
                PageInput pageInput2 = new PageInput();
                pageInput2.query.add("categoryName", model.getName());
                List<EntityModel> categoryItems = new ArrayList<>();
                List<EntityModel> entityList = databaseHelper.getWardrobeRepository().page(pageInput2).items;
                for (EntityModel emodel : entityList) {
                    for (FilterModel category : emodel.getCategories()) {
                        if (category.getName().equals(model.getName())) {
                            categoryItems.add(emodel);
                            break;
                        }
                    }
                }
                model.setImages(categoryItems);
                // A category enters the Style Me list only with two or more items. For example,
                // one with a single item is dropped and one with two is kept; a newly created,
                // empty category stays out until it has more than one item.
                if (model.getImages() != null && model.getImages().size() > 1) {
                    categoryListTemp.add(model);
                }
            }
        }

        // Restores earlier Style Me choices by matching names against the category filter stored
        // in Filters, so categories picked last time come back already marked.
        List<WardrobeModel> selectedList = Filters.getInstance().getCategoryListFilter();
        for (WardrobeModel category : categoryListTemp) {
            for (WardrobeModel selected : selectedList) {
                if (selected.getName().equals(category.getName())) {
                    category.isOpened = true;
                }
            }
        }

        // Refills the same list instance, because showCategoryListDialog hands this list to its
        // adapter.
        categoryList.clear();
        categoryList.addAll(categoryListTemp);
    }

    /**
     * Loads the raw occasions. Every caller runs this right before initOutfit, which expects the
     * unfiltered list and then filters it and adds the header row.
     */
    private void initOcassionList() {
        ocassionList.clear();
        PageInput pageInput = new PageInput();
        ocassionList.addAll(occasionRepository.page(pageInput).items);
    }

    /**
     * For each occasion with an id, loads outfits by occasion name and lets
     * OutfitExtKt.updateOutfitImageUrlsIfRequired return a possibly updated list. It then keeps
     * outfits whose own occasion list names this occasion exactly.
     */
    private void initOutfit() {
        List<FilterModel> occasionList = new ArrayList<>();
        for (FilterModel model : ocassionList) {
            if (model.getId() != null) {
                PageInput pageInput = new PageInput();
                pageInput.query.add("occasionName", model.getName());
                List<OutfitModel> outfits = new ArrayList<>();
                List<OutfitModel> entityList = databaseHelper.getOutfitRepository().page(pageInput).items;
                entityList = OutfitExtKt.updateOutfitImageUrlsIfRequired(entityList, databaseHelper.getOutfitRepository(), getContext());
                for (OutfitModel omodel : entityList) {
                    for (FilterModel occassion : omodel.getOccasions()) {
                        if (occassion.getName().equals(model.getName())) {
                            outfits.add(omodel);
                            break;
                        }
                    }
                }
                model.setImages(outfits);
                // Unlike categories, an occasion needs only one outfit to be shown. For example,
                // Work with 3 outfits and Party with 0 give the list [header, Work].
                if (model.getImages() != null && model.getImages().size() > 0) {
                    occasionList.add(model);
                }
            }
        }
        // The flag is set only while a context is available; the URL update call above receives
        // getContext() either way.
        if (getContext() != null) {
            OutfitExtKt.setImagesLocationUpdatedForOutfitsFlag(getContext());
        }
        ocassionList.clear();
        ocassionList.addAll(occasionList);
        // The empty FilterModel at position 0 is the adapter's first row; it is added after
        // filtering so the id and image checks above never see it.
        ocassionList.add(0, new FilterModel());
        adapter.notifyDataSetChanged();

        shouldAutohideBottom = false;
        // The Handler is created on the calling thread, so the flag is reset on that thread's
        // looper three seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shouldAutohideBottom = true;
            }
        }, 3 * 1000); // delay in milliseconds
    }

    /**
     * Shows a single group holding the outfits that match the stored outfit filter, with a title
     * built from the selected values. Both empty cases fall back to the full list and show the
     * no-results dialog.
     */
    private void initFilterOutfit() {
        ocassionList.clear();
        StringBuilder titleBuilder = new StringBuilder();
        List<FilterModel> filterList = Filters.getInstance().getOutfitFilter();
        // Each outer filter that has any selected inner entries adds "[" plus
        // Utils.getStringFromList of those entries plus "]" to the title. Outer filters with
        // nothing selected add nothing.
        for (FilterModel filter : filterList) {
            List<FilterModel> innerList = new ArrayList<>();
            for (FilterModel innerFilter : filter.getInnerFilterList()) {
                if (innerFilter.isSelected) {
                    innerList.add(innerFilter);
                }
            }

            if (innerList.size() > 0) {
                titleBuilder.append("[");
                titleBuilder.append(Utils.getStringFromList(innerList));
                titleBuilder.append("]");
            }
        }

        // An empty title means nothing is selected at all. The filter is cleared and the full list
        // is rebuilt before the dialog is shown.
        if (titleBuilder.toString().isEmpty()) {
            Filters.getInstance().resetOufit();
            initOcassionList();
            initOutfit();
            showErrorDialogNoFilters();
            return;
        }

        FilterModel ocassionModel = new FilterModel();
        ocassionModel.setName(titleBuilder.toString());
        ocassionList.add(ocassionModel);

        List<OutfitModel> filteredList = new ArrayList<>();

        List<String> occasionFilterList = new ArrayList<>();
        List<String> seasonFilterList = new ArrayList<>();

        // Only outer filters named exactly "Season" or "Occasion" feed the query. Selections under
        // any other name still appear in the title but do not narrow the results.
        for (FilterModel filter : Filters.getInstance().getOutfitFilter()) {
            for (FilterModel innerFilter : filter.getInnerFilterList()) {
                if (innerFilter.isSelected) {
                    switch (filter.getName()) {
                        case "Season":
                            seasonFilterList.add(innerFilter.getName());
                            break;
                        case "Occasion":
                            occasionFilterList.add(innerFilter.getName());
                            break;
                    }
                }
            }
        }

        // Each list is added to the query only when it is non-empty, so selecting only seasons
        // queries by season alone.
        PageInput pageInput = new PageInput();
        if (occasionFilterList.size() > 0) {
            pageInput.query.addList("occasionNameList", occasionFilterList);
        }
        if (seasonFilterList.size() > 0) {
            pageInput.query.addList("seasonNameList", seasonFilterList);
        }

        filteredList.addAll(databaseHelper.getOutfitRepository().page(pageInput).items);

        if (filteredList.isEmpty()) {
            Filters.getInstance().resetOufit();
            initOcassionList();
            initOutfit();
            showErrorDialogNoFilters();
            return;
        }

        // Index 0 is still the title model added above at this point. The header row is inserted
        // in front of it only afterwards, which moves the opened group to position 1.
        ocassionList.get(0).setImages(filteredList);
        ocassionList.get(0).isOpened = true;
        ocassionList.add(0, new FilterModel());
        adapter.notifyDataSetChanged();

        shouldAutohideBottom = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shouldAutohideBottom = true;
            }
        }, 3 * 1000); // delay in milliseconds
    }

    /**
     * Dialog width is 70 percent of the screen width, truncated to an int; for example, 1080 px
     * gives 756 px. Most dialogs in this class use the same sizing.
     */
    private void showErrorDialogNoFilters() {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_error_no_filters);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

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
     * CustomScrollListener's paging hooks return fixed values because the whole list is loaded at
     * once and no more pages are fetched.
     */
    private void initAdapter() {
        adapter = new OutfitAdapter(getActivity(), ocassionList, onActionListener, onActionListenerCheckUnCheck, onActionListenerMinimize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new CustomScrollListener(layoutManager) {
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

            @Override
            protected void loadMoreItems() {
            }

            // Waits 500 ms and hides the bottom bar only if the user is still dragging, so a short
            // touch does not hide it. The delayed task can run after the view or host is gone, and
            // the catch logs that case instead of crashing.
            @Override
            public void scrollStarted() {
                if (shouldAutohideBottom) {
                    new Handler().postDelayed(() -> {
                        try {
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                ((MainActivity) getActivity()).hideBottomBar();
                            }
                        } catch (Exception e) {
                            Log.e("Scroll state error", "Rv is gone already");
                        }
                    }, 500);
                }
            }

            // Shows the bar again once scrolling is idle. Both handlers cast the host to
            // MainActivity, so the fragment must sit inside that activity.
            @Override
            public void scrollEnded() {
                if (shouldAutohideBottom) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                        ((MainActivity) getActivity()).showBottomBar();
                }
            }
        });
    }

    /**
     * Creates the adapter callbacks. An outfit tap opens its detail screen under
     * OUTFIT_DETAIL_REQUEST, and the minimize callback writes the occasion model passed back by
     * the adapter through occasionRepository.update, by its id.
     */
    private void initListener() {
        onActionListener = new OnActionListnerTwo<OutfitModel>() {
            @Override
            public void notify(OutfitModel model, int outerPos, int innerPos) {
                Intent intent = new Intent(getActivity(), OutfitDetailActivity.class);
                intent.putExtra("outfitModel", model);
                startActivityForResult(intent, OUTFIT_DETAIL_REQUEST);
            }
        };
        onActionListenerCheckUnCheck = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int position) {
            }
        };
        onActionListenerMinimize = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int position) {
                occasionRepository.update(model.getId(), model);
            }
        };

        // Upload results are not acted on; uploadImage only starts the upload and returns the
        // chosen image name.
        onCompleteListenerImageUpload = new ImageUploaderHelper.OnCompleteListener() {
            @Override
            public void onUploadSuccess(String imageID, String imagekey, EntityModel entityModel) {
            }

            @Override
            public void onUploadSuccess(String imageID, String imagekey) {
            }

            @Override
            public void onUploadFailed() {
            }
        };
    }

    private ImageUploaderHelper.OnCompleteListener onCompleteListenerImageUpload;

    /**
     * Dialog for creating a category. An empty name sets an error on the field and keeps the
     * dialog open. On success the category is created with isOpened set to true.
     */
    private void initAddCategoryDialog() {
        addCategoryDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);

        Objects.requireNonNull(addCategoryDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        addCategoryDialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etCategoryName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvCancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = addCategoryDialog.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(v -> {
            if (etCategoryName.getText().length() == 0) {
                etCategoryName.setError("Name missing");
                etCategoryName.requestFocus();
                return;
            }
            WardrobeModel categoryModel = new WardrobeModel();
            categoryModel.setName(etCategoryName.getText().toString());
            categoryModel.isOpened = true;
            categoryRepository.createCategory(categoryModel);

            // Takes a snapshot before the reload, because initDialogCategoryList refills the list
            // with fresh models from the repository and those carry no isSelected flags from the
            // tagging dialog.
            dialogCategoryListTemp.clear();
            dialogCategoryListTemp.addAll(dialogCategoryList);

            initCategoryList();
            initDialogCategoryList();

            // Only while the tagging dialog is open, the new category is looked up by name and
            // marked selected. The previous selections are then copied back by id. The new
            // category's id is not in the snapshot, so its selection is not overwritten.
            if (newDialog != null) {
                if (newDialog.isShowing()) {
                    PageQuery pageQuery = new PageQuery();
                    pageQuery.add("categoryName", etCategoryName.getText().toString());
                    WardrobeModel newModel = categoryRepository.get(pageQuery);
                    for (WardrobeModel category : dialogCategoryList) {
                        if (category.getId().equals(newModel.getId())) {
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
            // The message matches initCategoryList, which leaves out categories with fewer than
            // two items.
            initRemoveSuccessFullyDialog("New category added\nsuccessfully. It will be hidden\nuntil you put items in it.");
        });
        tvCancel.setOnClickListener(v -> {
            addCategoryDialog.dismiss();
        });
        addCategoryDialog.show();
    }


    /**
     * Shows the given text with an OK button at 75 percent of the screen width. The dialog is kept
     * in a field.
     */
    private void initRemoveSuccessFullyDialog(String text) {
        removeSuccessfulyDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        removeSuccessfulyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeSuccessfulyDialog.setCancelable(true);
        removeSuccessfulyDialog.setContentView(R.layout.dialog_removed_successuly);

        Objects.requireNonNull(removeSuccessfulyDialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.75;
        removeSuccessfulyDialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvOk, tvText;
        tvOk = removeSuccessfulyDialog.findViewById(R.id.tv_ok);
        tvText = removeSuccessfulyDialog.findViewById(R.id.tv_text);

        tvText.setText(text);

        tvOk.setOnClickListener(v -> {
            removeSuccessfulyDialog.dismiss();
        });
        removeSuccessfulyDialog.show();
    }

    /**
     * Help dialog for this screen. "More" closes it and opens the help page through Utils.openUrl.
     */
    final void openPageDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_use_page);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvMore = dialog.findViewById(R.id.tv_more);

        tvContent.setText(getResources().getString(R.string.outfit_help_page_content));

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.openUrl(getActivity(), "https://app-help.example/help-and-tips/");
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
     * Passes this class's simple name as the "type" extra. The result comes back under
     * FILTER_REQUEST and is read from Filters.getInstance().getOutfitFilter().
     */
    @OnClick(R.id.ll_filter)
    void onClickFilter() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("type", OutfitFragment.class.getSimpleName());
        startActivityForResult(intent, FILTER_REQUEST);
    }

    /**
     * The collage result returns under CREATE_OUTFIT_REQUEST, which reloads the lists and may open
     * the newest outfit.
     */
    @OnClick(R.id.iv_create)
    void onClickCreate() {
        startActivityForResult(new Intent(getActivity(), CreateCollageActivity.class), CREATE_OUTFIT_REQUEST);
    }

    @OnClick(R.id.tv_style_me)
    void onClickStyleMe() {
        // When a rewarded ad is loaded it is shown first; Style Me continues once, when the ad is
        // closed (or fails to show). Without one, Style Me runs directly.
        if (App.getInstance().getRewardedVideoAd() != null) {
            showAdDialog();
        } else {
            showClickStyleMe();
        }
    }

    /**
     * Reloads categoryList first so that the counts include the latest wardrobe changes. A stored
     * count below 4 shows the info dialog, which then makes the same size check; for example, 3
     * shows the info dialog and 4 goes straight to the check. Fewer than two usable categories
     * leads to the add-items prompt.
     */
    private void showClickStyleMe() {
        initCategoryList();
        int stylecount = preferenceHelper.getStyleCount();
        if (stylecount < 4) {
            showOutfitInfoDialog();
        } else {
            if (categoryList.size() < 2) {
                showErrorDialogAddItems();
            } else {
                showCategoryListDialog();
            }
        }
    }

    /**
     * The callback is set before show so that dismissal or failure continues into Style Me. A new
     * rewarded ad is requested on dismissal, on an earned reward, and on display when a reward
     * item exists. If no ad is present here, only a new load is requested and Style Me does not
     * run.
     */
    private void showAdDialog() {
        RewardedAd rewardedAd = App.getInstance().getRewardedVideoAd();
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed. Style Me goes on here, without
                    // looking for an ad again.
                    App.getInstance().createAndLoadRewardedAd(getActivity());
                    showClickStyleMe();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    showClickStyleMe();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    if (rewardedAd.getRewardItem() != null) {
                        App.getInstance().createAndLoadRewardedAd(getActivity());
                    }
                }
            });
            // Without an attached activity the ad is not shown, so none of the callbacks above
            // run.
            if (getActivity() != null) {
                rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        App.getInstance().createAndLoadRewardedAd(getActivity());
                    }
                });
            }
        } else {
            App.getInstance().createAndLoadRewardedAd(getActivity());
        }
    }

    @OnClick(R.id.iv_info)
    public void onClickInfo() {
        openPageDialog();
    }

    /**
     * Full-size, transparent, bottom-aligned chooser whose CategoryAdapter receives categoryList
     * itself. Done therefore reads the choice from the isOpened flags on those same models.
     */
    private void showCategoryListDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Bottom);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_action_remove);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        TextView tvHeader, tvCancel;
        tvHeader = dialog.findViewById(R.id.tv_action_header);
        tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvHeader.setText(getResources().getString(R.string.string_style_me));
        tvHeader.setTextColor(getResources().getColor(R.color.light_black));
        tvCancel.setText("Done");

        RecyclerView recyclerViewAction = dialog.findViewById(R.id.recycler_view_action);

        CategoryAdapter adapter = new CategoryAdapter(getActivity(), categoryList);
        recyclerViewAction.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAction.setAdapter(adapter);

        LinearLayout layoutCancel = dialog.findViewById(R.id.layout_cancel);
        // The chooser closes before the check, so picking fewer than two categories shows the
        // error and the user must start Style Me again. With two or more, the choice is stored in
        // Filters and sent as a Serializable ArrayList to the swipe screen under
        // CREATE_OUTFIT_REQUEST.
        layoutCancel.setOnClickListener(v -> {
            dialog.dismiss();
            List<WardrobeModel> filterList = new ArrayList<>();
            for (WardrobeModel category : categoryList) {
                if (category.isOpened) {
                    filterList.add(category);
                }
            }
            if (filterList.size() < 2) {
                showErrorDialog();
                return;
            }

            Filters.getInstance().addAllCategoryFilter(filterList);
            Intent intent = new Intent(getActivity(), TinderEffectActivity.class);
            intent.putExtra("categoryList", (Serializable) filterList);
            startActivityForResult(intent, CREATE_OUTFIT_REQUEST);
        });
        dialog.show();
    }

    /**
     * Shown when fewer than two categories have enough items. "Add items" opens the camera or
     * gallery chooser.
     */
    private void showErrorDialogAddItems() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_item_outfit);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvAddMore = dialog.findViewById(R.id.tv_add_items);

        tvHeader.setText(Utils.getEmojiByUnicode(0x1F614) + "\n" + getResources().getString(R.string.error_outfit_list_size));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCameraDialog();
            }
        });
        dialog.show();
    }

    /**
     * The wizard and web page options only close the chooser. Camera and gallery set the gallery
     * flag before calling the permission dispatcher, because selectImage reads the flag when it is
     * called.
     */
    private void openCameraDialog() {
        dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_camera);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);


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
                OutfitFragmentPermissionsDispatcher.selectImageWithPermissionCheck(OutfitFragment.this);
            }
        });

        tvPhotoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery = true;
                OutfitFragmentPermissionsDispatcher.selectImageWithPermissionCheck(OutfitFragment.this);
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
     * Shown when Done in the Style Me chooser is pressed with fewer than two categories marked.
     */
    private void showErrorDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_error_outfit);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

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
     * First-time explanation. OK continues with the same two-category check that showClickStyleMe
     * makes.
     */
    private void showOutfitInfoDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_outfit_info);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.70;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (categoryList.size() < 2) {
                    showErrorDialogAddItems();
                } else {
                    showCategoryListDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Forwards a URI to the host activity when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other host makes attaching throw
     * a RuntimeException.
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
     * Called by CameraHelper to launch its intents. Results come back into onActivityResult, which
     * passes every result to cameraHelper.onResult.
     */
    @Override
    public void startIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        cameraHelper.setCropping(false);
    }

    /**
     * A single captured or picked image replaces any earlier queue, so the tagging dialog starts
     * from this one image.
     */
    @Override
    public void onSuccessImage(String imagePath) {
        imageList.clear();
        EntityModel entityModel = new EntityModel();
        entityModel.setImgUrl(imagePath);
        imageList.add(entityModel);
        initPredictedCategoryDialogNew();
    }

    /**
     * Each picked path becomes an entity in order, and the tagging dialog then steps through them
     * one Done press at a time.
     */
    @Override
    public void onSuccessMultipleImages(List<String> imageList) {

        this.imageList.clear();
        for (String imagePath : imageList) {
            EntityModel entity = new EntityModel();
            entity.setImgUrl(imagePath);
            this.imageList.add(entity);
        }

        initPredictedCategoryDialogNew();
    }

    @Override
    public void onErrorImage(String error) {
    }

    /**
     * Reads the gallery flag set by the camera chooser: true starts multi-image gallery picking,
     * false starts the camera.
     */
    public void selectImage() {
        if (gallery) {
            cameraHelper.galleryMultipleIntent();
        } else {
            cameraHelper.cameraIntent();
        }
    }


    /**
     * The last season returned by the repository is dropped, so it is never offered here; the call
     * needs at least one season to exist.
     */
    private void initPredictedCategoryDialogNew() {
        PageInput pageInput = new PageInput();
        List<FilterModel> seasonList = databaseHelper.getSeasonRepository().page(pageInput).items;
        seasonList.remove(seasonList.size() - 1);
        newDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setCancelable(true);
        newDialog.setContentView(R.layout.dialog_predicted_category_new);

        Objects.requireNonNull(newDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        newDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerCategoryList = newDialog.findViewById(R.id.recycler_category_list);
        RecyclerView recyclerViewSeason = newDialog.findViewById(R.id.recycler_view_season);
        TextView tvAddCategory = newDialog.findViewById(R.id.tv_add_category);
        TextView tvDone = newDialog.findViewById(R.id.tv_done);

        ImageView ivContainer = newDialog.findViewById(R.id.iv_tagImage);
        // Starts again at the first image each time the dialog opens.
        index = 0;
        if (imageList.size() > 0) {
            ivContainer.setImageURI(Uri.parse(imageList.get(0).getImgUrl()));
        }

        tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddCategoryDialog();
            }
        });

        // The adapters used here are assigned further down in this method; the click runs later,
        // by which time both exist.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityModel entityModel = new EntityModel();
                List<FilterModel> categorySelectedList = new ArrayList<>();
                for (WardrobeModel category : dialogCategoryList) {
                    if (category.isSelected) {
                        FilterModel filterModel = new FilterModel();
                        filterModel.setId(category.getId());
                        filterModel.setName(category.getName());
                        categorySelectedList.add(filterModel);
                    }
                }
                // With no category selected, the item is filed under the stored "Not Categorized"
                // category, so every saved entry has at least one category.
                if (categorySelectedList.isEmpty()) {
                    PageQuery pageQuery = new PageQuery();
                    pageQuery.add("categoryName", "Not Categorized");
                    WardrobeModel other = categoryRepository.get(pageQuery);

                    FilterModel filterModel = new FilterModel();
                    filterModel.setId(other.getId());
                    filterModel.setName(other.getName());
                    categorySelectedList.add(filterModel);
                }

                List<FilterModel> seasonSelectedList = new ArrayList<>();
                for (FilterModel season : seasonList) {
                    if (season.isSelected) {
                        seasonSelectedList.add(season);
                    }
                }

                entityModel.setCategories(categorySelectedList);

                // Seasons are set only when at least one is selected; otherwise they are left as
                // the new entity has them.
                if (seasonSelectedList.size() > 0) {
                    entityModel.setSeasons(seasonSelectedList);
                }

                entityModel.setImgUrl(imageList.get(index).getImgUrl());

                // Uploads only after the profile has loaded and it allows community creation. If
                // uploadImage returns null, the uploader id is still recorded but no image name
                // is.
                if (userModel != null && userModel.isCommunitycreate()) {
                    entityModel.setUploadedByUser(userModel.getUserid());
                    String imageName = uploadImage(entityModel);
                    if (imageName != null) {
                        entityModel.setUploadedImageName(imageName);
                    }
                }

                wardrobeRepository.create(entityModel);

                // Reloads categoryList so that Style Me counts include the item just saved.
                initCategoryList();
                // Advances through the queue. For example, with 3 images the third Done makes
                // index 3, which is past the last position 2, so the dialog closes; before that,
                // the selections are cleared and the next image is shown.
                index = index + 1;
                if (index > imageList.size() - 1) {
                    newDialog.dismiss();
                } else {
                    for (WardrobeModel category : dialogCategoryList) {
                        category.isSelected = false;
                    }
                    for (FilterModel season : seasonList) {
                        season.isSelected = false;
                    }
                    dialogCategoryAdapter.notifyDataSetChanged();
                    seasonAdapter.notifyDataSetChanged();
                    ivContainer.setImageURI(Uri.parse(imageList.get(index).getImgUrl()));
                }
            }
        });

        // Tapping a category flips its isSelected flag and refreshes only that row.
        OnActionListener onActionListener = new OnActionListener<WardrobeModel>() {
            @Override
            public void notify(WardrobeModel model, int position) {
                model.isSelected = !model.isSelected;
                dialogCategoryAdapter.notifyItemChanged(position);
            }
        };

        dialogCategoryAdapter = new DialogCategoryAdapter(getActivity(), dialogCategoryList, onActionListener);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerCategoryList.setLayoutManager(layoutManager);
        recyclerCategoryList.setAdapter(dialogCategoryAdapter);

        seasonAdapter = new SeasonAdapter(getActivity(), seasonList);
        FlexboxLayoutManager seasonLayoutManager = new FlexboxLayoutManager(getActivity());
        seasonLayoutManager.setFlexDirection(FlexDirection.ROW);
        seasonLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewSeason.setLayoutManager(seasonLayoutManager);
        recyclerViewSeason.setAdapter(seasonAdapter);
        newDialog.show();
    }


    /**
     * Makes a lower-quality copy through Utility and names it "pimg" plus the current milliseconds
     * plus ".png"; for example, 123456 gives "pimg123456.png". It starts the upload and records
     * the name twice in the user repository. A null path or any exception makes it return null.
     */
    private String uploadImage(EntityModel selectedImageModel) {
        try {
            String path = Utility.getLowerQualityImage(selectedImageModel.getImgUrl(), getContext());
            Objects.requireNonNull(path);
            File file = new File(path);
            String image_name = "pimg" + System.currentTimeMillis() + ".png";

            uploaderHelper.uploadUserImage(image_name, Uri.fromFile(file), selectedImageModel, onCompleteListenerImageUpload);
            userRepository.setImageWithProperty(image_name, selectedImageModel, onCompleteListenerUser);
            userRepository.setImageInSmallUpload(image_name, onCompleteListenerUser);

            return image_name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes permission results to the dispatcher, which decides whether selectImage runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OutfitFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraHelper sees every result before the switch, whatever the result code, so camera
        // and gallery results reach it.
        cameraHelper.onResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After the detail screen, the list is reloaded and an interstitial ad is shown
                // only when no outfit filter is active; a filtered view is left as it is.
                case OUTFIT_DETAIL_REQUEST:
                    if (Filters.getInstance().getOutfitFilter().isEmpty()) {
                        initOcassionList();
                        initOutfit();
                        showAd();
                    }
                    break;
                // A non-empty filter list rebuilds the filtered view, and initFilterOutfit itself
                // falls back to the full list when nothing matches.
                case FILTER_REQUEST:
                    if (Filters.getInstance().getOutfitFilter().size() > 0) {
                        initFilterOutfit();
                    } else {
                        initOcassionList();
                        initOutfit();
                    }
                    break;
                // Reloads occasions and categories. When data is present and "open" is true, or
                // the extra is missing since the default is true, the last group is checked. If it
                // is named "Not Categorized" and has outfits, its last outfit opens in detail.
                case CREATE_OUTFIT_REQUEST:
                    initOcassionList();
                    initOutfit();
                    initCategoryList();
                    if (data != null) {
                        if (data.getBooleanExtra("open", true)) {
                            if (ocassionList.size() > 0) {
                                FilterModel lastModel = ocassionList.get(ocassionList.size() - 1);
                                if (lastModel.getName().equalsIgnoreCase("Not Categorized")) {
                                    if (lastModel.getImages().size() > 0) {
                                        // The newest outfit is taken to be the last image of that
                                        // group.
                                        OutfitModel outfitModel = lastModel.getImages().get(lastModel.getImages().size() - 1);
                                        Intent intent = new Intent(getActivity(), OutfitDetailActivity.class);
                                        intent.putExtra("outfitModel", outfitModel);
                                        startActivityForResult(intent, OUTFIT_DETAIL_REQUEST);
                                    }
                                }
                            }
                        }
                        // The review helper runs whenever result data is present, whether or not
                        // an outfit was opened.
                        InAppReviewHelper reviewHelper = new InAppReviewHelper(getContext());
                        reviewHelper.checkFirstCreateOutfit(getActivity());
                    }
                    break;

            }
        }
    }

    /**
     * Shows a loaded interstitial and requests the next one only after it is dismissed. If none is
     * loaded, it only logs.
     */
    private void showAd() {
        InterstitialAd interstitialAd = App.getInstance().getInterstitialAd();
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    App.getInstance().createAndLoadInteretitalAd(getActivity());
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                }
            });
            interstitialAd.show(getActivity());
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives URIs forwarded by onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
