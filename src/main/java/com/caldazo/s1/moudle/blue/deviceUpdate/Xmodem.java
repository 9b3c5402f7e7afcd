/*
 * Drives the box-side firmware transfer described below, as a state machine fed by receviceData.
 * startUpdte loads the whole file into mFile. Each notification from the box is then matched on
 * its first byte only, and the next frame goes out through NewBlueCommandPresent. mOffset,
 * mRetries, isSendEOT and isResetName carry the position between notifications. mFile must be
 * loaded before the box's 'C' arrives, or the transfer never starts.
 */
package com.caldazo.s1.moudle.blue.deviceUpdate;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Sends the box file Config.MyFile.FilePath + Box_FileName by XMODEM-CRC, one write per frame,
 * one notification per box reply:
 * app "Debug\r\n"                          box "DebugMode"        -> startUpdte()
 *                                          box 'C' (0x43)
 * app SOH(01) n ~n data[128] crcHi crcLo   box ACK(06), or NAK(15) for the same frame again
 * (n = 1, 2, ... wrapping 255 -> 0; the last block padded with 0x1A; CRC-16 poly 0x1021, init 0)
 * app EOT(04)                              box ACK(06)            -> onUpdaterFinish(false)
 * app "Debug\r\n"                          box "DebugMode"        -> resetDeviceFileName()
 * app "cowa_box.s1" (no CRLF)              box any one reply      -> onUpdaterFinish(true)
 * CAN(18) from the box aborts.
 */
public class Xmodem {
    private static final byte SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18;
    /**
     * This is the payload size per frame. A frame is 3 header bytes, 128 data bytes and 2 CRC
     * bytes, which is 133 in total.
     */
    private static final int BLOCK = 128;
    /**
     * mRetries counts consecutive NAKs since the last ACK; the 11th consecutive NAK reports an
     * error.
     */
    private static final int MAX_RETRIES = 10;

    public static boolean isNeedHostAuth = false;

    private OnUpdaterFileCallBcak mCallBack;
    private byte[] mFile;
    /**
     * A value of -1 means no 'C' has been seen yet. Otherwise it holds the file offset of the
     * frame in flight.
     */
    private int mOffset = -1;
    private int mRetries = 0;
    private boolean isSendEOT = false;
    private boolean isResetName = false;

    public void setOnUpdaterFileCallBcak(OnUpdaterFileCallBcak callBack) {
        mCallBack = callBack;
    }

    public void startUpdte() {
        File file = new File(Config.MyFile.FilePath + Config.MyFile.Box_FileName);
        try {
            // Reads the whole file at once. An empty or unreadable file reports an error and
            // leaves mFile null, so every later reply is ignored.
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            if (data.length == 0) {
                mCallBack.onUpdaterError("file is empty");
            } else {
                mFile = data;
            }
        } catch (IOException e) {
            mCallBack.onUpdaterError(e.toString());
        }
    }

    public void receviceData(String data, byte[] value) {
        // This check comes before the mFile check because mFile is already null after the EOT is
        // acknowledged. Any reply at all completes the rename step.
        if (isResetName) {
            isResetName = false;
            mCallBack.onUpdaterFinish(true);
            return;
        }
        if (mFile == null || value == null || value.length == 0) {
            return;
        }
        // Text replies such as DebugMode begin with 'D', match no case, and are ignored here.
        switch (value[0]) {
            case 'C':
                // A repeated 'C' after the transfer has started is ignored, so the first frame is
                // not sent twice.
                if (mOffset < 0) {
                    mOffset = 0;
                    sendBlock();
                }
                break;
            case ACK:
                if (isSendEOT) {
                    mFile = null;
                    mCallBack.onUpdaterFinish(false);
                } else if (mOffset >= 0) {
                    // The offset only advances on ACK. For example, with a 300-byte file, the ACKs
                    // move it to 128, 256 and then 384; progress reports min(384, 300) = 300, and
                    // because 384 ≥ 300 an EOT is sent.
                    mOffset += BLOCK;
                    mRetries = 0;
                    mCallBack.onUpdaterProcess(Math.min(mOffset, mFile.length), mFile.length);
                    if (mOffset < mFile.length) {
                        sendBlock();
                    } else {
                        isSendEOT = true;
                        NewBlueCommandPresent.getInstance().sendUpdateByte(new byte[]{EOT});
                    }
                }
                break;
            case NAK:
                if (mOffset >= 0) {
                    if (++mRetries > MAX_RETRIES) {
                        mCallBack.onUpdaterError("too many retries");
                    } else if (isSendEOT) {
                        NewBlueCommandPresent.getInstance().sendUpdateByte(new byte[]{EOT});
                    } else {
                        sendBlock();
                    }
                }
                break;
            case CAN:
                mCallBack.onUpdaterError("cancelled by device");
                break;
        }
    }

    public void resetDeviceFileName() {
        isResetName = true;
        NewBlueCommandPresent.getInstance().sendUpdateInfoData(Config.MyFile.Box_FileName);
    }

    private void sendBlock() {
        byte[] block = new byte[BLOCK + 5];
        block[0] = SOH;
        // The block number is derived from the offset and truncated to a byte. Offset 0 gives 1,
        // and offset 32640 gives 256, which wraps to 0.
        block[1] = (byte) (mOffset / BLOCK + 1);
        block[2] = (byte) ~block[1];
        // Pre-filling with 0x1A pads a short final block. For example, the 300-byte file's third
        // frame copies 44 bytes and keeps 84 bytes of padding.
        Arrays.fill(block, 3, BLOCK + 3, (byte) 0x1A);
        System.arraycopy(mFile, mOffset, block, 3, Math.min(BLOCK, mFile.length - mOffset));
        int crc = 0;
        // The CRC is computed over all 128 data bytes, padding included. Bits above 16 pile up in
        // the int but never feed back into the low bits, and only the low 16 bits are sent, high
        // byte first.
        for (int i = 3; i < BLOCK + 3; i++) {
            crc ^= (block[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        block[BLOCK + 3] = (byte) (crc >> 8);
        block[BLOCK + 4] = (byte) crc;
        NewBlueCommandPresent.getInstance().sendUpdateByte(block);
    }

    public interface OnUpdaterFileCallBcak {
        void onUpdaterProcess(long cru, long size);

        void onUpdaterFinish(Boolean isResetName);

        void onUpdaterError(String error);
    }
}
