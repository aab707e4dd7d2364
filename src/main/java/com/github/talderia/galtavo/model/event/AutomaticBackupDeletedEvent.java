package com.github.talderia.galtavo.model.event;

/**
 * Posted when a backup file was deleted from Google Drive.
 */
public class AutomaticBackupDeletedEvent {

    private final String fileId;

    public AutomaticBackupDeletedEvent(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
