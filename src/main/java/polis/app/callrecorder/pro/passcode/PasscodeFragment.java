/*
 * Preference screen for the passcode. On creation it loads the layout, fills the passcode field
 * from Settings and routes every later edit back to Settings through its own change listener.
 */
package polis.app.callrecorder.pro.passcode;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.Settings;

/**
 * Passcode, kept by Settings in its own file (empty means none), and passcode_delete
 */
public class PasscodeFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private Settings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.passcode);

        settings = Settings.getInstance();
        // init has to run before the field is filled from Settings below. The application context
        // is used because it lives as long as the process, not just this screen.
        settings.init(getActivity().getApplicationContext());

        EditTextPreference passcode = (EditTextPreference) findPreference("passcode");
        passcode.setText(settings.getPasscode());
        passcode.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.setPasscode((String) newValue);
        // Returning true lets the preference accept the new text, so the field and Settings hold
        // the same passcode.
        return true;
    }
}
