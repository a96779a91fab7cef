/*
 * Tests the closet tab end to end: browsing categories, adding items by camera and gallery,
 * editing categories, filtering, the help menu and cropping. Each test seeds data through
 * DatabaseHelper's repositories, starts MainActivity, drives views and dialogs with clicks that
 * drain the main looper, and then checks both the screen and the stored models. Results of
 * activities started for a result are handed back by hand through Robolectric's shadow, because
 * the started activities never run on their own. Category rows are read by adapter position, with
 * position 0 always the header.
 */
package com.app.pureple.ui.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.filter.FilterActivity;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.ext.ContextExtKt;
import com.app.pureple.utils.image.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The closet tab's jobs, each from a started MainActivity on data made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosetTest {

    static DatabaseHelper db() {
        // Every helper goes through this one shared DatabaseHelper instance, so data seeded here
        // is what the activity reads.
        return DatabaseHelper.getInstance();
    }

    static void idle() {
        // Runs every queued main-looper task so posted UI updates land before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup runs create, start and resume; the idle lets the closet list finish loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(int id) {
        // Clicks a child of whichever dialog was shown last.
        click(dialog().findViewById(id));
    }

    static String image(String name) throws IOException {
        // Writes an 8 by 8 PNG into the app's files directory, replacing any file with the same
        // name, and returns its absolute path.
        File file = new File(App.getInstance().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static WardrobeModel category(String name) {
        WardrobeModel model = new WardrobeModel();
        model.setName(name);
        // The category is read back by name after creating it, so the returned model carries the
        // id the repository assigned.
        db().getCategoryRepository().createCategory(model);
        return db().getCategoryRepository().get(new PageQuery("categoryName", name));
    }

    /**
     * Builds category references holding only id and name, in the order given; items store
     * categories in this form.
     */
    static List<FilterModel> refs(WardrobeModel... categories) {
        List<FilterModel> list = new ArrayList<>();
        for (WardrobeModel category : categories) {
            FilterModel ref = new FilterModel();
            ref.setId(category.getId());
            ref.setName(category.getName());
            list.add(ref);
        }
        return list;
    }

    static EntityModel item(String imageName, WardrobeModel category) throws IOException {
        EntityModel model = new EntityModel();
        model.setImgUrl(image(imageName));
        model.setCategories(refs(category));
        // Returns the stored entity as the repository gives it back, so its id can be used for
        // later updates.
        return db().getWardrobeRepository().create(model);
    }

    static List<EntityModel> items() {
        // Reads the first page with a default PageInput, so the returned items are in the order
        // that page gives.
        return db().getWardrobeRepository().page(new PageInput()).items;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_wardrobe);
    }

    /** The category row at an adapter position (0 is the header). */
    static View row(RecyclerView list, int position) {
        // Fails with a null pointer if the row at that position has not been laid out yet.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString();
    }

    @Test
    public void browseByCategoryKeepsOpenAndClosed() throws IOException {
        WardrobeModel shirts = category("Shirts");
        // A category with no items, used to show that it gets no row.
        category("Empty");
        item("a.png", shirts);
        EntityModel moved = item("b.png", shirts);
        // The second item's image is moved into the app's images directory while its stored path
        // is set to the cache images directory; after start the path must point back to where the
        // file really is.
        File stored = new File(ContextExtKt.imagesDir(App.getInstance()), "b.png");
        new File(moved.getImgUrl()).renameTo(stored);
        moved.setImgUrl(new File(ContextExtKt.cacheImagesDir(App.getInstance()), "b.png").getPath());
        db().getWardrobeRepository().update(moved.getId(), moved);

        MainActivity activity = start();
        assertEquals(stored.getPath(), db().getWardrobeRepository().get(moved.getId()).getImgUrl());
        RecyclerView list = list(activity);
        // Two rows means the header plus Shirts only; the empty category is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("Shirts", name(row));
        RecyclerView thumbs = row.findViewById(R.id.recycler_images);
        assertEquals(2, thumbs.getAdapter().getItemCount());
        // A category starts closed, so its thumbnails exist but are hidden.
        assertEquals(View.GONE, thumbs.getVisibility());

        click(row.findViewById(R.id.tv_category_name));
        // Tapping the name toggles the category open and saves that state in the category
        // repository.
        assertTrue(db().getCategoryRepository().get(shirts.getId()).isOpened);
        assertEquals(View.VISIBLE, ((RecyclerView) row(list, 1).findViewById(R.id.recycler_images)).getVisibility());

        // A fresh activity must show the saved open state, and tapping again closes and saves it.
        RecyclerView again = list(start());
        assertEquals(View.VISIBLE, ((RecyclerView) row(again, 1).findViewById(R.id.recycler_images)).getVisibility());
        click(row(again, 1).findViewById(R.id.tv_category_name));
        assertFalse(db().getCategoryRepository().get(shirts.getId()).isOpened);
    }

    static void pickFromGallery(MainActivity activity, String... images) throws IOException {
        // One ClipData holds all picked images; the first builds it with an empty label and later
        // ones are added as items, so with no names the clip stays null.
        ClipData clip = null;
        for (String name : images) {
            Uri uri = Uri.fromFile(new File(image(name)));
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The pending request the activity started for a result is consumed and answered with the
        // picked images, as a gallery picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
    }

    static void takePhoto(MainActivity activity, String name) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pending request is a chooser whose wrapped camera intent names the output URI where
        // the photo is expected.
        Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test image is moved into the images directory under the output URI's last path
        // segment, where the activity looks for the photo; the result carries no data.
        new File(image(name)).renameTo(new File(ContextExtKt.imagesDir(activity), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
    }

    static void tapRow(int recyclerId, int position) {
        RecyclerView recycler = dialog().findViewById(recyclerId);
        // Clicks a row of a RecyclerView inside the latest dialog; the row must already be laid
        // out.
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void addFromCameraAndGalleryTaggedAndUploadedWhenShared() throws IOException {
        // nanoTime makes the email new on each run, so creating the account does not fail as a
        // duplicate.
        App.getInstance().getAuth().createUserWithEmailAndPassword("closet" + System.nanoTime() + "@test.example", "secret1");
        String uid = App.getInstance().getAuth().getCurrentUser().getUid();
        try {
            UserModel user = new UserModel();
            user.setUserid(uid);
            user.setCommunitycreate(true);
            // The user record has sharing turned on, which is what makes the added items get
            // uploaded.
            App.getInstance().getFirebaseDatabase().collection("user").document(uid).set(user.toMap());
            // Camera permission is granted up front so taking a photo is not stopped by a
            // permission prompt.
            shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
            category("Shirts");
            MainActivity activity = start();

            click(activity.findViewById(R.id.iv_camera));
            // The camera icon opens a source dialog; tapping its camera choice starts the chooser
            // that takePhoto answers.
            tap(R.id.tv_camera);
            takePhoto(activity, "photo.png");
            // The first category row is Shirts and the first season row gives Winter, as asserted
            // below.
            tapRow(R.id.recycler_category_list, 0);
            tapRow(R.id.recycler_view_season, 0);
            tap(R.id.tv_done);

            click(activity.findViewById(R.id.iv_camera));
            tap(R.id.tv_photo_library);
            pickFromGallery(activity, "g1.png", "g2.png");
            // Done is tapped twice for the two gallery images, which keep the default category.
            tap(R.id.tv_done);
            tap(R.id.tv_done);

            List<EntityModel> items = items();
            // Three items in creation order: the photo first, then the two gallery images.
            assertEquals(3, items.size());
            assertEquals("Shirts", items.get(0).getCategories().get(0).getName());
            assertEquals("Winter", items.get(0).getSeasons().get(0).getName());
            assertEquals("Not Categorized", items.get(1).getCategories().get(0).getName());
            assertEquals("Not Categorized", items.get(2).getCategories().get(0).getName());
            // Three rows: the header, Shirts and Not Categorized.
            assertEquals(3, list(activity).getAdapter().getItemCount());

            for (EntityModel item : items) {
                assertEquals(uid, item.getUploadedByUser());
                // Each item's image must exist in storage under the user's id and the item's
                // uploaded image name.
                assertTrue(App.getInstance().getStorageRef().child("smallupload/" + uid + "/" + item.getUploadedImageName())
                        .getDownloadUrl().isSuccessful());
            }
            assertEquals(3, App.getInstance().getFirebaseDatabase().collection("smallupload").document(uid)
                    .collection("uploadlist2").get().getResult().getDocuments().size());
        } finally {
            // Signing out in finally keeps a failed assertion from leaving this user signed in for
            // later tests.
            App.getInstance().getAuth().signOut();
        }
    }

    static void edit(MainActivity activity, int option) {
        // Opens the edit menu of the first category row and then taps the chosen option in it.
        click(row(list(activity), 1).findViewById(R.id.tv_edit));
        tap(option);
    }

    static void type(int editTextId, String text) {
        ((EditText) dialog().findViewById(editTextId)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void createRenameAndRemoveCategory() throws IOException {
        EntityModel shirt = item("a.png", category("Shirts"));
        MainActivity activity = start();

        edit(activity, R.id.tv_add_category);
        type(R.id.et_category_name, "Coats");
        tap(R.id.tv_ok);
        // The new category is stored even though it gets no row while it holds no items.
        assertTrue(db().getCategoryRepository().get(new PageQuery("categoryName", "Coats")) != null);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_text).startsWith("New category added"));

        edit(activity, R.id.tv_rename);
        type(R.id.et_category_name, "Tops");
        tap(R.id.tv_ok);
        // Renaming replaces the old name in the category repository and in each item's category
        // reference.
        assertEquals(null, db().getCategoryRepository().get(new PageQuery("categoryName", "Shirts")));
        assertEquals("Tops", db().getWardrobeRepository().get(shirt.getId()).getCategories().get(0).getName());
        assertEquals("Tops", name(row(list(activity), 1)));

        edit(activity, R.id.tv_remove);
        // Removing the category moves its item to Not Categorized, which then takes its row.
        tap(R.id.tv_ok);
        assertEquals(null, db().getCategoryRepository().get(new PageQuery("categoryName", "Tops")));
        assertEquals("Not Categorized", db().getWardrobeRepository().get(shirt.getId()).getCategories().get(0).getName());
        assertEquals("Not Categorized", name(row(list(activity), 1)));
        assertEquals("Category is removed\nsuccessfully", text(dialog().getWindow().getDecorView(), R.id.tv_text));
    }

    static FilterModel value(BaseRepository<?, FilterModel> repository, String name) {
        FilterModel model = new FilterModel();
        model.setName(name);
        // The value is stored first so the reference returned below carries a real id.
        FilterModel stored = repository.create(model);
        // Only id and name are copied into the reference, matching how items store their facet
        // values.
        FilterModel ref = new FilterModel();
        ref.setId(stored.getId());
        ref.setName(name);
        return ref;
    }

    static List<FilterModel> one(FilterModel model) {
        // Wraps one value in a mutable list, since items take lists for each facet.
        List<FilterModel> list = new ArrayList<>();
        list.add(model);
        return list;
    }

    static void tapNamed(RecyclerView recycler, String name) {
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first makes sure its view holder is bound before its text
            // is read.
            recycler.scrollToPosition(i);
            idle();
            View child = recycler.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(child, R.id.tv_name))) {
                click(child);
                return;
            }
        }
        // Fails with the missing name when no row of the list shows it.
        throw new AssertionError(name);
    }

    static FilterActivity openFilter(MainActivity activity) {
        click(activity.findViewById(R.id.tv_filter));
        // The request is only peeked here, so finishFilter can still consume it when the result is
        // returned.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("WardrobeFragment", intent.getStringExtra("type"));
        // The filter screen is built by hand from the same intent, since a started activity does
        // not launch itself under Robolectric.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        idle();
        return filter;
    }

    static void finishFilter(MainActivity activity, FilterActivity filter, int button) {
        click(filter.findViewById(button));
        assertTrue(filter.isFinishing());
        // The filter screen's result code is handed back to the main activity against its pending
        // request, with no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), null);
        idle();
    }

    @Test
    public void filterByTheTenFacetsAndClear() throws IOException {
        WardrobeModel tops = category("Tops");
        EntityModel a = new EntityModel();
        a.setImgUrl(image("a.png"));
        a.setCategories(refs(tops));
        a.setOccasions(one(value(db().getOccasionRepository(), "Work")));
        // Summer is read from the season repository rather than created, so it must already be
        // stored there before any test data is added.
        a.setSeasons(one(db().getSeasonRepository().get(new PageQuery("categoryName", "Summer"))));
        a.setColors(one(value(db().getColorRepository(), "Red")));
        a.setBrands(one(value(db().getBrandRepository(), "Acme")));
        a.setSizes(one(value(db().getSizeRepository(), "M")));
        a.setLocations(one(value(db().getLocationRepository(), "Home")));
        a.setMaterials(one(value(db().getMaterialRepository(), "Wool")));
        a.setStatuses(one(value(db().getStatusRepository(), "Worn")));
        a.setPatterns(one(value(db().getPatternRepository(), "Plain")));
        db().getWardrobeRepository().create(a);
        EntityModel b = item("b.png", tops);
        // The second item differs only in color, Blue instead of Red, so the Red filter leaves it
        // out.
        b.setColors(one(value(db().getColorRepository(), "Blue")));
        db().getWardrobeRepository().update(b.getId(), b);
        // The picks are listed in the same order as the ten facet tabs, so tab i is paired with
        // picks[i].
        String[] picks = {"Tops", "Work", "Summer", "Red", "Acme", "M", "Home", "Wool", "Worn", "Plain"};
        MainActivity activity = start();

        FilterActivity filter = openFilter(activity);
        RecyclerView tabs = filter.findViewById(R.id.recycler_filter);
        assertEquals(10, tabs.getAdapter().getItemCount());
        for (int i = 0; i < picks.length; i++) {
            tabs.scrollToPosition(i);
            idle();
            // Each facet tab is scrolled to and opened before its value is picked from the
            // sub-list.
            click(tabs.findViewHolderForAdapterPosition(i).itemView);
            tapNamed(filter.findViewById(R.id.recycler_sub_filter), picks[i]);
        }
        finishFilter(activity, filter, R.id.tv_done);
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        View group = row(list, 1);
        // The filtered group's name joins every pick in brackets, giving a string that starts
        // "[Tops][Work]" and ends "[Plain]".
        assertEquals("[" + String.join("][", picks) + "]", name(group));
        RecyclerView found = group.findViewById(R.id.recycler_images);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Only the first item matches all ten facets, and its group offers no edit button.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(View.GONE, group.findViewById(R.id.tv_edit).getVisibility());

        // Clearing the filter brings back the plain Tops row with both items; the same list view
        // is reused.
        finishFilter(activity, openFilter(activity), R.id.tv_clear);
        assertEquals("Tops", name(row(list, 1)));
        assertEquals(2, ((RecyclerView) row(list, 1).findViewById(R.id.recycler_images)).getAdapter().getItemCount());
    }

    @Test
    public void filterStartedWithoutATypeShowsTheTenFacets() {
        MainActivity activity = start();
        // Started with no type extra and not for a result, so the intent is taken from the plain
        // started activities.
        FilterActivity.start(activity);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(10, ((RecyclerView) filter.findViewById(R.id.recycler_filter)).getAdapter().getItemCount());
        click(filter.findViewById(R.id.tv_done));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void helpMenuAndItsExplainers() {
        MainActivity activity = start();
        View info = activity.findViewById(R.id.iv_info);
        // Each row holds a view id stored as text, so it fits a string table, then the expected
        // heading and the start of the expected content.
        String[][] explainers = {
                {"" + R.id.tv_categorize_item, "Categorize", activity.getString(R.string.text_categorize)},
                {"" + R.id.tv_delete_item, "Delete", activity.getString(R.string.text_delete_item)},
                {"" + R.id.tv_delete_category_name, "Delete category", activity.getString(R.string.text_delete_category)}};
        for (String[] explainer : explainers) {
            click(info);
            // The id is parsed back to an int before tapping the menu entry.
            tap(Integer.parseInt(explainer[0]));
            View content = dialog().getWindow().getDecorView();
            assertEquals(explainer[1], text(content, R.id.tv_heading));
            assertTrue(text(content, R.id.tv_content).startsWith(explainer[2]));
            tap(R.id.tv_yes);
            assertFalse(dialog().isShowing());
        }

        int[] mails = {R.id.tv_ask_question, R.id.tv_suggestion, R.id.tv_bug_report};
        String[] subjects = {"Question about closet page", "Suggestion", "Need help/File a bug"};
        for (int i = 0; i < mails.length; i++) {
            click(info);
            tap(mails[i]);
            // Each mail entry starts a chooser whose wrapped intent is a SENDTO with the listed
            // subject.
            Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        click(info);
        tap(R.id.tv_share_app);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(info);
        tap(R.id.tv_use_page);
        // The use-page explainer's more button opens the help web page.
        tap(R.id.tv_more);
        assertEquals("https://help.closetapp.example/help-and-tips/", shadowOf(activity).getNextStartedActivity().getDataString());

        click(info);
        tap(R.id.tv_add_an_item);
        tap(R.id.tv_yes);
        assertTrue(dialog().isShowing());
        // Agreeing in the add-item explainer opens the image source dialog, recognised by its
        // photo library entry.
        assertTrue(dialog().findViewById(R.id.tv_photo_library) != null);
    }

    @Test
    public void cropAnImage() throws IOException {
        // MainActivity is started first, as in the other tests; the activity itself is not used.
        start();
        Intent intent = new Intent().setData(Uri.fromFile(new File(image("crop.png"))));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        idle();
        click(crop.findViewById(R.id.crop_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Cropping returns OK with a URI to an output file that is not empty.
        assertTrue(new File(shadowOf(crop).getResultIntent().getData().getPath()).length() > 0);

        // A second crop screen built from the same intent is cancelled, so it finishes with
        // RESULT_CANCELED.
        CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        click(cancelled.findViewById(R.id.cancel_btn));
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
