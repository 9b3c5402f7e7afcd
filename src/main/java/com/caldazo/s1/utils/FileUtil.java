package com.caldazo.s1.utils;

import com.caldazo.s1.moudle.Config;

import java.io.File;

public class FileUtil {

    /**
     * Creates the folder that holds the log and the downloaded updates.
     */
    public static void initFile() {
        File dir = new File(Config.MyFile.FilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
