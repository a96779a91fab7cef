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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.ext.ContextExtKt;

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
        return DatabaseHelper.getInstance();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static WardrobeFragment closet(MainActivity activity) {
        return (WardrobeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(int id) {
        click(dialog().findViewById(id));
    }

    static String image(String name) throws IOException {
        File file = new File(App.getInstance().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static WardrobeModel category(String name) {
        WardrobeModel model = new WardrobeModel();
        model.setName(name);
        db().getCategoryRepository().createCategory(model);
        return db().getCategoryRepository().get(new PageQuery("categoryName", name));
    }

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
        return db().getWardrobeRepository().create(model);
    }

    static List<EntityModel> items() {
        return db().getWardrobeRepository().page(new PageInput()).items;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_wardrobe);
    }

    /** The category row at an adapter position (0 is the header). */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString();
    }

    @Test
    public void browseByCategoryKeepsOpenAndClosed() throws IOException {
        WardrobeModel shirts = category("Shirts");
        category("Empty");
        item("a.png", shirts);
        item("b.png", shirts);

        MainActivity activity = start();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("Shirts", name(row));
        RecyclerView thumbs = row.findViewById(R.id.recycler_images);
        assertEquals(2, thumbs.getAdapter().getItemCount());
        assertEquals(View.GONE, thumbs.getVisibility());

        click(row.findViewById(R.id.tv_category_name));
        assertTrue(db().getCategoryRepository().get(shirts.getId()).isOpened);
        assertEquals(View.VISIBLE, ((RecyclerView) row(list, 1).findViewById(R.id.recycler_images)).getVisibility());

        RecyclerView again = list(start());
        assertEquals(View.VISIBLE, ((RecyclerView) row(again, 1).findViewById(R.id.recycler_images)).getVisibility());
        click(row(again, 1).findViewById(R.id.tv_category_name));
        assertFalse(db().getCategoryRepository().get(shirts.getId()).isOpened);
    }

    static void pickFromGallery(MainActivity activity, String... images) throws IOException {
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
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
    }

    static void takePhoto(MainActivity activity, String name) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(image(name)).renameTo(new File(ContextExtKt.imagesDir(activity), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
    }

    static void tapRow(int recyclerId, int position) {
        RecyclerView recycler = dialog().findViewById(recyclerId);
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void addFromCameraAndGalleryTaggedAndUploadedWhenShared() throws IOException {
        App.getInstance().getAuth().createUserWithEmailAndPassword("closet" + System.nanoTime() + "@test.example", "secret1");
        String uid = App.getInstance().getAuth().getCurrentUser().getUid();
        try {
            UserModel user = new UserModel();
            user.setUserid(uid);
            user.setCommunitycreate(true);
            App.getInstance().getFirebaseDatabase().collection("user").document(uid).set(user.toMap());
            shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
            category("Shirts");
            MainActivity activity = start();

            click(activity.findViewById(R.id.iv_camera));
            tap(R.id.tv_camera);
            takePhoto(activity, "photo.png");
            tapRow(R.id.recycler_category_list, 0);
            tapRow(R.id.recycler_view_season, 0);
            tap(R.id.tv_done);

            click(activity.findViewById(R.id.iv_camera));
            tap(R.id.tv_photo_library);
            pickFromGallery(activity, "g1.png", "g2.png");
            tap(R.id.tv_done);
            tap(R.id.tv_done);

            List<EntityModel> items = items();
            assertEquals(3, items.size());
            assertEquals("Shirts", items.get(0).getCategories().get(0).getName());
            assertEquals("Winter", items.get(0).getSeasons().get(0).getName());
            assertEquals("Not Categorized", items.get(1).getCategories().get(0).getName());
            assertEquals("Not Categorized", items.get(2).getCategories().get(0).getName());
            assertEquals(3, list(activity).getAdapter().getItemCount());

            for (EntityModel item : items) {
                assertEquals(uid, item.getUploadedByUser());
                assertTrue(App.getInstance().getStorageRef().child("smallupload/" + uid + "/" + item.getUploadedImageName())
                        .getDownloadUrl().isSuccessful());
            }
            assertEquals(3, App.getInstance().getFirebaseDatabase().collection("smallupload").document(uid)
                    .collection("uploadlist2").get().getResult().getDocuments().size());
        } finally {
            App.getInstance().getAuth().signOut();
        }
    }
}
