/*
 * Builds the navigation drawer's list of six sections and reports taps to the hosting activity
 * through NavigationDrawerCallbacks. onAttach captures the activity as the callback target, and
 * onCreate restores the selected position and reselects it at once. The activity must then call
 * setUp with the drawer layout to wire the ActionBarDrawerToggle. The toggle's open and close
 * handlers switch the action bar between the app name and the selected section's title or custom
 * view. The first opening records in shared preferences that the drawer has been seen, and the
 * selected position survives recreation through saved instance state.
 */
package polis.app.callrecorder.pro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    private DrawerAdapter drawerAdapter;

    /**
     * Index into the six drawer entries; it drives both the checked row and the title restored
     * when the drawer closes.
     */
    int currentSelectedPosition = 0;
    private boolean fromSavedInstanceState;
    /**
     * Loaded from the "navigation_drawer_learned" preference; while it is false on a fresh start,
     * setUp opens the drawer automatically.
     */
    boolean userLearnedDrawer;

    private Settings settings;

    final ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself; passing false leaves attaching it to the
        // container to the framework.
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Titles and icons are paired by index, and their order must match the position switches
        // in MainActivity and onDrawerClosed.
        String[] listViewTitles = new String[]{
                getString(R.string.recordings), getString(R.string.settings), getString(R.string.storage), getString(R.string.cloud),
                getString(R.string.passcode), getString(R.string.help)
        };

        int[] listViewIcons = new int[]{
                R.drawable.ic_play_recordings, R.drawable.ic_settings, R.drawable.ic_storage,
                R.drawable.ic_cloud, R.drawable.ic_password, R.drawable.ic_info
        };

        drawerAdapter = new DrawerAdapter(getActivity().getApplicationContext(), listViewTitles, listViewIcons);

        drawerListView.setAdapter(drawerAdapter);
        // Reflects a position already chosen in onCreate, which runs before this view exists.
        drawerListView.setItemChecked(currentSelectedPosition, true);
        return drawerListView;
    }

    /**
     * Must be called after the activity's content view is set, because it looks up the drawer
     * container view by id through the activity.
     */
    public void setUp(int fragmentId, DrawerLayout dl) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        drawerLayout = dl;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        ActionBar actionBar = getActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                R.string.settings,
                R.string.app_name
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Returns early if the fragment is no longer attached, since getString and
                // getActivity below need an attached fragment.
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }

                // Only the first opening writes the preference; after that, the in-memory flag
                // skips the write.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerFragment.this.getActivity());
                    sharedPreferences.edit().putBoolean("navigation_drawer_learned", true).commit();
                }

                // While the drawer is open, the action bar shows the app name instead of the
                // custom view.
                getActionBar().setDisplayShowCustomEnabled(false);
                getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.app_name));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }

                // Position 0 brings back the custom view. Positions 1 to 5 set their section title
                // and leave the custom view hidden, as opening the drawer left it.
                switch (currentSelectedPosition) {
                    case 0:
                        getActionBar().setDisplayShowCustomEnabled(true);
                        break;
                    case 1:
                        getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.settings));
                        break;
                    case 2:
                        getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.storage));
                        break;
                    case 3:
                        getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.cloud));
                        break;
                    case 4:
                        getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.passcode));
                        break;
                    case 5:
                        getActionBar().setTitle(NavigationDrawerFragment.this.getString(R.string.help));
                        break;
                }
            }
        };

        // Opens the drawer on the very first start, but not after recreation, so a restored screen
        // does not pop it open again.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            drawerLayout.openDrawer(fragmentContainerView);
        }

        // DrawerLayoutRunnable is posted to the drawer layout, so it runs later on the UI thread
        // rather than during setUp.
        drawerLayout.post(new DrawerLayoutRunnable(this));

        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach time, rather than
            // later on a tap.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = Settings.getInstance();
        settings.init(getActivity().getApplicationContext());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sharedPreferences.getBoolean("navigation_drawer_learned", false);

        // Saved state overrides the default position 0 and marks the restart so that setUp skips
        // opening the drawer automatically.
        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }

        // The view and drawer do not exist yet, so their null checks skip them and only the
        // callback fires. Because onAttach has already run, this lets the activity show the
        // section's fragment.
        selectItem(currentSelectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (drawerLayout != null && isDrawerOpen()) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a tap on the home button to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops calling an activity this fragment has left.
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required so that this fragment's onOptionsItemSelected receives the home tap for the
        // toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its state after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Used both for taps and for restoring state. It records the position, checks the row, closes
     * the drawer, then asks the activity to swap in the section's content.
     */
    private void selectItem(int position) {
        currentSelectedPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

}
