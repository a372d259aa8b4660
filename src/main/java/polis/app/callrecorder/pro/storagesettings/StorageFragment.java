/*
 * Preference screen for the recording folder and clean period. Each edit goes straight to
 * Settings, and then both fields are refilled from what Settings holds, so after creation and
 * after every change the screen shows the stored values rather than what was typed.
 */
package polis.app.callrecorder.pro.storagesettings;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.Settings;

/**
 * Recording folder and clean period, kept by Settings in its own file
 */
public class StorageFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private Settings settings;
    private EditTextPreference folder;
    private ListPreference cleanPeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.storage);

        settings = Settings.getInstance();
        settings.init(getActivity().getApplicationContext());

        folder = (EditTextPreference) findPreference("sd_card");
        folder.setOnPreferenceChangeListener(this);
        cleanPeriod = (ListPreference) findPreference("clean_period");
        cleanPeriod.setOnPreferenceChangeListener(this);
        showValues();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Settings keeps the old folder when the new one can't be prepared
        if (preference == folder) {
            settings.setSdCard((String) newValue, getActivity());
        } else {
            settings.setCleanPeriod((String) newValue);
        }
        showValues();
        // Returning false stops the preference from taking the typed value itself. showValues has
        // already written Settings' value into the field, so a rejected folder shows the previous
        // one again.
        return false;
    }

    private void showValues() {
        folder.setText(settings.getSdCardPath());
        folder.setSummary(settings.getSdCardPath());
        cleanPeriod.setValue(settings.getCleanPeriod());
        // The summary is the entry label that matches the stored value. getEntry returns null when
        // the stored value is not one of the entries.
        cleanPeriod.setSummary(cleanPeriod.getEntry());
    }
}
