/*
 * Robolectric tests that open each drawer screen by clicking its row, change its preferences, and
 * check that Settings reads the new values back. The folder, clean period and passcode go through
 * the screens' own change listeners, which write to Settings. The other preferences are set
 * directly on the preference objects.
 */
package polis.app.callrecorder.pro;

import static org.junit.Assert.*;

import android.app.Fragment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import polis.app.callrecorder.pro.help.HelpFragment;
import polis.app.callrecorder.pro.storage.Settings;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Starts the app through TestApp, clicks the drawer row at position, lets queued work run, and
     * returns whatever fragment is then in the container.
     */
    static Fragment open(int position) {
        MainActivity activity = TestApp.start().get();
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, position, position);
        TestApp.idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** What a preference's dialog does with the value entered */
    static void change(Preference preference, Object value) {
        // The listener is called directly because setting text or a value in code does not call
        // it.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void settingsScreen() {
        PreferenceFragment screen = (PreferenceFragment) open(1);
        Settings settings = TestApp.settings();
        // 3gp is the file format before any change.
        assertEquals("3gp", ((ListPreference) screen.findPreference("fileFormat")).getValue());
        ((ListPreference) screen.findPreference("fileFormat")).setValue("mp4");
        ((ListPreference) screen.findPreference("audioSource")).setValue("mic");
        ((CheckBoxPreference) screen.findPreference("notificationStatus")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("saveReocrdQuestion")).setChecked(true);
        // setValue and setChecked store the values, and these Settings getters then return them.
        assertEquals("mp4", settings.getFileFormat());
        assertEquals("mic", settings.getAudioSource());
        assertTrue(settings.isNotificationEnabled());
        assertTrue(settings.isSaveRecordQuestion());
    }

    @Test
    public void storageScreen() throws Exception {
        PreferenceFragment screen = (PreferenceFragment) open(2);
        Settings settings = TestApp.settings();
        EditTextPreference folder = (EditTextPreference) screen.findPreference("sd_card");
        assertEquals(settings.getSdCardPath(), folder.getText());

        File card = new File(screen.getActivity().getFilesDir(), "card");
        // A new folder under the app's files directory is accepted, and Settings creates a
        // .nomedia file inside it.
        change(folder, card.getPath());
        assertEquals(card.getPath(), settings.getSdCardPath());
        assertTrue(new File(card, ".nomedia").exists());
        File notAFolder = new File(card, "file");
        notAFolder.createNewFile();
        // A path below a plain file cannot become a folder, so Settings keeps the previous folder
        // and the field shows it again.
        change(folder, new File(notAFolder, "card").getPath());
        assertEquals(card.getPath(), settings.getSdCardPath());
        assertEquals(card.getPath(), folder.getText());

        ListPreference clean = (ListPreference) screen.findPreference("clean_period");
        // never is the clean period before any change.
        assertEquals("never", clean.getValue());
        change(clean, "week");
        assertEquals("week", settings.getCleanPeriod());
    }

    @Test
    public void cloudScreen() {
        PreferenceFragment screen = (PreferenceFragment) open(3);
        Settings settings = TestApp.settings();
        // Google Drive uploads start as Wi-Fi only.
        assertTrue(settings.isGoogleDriveWifiOnly());
        ((CheckBoxPreference) screen.findPreference("google_drive_wifi_only")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("dropbox_wifi_only")).setChecked(false);
        assertFalse(settings.isGoogleDriveWifiOnly());
        assertFalse(settings.isDropboxWifiOnly());
    }

    @Test
    public void passcodeScreen() {
        PreferenceFragment screen = (PreferenceFragment) open(4);
        Settings settings = TestApp.settings();
        EditTextPreference passcode = (EditTextPreference) screen.findPreference("passcode");
        change(passcode, "1234");
        assertEquals("1234", settings.getPasscode());
        // An empty passcode is stored as it is.
        change(passcode, "");
        assertEquals("", settings.getPasscode());
        ((CheckBoxPreference) screen.findPreference("passcode_delete")).setChecked(true);
        assertTrue(settings.isPasscodeDelete());
    }

    @Test
    public void helpScreen() {
        HelpFragment help = (HelpFragment) open(5);
        // The help layout's first child is expected to be the text view that holds help_text.
        TextView text = (TextView) ((android.view.ViewGroup) help.getView()).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
    }
}
