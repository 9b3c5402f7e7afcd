/*
 * Logs in two ways: Logcat output gated by the isDebug switch, through static helpers or instances
 * bound to one tag, and a per-user log4j file holding one JSON-encoded LogBean per line.
 * initLogger sets the shared logger and logPath that outFileLog, getLogFilePath and clearLogFile
 * use, and starts a background trim of an oversized file. clearLogFile deletes the file and calls
 * initLogger again to start it empty.
 */
package com.caldazo.s1.utils;

import android.content.Context;
import android.util.Log;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.google.gson.Gson;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtils {
    private static Logger logger;
    /**
     * Public and mutable: setting it to false silences every i, d, e and v call here, static or
     * instance, but not the file log written by outFileLog.
     */
    public static boolean isDebug = true;// 开关日志控制
    private static String TAG = "cowarobot_log";
    private String tag;

    public LogUtils(String tag) {
        this.tag = tag;
    }

    /**
     * Null until initLogger runs, and clearLogFile needs it to be set.
     */
    private static String logPath = null;

    public static void initLogger(Context context, String userNamePhone) {
        FileUtil.initFile();
        LogConfigurator logConfigurator = new LogConfigurator();
        // One file per user, so user alice logs to FilePath + alice.log.
        logPath = Config.MyFile.FilePath + userNamePhone + ".log";
        logConfigurator.setFileName(logPath);
        // Writing only the message and a newline keeps each line of the file exactly one JSON
        // object from outFileLog.
        logConfigurator.setFilePattern("%m%n");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        try {
            logConfigurator.configure();
            logger = Logger.getLogger(LogUtils.TAG);
            getLogFileSize(logPath);
        } catch (Exception e) {
            e.printStackTrace();
            new ToastUtil().Short(context, context.getString(R.string
                            .open_permissions))
                    .show();
            context.startActivity(AppUtils.getAppDetailSettingIntent());
        }
    }

    private static void getLogFileSize(String logPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(logPath);
                try {
                    //文件尺寸判断
                    long filesize = FileSizeUtil.getFileSize(file);
                    LogUtils.d("LogFileSize", "long:" + filesize);
                    // Above 5242880 bytes (5 MiB) the file is cut to roughly its last third. skip
                    // counts characters, so in a 6 MiB ASCII file it passes about 4 MiB and keeps
                    // the rest.
                    if (filesize > 5242880L) {
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        br.skip(file.length() * 2 / 3);//跳转到大约3分之2处
                        // The reader was opened before the delete, so it keeps reading the old
                        // contents while a new, empty file of the same name is filled.
                        file.delete();
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file, true);
                        String tempString = null;
                        while ((tempString = br.readLine()) != null) {
                            LogUtils.d("LogFileSize", "tempString:" + tempString);
                            out.write((tempString + "\r\n")
                                    .getBytes("utf-8"));//循环写入数据到file文件
                        }
                        out.close();
                        br.close();
                        // The file appender still writes to the deleted file; it opens the new one.
                        Enumeration<?> appenders = Logger.getRootLogger().getAllAppenders();
                        while (appenders.hasMoreElements()) {
                            Object appender = appenders.nextElement();
                            if (appender instanceof FileAppender) ((FileAppender) appender).activateOptions();
                        }
                        LogUtils.d("LogFileSize", "fix ok:");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("LogFileSize", e.toString());
                }
            }
        }).start();
    }

    public static void clearLogFile(Context context, String userNamePhone) {
        File fileold = new File(logPath);
        if (fileold.exists()) {
            fileold.delete();
        }
        LogUtils.initLogger(context, userNamePhone);  //重新生成空日志
    }

    public static String getLogFilePath() {
        return logPath;
    }

    /**
     * Serializes the bean with Gson into one INFO line. While logger is null the entry is dropped
     * and only a Logcat note is written.
     */
    public static void outFileLog(LogBean logBean) {
        if (logger != null) {
            Gson gson = new Gson();
            String logstr = gson.toJson(logBean);
            logger.info(logstr);
        } else {
            LogUtils.d("outFileLog", "null");
        }
    }

    public void i(String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public void d(String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public void e(String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public void v(String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }


    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
