package polis.app.callrecorder.pro;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.u;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.a;
import android.support.v7.app.e;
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

public class MainActivity extends e implements NavigationDrawerCallbacks {
    private NavigationDrawerFragment drawerFragment;
    private CharSequence title;
    ImageButton searchButton;
    Settings settings;
    List recordings = new ArrayList();

    View.OnClickListener searchClickListener = new SearchClickListener(this);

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
            recordListFragment.g(bundle);

            u fragmentManager = f();
            fragmentManager.a().
                    a(R.id.container, recordListFragment).
                    a();
        }
    }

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
                settings.setRunCount(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupActionBar() {
        ViewGroup v = (ViewGroup) this.getLayoutInflater().inflate(R.layout.action_bar, null);
        a actionBar = g();
        actionBar.a(true);
        actionBar.c(true);
        actionBar.d(true);
        actionBar.a(v);
        actionBar.a(this.getResources().getDrawable(R.drawable.bg_actionbar));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        u fragmentManager = f();

        switch (position) {
            case 0:
                a actionBar = g();
                actionBar.d(true);
                actionBar.a(this.getString(R.string.app_name));

                CallRecordDatabase database = new CallRecordDatabase(getApplicationContext());
                recordings.clear();
                recordings.addAll(database.getAllRecords());

                if (recordings.isEmpty()) {
                    fragmentManager.a().
                            a(R.id.container, new EmptyStateFragment()).
                            a();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", "");

                    RecordListFragment rlf = new RecordListFragment();
                    rlf.g(bundle);

                    fragmentManager.a().
                            a(R.id.container, rlf).
                            a();
                }

                database.close();

                break;
            case 1:
                polis.app.callrecorder.pro.settings.SettingsFragment settings = new polis.app.callrecorder.pro.settings.SettingsFragment();
                fragmentManager.a().a(R.id.container, settings).a();
                break;
            case 2:
                polis.app.callrecorder.pro.storagesettings.StorageFragment storage = new polis.app.callrecorder.pro.storagesettings.StorageFragment();
                fragmentManager.a().a(R.id.container, storage).a();
                break;
            case 3:
                polis.app.callrecorder.pro.cloud.CloudFragment cloud = new polis.app.callrecorder.pro.cloud.CloudFragment();
                fragmentManager.a().a(R.id.container, cloud).a();
                break;
            case 4:
                polis.app.callrecorder.pro.passcode.PasscodeFragment passcode = new polis.app.callrecorder.pro.passcode.PasscodeFragment();
                fragmentManager.a().a(R.id.container, passcode).a();
                break;
            case 5:
                polis.app.callrecorder.pro.help.HelpFragment help = new polis.app.callrecorder.pro.help.HelpFragment();
                fragmentManager.a().a(R.id.container, help).a();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < 11) {
            setTheme(R.style.AppThemeForPreHoneyCombDevices);
        }

        settings = Settings.getInstance();
        settings.init(getApplicationContext());

        this.setupActionBar();

        isStorageMounted();

        if (settings.isLastRecordingSuccessful() == false) {
            FirstRunDialog firstRunDialog = new FirstRunDialog(this);
            firstRunDialog.show();
            settings.setLastRecordingSuccessful(true);
        }

        // Set up the drawer.
        setContentView(R.layout.main);
        drawerFragment = (NavigationDrawerFragment) f().a(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        searchButton = (ImageButton) findViewById(R.id.search);
        searchButton.setOnClickListener(searchClickListener);

        handleIntent(getIntent());
        
        if (settings.isFirstRun() == true) {
            polis.app.callrecorder.pro.util.ApplicationRestarter applicationRestarter = new polis.app.callrecorder.pro.util.ApplicationRestarter(getApplicationContext(), this);
            applicationRestarter.restart(false);
            settings.setFirstRun(false);
        } 

        int runCount = settings.getRunCount() + 1;
        settings.setRunCount(runCount);

        if (settings.getRunCount() == 25) {
            showRateDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

}
