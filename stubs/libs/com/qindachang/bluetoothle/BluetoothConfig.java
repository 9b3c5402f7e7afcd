// Stand-in for the BluetoothLE-Library (com.qindachang.bluetoothle), not served; written from the
// app's callers.
package com.qindachang.bluetoothle;

public class BluetoothConfig {
    final boolean queueIntervalEnabled;
    final int queueIntervalTime;

    private BluetoothConfig(Builder builder) {
        queueIntervalEnabled = builder.queueIntervalEnabled;
        queueIntervalTime = builder.queueIntervalTime;
    }

    public static class Builder {
        private boolean queueIntervalEnabled;
        private int queueIntervalTime;

        /**
         * With the interval on, each queued request waits its interval before the next one runs.
         */
        public Builder enableQueueInterval(boolean enable) {
            queueIntervalEnabled = enable;
            return this;
        }

        /**
         * Milliseconds between queued requests; a negative value picks the automatic interval.
         */
        public Builder setQueueIntervalTime(int millis) {
            queueIntervalTime = millis;
            return this;
        }

        public BluetoothConfig build() {
            return new BluetoothConfig(this);
        }
    }
}
