package app.backup.data;

/**
 * A backup that can be fetched into a local file: the name the store knows it by and the name of
 * the local copy.
 */
public interface BackupSource {

    /**
     * The name under which the store finds the backup (for Drive, the file id).
     */
    String getBackupFileName();

    /**
     * The name given to the local copy.
     */
    String getOutputFileName();
}
