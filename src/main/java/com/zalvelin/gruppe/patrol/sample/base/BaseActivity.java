/*
 * Abstract base whose setup helpers subclasses call after setContentView, since each looks up
 * views by id in the current layout. setToolbar also sets up the drawer, and customSearchView
 * needs setSearchView to have run first. session and viewPager are static, so every instance
 * shares them. setNavigationView reads session, which must be assigned before that call.
 * setLangRecreate switches the default locale and rebuilds the activity.
 */
package com.zalvelin.gruppe.patrol.sample.base;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragmentDisable;
import com.lapism.searchview.SearchHistoryTable;
import com.lapism.searchview.SearchView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Locale;

/**
 * Toolbar, drawer, search view and the two-tab pager (patrols, current patrols) shared by the
 * patrol list screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static and never assigned in this class, so another class must set it before
     * setNavigationView runs.
     */
    public static SessionManager session;
    /**
     * Static, so it holds the pager of the activity that last called setViewPager.
     */
    public static ViewPager viewPager;
    protected FragmentPagerAdapter adapter;
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mActionBarDrawerToggle;
    protected SearchView mSearchView;
    protected SearchHistoryTable mHistoryDatabase;

    /**
     * Implemented by each subclass to return its drawer item; this class never calls it.
     */
    protected abstract int getNavItem();

    protected void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Drawer setup is part of setToolbar, so the layout needs both toolbar and drawer_layout.
        setDrawer();
    }

    protected void setDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer's open and close state to the action bar's home icon.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        // Makes the icon match the drawer's current state right after setup.
        mActionBarDrawerToggle.syncState();
    }

    protected void setViewPager() {
        // Uses the support fragment manager, because the pages are support fragments.
        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Builds the tabs from the adapter's page titles and keeps the tab and page selection in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void setNavigationView() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        CircleImageView profileView = (CircleImageView) header.findViewById(R.id.profile_image);
        // An empty stored path falls back to the bundled avatar. Otherwise profile.jpg is decoded
        // from that directory.
        if (session.getPath().equals(""))
            profileView.setImageResource(R.drawable.avatar);
        else
            profileView.setImageBitmap(BitmapFactory.decodeFile(new File(session.getPath(), "profile.jpg").getPath()));
        ((TextView) header.findViewById(R.id.email)).setText(session.getEmail());
        ((TextView) header.findViewById(R.id.username)).setText(session.getName());
        // The item listener is set only when the subclass implements the listener interface.
        if (this instanceof NavigationView.OnNavigationItemSelectedListener)
            navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) this);
    }

    protected void setSearchView() {
        mSearchView = (SearchView) findViewById(R.id.searchView);
    }

    protected void customSearchView() {
        // mSearchView is set by setSearchView, so that must run first.
        mSearchView.setHint(getString(R.string.search_hint));
    }

    public void setLangRecreate(String lang) {
        Configuration config = getBaseContext().getResources().getConfiguration();
        // lang is a language code, for example "en".
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        // Changes the base context's configuration so resources loaded later use the new locale.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Rebuilds the activity so its layouts and strings reload in the new language.
        recreate();
    }

    /**
     * Creates the two fragments once, so getItem hands out the ones the pager shows.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private final Fragment[] fragments = {new SearchFragment(), new SearchFragmentDisable()};
        /**
         * Matched by index to fragments: position 0 is the patrols tab and position 1 is the
         * current patrols tab.
         */
        private final int[] titles = {R.string.tab_patrols, R.string.tab_current_patrols};

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Two pages, one for each fragment created above.
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
