/*
 * Lets the user pick filters on two levels: a horizontal row of filter groups and, below it, a
 * vertical list of the selected group's values, which the user toggles on and off. onCreate builds
 * the groups, then the listeners, then the adapters, in that order because each adapter is built
 * with a listener field. The "type" extra picks which saved slot in the Filters singleton is read
 * at start, then written on Done or cleared on Clear. A type other than the three handled ones
 * leaves Filters untouched. The top-row listener keeps one group selected and points subFilterList
 * at that group's values.
 */
package com.app.pureple.ui.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.filter.adapter.FilterAdapter;
import com.app.pureple.ui.filter.adapter.SubFilterAdapter;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {

    /**
     * Singleton handle to the repositories that supply each filter group's values.
     */
    private DatabaseHelper databaseHelper;

    @BindView(R.id.recycler_filter)
    public RecyclerView recyclerFilter;
    @BindView(R.id.recycler_sub_filter)
    public RecyclerView recyclerSubFilter;


    private FilterAdapter filterAdapter;
    private SubFilterAdapter subFilterAdapter;
    private OnActionListener<FilterModel> onActionListener;
    private OnActionListener<FilterModel> onActionListenerSub;
    /**
     * filterList holds the groups shown in the top row, and subFilterList is the inner list
     * returned for the currently selected group.
     */
    private List<FilterModel> filterList, subFilterList;
    /**
     * Name of the launching screen, read from the intent; it chooses the group set and the Filters
     * slot.
     */
    private String type;

    @Override
    protected int getContentId() {
        return R.layout.activity_filter;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FilterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        databaseHelper = DatabaseHelper.getInstance();

        // start() sets no "type" extra: such a launch shows the ten tabs and saves nothing.
        type = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "";
        filterList = new ArrayList<>();
        subFilterList = new ArrayList<>();
        initList();
        initListener();
        initAdapter();
        initSubAdapter();
    }

    /**
     * Fills filterList with ten groups in a fixed order, with Category first and selected.
     * Category values are WardrobeModel rows copied into new FilterModels with only id and name,
     * while the other nine groups take repository items directly. Each repository is read with a
     * default PageInput. After that, the type can shrink the set or replace it with saved state.
     */
    private void initList() {

        List<WardrobeModel> categoryModels = databaseHelper.getCategoryRepository().page(new PageInput()).items;

        List<FilterModel> categoryList = new ArrayList<>();

        for (WardrobeModel model : categoryModels) {
            FilterModel filterModel = new FilterModel();
            filterModel.setId(model.getId());
            filterModel.setName(model.getName());
            categoryList.add(filterModel);
        }

        FilterModel filterModel = new FilterModel();
        filterModel.setName("Category");
        filterModel.setInnerFilterList(categoryList);

        // Category starts as the selected group, so its values fill the lower list on first
        // display.
        subFilterList = filterModel.getInnerFilterList();
        filterModel.isSelected = true;
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Occasion");
        filterModel.setInnerFilterList(databaseHelper.getOccasionRepository().page(new PageInput()).items);
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Season");
        filterModel.setInnerFilterList(databaseHelper.getSeasonRepository().page(new PageInput()).items);
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Color");
        filterModel.setInnerFilterList(databaseHelper.getColorRepository().page(new PageInput()).items);
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Brand");
        filterModel.setInnerFilterList(databaseHelper.getBrandRepository().page(new PageInput()).items);
        filterList.add(filterModel);


        filterModel = new FilterModel();
        filterModel.setName("Size");
        filterModel.setInnerFilterList(databaseHelper.getSizeRepository().page(new PageInput()).items);
        filterList.add(filterModel);


        filterModel = new FilterModel();
        filterModel.setName("Location");
        filterModel.setInnerFilterList(databaseHelper.getLocationRepository().page(new PageInput()).items);
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Material");
        filterModel.setInnerFilterList(databaseHelper.getMaterialRepository().page(new PageInput()).items);
        filterList.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Status");
        filterModel.setInnerFilterList(databaseHelper.getStatusRepository().page(new PageInput()).items);
        filterList.add(filterModel);


        filterModel = new FilterModel();
        filterModel.setName("Pattern");
        filterModel.setInnerFilterList(databaseHelper.getPatternRepository().page(new PageInput()).items);
        filterList.add(filterModel);


        // For outfits, the ten groups are dropped and rebuilt as only Occasion and Season, with
        // Occasion selected.
        if (type.equals("OutfitFragment")) {
            filterList.clear();
            filterModel = new FilterModel();
            filterModel.setName("Occasion");
            filterModel.setInnerFilterList(databaseHelper.getOccasionRepository().page(new PageInput()).items);
            subFilterList = filterModel.getInnerFilterList();
            filterModel.isSelected = true;
            filterList.add(filterModel);

            filterModel = new FilterModel();
            filterModel.setName("Season");
            filterModel.setInnerFilterList(databaseHelper.getSeasonRepository().page(new PageInput()).items);
            filterList.add(filterModel);
        }

        // A non-empty saved list for the type replaces the groups built above, restoring both the
        // selected group and the ticked values. The selected group's values become the lower list.
        // If several groups are marked selected the last one wins, and if none is, subFilterList
        // keeps the list chosen above. An empty saved list keeps the fresh defaults.
        switch (type) {

            case "OutfitFragment":
                if (Filters.getInstance().getOutfitFilter().size() > 0) {
                    filterList.clear();
                    filterList.addAll(Filters.getInstance().getOutfitFilter());
                    for (FilterModel model : filterList) {
                        if (model.isSelected) {
                            subFilterList = model.getInnerFilterList();
                        } else {
                            model.isSelected = false;
                        }
                    }
                }
                break;

            case "CreateCollageActivity":
                if (Filters.getInstance().getCreateOutfitFilter().size() > 0) {
                    filterList.clear();
                    filterList.addAll(Filters.getInstance().getCreateOutfitFilter());

                    for (FilterModel model : filterList) {
                        if (model.isSelected) {
                            subFilterList = model.getInnerFilterList();
                        } else {
                            model.isSelected = false;
                        }
                    }
                }
                break;

            case "WardrobeFragment":
                if (Filters.getInstance().getFilter().size() > 0) {
                    filterList.clear();
                    filterList.addAll(Filters.getInstance().getFilter());

                    for (FilterModel model : filterList) {
                        if (model.isSelected) {
                            subFilterList = model.getInnerFilterList();
                        } else {
                            model.isSelected = false;
                        }
                    }
                }
                break;
        }

    }

    /**
     * The top row scrolls horizontally, and each tap reaches onActionListener, so initListener
     * must have run first.
     */
    private void initAdapter() {

        filterAdapter = new FilterAdapter(this, filterList, onActionListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerFilter.setLayoutManager(linearLayoutManager);
        recyclerFilter.setAdapter(filterAdapter);
    }

    /**
     * Runs again on every group change, building a new adapter over the new values instead of
     * updating the old one.
     */
    private void initSubAdapter() {

        subFilterAdapter = new SubFilterAdapter(this, subFilterList, onActionListenerSub);
        recyclerSubFilter.setLayoutManager(new LinearLayoutManager(this));
        recyclerSubFilter.setAdapter(subFilterAdapter);
    }

    private void initListener() {
        onActionListener = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int pos) {

                // Selection is matched by group name, so every group sharing the tapped name
                // becomes selected; names are distinct in the lists initList builds.
                for (FilterModel filterModel : filterList) {
                    filterModel.isSelected = model.getName().equals(filterModel.getName());
                }
                filterAdapter.notifyDataSetChanged();

                subFilterList = model.getInnerFilterList();

                if (subFilterList != null)
                    initSubAdapter();

            }
        };
        onActionListenerSub = new OnActionListener<FilterModel>() {
            @Override
            public void notify(FilterModel model, int pos) {
                // Toggles every value whose id equals the tapped one's, then refreshes only the
                // tapped row.
                for (FilterModel filterModel : subFilterList) {
                    if (model.getId().equals(filterModel.getId())) {
                        filterModel.isSelected = !filterModel.isSelected;
                    }
                }
                subFilterAdapter.notifyItemChanged(pos);
            }
        };

    }

    /**
     * Clear returns RESULT_OK and resets the saved slot for this type, discarding the current
     * choices on screen.
     */
    @OnClick(R.id.tv_clear)
    void onClickClear() {
        setResult(RESULT_OK);

        switch (type) {
            case "OutfitFragment":
                Filters.getInstance().resetOufit();
                break;
            case "CreateCollageActivity":
                Filters.getInstance().resetCreateOutfit();
                break;
            case "WardrobeFragment":
                Filters.getInstance().reset();
                break;
        }
        finish();
    }

    @OnClick(R.id.tv_done)
    void onClickDone() {
        setResult(RESULT_OK);
        // Done stores the whole filterList, groups and their toggled values included, in the slot
        // that initList restores from on the next launch with the same type.
        switch (type) {
            case "OutfitFragment":
                Filters.getInstance().resetOufit();
                Filters.getInstance().addAllOutfitFilter(filterList);
                break;
            case "CreateCollageActivity":
                Filters.getInstance().resetCreateOutfit();
                Filters.getInstance().addAllCreateOutfitFilter(filterList);
                break;
            case "WardrobeFragment":
                Filters.getInstance().reset();
                Filters.getInstance().addAllFilter(filterList);
                break;
        }
        finish();
    }
}
