/*
 * Shows combinations of wardrobe items as a swipeable card stack and stores each left or right
 * swipe as a disliked or liked suggestion. onCreate raises the style count, builds combinations
 * from the category list passed in the intent and, once enough history exists, scores and sorts
 * them against stored suggestions. initAdapter then turns the combinations into cards for
 * TinderAdapter. onCardAppeared tracks the visible card so onCardSwiped can record its ids. The
 * screen returns an "open" false result either when the last card leaves or when Back is pressed.
 */
package com.app.pureple.ui.tinder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.data.models.PermutationModel;
import com.app.pureple.data.models.SuggestionModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.tinder.adapter.TinderAdapter;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.Utility;
import com.app.pureple.utils.Utils;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class TinderEffectActivity extends BaseActivity implements CardStackListener {
    /**
     * Public and non-private because TinderEffectActivity_ViewBinding assigns it directly.
     */
    @BindView(R.id.card_stack_view)
    public CardStackView cardStackView;

    /**
     * Card data handed to the adapter; onCardSwiped reads the entry at itemIndex, so its order
     * must match the adapter positions.
     */
    List<List<EntityModel>> list = new ArrayList<>();
    private CardStackLayoutManager manager;
    private TinderAdapter adapter;
    /**
     * Combinations returned by Utils.getCombinations; initAdapter refills it from
     * permutationModelList when scoring has run.
     */
    Set<List<EntityModel>> permutationList;
    /**
     * Scored combinations, filled only when a ranking branch runs; staying empty tells initAdapter
     * to use permutationList as returned.
     */
    List<PermutationModel> permutationModelList = new ArrayList<>();
    /**
     * Shared output buffer of combinationUtil, holding id lists as strings for the combination
     * being scored.
     */
    List<List<String>> permuteList = new ArrayList<>();
    /**
     * Position of the card last reported by onCardAppeared, used by onCardSwiped to find which
     * combination was swiped.
     */
    private int itemIndex;
    private DatabaseHelper databaseHelper;

    @Override
    protected int getContentId() {
        return R.layout.activity_tinder_effect;
    }

    /**
     * Categories from the launching intent; each one supplies a list of item images.
     */
    private List<WardrobeModel> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count is raised before initListForAfterThree reads it, so the opening that takes it
        // past three is already ranked.
        preferenceHelper.saveStyleCount(preferenceHelper.getStyleCount() + 1);
        databaseHelper = DatabaseHelper.getInstance();
        categoryList = new ArrayList<>();
        categoryList = (List<WardrobeModel>) getIntent().getSerializableExtra("categoryList");
        initListForAfterThree();
        initAdapter();
    }

    /**
     * Ranks outfit combinations by earlier likes and dislikes once this screen
     * has been opened more than three times (preferenceHelper.getStyleCount()).
     */
    @SuppressWarnings("unchecked")
    private void initListForAfterThree() {

        // Reads one page of stored suggestions using a default PageInput; these are the likes and
        // dislikes that score combinations.
        List<SuggestionModel> suggestionModelList = databaseHelper.getSuggestionRepository().page(new PageInput()).items;

        List<List<EntityModel>> modelList = new ArrayList<>();

        // Each category contributes its image list as one input list to the combination builder.
        for (WardrobeModel wardrobeModel : categoryList) {
            modelList.add(wardrobeModel.getImages());
        }
        permutationList = Utils.getCombinations(modelList);
        // Pair scoring needs at least three categories, some stored suggestions and a style count
        // above three; with fewer than two categories neither branch runs and the cards keep the
        // combination order.
        if (categoryList.size() > 2 && suggestionModelList.size() > 0 && preferenceHelper.getStyleCount() > 3) {
            for (List<EntityModel> entityModels : permutationList) {
                PermutationModel permutationModel = new PermutationModel();
                permutationModel.setList(entityModels);
                permutationModelList.add(permutationModel);
            }

            for (PermutationModel permutationModel : permutationModelList) {
                // permuteList is shared state filled by collectCombinations, so it must be cleared
                // per combination or pairs from earlier outfits would be scored again.
                permuteList.clear();
                // arr receives the item ids in list order, e.g. ids 3, 7, 9 give arr {3, 7, 9}.
                int size = permutationModel.getList().size();
                int[] arr = new int[size];
                for (EntityModel entityModel : permutationModel.getList()) {
                    size = permutationModel.getList().indexOf(entityModel);
                    arr[size] = entityModel.getId().intValue();
                }
                // For arr {3, 7, 9} this fills permuteList with ["3","7"], ["3","9"], ["7","9"].
                collectCombinations(arr, arr.length, 2);

                int score = 0;
                // Each pair adds at most one point for a liked suggestion and loses one point per
                // disliked suggestion covering it; e.g. ["3","7"] with a like of ["3","7","9"]
                // scores +1.
                for (List<String> pair : permuteList) {
                    boolean matchedLike = false;
                    for (SuggestionModel suggestionModel : suggestionModelList) {
                        if (suggestionModel.isLiked) {
                            List<String> suggestionIds = suggestionModel.getEntityIds();
                            ArrayList<String> unmatched = new ArrayList<>(pair);
                            // After removing the suggestion's ids, an empty list means every id of
                            // the pair appears in that suggestion.
                            unmatched.removeAll(suggestionIds);
                            if (unmatched.size() == 0) {
                                score++;
                                matchedLike = true;
                                break;

                            }
                        }
                    }

                    // Dislikes only count when no liked suggestion covers this pair
                    if (!matchedLike) {
                        // Every covering dislike counts, so a pair found in two disliked
                        // suggestions lowers the score by 2.
                        for (SuggestionModel suggestionModel : suggestionModelList) {
                            if (!suggestionModel.isLiked) {
                                List<String> suggestionIds = suggestionModel.getEntityIds();
                                ArrayList<String> unmatched = new ArrayList<>(pair);
                                unmatched.removeAll(suggestionIds);

                                if (unmatched.size() == 0) {
                                    score--;
                                }
                            }
                        }
                    }
                }
                permutationModel.setScore(score);
            }
            // Highest score first; Collections.sort is stable, so equal scores keep the order they
            // were added in.
            Collections.sort(permutationModelList, new Comparator<PermutationModel>() {
                @Override
                public int compare(PermutationModel t1, PermutationModel t2) {
                    return Integer.compare(t2.getScore(), t1.getScore());
                }
            });
        } else {
            // With exactly two categories the whole combination is the only pair, so it is scored
            // as one list instead of through collectCombinations.
            if (categoryList.size() == 2 && suggestionModelList.size() > 0 && preferenceHelper.getStyleCount() > 3) {
                for (List<EntityModel> entityModels : permutationList) {
                    permuteList.clear();
                    PermutationModel permutationModel = new PermutationModel();
                    permutationModel.setList(entityModels);
                    // The ids are built with String.valueOf on the id object, giving the same text
                    // form as the stored suggestion ids.
                    List<String> ids = new ArrayList<>();
                    for (EntityModel entityModel : permutationModel.getList()) {
                        ids.add(String.valueOf(entityModel.getId()));
                    }
                    permuteList.add(ids);
                    int score = 0;
                    for (List<String> pair : permuteList) {
                        boolean matchedLike = false;
                        for (SuggestionModel suggestionModel : suggestionModelList) {
                            if (suggestionModel.isLiked) {
                                List<String> suggestionIds = suggestionModel.getEntityIds();
                                ArrayList<String> unmatched = new ArrayList<>(pair);
                                unmatched.removeAll(suggestionIds);
                                if (unmatched.size() == 0) {
                                    score++;
                                    matchedLike = true;
                                    break;

                                }
                            }
                        }

                        // Dislikes only count when no liked suggestion covers this combination
                        if (!matchedLike) {
                            for (SuggestionModel suggestionModel : suggestionModelList) {
                                if (!suggestionModel.isLiked) {
                                    List<String> suggestionIds = suggestionModel.getEntityIds();
                                    ArrayList<String> unmatched = new ArrayList<>(pair);
                                    unmatched.removeAll(suggestionIds);

                                    if (unmatched.size() == 0) {
                                        score--;
                                    }
                                }
                            }
                        }
                    }

                    // The model is added only here, after scoring, so permutationModelList holds
                    // exactly one entry per combination.
                    permutationModel.setScore(score);
                    permutationModelList.add(permutationModel);
                }

                Collections.sort(permutationModelList, new Comparator<PermutationModel>() {
                    @Override
                    public int compare(PermutationModel t1, PermutationModel t2) {
                        return Integer.compare(t2.getScore(), t1.getScore());
                    }
                });

            }
        }
    }

    private void initAdapter() {

        // A non-empty permutationModelList means ranking ran, so the cards are taken from the
        // sorted models.
        if (permutationModelList.size() > 0) {
            permutationList.clear();
            for (PermutationModel permutationModel : permutationModelList) {
                permutationList.add(permutationModel.getList());
            }
        }
        // Each item gets the full image list of its category, which onCardSwiped later indexes
        // with getSelectedIndex.
        for (List<EntityModel> entityModels : permutationList) {
            for (EntityModel entityModel : entityModels) {
                entityModel.setImages(getImages(entityModel));
            }
            list.add(entityModels);
        }
        adapter = new TinderAdapter(this, list);
        // The activity is both the context and the CardStackListener that receives the swipe
        // callbacks below.
        manager = new CardStackLayoutManager(this, this);
        manager.setStackFrom(StackFrom.None);
        // Only the top card is drawn, so onCardAppeared reports the one card the user can act on.
        manager.setVisibleCount(1);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(20.0f);
        // FREEDOM allows any direction, but with vertical scrolling off only left and right swipes
        // are recorded by onCardSwiped.
        manager.setDirections(Direction.FREEDOM);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(false);
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        manager.setOverlayInterpolator(new LinearInterpolator());
        cardStackView.setLayoutManager(manager);

        cardStackView.setAdapter(adapter);

    }

    /**
     * Returns the image list of the first category holding an item with the same id, or null when
     * no category contains it.
     */
    private List<EntityModel> getImages(EntityModel model) {

        for (WardrobeModel wardrobeModel : categoryList) {
            boolean found = false;
            for (EntityModel entityModel : wardrobeModel.getImages()) {
                if (entityModel.getId().equals(model.getId())) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return wardrobeModel.getImages();
            }

        }

        return null;
    }

    @OnClick(R.id.iv_left)
    void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Returns "open" false to the caller before the normal back handling finishes the
        // activity.
        Intent intent = new Intent();
        intent.putExtra("open", false);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @OnClick(R.id.tv_save)
    void onClickSave() {
        // The visible card view is drawn into a bitmap and saved as the outfit image, so the
        // outfit shows exactly what is on screen.
        View view = adapter.getCurrentView();

        OutfitModel outfitModel = new OutfitModel();
        outfitModel.setImgUrl(Utility.saveAccurateImage(Utils.getBitmapFromView(view), TinderEffectActivity.this));
        PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", "Not Categorized");
        // The saved outfit is tagged with the occasion whose category name is "Not Categorized";
        // only its id and name are copied into a new FilterModel.
        FilterModel model = databaseHelper.getOccasionRepository().get(pageQuery);
        List<FilterModel> occasions = new ArrayList<>();
        FilterModel filterModel = new FilterModel();
        filterModel.setId(model.getId());
        filterModel.setName(model.getName());
        occasions.add(filterModel);
        outfitModel.setOccasions(occasions);
        databaseHelper.getOutfitRepository().create(outfitModel);
        ToastUtils.shortToast("Save to Outfit");
        // Resets the adapter's current view after the outfit is stored.
        adapter.resetView();
    }

    @OnClick(R.id.iv_info)
    public void onClickInfo() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_help_outfit);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        // Width is 70% of the screen width; the height wraps the content.
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);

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
                // Opens an email draft with a preset subject and body; the suggestion option below
                // passes a null body.
                Utils.composeEmail(TinderEffectActivity.this, "help@support.example", "Question about closet page", "How can I ...");
            }
        });

        tvSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.composeEmail(TinderEffectActivity.this, "help@support.example", "Suggestion", null);
            }
        });

        // Share only closes the dialog.
        tvShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void openPageDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_use_page);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rounded);
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvMore = dialog.findViewById(R.id.tv_more);

        // The help text specific to this card screen is placed into the shared use-page layout.
        tvContent.setText(getResources().getString(R.string.content_tinder));

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaves the app to open a web page in the browser.
                Utils.openUrl(TinderEffectActivity.this, "https://blog.example/");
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

    @Override
    public void onCardDragging(Direction direction, float ratio) {
        Log.d("tinderEffect", "onCardDragging: d = ${ " + direction.name() + " }, r = $ " + ratio);
    }

    @Override
    public void onCardSwiped(Direction direction) {
        Log.d("tinderEffect", "onCardSwiped: d = ${ " + direction.name());
        // Right stores a liked suggestion and Left a disliked one; other directions store nothing.
        if (direction.name().equalsIgnoreCase("Right")) {
            List<String> ids = new ArrayList<>();
            for (EntityModel entityModel : list.get(itemIndex)) {
                if (entityModel.getSelectedIndex() != null) {
                    // When an item has a selected index, the stored id is the one of the image at
                    // that index in its category list, set up by initAdapter.
                    entityModel = entityModel.getImages().get(entityModel.getSelectedIndex());
                }

                ids.add(String.valueOf(entityModel.getId()));
            }
            // This stored record is what initListForAfterThree later compares pairs against.
            SuggestionModel model = new SuggestionModel();
            model.setEntityIds(ids);
            model.setIsLiked(true);
          databaseHelper.getSuggestionRepository().create(model);
        } else if (direction.name().equalsIgnoreCase("Left")) {
            List<String> ids = new ArrayList<>();
            for (EntityModel entityModel : list.get(itemIndex)) {
                if (entityModel.getSelectedIndex() != null) {
                    entityModel = entityModel.getImages().get(entityModel.getSelectedIndex());
                }

                ids.add(String.valueOf(entityModel.getId()));
            }
            SuggestionModel model = new SuggestionModel();
            model.setEntityIds(ids);
            model.setIsLiked(false);
            databaseHelper.getSuggestionRepository().create(model);
        }
    }

    @Override
    public void onCardRewound() {

    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onCardAppeared(View view, int position) {
        // Relies on onCardAppeared firing before the swipe of the same card so that itemIndex
        // points at it.
        itemIndex = position;
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        // Leaving the last card ends the screen with the same "open" false result as Back.
        if (position == adapter.getItemCount() - 1) {
            Intent intent = new Intent();
            intent.putExtra("open", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds r-sized combinations by recursion: each element is either taken into data[index] or
     * skipped, and a full data[] is copied into permuteList.
     */
    private void combinationUtil(int[] arr, int n, int r, int index, int data[], int i) {
        // Current combination is complete, store it
        if (index == r) {

            List<String> combination = new ArrayList<>();
            for (int j = 0; j < r; j++) {
                combination.add(String.valueOf(data[j]));
            }
            permuteList.add(combination);
            return;
        }

        // When no more elements are there to put in data[]
        if (i >= n)
            return;

        // current is included, put next at next location
        data[index] = arr[i];
        // Taking arr[i] fills the next slot, so combinations come out in input order, e.g. [3,7]
        // before [3,9].
        combinationUtil(arr, n, r, index + 1, data, i + 1);

        // current is excluded, replace it with next (Note that
        // i+1 is passed, but index is not changed)
        combinationUtil(arr, n, r, index, data, i + 1);
    }

    // Collects all combinations of size r from arr[] of size n into permuteList
    private void collectCombinations(int arr[], int n, int r) {
        // A temporary array to hold each combination while it is built
        int data[] = new int[r];

        // Starts with an empty data[] at element 0.
        combinationUtil(arr, n, r, 0, data, 0);
    }

}
