package app.client;

import android.content.SharedPreferences;

import com.norvonor.veldadex.android.Application;

import de.veldadex.util.FileUtils;

import java.io.IOException;
import java.util.Date;

/**
 * Access to the global application preferences (licensing device id, terms and conditions,
 * migration info) and to the paths of the app's storage directories.
 */
public class AppPreferences {

  private final SharedPreferences preferences;
  public final boolean deviceIdPresent;

  private FileUtils fileStorage;

  private static final String LICENSING_DEVICE_KEY = "LICENSING_DEVICE_ID";

  public AppPreferences(SharedPreferences preferences, FileUtils fileStorage) {
    this.preferences = preferences;
    this.fileStorage = fileStorage;
    // Set once here, so it stays false for this instance even after getLicensingDeviceId creates an id.
    this.deviceIdPresent = hasDeviceId();
  }

  private void saveDeviceId(String deviceId) {
    preferences.edit().putString(LICENSING_DEVICE_KEY, deviceId).apply();
  }

  private String generateDeviceId() {
    return Application.getStorage().getDeviceId();
  }

  /**
   * Gets the device id from the preferences, or generates a new one (if it's the first time the
   * method is used).
   */
  public String getLicensingDeviceId() {
    // Only the first call generates an id; later calls return the stored one.
    if (!this.preferences.contains(LICENSING_DEVICE_KEY)) {
      // This means it's the first time we call it. Generate new one and save it!
      saveDeviceId(generateDeviceId());
    }
    // apply() writes asynchronously but updates memory at once, so this read already sees a newly
    // saved id.
    return this.preferences.getString(LICENSING_DEVICE_KEY, "");
  }

  public String getProfilePath() throws IOException {
    return this.fileStorage.getInternalFilesDir("profile", false).getPath();
  }

  public boolean isTermsAccepted() {
    final String TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS";
    // Must match the value written by acceptTerms; a missing key reads as "" and counts as not
    // accepted.
    final String TERMS_AND_CONDITIONS_VERSION = "6";

    String version = this.preferences.getString(TERMS_AND_CONDITIONS, "");

    return version.equals(TERMS_AND_CONDITIONS_VERSION);
  }

  public boolean hasDeviceId() {
    return this.preferences.contains(LICENSING_DEVICE_KEY);
  }

  public void acceptTerms() {
    this.preferences.edit().putString("TERMS_AND_CONDITIONS", "6").commit();
  }

  public Date getAaMigrationDate() {
    final String key = "AA_MIGRATION_DATE";
    Long ms = this.preferences.getLong(key, 0);
    // A missing key reads as 0, so zero or negative values mean no migration date.
    if (ms > 0) {
      return new Date(ms);
    }
    return null;
  }

  public String getAaMigrationReason() {
    final String key = "AA_MIGRATION_REASON";
    return this.preferences.getString(key, null);
  }

  public Date getFpMigrationDate() {
    final String key = "FP_MIGRATION_DATE";
    Long ms = this.preferences.getLong(key, 0);
    if (ms > 0) {
      return new Date(ms);
    }
    return null;
  }

  public String getFpMigrationReason() {
    final String key = "FP_MIGRATION_REASON";
    return this.preferences.getString(key, null);
  }

  public String getFilePath(String path) throws IOException {
    return this.fileStorage.getInternalFilesDir(path, false).getPath();
  }

  public String getManagementDirectoryPath() throws IOException {
    return this.fileStorage.getInternalFilesDir("management", false).getPath();
  }

  public void saveFpMigration(Date date, String migrationText) {
    // Null or empty arguments leave the stored values untouched, so date and reason may come from
    // different calls.
    if (date != null) {
      final String key = "FP_MIGRATION_DATE";
      preferences.edit().putLong(key, date.getTime()).commit();
    }
    if (migrationText != null && migrationText.length() > 0) {
      final String key = "FP_MIGRATION_REASON";
      preferences.edit().putString(key, migrationText).commit();
    }
  }
}
