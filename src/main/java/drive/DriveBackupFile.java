/*
 * One Drive file's id, name, modification time and size, held in final fields set by the
 * constructor. As a BackupSource it gives the Drive id as the backup file name and the Drive name
 * as the output file name.
 */
package drive;

import java.util.Date;

import app.backup.data.BackupSource;

/**
 * One backup file on Google Drive: its id, name, last modification time and size.
 */
public class DriveBackupFile implements BackupSource {

    private final String id;
    private final String name;
    /**
     * Null when the Drive listing gave no modifiedTime. Likewise, size is 0 when no size was
     * given.
     */
    private final Date modifiedDate;
    private final long size;

    public DriveBackupFile(String id, String name, Date modifiedDate, long size) {
        this.id = id;
        this.name = name;
        this.modifiedDate = modifiedDate;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public Date getTime() {
        return modifiedDate;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String getBackupFileName() {
        return id;
    }

    @Override
    public String getOutputFileName() {
        return name;
    }
}
