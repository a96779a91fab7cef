/*
 * Hosts the four main tabs. Each bottom-bar selection goes through showTab, which swaps a newly
 * made fragment into the container, and the closet tab is shown on a first launch. Filters.init
 * runs at every creation before the tabs are wired. The four fragment listener interfaces share
 * one empty callback, and hideBottomBar and showBottomBar let callers toggle the bar.
 */
package com.app.pureple.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.ui.community.CommunityFragment;
import com.app.pureple.ui.outfit.OutfitFragment;
import com.app.pureple.ui.profile.ProfileFragment;
import com.app.pureple.ui.wardrobe.WardrobeFragment;
import com.app.pureple.utils.Filters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: a bottom bar with the closet, outfits, community and profile tabs, each showing
 * its fragment in the container above it.
 */
public class MainActivity extends BaseActivity implements WardrobeFragment.OnFragmentInteractionListener,
        OutfitFragment.OnFragmentInteractionListener, CommunityFragment.OnFragmentInteractionListener,
        ProfileFragment.OnFragmentInteractionListener {

    private BottomNavigationView bottomNavigation;

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Filters.init();
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The lambda returns showTab's result, which is always true, so the tapped item is marked
        // as selected.
        bottomNavigation.setOnItemSelectedListener(item -> showTab(item.getItemId()));
        // On recreation the fragment manager restores the fragment already in the container, so
        // the default tab is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(R.id.tab_closet);
        }
    }

    /**
     * Shows the fragment of the tab.
     */
    private boolean showTab(int tabId) {
        // An id that matches none of the four leaves this null, so nothing is replaced, yet true
        // is still returned.
        Fragment fragment = null;
        if (tabId == R.id.tab_closet) fragment = WardrobeFragment.newInstance();
        if (tabId == R.id.tab_outfits) fragment = OutfitFragment.newInstance();
        if (tabId == R.id.tab_community) fragment = CommunityFragment.newInstance();
        if (tabId == R.id.tab_profile) fragment = ProfileFragment.newInstance();
        if (fragment != null) {
            // replace removes whatever fragment the container holds, and the transaction is not
            // added to the back stack, so Back does not return to the previous tab.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void hideBottomBar() {
        bottomNavigation.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }
}
