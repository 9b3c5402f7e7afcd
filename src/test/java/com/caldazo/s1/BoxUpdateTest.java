/*
 * Exercises box firmware updates both through the screens and at the Xmodem level. The first test
 * goes from the new-firmware alert through download and the update screen to the suitcase holding
 * the file. The other two drive Xmodem directly: xmodem() swaps the presenter's Bluetooth handler
 * for one that records every write in sent, writes or deletes the box file, and records callbacks
 * in events; restoreHandler puts the original handler back after each test. frame() builds an
 * expected 133-byte block.
 */
package com.caldazo.s1;

import android.widget.ProgressBar;

import com.caldazo.s1.UI.activity.BoxUpdaterActivity;
import com.caldazo.s1.UI.dialog.DownDialog;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.moudle.blue.deviceUpdate.Xmodem;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BoxUpdateTest extends BoundTestBase {

    /**
     * Every write to the suitcase in order, shared by all Xmodem instances in one test.
     */
    private final List<byte[]> sent = new ArrayList<>();
    /**
     * Callback texts in arrival order: progress as done/size, finish with its flag, and error with
     * its message.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The presenter's own handler, kept so restoreHandler can put it back; null means no swap
     * happened.
     */
    private BlueToothHandler realHandler;

    @Test
    public void hostIsOfferedNewerFirmwareAndItReachesTheSuitcase() throws Exception {
        byte[] firmware = bytes(300);
        server.setVersion("box", 6, "1.6", "Box firmware 1.6", "cowa_box.s1", firmware);
        bound("13800000201");
        // The host is offered newer firmware by an alert right after binding.
        waitFor(() -> main.getString(R.string.new_version_devie).equals(alertText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Main is paused as if covered, then the activity it started is built.
        mainController.pause();
        DownDialog down = next(main, DownDialog.class);
        waitFor(down::isFinishing);
        back(down);
        mainController.pause();
        BoxUpdaterActivity updater = next(main, BoxUpdaterActivity.class);
        updater.findViewById(R.id.commit).performClick();
        waitFor(updater::isFinishing);
        // The progress bar reaching 100 shows every block was acknowledged.
        assertEquals(100, ((ProgressBar) updater.findViewById(R.id.progressbar)).getProgress());
        assertArrayEquals(firmware, box.getReceivedFile());
        assertEquals("cowa_box.s1", box.getReceivedFileName());
        back(updater);
        // After the update the suitcase is expected to disconnect within 1500 ms.
        idle(1500);
        assertFalse(box.isConnected());
    }

    @Test
    public void blocksAreNumberedPaddedAndCrcCheckedAndANakResendsTheBlock() throws Exception {
        byte[] file = bytes(200);
        Xmodem x = xmodem(file);
        x.startUpdte();
        // The second C sends nothing more: only one block goes out.
        x.receviceData("C", new byte[]{'C'});
        x.receviceData("C", new byte[]{'C'});
        assertEquals(1, sent.size());
        // CRC-16/XMODEM values from Python's binascii.crc_hqx
        assertArrayEquals(frame(1, Arrays.copyOf(file, 128), 0xE80A), sent.get(0));
        // An ACK (0x06) moves on to block 2.
        x.receviceData("", new byte[]{0x06});
        // Bytes 128 to 199 are the last 72 of the 200; copyOfRange zero-fills to 256, and the fill
        // sets indexes 72 to 127 to 0x1A, so block 2 is 72 data bytes plus 56 pad bytes.
        byte[] last = Arrays.copyOfRange(file, 128, 256);
        Arrays.fill(last, 72, 128, (byte) 0x1A);
        assertArrayEquals(frame(2, last, 0x3B64), sent.get(1));
        // A NAK (0x15) resends the same block unchanged.
        x.receviceData("", new byte[]{0x15});
        assertArrayEquals(sent.get(1), sent.get(2));
        // ACK of the last block gets a single EOT byte (0x04).
        x.receviceData("", new byte[]{0x06});
        assertArrayEquals(new byte[]{0x04}, sent.get(3));
        x.receviceData("", new byte[]{0x06});
        // After the EOT is acknowledged, resetDeviceFileName sends the box file name as plain
        // text.
        x.resetDeviceFileName();
        assertEquals("cowa_box.s1", new String(sent.get(4)));
        // The device's OK reply ends the exchange.
        x.receviceData("OK", "OK".getBytes());
        // Progress counts acknowledged bytes, 128 then all 200; finish comes first with false,
        // then with true after OK.
        assertEquals(Arrays.asList("128/200", "200/200", "finish false", "finish true"), events);
    }

    @Test
    public void aMissingFileTooManyNaksOrACancelEndTheUpdateWithAnError() throws Exception {
        // With the box file deleted, startUpdte ends with an error, which becomes events.get(0).
        xmodem(null).startUpdte();
        Xmodem x = xmodem(bytes(200));
        x.startUpdte();
        x.receviceData("C", new byte[]{'C'});
        // The first of these NAKs causes a resend, and so on: 11 NAKs give 10 resends.
        for (int i = 0; i < 11; i++) {
            x.receviceData("", new byte[]{0x15});
        }
        // 1 block plus 10 resends; the 11th NAK ends the update with too many retries.
        assertEquals(11, sent.size());
        x = xmodem(bytes(200));
        x.startUpdte();
        // A CAN byte (0x18) from the device cancels before any block.
        x.receviceData("", new byte[]{0x18});
        assertEquals(3, events.size());
        assertTrue(events.get(0).startsWith("error "));
        assertEquals(Arrays.asList("error too many retries", "error cancelled by device"), events.subList(1, 3));

        // On the update screen an error gives the button back, and back leaves the screen.
        xmodem(null);
        User user = new User();
        user.userName = "13800000202";
        MyApplication.getInstance().setUser(user);
        BoxUpdaterActivity updater = Robolectric.buildActivity(BoxUpdaterActivity.class).setup().get();
        updater.findViewById(R.id.commit).performClick();
        // Back is ignored while the update runs.
        updater.onBackPressed();
        assertFalse(updater.isFinishing());
        idle(1100);
        // A DebugMode reply is fed to the presenter as if from the suitcase, after which the
        // commit button is enabled again.
        NewBlueCommandPresent.getInstance().analysisData("DebugMode", "DebugMode".getBytes());
        assertTrue(updater.findViewById(R.id.commit).isEnabled());
        updater.onBackPressed();
        assertTrue(updater.isFinishing());
    }

    @After
    public void restoreHandler() {
        // Nothing to restore when no test called xmodem().
        if (realHandler != null) {
            ReflectionHelpers.setField(NewBlueCommandPresent.getInstance(), "mBlueToothHandler", realHandler);
        }
    }

    /** An Xmodem over the box file (deleted when null) whose writes and callbacks are recorded. */
    private Xmodem xmodem(byte[] file) throws Exception {
        // The swap happens once per test: a second swap would save the recording handler as the
        // real one.
        if (realHandler == null) {
            realHandler = ReflectionHelpers.getField(NewBlueCommandPresent.getInstance(), "mBlueToothHandler");
            ReflectionHelpers.setField(NewBlueCommandPresent.getInstance(), "mBlueToothHandler", new BlueToothHandler() {
                @Override
                public void writeByteCommand(byte[] bytes) {
                    sent.add(bytes);
                }

                @Override
                public void writeNolineCommand(String text) {
                    sent.add(text.getBytes());
                }
            });
        }
        // The box file Xmodem reads, at the app's configured path.
        File path = new File(Config.MyFile.FilePath + Config.MyFile.Box_FileName);
        if (file == null) {
            path.delete();
        } else {
            Files.write(path.toPath(), file);
        }
        // A fresh Xmodem for each call, so each protocol run starts from its first block.
        Xmodem x = new Xmodem();
        x.setOnUpdaterFileCallBcak(new Xmodem.OnUpdaterFileCallBcak() {
            public void onUpdaterProcess(long cru, long size) {
                events.add(cru + "/" + size);
            }

            public void onUpdaterFinish(Boolean isResetName) {
                events.add("finish " + isResetName);
            }

            public void onUpdaterError(String error) {
                events.add("error " + error);
            }
        });
        return x;
    }

    private static byte[] frame(int n, byte[] data, int crc) {
        // SOH (1), block number, its one's complement, 128 data bytes, then the CRC as a
        // big-endian short, ByteBuffer's default: 3 + 128 + 2 = 133.
        return ByteBuffer.allocate(133).put(new byte[]{1, (byte) n, (byte) ~n}).put(data).putShort((short) crc).array();
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Values wrap every 256 bytes, so a file of 300 repeats its first 44 values.
            b[i] = (byte) i;
        }
        return b;
    }
}
