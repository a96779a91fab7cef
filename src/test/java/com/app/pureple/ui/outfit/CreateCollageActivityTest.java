/*
 * Robolectric tests of the collage screen with native graphics, so bitmaps really encode and
 * decode pixels. item() seeds a category and an item whose picture is a one-colour PNG in the app
 * files dir. create() reaches CreateCollageActivity from MainActivity's outfits tab and keeps the
 * request so the result can be handed back. place() puts every listed item on the canvas, and
 * save() taps save and returns the single stored outfit. The click, idle and next helpers come
 * from OutfitFragmentTest.
 */
package com.app.pureple.ui.outfit;

import static com.app.pureple.ui.outfit.OutfitFragmentTest.click;
import static com.app.pureple.ui.outfit.OutfitFragmentTest.idle;
import static com.app.pureple.ui.outfit.OutfitFragmentTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.ui.filter.FilterActivity;
import com.app.pureple.ui.collage.CreateCollageActivity;
import com.app.pureple.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The collage jobs, from a started MainActivity's outfits tab, on real pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCollageActivityTest {

    /**
     * Process-wide repository access shared with the app under test; main and request are set by
     * create() and read by the first test.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance();
    private MainActivity main;
    private Intent request;

    /** A closet item of the category whose picture is a square of one colour. */
    private void item(String category, int color) throws Exception {
        WardrobeModel model = new WardrobeModel();
        model.setName(category);
        db.getCategoryRepository().createCategory(model);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is named after the colour value, so each colour used in one test gets its own
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact pixel comparison at the end of the second test
            // survives the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FilterModel tag = new FilterModel();
        // Reading the category back by name gives the tag the id that was stored for it.
        tag.setId(db.getCategoryRepository().get(new PageQuery("categoryName", category)).getId());
        tag.setName(category);
        EntityModel item = new EntityModel();
        item.setImgUrl(file.getPath());
        item.setCategories(Arrays.asList(tag));
        db.getWardrobeRepository().create(item);
    }

    /** Opens the outfits tab and its create button. */
    private CreateCollageActivity create() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), main.getString(R.string.tab_outfits));
        click(main.getWindow().getDecorView(), R.id.iv_create);
        // Peeking leaves the intent queued for next(); the kept request is later used to hand the
        // collage's result back to main.
        request = shadowOf(main).peekNextStartedActivityForResult().intent;
        return next(main, CreateCollageActivity.class);
    }

    private static void place(RecyclerView items) {
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // Every row must already be laid out, because findViewHolderForAdapterPosition gives
            // null for a position that isn't.
            items.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    private OutfitModel save(CreateCollageActivity collage) {
        click(collage.getWindow().getDecorView(), R.id.tv_save);
        assertTrue(collage.isFinishing());
        // Asserting exactly one outfit means each test must start with an empty outfit store.
        List<OutfitModel> outfits = db.getOutfitRepository().page(new PageInput()).items;
        assertEquals(1, outfits.size());
        return outfits.get(0);
    }

    @Test
    public void createsACollageOutfitOfFilteredItems() throws Exception {
        item("Shoes", Color.BLUE);
        item("Tops", Color.RED);
        item("Tops", Color.GREEN);
        CreateCollageActivity collage = create();
        RecyclerView items = collage.findViewById(R.id.recycler_view);
        // With no filter, all three seeded items are listed.
        assertEquals(3, items.getAdapter().getItemCount());

        click(collage.getWindow().getDecorView(), R.id.tv_filter);
        // The request is peeked before next() consumes it, so the result can be delivered against
        // it.
        Intent filterRequest = shadowOf(collage).peekNextStartedActivityForResult().intent;
        Activity filter = next(collage, FilterActivity.class);
        click(filter.getWindow().getDecorView(), "Tops");
        click(filter.getWindow().getDecorView(), R.id.tv_done);
        // The result carries no data, so the Tops choice made in FilterActivity reaches the
        // collage by some route other than the intent. Only the two Tops items remain afterwards.
        shadowOf(collage).receiveResult(filterRequest, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, items.getAdapter().getItemCount());
        place(items);

        OutfitModel outfit = save(collage);
        // No occasion was picked, so the saved outfit lands in "Not Categorized".
        assertEquals("Not Categorized", outfit.getOccasions().get(0).getName());
        assertTrue(new File(outfit.getImgUrl()).exists());

        // Forwards the collage's result code and intent to main, as the system would when the
        // child finishes.
        shadowOf(main).receiveResult(request, shadowOf(collage).getResultCode(), shadowOf(collage).getResultIntent());
        idle();
        RecyclerView list = main.findViewById(R.id.recycler_outfit);
        // Position 1, not 0, holds the first occasion row in this list.
        assertEquals("Not Categorized", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText());
        // getNext consumes the intent that handling the result started: main opens the new
        // outfit's detail page with the outfit as an extra.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OutfitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(outfit.getId(), ((OutfitModel) detail.getSerializableExtra("outfitModel")).getId());
    }

    @Test
    public void doubleTapTakesAnItemOffTheSavedImage() throws Exception {
        item("Tops", Color.RED);
        item("Tops", Color.BLUE);
        CreateCollageActivity collage = create();
        // Items are listed oldest first, so the blue one is placed last, on top, and is tapped off.
        place(collage.findViewById(R.id.recycler_view));

        // The first child of photoLayout is the view that receives the touches.
        View canvas = ((ViewGroup) collage.findViewById(R.id.photoLayout)).getChildAt(0);
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events fall at t, t+50, t+100 and t+150, with down times t, t, t+100 and t+100.
            // That gives two separate taps at the centre with a 50 ms gap between them, well
            // inside Android's double-tap timeout.
            long down = i < 2 ? t : t + 100;
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, t + 50 * i, actions[i], x, y, 0));
        }

        Bitmap saved;
        try (FileInputStream in = new FileInputStream(save(collage).getImgUrl())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // A red centre pixel shows the blue item was removed and the red one beneath it was saved.
        // This needs both pictures to cover the centre.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}
