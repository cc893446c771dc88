/*
 * Appends timestamped lines to a file on external storage. writeLog formats each line as
 * "yyyy-MM-dd HH:mm:ss#message\r\n", encodes it as UTF-8 and hands the bytes to appendToFile.
 * appendToFile returns without writing when storage is not mounted or the directory or file cannot
 * be created. Both methods synchronize on the class, and every failure is logged and swallowed
 * rather than thrown.
 */
package com.gartatra;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志类
 *
 */
public final class FileLogger {

    private static String storageDir;

    public static String getStorageDir() {
        // Resolved lazily on first call and cached for later calls.
        if (storageDir == null) {

            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        }
        return storageDir;
    }

    /**
     * 写日志
     */
    public static synchronized void writeLog(String logPath, String logMsg) {

        try {
            StringBuilder mBuffer = new StringBuilder(200);
            mBuffer.delete(0, (mBuffer.length()));
            long currentTimeMillis = System.currentTimeMillis();

            // Locale.US keeps the date digits in ASCII whatever the device locale. For example, a
            // message "start" becomes the formatted time, then "#start", then CRLF.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String noTime = "0000-00-00-00-00-00";
            // The fixed placeholder is used when the clock reading is not positive.
            String value = currentTimeMillis > 0 ? f.format(currentTimeMillis) : noTime;
            mBuffer.append(value).append("#").append(logMsg).append("\r\n");
            appendToFile(logPath, mBuffer.toString().getBytes("UTF-8"));
        } catch (Throwable e) {
            LogUtil.logError();
            e.printStackTrace();
        }

    }


    private static synchronized void appendToFile(String logPath, byte[] raw) {
        FileOutputStream fos = null;
        DataOutputStream dfos = null;
        try {
            // Nothing is written unless external storage is reported as mounted.
            if ((!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                return;
            }
            boolean isCreateSuccess = true;
            File logFile = new File(logPath);
            File parent = logFile.getParentFile();
            // isCreateSuccess stays true when the parent directory already exists, and becomes the
            // mkdirs result otherwise.
            if (!parent.exists()) {
                isCreateSuccess = parent.mkdirs();
            }
            if (!isCreateSuccess) {
                return;
            }
            if (logFile.exists()) {
                if (!isCreateSuccess) {
                    return;
                }
            } else {
                // Creates an empty file first; the write is abandoned if creation fails.
                if (!logFile.createNewFile()) {
                    return;
                }
            }
            // The true flag opens in append mode, so earlier lines are kept.
            fos = new FileOutputStream(logPath, true);
            dfos = new DataOutputStream(fos);
            dfos.write(raw);
            dfos.flush();
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtil.logError();
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.logError();
            e.printStackTrace();
        } catch (Throwable throwable) {
            LogUtil.logError();
            throwable.printStackTrace();
        } finally {
            // Each stream is closed in its own try block, so a failure closing one does not skip
            // closing the other.
            if (dfos != null) {
                try {
                    dfos.close();
                } catch (Throwable throwable) {
                    LogUtil.logError();
                    throwable.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable throwable) {
                    LogUtil.logError();
                    throwable.printStackTrace();
                }
            }

        }
    }

}
