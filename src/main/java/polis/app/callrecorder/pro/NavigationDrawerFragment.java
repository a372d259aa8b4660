package polis.app.callrecorder.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.a;
import android.support.v7.app.e;
import android.support.v7.app.r;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import polis.app.callrecorder.pro.storage.Settings;

public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks callbacks;
    r drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    private DrawerAdapter drawerAdapter;

    int currentSelectedPosition = 0;
    private boolean fromSavedInstanceState;
    boolean userLearnedDrawer;

    private Settings settings;

    final a getActionBar() {
        return ((e) h()).g();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        String[] listViewTitles = new String[]{
                a(R.string.recordings), a(R.string.settings), a(R.string.storage), a(R.string.cloud),
                a(R.string.passcode), a(R.string.help)
        };

        int[] listViewIcons = new int[]{
                R.drawable.ic_play_recordings, R.drawable.ic_settings, R.drawable.ic_storage,
                R.drawable.ic_cloud, R.drawable.ic_password, R.drawable.ic_info
        };

        drawerAdapter = new DrawerAdapter(h().getApplicationContext(), listViewTitles, listViewIcons);

        drawerListView.setAdapter(drawerAdapter);
        drawerListView.setItemChecked(currentSelectedPosition, true);
        return drawerListView;
    }

    public void setUp(int fragmentId, DrawerLayout dl) {
        fragmentContainerView = h().findViewById(fragmentId);
        drawerLayout = dl;
        drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);

        a actionBar = getActionBar();

        actionBar.b(true);
        actionBar.e(true);

        drawerToggle = new r(
                h(),
                drawerLayout,
                R.string.settings,
                R.string.app_name
        ) {
            @Override
            public void a(View drawerView) {
                super.a(drawerView);
                if (!NavigationDrawerFragment.this.l()) {
                    return;
                }

                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerFragment.this.h());
                    sharedPreferences.edit().putBoolean("navigation_drawer_learned", true).commit();
                }

                getActionBar().d(false);
                getActionBar().a(NavigationDrawerFragment.this.a(R.string.app_name));
            }

            @Override
            public void b(View drawerView) {
                super.b(drawerView);
                if (!NavigationDrawerFragment.this.l()) {
                    return;
                }

                switch (currentSelectedPosition) {
                    case 0:
                        getActionBar().d(true);
                        break;
                    case 1:
                        getActionBar().a(NavigationDrawerFragment.this.a(R.string.settings));
                        break;
                    case 2:
                        getActionBar().a(NavigationDrawerFragment.this.a(R.string.storage));
                        break;
                    case 3:
                        getActionBar().a(NavigationDrawerFragment.this.a(R.string.cloud));
                        break;
                    case 4:
                        getActionBar().a(NavigationDrawerFragment.this.a(R.string.passcode));
                        break;
                    case 5:
                        getActionBar().a(NavigationDrawerFragment.this.a(R.string.help));
                        break;
                }
            }
        };

        if (!userLearnedDrawer && !fromSavedInstanceState) {
            drawerLayout.h(fragmentContainerView);
        }

        drawerLayout.post(new DrawerLayoutRunnable(this));

        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        settings = Settings.getInstance();
        settings.init(h().getApplicationContext());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(h());
        userLearnedDrawer = sharedPreferences.getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }

        selectItem(currentSelectedPosition);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        if (drawerLayout != null && isDrawerOpen()) {
        }
        super.a(menu, inflater);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.j(fragmentContainerView);
    }

    @Override
    public boolean a(MenuItem item) {
        if (drawerToggle.a(item)) {
            return true;
        }

        return super.a(item);
    }

    @Override
    public void b() {
        super.b();
        callbacks = null;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        d(true);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.a(newConfig);
    }

    private void selectItem(int position) {
        currentSelectedPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.i(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

}
