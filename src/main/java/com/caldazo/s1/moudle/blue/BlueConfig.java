/*
 * UUID constants for two Bluetooth services and their read and write characteristics. All six
 * share one base and differ only in the last four hex digits: 3400 and 3500 are the services.
 */
package com.caldazo.s1.moudle.blue;

import java.util.UUID;

public class BlueConfig {

    public static class MyUUID {
        public static final UUID SERVICE_UUID_LUGGAGE_DATA = UUID.fromString("00000000-0000-1000-8000-00805F9B3400");
        public static final UUID CHARACTERISTIC_UUID_LUGGAGE_DATA_READ = UUID.fromString("00000000-0000-1000-8000-00805F9B3401");
        public static final UUID CHARACTERISTIC_UUID_LUGGAGE_DATA_WRITE = UUID.fromString("00000000-0000-1000-8000-00805F9B3402");
        public static final UUID DATA_SERVICE_UUID_LUGGAGE_DATA = UUID.fromString("00000000-0000-1000-8000-00805F9B3500");
        /**
         * In this second group read and write are swapped relative to the first: read is 3502 and
         * write is 3501.
         */
        public static final UUID DATA_CHARACTERISTIC_UUID_LUGGAGE_DATA_READ = UUID.fromString("00000000-0000-1000-8000-00805F9B3502");
        public static final UUID DATA_CHARACTERISTIC_UUID_LUGGAGE_DATA_WRITE = UUID.fromString("00000000-0000-1000-8000-00805F9B3501");
    }


}
