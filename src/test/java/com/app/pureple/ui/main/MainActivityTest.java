package com.app.pureple.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.view.View;

import com.app.pureple.R;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.utils.App;
import com.app.pureple.utils.Filters;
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

        assertEquals(App.getInstance(), RuntimeEnvironment.getApplication());
        assertNotNull(DatabaseHelper.getInstance().getCategoryRepository()
                .get(new PageQuery("categoryName", "Not Categorized")));
        assertNotNull(Filters.getInstance());

        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        Menu tabs = bar.getMenu();
        assertEquals(4, tabs.size());
        assertEquals(activity.getString(R.string.tab_closet), tabs.getItem(0).getTitle());
        assertEquals(activity.getString(R.string.tab_profile), tabs.getItem(3).getTitle());

        activity.hideBottomBar();
        assertEquals(View.GONE, bar.getVisibility());
        activity.showBottomBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
