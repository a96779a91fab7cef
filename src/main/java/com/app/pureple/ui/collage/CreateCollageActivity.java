package com.app.pureple.ui.collage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.ui.collage.multitouch.controller.ImageEntity;
import com.app.pureple.ui.collage.multitouch.controller.MultiTouchEntity;
import com.app.pureple.ui.collage.multitouch.custom.OnDoubleClickListener;
import com.app.pureple.ui.collage.multitouch.custom.PhotoView;
import com.app.pureple.ui.filter.FilterActivity;
import com.app.pureple.ui.filter.adapter.SearchAdapter;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds an outfit collage from the user's own closet items, as CreateCollageForOtherActivity does
 * for another user's: the items, narrowed by the create-outfit filter, are listed under the
 * canvas; a tapped item goes onto it and a double tap takes it off. Save renders the canvas to an
 * image file, stores it as an outfit under the "Not Categorized" occasion and returns RESULT_OK.
 */
public class CreateCollageActivity extends BaseActivity implements OnDoubleClickListener {

    private static final int FILTER_REQUEST = 102;
    private static final float MIN_OUTPUT_IMAGE_SIZE = 640.0F;
    private final List<String> imageList = new ArrayList<>();
    private PhotoView mPhotoView;
    private SearchAdapter adapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_create_collage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code and added to photoLayout, filling it in both directions.
        mPhotoView = new PhotoView(this);
        ViewGroup photoLayout = findViewById(R.id.photoLayout);
        photoLayout.addView(mPhotoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPhotoView.setOnDoubleClickListener(this);
        adapter = new SearchAdapter(this, imageList, this::addImage);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // A RESULT_OK reply from the filter screen reloads the list in onActivityResult.
        findViewById(R.id.tv_filter).setOnClickListener(v -> startActivityForResult(new Intent(this, FilterActivity.class)
                .putExtra("type", CreateCollageActivity.class.getSimpleName()), FILTER_REQUEST));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        initItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bitmaps are released while the screen is hidden and reloaded in onResume.
        mPhotoView.unloadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPhotoView.loadImages(this);
        // Redraws the canvas with the reloaded images.
        mPhotoView.invalidate();
    }

    /**
     * Lists the closet items matching the selected values of every facet of the create-outfit
     * filter (the query keys are the closet's, e.g. "categoryNameList"); all items without one.
     */
    private void initItems() {
        PageInput pageInput = new PageInput();
        for (FilterModel filter : Filters.getInstance().getCreateOutfitFilter()) {
            List<String> names = new ArrayList<>();
            for (FilterModel value : filter.getInnerFilterList()) {
                // Only selected values count. A facet with none selected adds no key and does not
                // narrow the list.
                if (value.isSelected) names.add(value.getName());
            }
            // The key is the facet name lowercased plus "NameList": "Category" gives
            // "categoryNameList". A multi-word name is lowercased whole.
            if (!names.isEmpty()) pageInput.query.addList(filter.getName().toLowerCase() + "NameList", names);
        }
        // Cleared first, so a reload after filtering replaces the list instead of appending to it.
        imageList.clear();
        for (EntityModel model : DatabaseHelper.getInstance().getWardrobeRepository().page(pageInput).items) {
            imageList.add(model.getImgUrl());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the tapped item on the canvas at half scale, centred, tilted by position * PI / 20.
     */
    private void addImage(String imgUrl, int position) {
        // imgUrl is a local file path, not a remote URL.
        ImageEntity imageEntity = new ImageEntity(Uri.fromFile(new File(imgUrl)), getResources());
        imageEntity.setInitScaleFactor(0.5);
        imageEntity.setSticker(false);
        imageEntity.setDrawImageBorder(true);
        // Placed at the canvas centre, which is 0,0 before layout. The tilt grows with position: 0
        // gives none, 10 gives about 1.571.
        imageEntity.load(this, mPhotoView.getWidth() / 2, mPhotoView.getHeight() / 2, (float) (position * Math.PI / 20));
        mPhotoView.addImageEntity(imageEntity);
    }

    @Override
    public void onBackgroundDoubleClick() {
    }

    @Override
    public void onPhotoViewDoubleClick(PhotoView photoView, MultiTouchEntity entity) {
        mPhotoView.removeImageEntity(entity);
    }

    /**
     * Renders the canvas with its shorter side at least 640 px and saves it as a new outfit.
     */
    private void save() {
        float shortSide = Math.min(mPhotoView.getWidth(), mPhotoView.getHeight());
        // A 480×800 canvas gives 640 / 480 ≈ 1.333. A canvas already 640 or more, or not yet laid
        // out (0), gives 1.
        float scale = shortSide > 0 && shortSide < MIN_OUTPUT_IMAGE_SIZE ? MIN_OUTPUT_IMAGE_SIZE / shortSide : 1;
        FilterModel notCategorized = DatabaseHelper.getInstance().getOccasionRepository().get(new PageQuery("categoryName", "Not Categorized"));
        // A fresh model with only the id and name, so the outfit stores just those two.
        FilterModel occasion = new FilterModel();
        occasion.setId(notCategorized.getId());
        occasion.setName(notCategorized.getName());
        List<FilterModel> occasions = new ArrayList<>();
        occasions.add(occasion);
        OutfitModel outfitModel = new OutfitModel();
        // The scaled render is written to a file, and the outfit stores that file's path.
        outfitModel.setImgUrl(Utility.saveAccurateImage(mPhotoView.getImage(scale), this));
        outfitModel.setOccasions(occasions);
        DatabaseHelper.getInstance().getOutfitRepository().create(outfitModel);
        // The empty Intent tells the caller only that the save happened.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the list as it was.
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
            initItems();
        }
    }
}
