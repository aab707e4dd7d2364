/*
 * Adapts AutomaticBackupManager.compareBackups to a raw Comparator, casting both arguments to
 * DriveBackupFile, so sorting yields newest-first order.
 */
package app.backup;

import java.util.Comparator;

import drive.DriveBackupFile;

public final class BackupComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return AutomaticBackupManager.compareBackups((DriveBackupFile) lhs, (DriveBackupFile) rhs);
    }
}
