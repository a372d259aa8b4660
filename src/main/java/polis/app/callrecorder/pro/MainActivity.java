/*
 * Hosts the main screen, which swaps one content fragment into the container view according to the
 * navigation drawer position or an incoming search intent. onCreate prepares the shared Settings
 * singleton, the custom action bar, a storage check and the drawer. It then routes the launching
 * intent through handleIntent and updates the launch counter that triggers a rating prompt. The
 * drawer fragment calls back into onNavigationDrawerItemSelected, and search requests return
 * through onNewIntent; both replace whatever fragment currently fills the container.
 */
package polis.app.callrecorder.pro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import polis.app.callrecorder.pro.storage.CallRecordDatabase;
import polis.app.callrecorder.pro.storage.FirstRunDialog;
import polis.app.callrecorder.pro.storage.Settings;
import polis.app.callrecorder.pro.ui.EmptyStateFragment;
import polis.app.callrecorder.pro.ui.RecordListFragment;

public class MainActivity extends Activity implements NavigationDrawerCallbacks {
    private NavigationDrawerFragment drawerFragment;
    private CharSequence title;
    ImageButton searchButton;
    Settings settings;
    /**
     * Refilled from the database each time drawer position 0 is chosen; only whether it is empty
     * decides which fragment is shown.
     */
    List recordings = new ArrayList();

    View.OnClickListener searchClickListener = new SearchClickListener(this);

    /**
     * Only ACTION_SEARCH intents are acted on, and any other intent leaves the current fragment in
     * place. The query comes from the SearchManager.QUERY extra. When that extra is absent, it
     * comes from the last path segment of the intent data, lowercased with the default locale. It
     * is then passed to a new RecordListFragment under the "query" key.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (query == null) {
                Uri data = intent.getData();
                query = data.getLastPathSegment().toLowerCase(Locale.getDefault());
            }

            Bundle bundle = new Bundle();
            bundle.putString("query", query);

            RecordListFragment recordListFragment = new RecordListFragment();
            recordListFragment.setArguments(bundle);

            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().
                    replace(R.id.container, recordListFragment).
                    commit();
        }
    }

    /**
     * Shows a non-cancelable alert and reports false when the external storage state is anything
     * other than MEDIA_MOUNTED. The alert's OK button is given a StorageErrorClickListener.
     */
    private boolean isStorageMounted() {
        Boolean storageMounted = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.sd)).setCancelable(false).setPositiveButton("OK", new StorageErrorClickListener(this));
            AlertDialog alert = builder.create();
            alert.show();
            storageMounted = false;
        }
        return storageMounted;
    }

    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.rate)).setCancelable(false).setPositiveButton(this.getString(R.string.rateOk), new RateNowClickListener(this)).setNeutralButton(this.getString(R.string.rateLater), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing later resets the run counter to zero, so the prompt appears again once
                // onCreate has counted 25 more launches.
                settings.setRunCount(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupActionBar() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the view becomes the action bar's custom view.
        ViewGroup v = (ViewGroup) this.getLayoutInflater().inflate(R.layout.action_bar, null);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_actionbar));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        FragmentManager fragmentManager = getFragmentManager();

        // Positions follow the order of titles in the drawer list: 0 recordings, 1 settings, 2
        // storage, 3 cloud, 4 passcode, 5 help. Any other value changes nothing.
        switch (position) {
            case 0:
                ActionBar actionBar = getActionBar();
                // Restores the custom action-bar view, which the drawer hides while it is open.
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setTitle(this.getString(R.string.app_name));

                CallRecordDatabase database = new CallRecordDatabase(getApplicationContext());
                recordings.clear();
                recordings.addAll(database.getAllRecords());

                if (recordings.isEmpty()) {
                    fragmentManager.beginTransaction().
                            replace(R.id.container, new EmptyStateFragment()).
                            commit();
                } else {
                    Bundle bundle = new Bundle();
                    // Uses the same "query" argument as the search path, here set to an empty
                    // string.
                    bundle.putString("query", "");

                    RecordListFragment rlf = new RecordListFragment();
                    rlf.setArguments(bundle);

                    fragmentManager.beginTransaction().
                            replace(R.id.container, rlf).
                            commit();
                }

                // Closed only after the records have been copied into recordings.
                database.close();

                break;
            case 1:
                polis.app.callrecorder.pro.settings.SettingsFragment settings = new polis.app.callrecorder.pro.settings.SettingsFragment();
                fragmentManager.beginTransaction().replace(R.id.container, settings).commit();
                break;
            case 2:
                polis.app.callrecorder.pro.storagesettings.StorageFragment storage = new polis.app.callrecorder.pro.storagesettings.StorageFragment();
                fragmentManager.beginTransaction().replace(R.id.container, storage).commit();
                break;
            case 3:
                polis.app.callrecorder.pro.cloud.CloudFragment cloud = new polis.app.callrecorder.pro.cloud.CloudFragment();
                fragmentManager.beginTransaction().replace(R.id.container, cloud).commit();
                break;
            case 4:
                polis.app.callrecorder.pro.passcode.PasscodeFragment passcode = new polis.app.callrecorder.pro.passcode.PasscodeFragment();
                fragmentManager.beginTransaction().replace(R.id.container, passcode).commit();
                break;
            case 5:
                polis.app.callrecorder.pro.help.HelpFragment help = new polis.app.callrecorder.pro.help.HelpFragment();
                fragmentManager.beginTransaction().replace(R.id.container, help).commit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so that the older-device style applies to the layout inflated
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setTheme(R.style.AppThemeForPreHoneyCombDevices);
        }

        // Settings is a shared singleton; init with the application context runs before any of the
        // reads below.
        settings = Settings.getInstance();
        settings.init(getApplicationContext());

        this.setupActionBar();

        isStorageMounted();

        // A false flag shows FirstRunDialog, and the flag is set back to true right away so the
        // dialog does not repeat on the next launch.
        if (settings.isLastRecordingSuccessful() == false) {
            FirstRunDialog firstRunDialog = new FirstRunDialog(this);
            firstRunDialog.show();
            settings.setLastRecordingSuccessful(true);
        }

        // Set up the drawer.
        setContentView(R.layout.main);
        // The drawer fragment is declared in the main layout, so it can only be looked up after
        // setContentView.
        drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        searchButton = (ImageButton) findViewById(R.id.search);
        searchButton.setOnClickListener(searchClickListener);

        // Handles a search intent that launched the activity; later intents arrive through
        // onNewIntent.
        handleIntent(getIntent());
        
        // On the first run the app asks ApplicationRestarter to restart with false as its
        // argument. The flag is then cleared so later launches do not request the restart.
        if (settings.isFirstRun() == true) {
            polis.app.callrecorder.pro.util.ApplicationRestarter applicationRestarter = new polis.app.callrecorder.pro.util.ApplicationRestarter(getApplicationContext(), this);
            applicationRestarter.restart(false);
            settings.setFirstRun(false);
        } 

        // Each onCreate adds one to the counter, and the rate dialog appears only at exactly 25.
        // For example, a stored 24 becomes 25 and shows it, while 26 and beyond do not.
        int runCount = settings.getRunCount() + 1;
        settings.setRunCount(runCount);

        if (settings.getRunCount() == 25) {
            showRateDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calls setIntent first so that a later getIntent returns this search rather than the
        // launching intent.
        setIntent(intent);
        handleIntent(intent);
    }

}
