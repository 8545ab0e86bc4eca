package com.alroro.jdvnlvigilance.mUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log: each text goes to logcat and is appended, time-stamped, to log.txt in the app's
 * external files directory.
 */
public class LogUtil {

    public static void logText(Context context, String text) {
        Log.e("LogUtil", text);
        File logFile = new File(context.getExternalFilesDir(null), "log.txt");
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(time).append(" ").append(text).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
