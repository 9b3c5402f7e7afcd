/*
 * Integer status codes grouped by meaning: -1 none, 1 success, 0 failure, 11 scanning, 12 scan
 * completed.
 */
package com.caldazo.s1.moudle.blue;

public class BlueCallBcakType {

    public static final int NONE = -1;
    public static final int SUCCESS = 1;

    public static class Error {
        public static final int Error_Failed = 0;
    }
    public static class ScanDevice{
        public static final int SCANING = 11;
        public static final int SCAN_COMPLETED = 12;
    }

}
