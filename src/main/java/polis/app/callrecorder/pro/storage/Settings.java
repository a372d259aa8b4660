package polis.app.callrecorder.pro.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import polis.app.callrecorder.pro.R;

/**
 * Settings class, it contains methods
 * for get and set settings of application
 * This class is singleton
 */
public class Settings {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private SharedPreferences defaultPrefs;
    private Context context;

    private static Settings instance;

    /**
     * Private constructor
     */
    private Settings() {

    }

    /**
     * Singleton method
     */
    public static Settings getInstance() {
        // Not synchronized, so two threads calling this at once could each create an instance.
        if (instance == null)
            instance = new Settings();
        return instance;
    }

    /**
     * Create directory for storing files.
     * Create a .nomedia file in this directory so as not to be
     * scanned from Android
     */
    private boolean prepareDirectory(Context context, String dirPath) {

        boolean result = true;
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            result = dir.mkdirs();
        }
        // A .nomedia file keeps the media scanner from indexing recordings; it is created even
        // when the folder already existed.
        File f = new File(dir, ".nomedia");
        if (!f.exists()) {
            // Resets result so only a successful create counts; a mkdirs failure is also
            // overwritten if the file is then created.
            result = false;

            try {
                f.createNewFile();
                result = true;
            } catch (IOException e) {
            }
        }

        // Context must be able to show a Toast, so this should run on a thread with a Looper.
        if (result == false) {
            Toast.makeText(context, R.string.write_ext_storage_problem_description,
                    Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Set run count of the app
     */
    public void setRunCount(int runCount) {
        editor.putInt("RunCount", runCount);
        editor.commit();
    }

    /**
     * Must run before any getter or setter, since prefs, editor and defaultPrefs stay null until
     * here.
     */
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("CALLRECORDER", Context.MODE_PRIVATE);
        editor = prefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The returned status is ignored; a failure only shows the toast.
        prepareDirectory(context, getRecordingDirectory());
    }

    /**
     * Set clean period of the record files
     */
    public void setCleanPeriod(String cleanPeriod) {
        editor.putString("clean_period", cleanPeriod);
        editor.commit();
    }

    /**
     * Set preferred SD Card for storing files
     */
    public void setSdCard(String path, Context context) {
        // The path is saved only if the directory and .nomedia file could be prepared, so a bad
        // path keeps the previous one.
        boolean result = prepareDirectory(context, path);

        if (result == true) {
            editor.putString("sd_card", path);
            editor.commit();
        }
    }

    /**
     * Set status of service (Turned on or off)
     */
    public void setServiceStatus(boolean status) {
        editor.putBoolean("serviceStatus", status);
        editor.commit();
    }

    /**
     * Set the passcode delete count
     */
    public void setPasscodeDeleteCount(int count) {
        editor.putInt("passcode_delete_count", count);
        editor.commit();
    }

    /**
     * Set passcode
     */
    public void setPasscode(String passcode) {
        editor.putString("passcode", passcode);
        editor.commit();
    }

    /**
     * Set first run state
     */
    public void setFirstRun(boolean firstRun) {
        editor.putBoolean("isFirstRun", firstRun);
        editor.commit();
    }

    /**
     * Fetch the current status of service
     */
    public boolean isServiceStatus() {
        return prefs.getBoolean("serviceStatus", true);
    }

    /**
     * Fetch the run count of the app
     */
    public int getRunCount() {
        return prefs.getInt("RunCount", 0);
    }

    /**
     * Save the account email as string
     */
    public void setGoogleDriveEmail(String email) {
        editor.putString("google_drive_email", email);
        editor.commit();
    }

    /**
     * Set state of show hints
     */
    public void setShowHints(boolean showHints) {
        editor.putBoolean("isShowHints", showHints);
        editor.commit();
    }

    /**
     * Googles' drive folder id
     */
    public void setGoogleDriveFolderId(String folderId) {
        editor.putString("google_drive_folder_id", folderId);
        editor.commit();
    }

    /**
     * Save the state of google drive account connection
     */
    public void setGoogleDriveConnected(boolean connected) {
        editor.putBoolean("google_drive_connected", connected);
        editor.commit();
    }

    /**
     * First run status, true if app first runed
     */
    public boolean isFirstRun() {
        return prefs.getBoolean("isFirstRun", true);
    }

    /**
     * Save the state of last recording operation
     */
    public void setLastRecordingSuccessful(boolean lastSuccessful) {
        editor.putBoolean("isLastRecordingSuccessful", lastSuccessful);
        editor.commit();
    }

    /**
     * Is hints showed pref
     */
    public boolean isShowHints() {
        return prefs.getBoolean("isShowHints", true);
    }

    /**
     * Fetch the file format of the record
     */
    public String getFileFormat() {
        // These keys are read from the default preferences written by the settings screen, not
        // from the private CALLRECORDER file.
        return defaultPrefs.getString("fileFormat", "3gp");
    }

    /**
     * Fetch the audio source of the record
     */
    public String getAudioSource() {
        return defaultPrefs.getString("audioSource", "line");
    }

    /**
     * Is notifications enabled in prefs
     */
    public boolean isNotificationEnabled() {
        return defaultPrefs.getBoolean("notificationStatus", false);
    }

    /**
     * User want to save record answer
     */
    public boolean isSaveRecordQuestion() {
        // The key spelling must match the preference XML exactly, so it cannot be corrected here
        // alone.
        return defaultPrefs.getBoolean("saveReocrdQuestion", false);
    }

    /**
     * Preferred SD Card path for storing files
     * If do not set defaults to external storage directory
     */
    public String getSdCardPath() {
        // Evaluated on every call, so the fallback follows the current external storage directory
        // until a card is chosen.
        File defaultPath = Environment.getExternalStorageDirectory();
        return prefs.getString("sd_card", defaultPath.getAbsolutePath());
    }

    public String getRecordingDirectory() {
        // Always ends with a slash, so callers can append a file name directly.
        return getSdCardPath() + "/CallRecorder/";
    }

    /**
     * Clean period of the record files
     */
    public String getCleanPeriod() {
        return prefs.getString("clean_period", "never");
    }

    /**
     * Selected passcode
     */
    public String getPasscode() {
        // An empty string means no passcode has been set.
        return prefs.getString("passcode", "");
    }

    /**
     * Remove record with verify passcode pref
     */
    public boolean isPasscodeDelete() {
        return defaultPrefs.getBoolean("passcode_delete", false);
    }

    /**
     * Passcode delete count
     */
    public int getPasscodeDeleteCount() {
        return prefs.getInt("passcode_delete_count", 0);
    }

    /**
     * Connection status with google drive
     */
    public boolean isGoogleDriveConnected() {
        return prefs.getBoolean("google_drive_connected", false);
    }

    /**
     * Connected google drive account email
     */
    public String getGoogleDriveEmail() {
        // Null means no account has been stored yet.
        return prefs.getString("google_drive_email", null);
    }

    /**
     * Upload to google drive on WIFI only
     */
    public boolean isGoogleDriveWifiOnly() {
        return defaultPrefs.getBoolean("google_drive_wifi_only", true);
    }

    /**
     * Google drive folders id for storing files
     * in google drive
     */
    public String getGoogleDriveFolderId() {
        return prefs.getString("google_drive_folder_id", null);
    }

    /**
     * Upload to dropbox on WIFI only
     */
    public boolean isDropboxWifiOnly() {
        return defaultPrefs.getBoolean("dropbox_wifi_only", true);
    }

    /**
     * Status of the last recording operation
     */
    public boolean isLastRecordingSuccessful() {
        return prefs.getBoolean("isLastRecordingSuccessful", true);
    }
}
