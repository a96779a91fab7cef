/*
 * Checks the item page end to end under Robolectric, starting each test on the closet tab and
 * opening the first thumbnail of row 1. Each test first stores an item through ClosetTest's
 * helpers, then opens the page with open, drives its dialogs with tap and type, and reads the
 * result back from the database through stored. Tests that leave the page call back, which hands
 * the page's result to the main activity. back needs the main and opened fields that open sets, so
 * open must run first in each test.
 */
package com.app.pureple.ui.wardrobe;

import static com.app.pureple.ui.wardrobe.ClosetTest.category;
import static com.app.pureple.ui.wardrobe.ClosetTest.click;
import static com.app.pureple.ui.wardrobe.ClosetTest.db;
import static com.app.pureple.ui.wardrobe.ClosetTest.dialog;
import static com.app.pureple.ui.wardrobe.ClosetTest.idle;
import static com.app.pureple.ui.wardrobe.ClosetTest.image;
import static com.app.pureple.ui.wardrobe.ClosetTest.item;
import static com.app.pureple.ui.wardrobe.ClosetTest.list;
import static com.app.pureple.ui.wardrobe.ClosetTest.one;
import static com.app.pureple.ui.wardrobe.ClosetTest.row;
import static com.app.pureple.ui.wardrobe.ClosetTest.start;
import static com.app.pureple.ui.wardrobe.ClosetTest.tap;
import static com.app.pureple.ui.wardrobe.ClosetTest.text;
import static com.app.pureple.ui.wardrobe.ClosetTest.type;
import static com.app.pureple.ui.wardrobe.ClosetTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The item page's jobs, opened from a thumbnail on the closet tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    /**
     * Set by open and read again by back and by the closet assertions made after the page closes.
     */
    private MainActivity main;
    /**
     * The exact intent the closet started, kept so back can answer that same request.
     */
    private Intent opened;

    /**
     * Fails if the thumbnail opens a different item, by comparing the id in the "entityModel"
     * extra with the model's id. The category name is clicked before row 1 is fetched a second
     * time, because the thumbnails are read from the row as it is after that click.
     */
    private ItemDetailActivity open(EntityModel model) {
        main = start();
        View row = row(list(main), 1);
        click(row.findViewById(R.id.tv_category_name));
        RecyclerView thumbs = row(list(main), 1).findViewById(R.id.recycler_images);
        click(thumbs.findViewHolderForAdapterPosition(0).itemView);
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(model.getId(), ((EntityModel) opened.getSerializableExtra("entityModel")).getId());
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, opened).setup().get();
        idle();
        return detail;
    }

    /**
     * Delivers RESULT_OK to the main activity with the intent from open, then waits for idle, so
     * that later asserts on the closet list see its refreshed state.
     */
    private void back(ItemDetailActivity detail) {
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * Returns List.toString of the names, for example "[Mended, New]", so a whole list can be
     * compared in one assertEquals.
     */
    private static String names(List<FilterModel> models) {
        List<String> names = new ArrayList<>();
        for (FilterModel model : models) {
            names.add(model.getName());
        }
        return names.toString();
    }

    /**
     * Reads the item again by id, so asserts check what was saved rather than the in-memory model
     * the test edited.
     */
    private EntityModel stored(EntityModel model) {
        return db().getWardrobeRepository().get(model.getId());
    }

    @Test
    public void showsTheItemAndGoesBack() throws IOException {
        EntityModel model = item("a.png", category("Shirts"));
        model.setPrice(12.6f);
        model.setNotes("Silk");
        model.setIsPrivate(true);
        List<String> extra = new ArrayList<>();
        extra.add(image("b.png"));
        model.setExtraImages(extra);
        model.setColors(one(value(db().getColorRepository(), "Red")));
        // The changed fields must be written before open, because the page shows what is in the
        // database.
        db().getWardrobeRepository().update(model.getId(), model);

        ItemDetailActivity detail = open(model);
        View page = detail.getWindow().getDecorView();
        // The stored price of 12.6 is shown as the whole number 13.
        assertEquals("13", text(page, R.id.tv_price));
        assertEquals("Silk", text(page, R.id.tv_add_notes));
        assertEquals("Yes", text(page, R.id.tv_is_private));
        assertEquals("Shirts", text(page, R.id.tv_category_list));
        assertEquals("Red", text(page, R.id.tv_color_list));
        // Two images are shown: the main image a.png plus the one extra image b.png.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view_item_detail)).getAdapter().getItemCount());

        click(detail.findViewById(R.id.iv_left));
        back(detail);
        assertEquals("Shirts", ClosetTest.name(row(list(main), 1)));
    }

    @Test
    public void setAddAndRemoveFacetValues() throws IOException {
        EntityModel model = item("a.png", category("Shirts"));
        // Two categories are stored, so that the removal at the end of this test can drop one of
        // them and leave the other.
        model.setCategories(ClosetTest.refs(category("Shirts"), category("Tops")));
        db().getWardrobeRepository().update(model.getId(), model);
        value(db().getStatusRepository(), "New");
        value(db().getStatusRepository(), "Worn");
        ItemDetailActivity detail = open(model);

        click(detail.findViewById(R.id.layout_status));
        RecyclerView options = dialog().findViewById(R.id.recycler_view_action);
        assertEquals(2, options.getAdapter().getItemCount());
        // Option 1 of the two stored statuses is the one this test expects to find saved as "New".
        click(options.findViewHolderForAdapterPosition(1).itemView);
        tap(R.id.tv_done);
        assertEquals("New", stored(model).getStatuses().get(0).getName());

        click(detail.findViewById(R.id.layout_status));
        // Adding "Mended" keeps "New" first, and the label joins both with ", ".
        tap(R.id.tv_add);
        type(R.id.et_category_name, "Mended");
        tap(R.id.tv_ok);
        List<FilterModel> statuses = stored(model).getStatuses();
        assertEquals("New", statuses.get(0).getName());
        assertEquals("Mended", statuses.get(1).getName());
        assertEquals("New, Mended", text(detail.getWindow().getDecorView(), R.id.tv_status_list));

        click(detail.findViewById(R.id.layout_status));
        tap(R.id.tv_remove);
        options = dialog().findViewById(R.id.recycler_view_action);
        click(options.findViewHolderForAdapterPosition(1).itemView);
        // Removing option 1 deletes Worn from the status repository itself, so the full page lists
        // Mended, New and Not Categorized.
        assertEquals("[Mended, New, Not Categorized]", names(db().getStatusRepository().page(new PageInput()).items));

        click(detail.findViewById(R.id.layout_categories));
        tap(R.id.tv_remove);
        options = dialog().findViewById(R.id.recycler_view_action);
        // Removing option 0 drops Tops from the item, which leaves only Shirts.
        click(options.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("[Shirts]", names(stored(model).getCategories()));
    }

    @Test
    public void priceNotesAndPrivacy() throws IOException {
        EntityModel model = item("a.png", category("Shirts"));
        ItemDetailActivity detail = open(model);
        View page = detail.getWindow().getDecorView();

        click(detail.findViewById(R.id.layout_price));
        // The dialog stays open after this error, so the next type call writes into the same
        // et_price field.
        type(R.id.et_price, ".");
        tap(R.id.tv_ok);
        // A lone decimal point is no price: the dialog stays open with its error.
        assertEquals("Price missing", ((EditText) dialog().findViewById(R.id.et_price)).getError().toString());
        type(R.id.et_price, "12.5");
        tap(R.id.tv_ok);
        click(detail.findViewById(R.id.tv_add_notes));
        type(R.id.et_add_notes, "Dry clean");
        tap(R.id.tv_save);
        click(detail.findViewById(R.id.layout_private));
        tap(R.id.tv_yes);
        tap(R.id.tv_done);

        EntityModel saved = stored(model);
        // 12.5 is saved exactly, which is why the delta is 0, while the page shows it rounded as
        // "13".
        assertEquals(12.5f, saved.getPrice(), 0f);
        assertEquals("Dry clean", saved.getNotes());
        assertTrue(saved.getIsPrivate());
        assertEquals("13", text(page, R.id.tv_price));
        assertEquals("Dry clean", text(page, R.id.tv_add_notes));
        assertEquals("Yes", text(page, R.id.tv_is_private));
    }

    @Test
    public void morePhotosForAnItem() throws IOException {
        EntityModel model = item("a.png", category("Shirts"));
        // The camera permission is granted before the page opens, so choosing a source from the
        // add-images dialog does not stop at a permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        ItemDetailActivity detail = open(model);

        click(detail.findViewById(R.id.layout_add_images));
        tap(R.id.tv_photo_library);
        Intent data = new Intent().setData(Uri.fromFile(new File(image("more.png"))));
        // The test answers the gallery request itself, returning a file Uri for more.png as if the
        // user had picked it.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();

        List<String> extra = stored(model).getExtraImages();
        assertEquals(1, extra.size());
        // The saved path points to a file that has content, not just to a stored name.
        assertTrue(new File(extra.get(0)).length() > 0);
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view_item_detail)).getAdapter().getItemCount());
    }

    @Test
    public void deleteAnItem() throws IOException {
        EntityModel model = item("a.png", category("Shirts"));
        ItemDetailActivity detail = open(model);

        click(detail.findViewById(R.id.layout_delete));
        tap(R.id.tv_delete);
        // The delete is already in the database before the page finishes.
        assertEquals(null, stored(model));
        back(detail);
        // After the result is delivered, the closet list holds one entry.
        assertEquals(1, list(main).getAdapter().getItemCount());
    }
}
