package polis.app.callrecorder.pro.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import polis.app.callrecorder.pro.R;

/**
 * Recording preferences, kept in the default preferences that Settings reads
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values go straight into the default preferences, which Settings reads back without a
        // listener.
        addPreferencesFromResource(R.xml.settings);
    }
}
