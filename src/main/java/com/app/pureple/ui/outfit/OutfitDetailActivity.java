/*
 * Shows one outfit passed in through the launching Intent and lets the user edit its notes,
 * occasions and seasons, or delete it. Each edit writes the whole outfit back through the outfit
 * repository, then calls resetFilters and setUiData so the shared filter state and the screen
 * follow the stored copy. Occasion and season editing share one bottom-sheet flow. The main sheet
 * lists repository entries with the outfit's current ones pre-selected, and from it the user can
 * open an add dialog or a remove sheet. On leaving, an outfit with no occasions, or with none
 * whose name matches a stored occasion, is given the "Not Categorized" occasion before RESULT_OK
 * is set.
 */
package com.app.pureple.ui.outfit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.ui.wardrobe.adapter.ActionAdapter;
import com.app.pureple.utils.FilterType;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.listeners.OnActionListener;
import com.zolad.zoominimageview.ZoomInImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OutfitDetailActivity extends BaseActivity {

    @BindView(R.id.image_outfit)
    public ZoomInImageView imageView;

    @BindView(R.id.tv_add_notes)
    public TextView tvAddNotes;
    @BindView(R.id.tv_occasions_list)
    public TextView tvOccasionList;
    @BindView(R.id.tv_seasons_list)
    public TextView tvSeasonList;

    @BindView(R.id.tv_calendar)
    public TextView tv_calendar;
    @BindView(R.id.tv_notes)
    public TextView tv_notes;

    /**
     * These dialogs are kept as fields because listeners built in other methods dismiss them; the
     * remove sheet's listeners dismiss bottomSheetDialogMain with no null check, which holds only
     * because that sheet is opened from the main sheet.
     */
    private Dialog addCategoryDialog, bottomSheetDialogMain, bottomSheetDialogRemove;

    private DatabaseHelper databaseHelper;

    /**
     * The outfit deserialized from the Intent extra. Edits change this copy, and they reach
     * storage only through the outfit repository update calls.
     */
    private OutfitModel outfitModel;

    /**
     * Set to the row re-read after creating a new occasion or season; only its id and name are
     * copied out of it.
     */
    private FilterModel selectedFilterModel;

    /**
     * Launch helper. The outfit travels as a Serializable extra under the key "outfitModel", which
     * onCreate reads back with the same key.
     */
    public static void start(Context context, OutfitModel outfitModel) {
        Intent starter = new Intent(context, OutfitDetailActivity.class);
        starter.putExtra("outfitModel", outfitModel);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        databaseHelper = DatabaseHelper.getInstance();

        // Requires the extra set by start; without it outfitModel is null and setUiData throws a
        // NullPointerException on its first access.
        outfitModel = (OutfitModel) getIntent().getSerializableExtra("outfitModel");

        setUiData();
    }

    /**
     * Refreshes the labels from outfitModel and is called again after each edit. A label whose
     * value is null keeps the text it already shows.
     */
    private void setUiData() {
        // A null image URL clears the image view by setting resource 0.
        if (outfitModel.getImgUrl() != null)
            imageView.setImageURI(Uri.parse(outfitModel.getImgUrl()));
        else
            imageView.setImageResource(0);

        if (outfitModel.getNotes() != null)
            tvAddNotes.setText(outfitModel.getNotes());

        if (outfitModel.getOccasions() != null)
            tvOccasionList.setText(Utils.getStringFromList(outfitModel.getOccasions()));
        // Overrides the text just set: an empty occasion list is shown as "Not Categorized", while
        // a null list leaves the previous text in place.
        if (outfitModel.getOccasions() != null && outfitModel.getOccasions().isEmpty())
            tvOccasionList.setText("Not Categorized");

        if (outfitModel.getSeasons() != null)
            tvSeasonList.setText(Utils.getStringFromList(outfitModel.getSeasons()));
    }

    /**
     * Prefixes both section labels with an emoji built from a code point, followed by two spaces.
     */
    private void initViews() {
        tv_calendar.setText(Utils.getEmojiByUnicode(0x1F4C5) + "  calendar");
        tv_notes.setText(Utils.getEmojiByUnicode(0x1F5D2) + "  Notes");
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_outfit_detail;
    }

    /**
     * The toolbar back button routes through onBackPressed, so it gets the same Not Categorized
     * check and RESULT_OK as the system back key.
     */
    @OnClick(R.id.iv_left)
    public void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Runs before the result is set, so the caller receiving RESULT_OK finds the outfit stored
        // with at least one occasion when the check applies.
        checkImageToAddAsNotCategorized();
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Compares the outfit's occasions with the stored occasions by name, not by id. If needed, it
     * replaces the whole occasion list with the single stored "Not Categorized" entry and persists
     * it.
     */
    private void checkImageToAddAsNotCategorized() {

        // If no occasions are set, assign the "Not Categorized" occasion
        boolean toAdd = outfitModel.getOccasions() == null || outfitModel.getOccasions().isEmpty();
        List<FilterModel> filterModels = databaseHelper.getOccasionRepository().page(new PageInput()).items;
        // Example: outfit [Party] and repository [Work, Party]. Work sets toAdd true, Party sets
        // it false and breaks, the outer loop breaks, and nothing changes. Outfit [Gym] against
        // the same repository ends with toAdd true, so the occasions become [Not Categorized].
        if (outfitModel.getOccasions() != null) {
            for (FilterModel categoryModel : outfitModel.getOccasions()) {
                for (FilterModel other : filterModels) {
                    // The outer loop stops at the first outfit occasion that still exists, so one
                    // valid occasion is enough. If the repository list is empty, toAdd keeps
                    // its starting value: false when the outfit has occasions.
                    if (!categoryModel.getName().equals(other.getName())) toAdd = true;
                    else {
                        toAdd = false;
                        break;
                    }
                }
                if (!toAdd) break;
            }
        }

        if (!toAdd) return;

        // Looks up the stored "Not Categorized" occasion by name. Its id and name are read without
        // a null check, so that row must exist.
        PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", "Not Categorized");
        FilterModel otherCategoryModel = databaseHelper.getOccasionRepository().get(pageQuery);
        // Only the id and name are copied into a fresh model; the repository object itself is not
        // stored on the outfit.
        FilterModel categoryModel = new FilterModel();
        categoryModel.setId(otherCategoryModel.getId());
        categoryModel.setName(otherCategoryModel.getName());
        List<FilterModel> other = new ArrayList<>();
        other.add(categoryModel);
        outfitModel.setOccasions(other);
        databaseHelper.getOutfitRepository().update(outfitModel.getId(), outfitModel);

        // Clears the shared outfit filters. Every repository write in this class is followed by
        // this call.
        resetFilters();
    }

    private void resetFilters() {
        Filters.getInstance().resetOufit();
    }

    @OnClick(R.id.tv_add_notes)
    public void onClickNotes() {

        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_notes);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        // Width example: on a 1080-pixel-wide screen, 1080 * 0.7 = 756 pixels; the height wraps
        // the content.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etNotes = dialog.findViewById(R.id.et_add_notes);
        TextView tvCancel = dialog.findViewById(R.id.tv_close);
        TextView tvSave = dialog.findViewById(R.id.tv_save);

        // Caps typed notes at 250 characters.
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        if (outfitModel.getNotes() != null) {
            etNotes.setText(outfitModel.getNotes());
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input does nothing and the dialog stays open, so notes can be changed here
                // but never cleared to an empty string.
                if (etNotes.getText().length() > 0) {
                    outfitModel.setNotes(etNotes.getText().toString());
                    databaseHelper.getOutfitRepository().update(outfitModel.getId(), outfitModel);
                    resetFilters();
                    dialog.dismiss();
                    // Runs after the update so the notes label shows the saved text.
                    setUiData();
                }
            }
        });

        dialog.show();
    }

    /**
     * Confirms, then deletes the outfit by id and finishes with RESULT_OK. It does not go through
     * onBackPressed, so the Not Categorized check is skipped for a deleted outfit.
     */
    @OnClick(R.id.layout_delete)
    public void onClickDelete() {

        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvCancel = dialog.findViewById(R.id.tv_close);
        TextView tvdelete = dialog.findViewById(R.id.tv_delete);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the outfit row; the occasion and season rows it referenced are left
                // alone.
                databaseHelper.getOutfitRepository().delete(outfitModel.getId());
                resetFilters();
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.layout_occasion)
    public void onClickOccasion() {
        // Loads occasions with a fresh PageInput and opens the shared selection sheet for them.
        List<FilterModel> list = databaseHelper.getOccasionRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.OCCASION, list);
    }

    @OnClick(R.id.layout_season)
    public void onClickSeason() {
        // Same flow as onClickOccasion, using the season repository.
        List<FilterModel> list = databaseHelper.getSeasonRepository().page(new PageInput()).items;
        initCommonFltersDialog(FilterType.SEASON, list);
    }

    /**
     * Builds the main selection sheet for one filter type. The list passed in is the same object
     * the add and remove dialogs receive, so the isSelected flags set here are what those dialogs
     * and the Done button read.
     */
    private void initCommonFltersDialog(FilterType type, List<FilterModel> filterModels) {
        // Remove last item from the list
        filterModels.remove(filterModels.size() - 1);

        bottomSheetDialogMain = new Dialog(this, R.style.Theme_Dialog_Bottom);
        bottomSheetDialogMain.setCancelable(true);
        bottomSheetDialogMain.setContentView(R.layout.dialog_action);

        Objects.requireNonNull(bottomSheetDialogMain.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Window window = bottomSheetDialogMain.getWindow();
        // The window fills the screen with a transparent background and is anchored to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = bottomSheetDialogMain.findViewById(R.id.recycler_view_action);
        TextView header = bottomSheetDialogMain.findViewById(R.id.tv_action_header);

        switch (type) {
            case OCCASION:
                header.setText("Set or Clear Occasion");
                // Pre-selects each repository entry whose id matches one of the outfit's. This
                // match is by id, unlike the name match in checkImageToAddAsNotCategorized.
                if (outfitModel.getOccasions() != null) {
                    for (FilterModel occasion : outfitModel.getOccasions()) {
                        for (FilterModel model : filterModels) {
                            if (occasion.getId().equals(model.getId())) {
                                model.isSelected = true;
                                break;
                            }
                        }
                    }
                }
                break;

            case SEASON:
                header.setText("Set or Clear Season");
                if (outfitModel.getSeasons() != null) {
                    for (FilterModel season : outfitModel.getSeasons()) {
                        for (FilterModel model : filterModels) {
                            if (season.getId().equals(model.getId())) {
                                model.isSelected = true;
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // No action listener is given here; Done reads each model's isSelected flag instead.
        final ActionAdapter actionAdapter = new ActionAdapter(this, filterModels, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(actionAdapter);

        TextView tvAdd = bottomSheetDialogMain.findViewById(R.id.tv_add);
        TextView tvRemove = bottomSheetDialogMain.findViewById(R.id.tv_remove);
        TextView tvDone = bottomSheetDialogMain.findViewById(R.id.tv_done);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddFilterDialog(type, filterModels);
            }
        });

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCommonRemoveFilterDialog(type, filterModels);
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // get selected occasions or seasons
                List<FilterModel> selectedList = new ArrayList<>();
                // The selected entries replace the outfit's whole list for this type. Selecting
                // nothing stores an empty list, which setUiData shows as "Not Categorized" for
                // occasions.
                for (FilterModel model : filterModels) {
                    if (model.isSelected) selectedList.add(model);
                }

                switch (type) {
                    case OCCASION:
                        outfitModel.setOccasions(selectedList);
                        break;

                    case SEASON:
                        outfitModel.setSeasons(selectedList);
                        break;
                }

                databaseHelper.getOutfitRepository().update(outfitModel.getId(), outfitModel);
                resetFilters();
                bottomSheetDialogMain.dismiss();
                setUiData();
            }
        });

        bottomSheetDialogMain.show();
    }

    /**
     * Shows the same filter models. Tapping one deletes that occasion or season from its
     * repository, not just from this outfit.
     */
    private void initCommonRemoveFilterDialog(FilterType type, List<FilterModel> filterModels) {

        bottomSheetDialogRemove = new Dialog(this, R.style.Theme_Dialog_Bottom);
        bottomSheetDialogRemove.setCancelable(true);
        bottomSheetDialogRemove.setContentView(R.layout.dialog_action_remove);

        Objects.requireNonNull(bottomSheetDialogRemove.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Window window = bottomSheetDialogRemove.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = bottomSheetDialogRemove.findViewById(R.id.recycler_view_action);

        // After the delete, both sheets close and the Not Categorized check runs at once, because
        // the outfit may just have lost its only occasion with a stored name.
        final OnActionListener<FilterModel> notifyListener = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int pos) {
                switch (type) {
                    case OCCASION:
                        databaseHelper.getOccasionRepository().delete(model.getId());
                        break;

                    case SEASON:
                        databaseHelper.getSeasonRepository().delete(model.getId());
                        break;
                }

                resetFilters();
                bottomSheetDialogRemove.dismiss();
                bottomSheetDialogMain.dismiss();

                checkImageToAddAsNotCategorized();

                setUiData();
            }
        };

        final ActionAdapter actionAdapter = new ActionAdapter(this, filterModels, notifyListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(actionAdapter);

        LinearLayout layoutCancel = bottomSheetDialogRemove.findViewById(R.id.layout_cancel);
        // Cancel closes the main sheet as well, returning the user to the detail screen.
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialogMain.dismiss();
                bottomSheetDialogRemove.dismiss();
            }
        });

        bottomSheetDialogRemove.show();
    }

    /**
     * Creates a new occasion or season from the typed name, re-reads it by name to get its stored
     * id, and adds it to the entries currently ticked in the main sheet.
     */
    private void initAddFilterDialog(FilterType type, List<FilterModel> filterModels) {
        addCategoryDialog = new Dialog(this, R.style.Theme_Dialog);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setCancelable(true);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        Objects.requireNonNull(addCategoryDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        addCategoryDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etCategoryName = addCategoryDialog.findViewById(R.id.et_category_name);
        TextView tvHeading = addCategoryDialog.findViewById(R.id.tv_heading);
        TextView tvCancel = addCategoryDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = addCategoryDialog.findViewById(R.id.tv_ok);

        tvHeading.setText("Please enter name for \n new: " + Utils.capSentences(type.toString()));

        tvOk.setOnClickListener(v -> {

            // An empty name shows an error on the field and keeps the dialog open.
            if (etCategoryName.getText().length() == 0) {
                etCategoryName.setError("Name missing");
                etCategoryName.requestFocus();
                return;
            }

            // Starts from the ticks made in the main sheet, so selections not yet saved with Done
            // are stored together with the new entry.
            List<FilterModel> selectedList = new ArrayList<>();
            for (FilterModel model : filterModels) {
                if (model.isSelected) selectedList.add(model);
            }

            FilterModel newFilterModel = new FilterModel();
            PageQuery pageQuery = new PageQuery();

            switch (type) {
                case OCCASION:
                    FilterModel filterModel = new FilterModel();
                    filterModel.setName(etCategoryName.getText().toString());
                    databaseHelper.getOccasionRepository().createOccasion(filterModel);

                    // Re-reading by the "categoryName" key is how the new row's id is obtained;
                    // the create call's result is not used. Both types use this same key.
                    pageQuery.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getOccasionRepository().get(pageQuery);
                    newFilterModel.setId(selectedFilterModel.getId());
                    newFilterModel.setName(selectedFilterModel.getName());
                    selectedList.add(newFilterModel);

                    outfitModel.setOccasions(selectedList);
                    break;

                case SEASON:
                    filterModel = new FilterModel();
                    filterModel.setName(etCategoryName.getText().toString());
                    databaseHelper.getSeasonRepository().createSeason(filterModel);

                    pageQuery.add("categoryName", etCategoryName.getText().toString());
                    selectedFilterModel = databaseHelper.getSeasonRepository().get(pageQuery);
                    newFilterModel.setId(selectedFilterModel.getId());
                    newFilterModel.setName(selectedFilterModel.getName());
                    selectedList.add(newFilterModel);

                    outfitModel.setSeasons(selectedList);
                    break;
            }

            databaseHelper.getOutfitRepository().update(outfitModel.getId(), outfitModel);
            resetFilters();
            setUiData();
            addCategoryDialog.dismiss();
            // The main sheet is closed too, because its list no longer shows the outfit's stored
            // state after this update.
            if (bottomSheetDialogMain != null && bottomSheetDialogMain.isShowing())
                bottomSheetDialogMain.dismiss();
        });

        tvCancel.setOnClickListener(v -> addCategoryDialog.dismiss());

        addCategoryDialog.show();
    }
}
