/*
 * Starts MainActivity through Robolectric and checks what app startup leaves behind: the App
 * instance, the seeded "Not Categorized" category, the Filters singleton, and the four-tab bottom
 * bar with its hide and show calls. A second test checks the two SnackBarHelper styles: a plain
 * message placed in the content frame, and an error view placed in a CoordinatorLayout. Each test
 * builds its own activity with setup(), which drives it to the resumed state before anything is
 * checked.
 */
package com.app.pureple.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.app.pureple.R;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
import com.app.pureple.utils.helper.SnackBarHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughAppWithSeededDatabaseAndFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Shows that the Application Robolectric created for this run is the object
        // App.getInstance() hands out.
        assertEquals(App.getInstance(), RuntimeEnvironment.getApplication());
        // No test code inserts this category, so finding it by the "categoryName" key proves
        // startup seeded it.
        assertNotNull(DatabaseHelper.getInstance().getCategoryRepository()
                .get(new PageQuery("categoryName", "Not Categorized")));
        assertNotNull(Filters.getInstance());

        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        Menu tabs = bar.getMenu();
        // Only the first and fourth tab titles are checked; the middle two are counted but not
        // named.
        assertEquals(4, tabs.size());
        assertEquals(activity.getString(R.string.tab_closet), tabs.getItem(0).getTitle());
        assertEquals(activity.getString(R.string.tab_profile), tabs.getItem(3).getTitle());

        activity.hideBottomBar();
        // Hiding uses GONE rather than INVISIBLE, so the bar gives up its layout space.
        assertEquals(View.GONE, bar.getVisibility());
        activity.showBottomBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void snackbarMessagesAreStyledInTheirOwnParent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // android.R.id.content is the frame holding the inflated layout, whose root is child 0.
        ViewGroup content = activity.findViewById(android.R.id.content);
        SnackBarHelper.showMessage(activity, content.getChildAt(0), "Saved");
        // Runs the tasks the snackbar posted, so its view is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the message to be appended as content's last child.
        View shown = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Saved", ((TextView) shown.findViewById(R.id.snackbar_text)).getText().toString());
        // The cast assumes the helper sets a plain ColorDrawable background; any other drawable
        // type fails here with ClassCastException.
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) shown.getBackground()).getColor());

        // A new, empty CoordinatorLayout makes errorShow's view its only child, so child 0 can be
        // checked.
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        content.addView(coordinator);
        SnackBarHelper.errorShow(activity, coordinator, "Failed");
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = coordinator.getChildAt(0).findViewById(R.id.massege);
        assertEquals("Failed", error.getText().toString());
    }
}
