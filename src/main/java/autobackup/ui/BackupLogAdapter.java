/*
 * Shows DriveBackupFile entries as list rows. The base ViewHolderAdapter asks createViewHolder for
 * a holder wrapping an inflated row, then bindViewHolder fetches the item at a position and the
 * holder writes the file name as the title and its modified date, formatted by DateUtils, as the
 * detail line. The item list is handed to the base class at construction.
 */
package autobackup.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewHolderAdapter;

import drive.DriveBackupFile;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.DateUtils;

import java.util.List;

public class BackupLogAdapter extends ViewHolderAdapter<DriveBackupFile, BackupLogAdapter.BackupLogViewHolder> {
    @Override
    protected void bindViewHolder(int i, BackupLogViewHolder backupLogViewHolder) {
        backupLogViewHolder.bind(getItem(i));
    }

    @Override
    protected BackupLogViewHolder createViewHolder(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the row only takes the parent's layout params and is not added
        // to the parent here.
        View view = layoutInflater.inflate(R.layout.list_item_backup_log_row, viewGroup, false);
        return new BackupLogViewHolder(view);
    }

    public BackupLogAdapter(Context context, List<DriveBackupFile> list) {
        super(context, list);
    }

    public static class BackupLogViewHolder extends ViewHolderAdapter.ViewHolder {
        private final TextView titleView;
        private final TextView detailView;

        public BackupLogViewHolder(View view) {
            super(view);
            // Both text views are looked up once per holder, so each bind only sets text.
            titleView = (TextView) view.findViewById(R.id.title);
            detailView = (TextView) view.findViewById(R.id.detail);
        }

        private CharSequence getSubtitle(DriveBackupFile backupLogItem) {
            return DateUtils.formatDateTime(backupLogItem.getModifiedDate());
        }

        private CharSequence getTitle(DriveBackupFile backupLogItem) {
            return backupLogItem.getName();
        }

        void bind(DriveBackupFile backupLogItem) {
            titleView.setText(getTitle(backupLogItem));
            detailView.setText(getSubtitle(backupLogItem));
        }
    }
}
