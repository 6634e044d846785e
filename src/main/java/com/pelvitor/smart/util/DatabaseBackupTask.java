/*
 * Background task that copies the app's two SQLite files between internal storage and a backup
 * folder on external storage. The first argument picks the direction. "backupDatabase" copies
 * SmartHome.db and SmartHomeIMAGE.db out. "restroeDatabase" copies the backups into smart_copy.db
 * and smart_img_copy.db, leaving the live files untouched. Any other action does nothing and
 * yields null.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class DatabaseBackupTask extends AsyncTask {
    private static String backupDir = "/MugaCon/backup";
    private static String databasePath = "/data/data/com.smart/databases/HpoDataSystem";
    private Context context;

    public DatabaseBackupTask(Context context) {
        this.context = context;
    }

    private Integer runBackupOrRestore(String... args) {
        File mainDb = this.context.getDatabasePath("SmartHome.db");
        File imageDb = this.context.getDatabasePath("SmartHomeIMAGE.db");
        File copyDb = this.context.getDatabasePath("smart_copy.db");
        File copyImageDb = this.context.getDatabasePath("smart_img_copy.db");
        // The folder is created if it is missing. A restore with no earlier backup therefore fails
        // inside copyFile and is logged as a failure.
        File backupFolder = new File(Environment.getExternalStorageDirectory(), backupDir);
        if (!backupFolder.exists()) {
            backupFolder.mkdirs();
        }
        File backupMainDb = new File(backupFolder, mainDb.getName());
        File backupImageDb = new File(backupFolder, imageDb.getName());
        String action = args[0];
        Boolean isBackup = args[0].equals("backupDatabase");
        Integer result;
        if (isBackup) {
            try {
                backupMainDb.createNewFile();
                copyFile(mainDb, backupMainDb);
                backupImageDb.createNewFile();
                copyFile(imageDb, backupImageDb);
                // The result is Log.d's return value, not a success code; success and failure
                // differ only in the logged message.
                result = Log.d("backup", "ok");
            } catch (Exception e) {
                e.printStackTrace();
                result = Log.d("backup", "fail");
            }
        } else {
            Boolean isRestore = action.equals("restroeDatabase");
            if (isRestore) {
                try {
                    copyFile(backupMainDb, copyDb);
                    copyFile(backupImageDb, copyImageDb);
                    result = Log.d("restore", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = Log.d("restore", "fail");
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    private static void copyFile(File source, File dest) throws IOException {
        // This is opened before the try, so a missing source propagates with nothing to close. If
        // opening dest fails, the finally block still closes the source channel.
        FileChannel inStream = new FileInputStream(source).getChannel();
        FileChannel outStream = null;
        try {
            outStream = new FileOutputStream(dest).getChannel();
            // Copies from offset 0 for the source's full size; FileOutputStream creates or
            // truncates dest.
            inStream.transferTo(0, inStream.size(), outStream);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    @Override
     protected final Object doInBackground(Object... args) {
        // Only args[0] is used, and it must be a String.
        return runBackupOrRestore((String) args[0]);
    }
}
