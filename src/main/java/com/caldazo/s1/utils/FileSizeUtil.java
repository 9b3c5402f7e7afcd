package com.caldazo.s1.utils;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size in bytes; 0 for a file that does not exist.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
