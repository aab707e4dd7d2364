/*
 * Creates files inside a fixed "GaltaVo" folder under the app's internal files directory. Both
 * public methods first call getAppDir, which makes the folder if it is missing. When clean is
 * true, getAppDir also deletes the folder's direct children before the new file is made.
 * createFile then requires the name to be new, while createTempFile lets the platform pick a
 * unique name.
 */
package app.files;

import android.content.Context;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.util.AppLog;

import java.io.File;
import java.io.IOException;

public class FileStorage {

    /**
     * Deletes only direct children. File.delete fails on a non-empty subfolder, which is then
     * logged and left in place.
     */
    private void deleteChildren(File dir) {
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        AppLog.logError("child file could not be deleted: " + file.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getAppDir(boolean clean) throws IOException {
        Context context = App.getAppContext();
        File filesDir = context.getFilesDir();
        File appDir = new File(filesDir, "GaltaVo");
        if (!appDir.exists()) {
            boolean created = appDir.mkdirs();
            if (!created) {
                throw new IOException("GaltaVo directory could not be created: " + appDir.toString());
            }
        }
        if (clean) {
            deleteChildren(appDir);
        }
        return appDir;
    }

    public File createFile(String name, boolean clean) throws IOException {
        File appDir = getAppDir(clean);
        File file = new File(appDir, name);
        if (file.exists()) {
            throw new IOException("file already exists: " + file.toString());
        }
        boolean created = file.createNewFile();
        if (!created) {
            throw new IOException("file could not be created: " + file.toString());
        }
        return file;
    }

    public File createTempFile(String extension, boolean clean) throws IOException {
        File appDir = getAppDir(clean);
        // The prefix "temp" meets createTempFile's three-character minimum, and an extension "png"
        // yields names such as temp123.png.
        return File.createTempFile("temp", "." + extension, appDir);
    }

}
