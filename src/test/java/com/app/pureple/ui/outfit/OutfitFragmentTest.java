/*
 * Robolectric tests of MainActivity's outfits tab: browsing and expanding occasions, filtering,
 * Style Me swiping and saving, rewarded-ad gating, and the outfit detail page. Static helpers
 * (idle, click, find, dialog, next, row, swipe, shown) drive views and child activities, and
 * CreateCollageActivityTest reuses them. Instance helpers seed the repositories (occasion, outfit,
 * closet) and open the tab. Each step clicks a view and then idles the main looper before views or
 * repository records are checked. The Filters category choice is reset after every test because it
 * outlives the activity.
 */
package com.app.pureple.ui.outfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.data.models.SuggestionModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.helper.SharedPreferenceHelper;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The outfits tab's jobs, each from a started MainActivity's outfits tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OutfitFragmentTest {

    /**
     * The shared DatabaseHelper used for seeding and for reading results; main is set by every
     * openTab() call.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance();
    private MainActivity main;

    /** Style Me's saved category choice lives in the process; each test starts without it. */
    @After
    public void clearChosenCategories() {
        Filters.getInstance().resetCategory();
    }

    static void idle() {
        // Runs every queued main-looper task, so posted UI work finishes before the next step or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing text under root, or the nearest clickable parent of it. */
    static void click(View root, String text) {
        // If no view shows the text, find gives null and this fails. If no ancestor has a click
        // listener, the parent walk reaches a non-View parent and the cast fails.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static View find(View root, String text) {
        // Depth-first in child order, so the first exact text match wins, including a parent's own
        // text before its children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View dialog() {
        idle();
        // Idling first lets a dialog that was just requested be registered, so the latest dialog
        // is the one the last click opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the queued intent; building with the same intent passes its extras to the
        // new activity, which setup() drives to resumed.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts MainActivity and clicks its outfits tab; gives the outfit list. */
    RecyclerView openTab() {
        // Each call builds a fresh MainActivity and replaces main, so calling it again shows what
        // was persisted (see the second openTab in the first test).
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), main.getString(R.string.tab_outfits));
        return main.findViewById(R.id.recycler_outfit);
    }

    static View row(RecyclerView list, int position) {
        // Gives null, and so fails, for a position that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    FilterModel occasion(String name) {
        FilterModel model = new FilterModel();
        model.setName(name);
        db.getOccasionRepository().createOccasion(model);
        // Reads the occasion back by name so the returned model carries its stored id.
        return db.getOccasionRepository().get(new PageQuery("categoryName", name));
    }

    OutfitModel outfit(FilterModel occasion, String season) {
        OutfitModel model = new OutfitModel();
        // The path points to no file; these tests only check text, counts and paths.
        model.setImgUrl("/nowhere/outfit.png");
        // The outfit gets a resizable list, unlike the fixed-size one Arrays.asList returns.
        model.setOccasions(new ArrayList<>(Arrays.asList(occasion)));
        // The season is looked up among the stored ones by name; passing null leaves the outfit
        // without seasons.
        if (season != null) model.setSeasons(Arrays.asList(db.getSeasonRepository().get(new PageQuery("categoryName", season))));
        return db.getOutfitRepository().create(model);
    }

    @Test
    public void browseByOccasionKeepsExpandAndCollapse() {
        FilterModel work = occasion("Work");
        outfit(work, null);
        outfit(work, null);
        outfit(occasion("Not Categorized"), null);
        RecyclerView list = openTab();
        // Two occasions give three rows: one more row than there are occasions.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Work", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText());
        // A new occasion row starts collapsed, with its images hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.flex_images).getVisibility());

        click(row(list, 1), "Expand");
        // The expand state is stored on the occasion record, not just in the view.
        assertTrue(db.getOccasionRepository().get(work.getId()).isOpened);

        list = openTab();
        // Reopening the tab shows Work still expanded, with its two outfits' images.
        assertEquals(2, ((ViewGroup) row(list, 1).findViewById(R.id.flex_images)).getChildCount());
        click(row(list, 1), "Minimize");
        assertFalse(db.getOccasionRepository().get(work.getId()).isOpened);
    }

    @Test
    public void filterByOccasionAndSeason() {
        // Each facet's newest value comes first: Work and Winter.
        outfit(occasion("Party"), "Winter");
        FilterModel work = occasion("Work");
        outfit(work, "Winter");
        outfit(work, "Summer");
        RecyclerView list = openTab();

        click(main.getWindow().getDecorView(), R.id.ll_filter);
        // Peeked so next() can still consume it; the request is then used to return the result.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity filter = next(main, com.app.pureple.ui.filter.FilterActivity.class);
        View screen = filter.getWindow().getDecorView();
        click(screen, "Work");
        // Each tab is as wide as the strip: the Season tab is scrolled in.
        ((RecyclerView) filter.findViewById(R.id.recycler_filter)).scrollToPosition(1);
        idle();
        click(screen, "Season");
        click(screen, "Winter");
        click(screen, R.id.tv_done);
        // Only Work and Winter are chosen: Party/Winter lacks Work and Work/Summer lacks Winter,
        // so one row with one image remains.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idle();

        assertEquals(2, list.getAdapter().getItemCount());
        // A filtered row's title lists each chosen value in brackets.
        assertEquals("[Work][Winter]", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText());
        assertEquals(1, ((ViewGroup) row(list, 1).findViewById(R.id.flex_images)).getChildCount());
    }

    static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Down, a move of dx, then up within 20 ms makes a quick horizontal fling. A negative dx
        // swipes left and a positive dx swipes right.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    List<SuggestionModel> suggestions() {
        // The first page of stored suggestions; the tests read them in the order they were swiped.
        return db.getSuggestionRepository().page(new PageInput()).items;
    }

    /** Makes each named category with two items, name0 and name1. */
    void closet(String... names) {
        for (String name : names) {
            WardrobeModel category = new WardrobeModel();
            category.setName(name);
            db.getCategoryRepository().createCategory(category);
            for (int i = 0; i < 2; i++) {
                EntityModel item = new EntityModel();
                // Paths follow name plus index, such as Tops0 and Tops1, which the Style Me row
                // checks match against.
                item.setImgUrl("/nowhere/" + name + i + ".png");
                FilterModel tag = new FilterModel();
                // Each item is tagged with the category id read back by name.
                tag.setId(db.getCategoryRepository().get(new PageQuery("categoryName", name)).getId());
                tag.setName(name);
                item.setCategories(Arrays.asList(tag));
                db.getWardrobeRepository().create(item);
            }
        }
    }

    /** Taps Style Me, passes its info dialog and picks the named categories. */
    void styleMe(String... names) {
        // The first dialog is an info dialog closed with OK. The picker that follows stays the
        // latest dialog while names are tapped.
        click(main.getWindow().getDecorView(), R.id.tv_style_me);
        click(dialog(), R.id.tv_ok);
        View picker = dialog();
        for (String name : names) click(picker, name);
        click(picker, "Done");
    }

    @Test
    public void styleMeSwipesRanksAndSavesACard() {
        closet("Tops", "Bottoms");
        RecyclerView list = openTab();
        styleMe("Tops", "Bottoms");
        // Peeked and kept, so TinderEffectActivity can be rebuilt with it later and its result
        // handed back to main.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;

        Activity tinder = next(main, com.app.pureple.ui.tinder.TinderEffectActivity.class);
        View cards = tinder.findViewById(R.id.card_stack_view);
        swipe(cards, -200);
        swipe(cards, 200);
        List<SuggestionModel> swiped = suggestions();
        // A left swipe is stored as not liked and a right swipe as liked, in swipe order.
        assertEquals(Arrays.asList(false, true), Arrays.asList(swiped.get(0).getIsLiked(), swiped.get(1).getIsLiked()));
        click(tinder.getWindow().getDecorView(), R.id.tv_save);
        // Saving the top card stores an outfit in the default occasion.
        OutfitModel saved = db.getOutfitRepository().page(new PageInput()).items.get(0);
        assertEquals("Not Categorized", saved.getOccasions().get(0).getName());

        // From the fourth visit on, the liked card comes first.
        SharedPreferenceHelper.getInstance().saveStyleCount(3);
        tinder = Robolectric.buildActivity(com.app.pureple.ui.tinder.TinderEffectActivity.class, request).setup().get();
        swipe(tinder.findViewById(R.id.card_stack_view), 200);
        // The third stored suggestion, from this new visit, has the same items as the earlier
        // liked one.
        assertEquals(swiped.get(1).getEntityIds(), suggestions().get(2).getEntityIds());

        // With "open" false, main refreshes its list but starts no detail page; next() already
        // consumed the only queued intent, so the queue should stay empty.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("open", false));
        idle();
        assertEquals("Not Categorized", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** The image a Style Me row loads, read from its picture's Glide request. */
    static String shown(RecyclerView rows, int position) {
        View picture = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_container);
        // Glide keeps its request on the view under this tag; the tests only check that its text
        // contains the loaded path.
        return String.valueOf(picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void styleMeCyclesEachRowOnItsOwn() {
        closet("Tops", "Bottoms", "Shoes", "Bags", "Hats");
        openTab();
        styleMe("Tops", "Bottoms", "Shoes", "Bags", "Hats");
        Activity tinder = next(main, com.app.pureple.ui.tinder.TinderEffectActivity.class);
        // The top card's rows, newest category first: Hats, Bags, Shoes, Bottoms, Tops.
        RecyclerView rows = ((ViewGroup) tinder.findViewById(R.id.card_stack_view)).getChildAt(0).findViewById(R.id.recycler_inner);
        // Taps recycle on row 0 (Hats) and row 1 (Bags) once each.
        click(rows.findViewHolderForAdapterPosition(0).itemView, R.id.iv_recycle);
        click(rows.findViewHolderForAdapterPosition(1).itemView, R.id.iv_recycle);
        // A row's first tap starts its own cycle, at its category's first item.
        assertTrue(shown(rows, 1).contains("/nowhere/Bags0.png"));
        // Row 4 is scrolled in so it has a view holder; it was never tapped.
        rows.scrollToPosition(4);
        idle();
        assertTrue(shown(rows, 4).contains("/nowhere/Tops0.png"));

        swipe(tinder.findViewById(R.id.card_stack_view), 200);
        List<String> liked = suggestions().get(0).getEntityIds();
        // The liked card's second item id resolves to Bags0, so ids are stored in row order and
        // reflect that row's recycled item.
        assertEquals("/nowhere/Bags0.png", db.getWardrobeRepository().get(Long.valueOf(liked.get(1))).getImgUrl());
    }

    @Test
    public void styleMeOpensOnceAfterARewardedAd() {
        closet("Tops", "Bottoms");
        openTab();
        RewardedAd.fillNextLoadForTest();
        App.getInstance().createAndLoadRewardedAd(main);
        idle();
        // Dialogs are counted before the tap, so the assertion checks that exactly one new dialog
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        // The ad is shown, rewards the user and is closed; then Style Me's first dialog opens.
        click(main.getWindow().getDecorView(), R.id.tv_style_me);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    OutfitDetailActivity openDetail(RecyclerView list) {
        // Expanding reveals the row's images; clicking the first one starts the detail page.
        click(row(list, 1), "Expand");
        ((ViewGroup) row(list, 1).findViewById(R.id.flex_images)).getChildAt(0).performClick();
        idle();
        return next(main, OutfitDetailActivity.class);
    }

    @Test
    public void detailSetsNotesOccasionsAndSeasons() {
        FilterModel work = occasion("Work");
        // Work exists only as an occasion; the outfit starts in "Not Categorized".
        Long id = outfit(occasion("Not Categorized"), null).getId();
        OutfitDetailActivity detail = openDetail(openTab());
        View screen = detail.getWindow().getDecorView();

        // dialog() is called again before saving and gives the same latest dialog, whose text was
        // just set.
        click(screen, R.id.tv_add_notes);
        ((EditText) dialog().findViewById(R.id.et_add_notes)).setText("with boots");
        click(dialog(), R.id.tv_save);

        click(screen, R.id.layout_occasion);
        click(dialog(), "Work");
        click(dialog(), R.id.tv_done);
        // Reopens the occasion dialog and adds a new occasion named Gym.
        click(screen, R.id.layout_occasion);
        click(dialog(), R.id.tv_add);
        ((EditText) dialog().findViewById(R.id.et_category_name)).setText("Gym");
        click(dialog(), R.id.tv_ok);
        // In remove mode, tapping Gym deletes that occasion.
        click(screen, R.id.layout_occasion);
        click(dialog(), R.id.tv_remove);
        click(dialog(), "Gym");

        click(screen, R.id.layout_season);
        click(dialog(), "Summer");
        click(dialog(), R.id.tv_done);

        // Read back from the repository, so the checks below cover stored state, not just the
        // screen.
        OutfitModel read = db.getOutfitRepository().get(id);
        assertEquals("with boots", read.getNotes());
        // Removing the outfit's last occasion keeps the one before it instead of "Not Categorized".
        assertEquals(work.getId(), read.getOccasions().get(0).getId());
        assertNull(db.getOccasionRepository().get(new PageQuery("categoryName", "Gym")));
        assertEquals("Summer", read.getSeasons().get(0).getName());
        // The detail screen also shows the saved note in place of its prompt.
        assertEquals("with boots", ((TextView) detail.findViewById(R.id.tv_add_notes)).getText());
    }

    @Test
    public void detailDeletesTheOutfit() {
        outfit(occasion("Not Categorized"), null);
        RecyclerView list = openTab();
        OutfitDetailActivity detail = openDetail(list);

        click(detail.getWindow().getDecorView(), R.id.layout_delete);
        click(dialog(), R.id.tv_delete);
        // Confirming the delete finishes the detail page and empties the outfit store.
        assertTrue(detail.isFinishing());
        assertTrue(db.getOutfitRepository().page(new PageInput()).items.isEmpty());
        // The result is handed back on the detail's own intent, and main refreshes its list.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        idle();
        // One row remains even with no outfits left.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void infoOpensTheHelpPage() {
        openTab();
        click(main.getWindow().getDecorView(), R.id.iv_info);
        // The help dialog shows the outfit help text from resources.
        assertEquals(main.getString(R.string.outfit_help_page_content),
                ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
