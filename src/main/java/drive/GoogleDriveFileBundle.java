/*
 * Copies a DriveBackupFile's id, name, modified time and size into a Bundle under fixed keys, and
 * rebuilds the file from such a Bundle, so both methods must keep using the same keys.
 */
package drive;

import android.os.Bundle;

import java.util.Date;

/**
 * Puts a DriveBackupFile into a Bundle (fragment arguments) and reads it back.
 */
public final class GoogleDriveFileBundle {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MODIFIED = "modified";
    private static final String KEY_SIZE = "size";

    private GoogleDriveFileBundle() {
    }

    public static Bundle toBundle(DriveBackupFile file) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, file.getId());
        bundle.putString(KEY_NAME, file.getName());
        // The modified key is written only when there is a date, so fromBundle can read an absent
        // date from the missing key.
        if (file.getModifiedDate() != null) {
            bundle.putLong(KEY_MODIFIED, file.getModifiedDate().getTime());
        }
        bundle.putLong(KEY_SIZE, file.getSize());
        return bundle;
    }

    /**
     * Null when the bundle holds no file id.
     */
    public static DriveBackupFile fromBundle(Bundle bundle) {
        String id = bundle.getString(KEY_ID);
        if (id == null) {
            return null;
        }
        Date modified = bundle.containsKey(KEY_MODIFIED) ? new Date(bundle.getLong(KEY_MODIFIED)) : null;
        // A missing size key reads back as 0, Bundle.getLong's default.
        return new DriveBackupFile(id, bundle.getString(KEY_NAME), modified, bundle.getLong(KEY_SIZE));
    }
}
