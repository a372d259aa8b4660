package polis.app.callrecorder.pro.cloud;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import polis.app.callrecorder.pro.R;

/**
 * Cloud upload preferences, kept in the default preferences that Settings reads
 */
public class CloudFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences store themselves in the default preferences, so no change listener is
        // needed here.
        addPreferencesFromResource(R.xml.cloud);
    }
}
