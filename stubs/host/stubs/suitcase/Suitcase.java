// Stands in for the suitcase, the Bluetooth LE box the app drives, which can't be had. It runs in
// Robolectric and plays the device side under the framework's Bluetooth shadows; the app reaches it
// only through android.bluetooth. Where the shadows stop, it does the least that is missing:
// - Advertising: its ScanResult (a "COWA..." name, its address) goes to the adapter's
//   ShadowBluetoothLeScanner, which hands it to every later scan, and straight to scans already
//   running. The shadow can't forget a result, so powerOff takes it out of the shadow's private
//   scanResults set (ReflectionHelpers).
// - Bonding: ShadowBluetoothDevice.createBond() bonds at once but tells no one. While unbonded and
//   on, the box looks at its bond state every 100 ms and, once bonded, does what the system would:
//   adds itself to the bonded devices and broadcasts ACTION_BOND_STATE_CHANGED (BOND_BONDED).
// - GATT: the box is a BluetoothGattServer with services ...3400 (notify ...3401 with CCCD, write
//   ...3402) and ...3500 (write ...3501). ShadowBluetoothGatt has no link to any server, so a
//   connectGatt interceptor gives the app's BluetoothGatt a copy of the services, connects it, and
//   wraps its callback (Link): connection changes, characteristic writes and the CCCD write pass
//   through the server side on their way to the app; replies go to the app's callback as
//   onCharacteristicChanged; readRemoteRssi answers with the RSSI of the set distance.
// Commands and replies (one notification each, no CR/LF) follow the app's text protocol: AC+STATE,
// Host:, Imei:, Auth:, AddUser:, DelUser:, Version:, Debug and AT+NAME. Firmware:
//   "Debug"                  -> "DebugMode", then 'C' (0x43) after 1 s and every 3 s (at most 10)
//                               until block 1 arrives
//   SOH n ~n data[128] crc16 -> ACK (0x06) when n is the next block (data kept) or the last one
//                               again; NAK (0x15) when the size, ~n, CRC-16/XMODEM or n is wrong
//   EOT                      -> ACK
//   "Debug" again            -> "DebugMode"; the next text is the file's name -> "OK", and the box
//                               leaves firmware mode.
// Switched off it drops the link and stops advertising; a rename (AT+NAME) shows after a restart.
package stubs.suitcase;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Suitcase extends BluetoothGattServerCallback {
    private static final UUID DATA_SERVICE = UUID.fromString("00000000-0000-1000-8000-00805F9B3400");
    private static final UUID NOTIFY = UUID.fromString("00000000-0000-1000-8000-00805F9B3401");
    private static final UUID WRITE = UUID.fromString("00000000-0000-1000-8000-00805F9B3402");
    private static final UUID CMD_SERVICE = UUID.fromString("00000000-0000-1000-8000-00805F9B3500");
    private static final UUID CMD_WRITE = UUID.fromString("00000000-0000-1000-8000-00805F9B3501");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String PHONE_ADDRESS = "02:00:00:00:00:00";
    private static final long BIG_LOCK = 0x10000, SMALL_LOCK = 0x20000, POWER_OFF = 0x40000;
    private static final byte SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15;
    private static final int NORMAL = 0, XMODEM = 1, FILE_NAME = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothDevice phone;
    private final BluetoothGattServer server;
    private ScanResult advert;
    private boolean on;

    private String name;
    private String newName;
    private String host = "";
    private final Set<String> users = new LinkedHashSet<>();
    private String imei = "864123456789012";
    private boolean bigLockClosed = true, smallLockClosed = true;
    private int battery = 80, led, productLine = 1, version = 5;
    private boolean oldFirmware, refuseAddUser;
    private double distance = 1;
    private final List<String> commands = new ArrayList<>();

    // this connection
    private Link link;
    private boolean authed, notifying;
    private long lastWord = -1;

    // firmware mode
    private int mode = NORMAL;
    private int block;
    private boolean transferDone;
    private ByteArrayOutputStream received;
    private String fileName;

    /**
     * Turns the phone's Bluetooth on and a box with this address and name on (advertising).
     */
    public static Suitcase install(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Suitcase box = new Suitcase(adapter, address, name);
        box.powerOn();
        return box;
    }

    private Suitcase(BluetoothAdapter adapter, String address, String name) {
        Context context = RuntimeEnvironment.getApplication();
        this.adapter = adapter;
        this.name = name;
        device = adapter.getRemoteDevice(address);
        phone = adapter.getRemoteDevice(PHONE_ADDRESS);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
        server = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).openGattServer(context, this);
        for (BluetoothGattService service : services()) {
            server.addService(service);
        }
    }

    // ---- settings and state

    /**
     * Already paired with the phone, without a broadcast.
     */
    public Suitcase bonded() {
        handler.removeCallbacks(bondWatch);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bondedDevices = new HashSet<>(adapter.getBondedDevices());
        bondedDevices.add(device);
        shadowOf(adapter).setBondedDevices(bondedDevices);
        return this;
    }

    public Suitcase setHost(String phone) {
        host = phone;
        if (!phone.isEmpty()) {
            users.add(phone);
        }
        return this;
    }

    public Suitcase addUser(String phone) {
        users.add(phone);
        return this;
    }

    public Suitcase setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public Suitcase setBattery(int percent) {
        battery = percent;
        return this;
    }

    public Suitcase setLocks(boolean bigClosed, boolean smallClosed) {
        bigLockClosed = bigClosed;
        smallLockClosed = smallClosed;
        return this;
    }

    public Suitcase setVersion(int productLine, int version) {
        this.productLine = productLine;
        this.version = version;
        return this;
    }

    /**
     * Old firmware: the status reply ends in "OK".
     */
    public Suitcase setOldFirmware(boolean old) {
        oldFirmware = old;
        return this;
    }

    /**
     * Refused: AddUser gets an empty reply and adds no one.
     */
    public Suitcase setRefuseAddUser(boolean refuse) {
        refuseAddUser = refuse;
        return this;
    }

    /**
     * Metres from the phone; the app reads RSSI -(59 + 20 log10 m).
     */
    public void setDistance(double metres) {
        distance = metres;
        if (link != null) {
            shadowOf(link.gatt).setRssi(rssi());
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    /**
     * The name set by AT+NAME, advertised after the next powerOn; null when none.
     */
    public String getNewName() {
        return newName;
    }

    public String getHost() {
        return host;
    }

    public Set<String> getUsers() {
        return users;
    }

    public boolean isBigLockClosed() {
        return bigLockClosed;
    }

    public boolean isSmallLockClosed() {
        return smallLockClosed;
    }

    /**
     * 0 off, 1 red, 2 green, 3 blue.
     */
    public int getLed() {
        return led;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isBonded() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isConnected() {
        return link != null && link.up();
    }

    public boolean isAuthed() {
        return authed;
    }

    /**
     * Every text command received, CR/LF trimmed, in order (XMODEM blocks excepted).
     */
    public List<String> getCommands() {
        return commands;
    }

    /**
     * The file received by XMODEM, without the last block's 0x1A padding; null before any.
     */
    public byte[] getReceivedFile() {
        if (received == null) {
            return null;
        }
        byte[] data = received.toByteArray();
        int length = data.length;
        while (length > 0 && data[length - 1] == 0x1A) {
            length--;
        }
        return Arrays.copyOf(data, length);
    }

    public String getReceivedFileName() {
        return fileName;
    }

    // ---- power

    public void powerOn() {
        if (on) {
            return;
        }
        on = true;
        if (newName != null) {
            name = newName;
            newName = null;
        }
        shadowOf(device).setName(name);
        advert = new ScanResult(device, ScanRecord.parseFromBytes(advertising(name)), rssi(), SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(advert);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanCallback() != null && matches(scan.scanFilters())) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
            }
        }
        if (!isBonded()) {
            handler.post(bondWatch);
        }
    }

    /**
     * Drops the link (the app sees it disconnect) and stops advertising.
     */
    public void powerOff() {
        if (!on) {
            return;
        }
        on = false;
        Set<ScanResult> results = ReflectionHelpers.getField(shadowOf(adapter.getBluetoothLeScanner()), "scanResults");
        results.remove(advert);
        handler.removeCallbacks(bondWatch);
        if (isConnected()) {
            shadowOf(link.gatt).notifyDisconnection(device.getAddress());
        }
        link = null;
        mode = NORMAL;
    }

    private boolean matches(List<ScanFilter> filters) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(advert)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] advertising(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        // flags (LE general discoverable, no BR/EDR), then the complete local name
        byte[] data = new byte[5 + text.length];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = (byte) (text.length + 1);
        data[4] = 0x09;
        System.arraycopy(text, 0, data, 5, text.length);
        return data;
    }

    private int rssi() {
        return (int) Math.round(-(59 + 20 * Math.log10(distance)));
    }

    private final Runnable bondWatch = new Runnable() {
        @Override
        public void run() {
            if (!isBonded()) {
                handler.postDelayed(this, 100);
                return;
            }
            bonded();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        }
    };

    // ---- GATT

    private static BluetoothGattService[] services() {
        BluetoothGattService data = new BluetoothGattService(DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        data.addCharacteristic(notify);
        data.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService cmd = new BluetoothGattService(CMD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        cmd.addCharacteristic(new BluetoothGattCharacteristic(CMD_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return new BluetoothGattService[]{data, cmd};
    }

    /**
     * connectGatt on the box's device: the link comes up 200 ms later; when the box is off the
     * attempt fails after 30 s with status 133, as Android reports it.
     */
    private void onGattConnection(BluetoothGatt gatt) {
        Link newLink = new Link(gatt);
        if (!on) {
            handler.postDelayed(() -> newLink.app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED), 30000);
            return;
        }
        link = newLink;
        handler.postDelayed(() -> {
            if (link == newLink && !shadowOf(gatt).isClosed()) {
                shadowOf(gatt).notifyConnection(device.getAddress());
            }
        }, 200);
    }

    /**
     * The air between the app's BluetoothGatt and the box's server.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);
            BluetoothGattService[] copies = services();
            for (BluetoothGattService service : copies) {
                shadow.addDiscoverableService(service);
            }
            notify = copies[0].getCharacteristic(NOTIFY);
            shadow.allowCharacteristicNotification(notify);
            shadow.setRssi(rssi());
        }

        boolean up() {
            return link == this && shadowOf(gatt).isConnected();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (link == this && newState == BluetoothProfile.STATE_CONNECTED) {
                shadowOf(server).notifyConnection(phone);
            } else if (link == this) {
                shadowOf(server).notifyDisconnection(phone);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (up()) {
                BluetoothGattCharacteristic own = server.getService(characteristic.getService().getUuid()).getCharacteristic(characteristic.getUuid());
                shadowOf(server).notifyOnCharacteristicWriteRequest(phone, 0, own, false, true, 0, characteristic.getValue());
            }
            app.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (up()) {
                onDescriptorWriteRequest(phone, 0, server.getService(DATA_SERVICE).getCharacteristic(NOTIFY).getDescriptor(CCCD), false, true, 0, descriptor.getValue());
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice d, int status, int newState) {
        authed = false;
        notifying = false;
        lastWord = -1;
        mode = NORMAL;
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice d, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        notifying = value != null && value.length > 0 && (value[0] & 1) != 0;
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice d, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (responseNeeded) {
            server.sendResponse(d, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        }
        String text = new String(value, StandardCharsets.UTF_8).trim();
        if (CMD_WRITE.equals(characteristic.getUuid())) {
            commands.add(text);
            if (text.startsWith("AT+NAME ")) {
                newName = text.substring(8);
            }
        } else if (mode == XMODEM && !text.equals("Debug")) {
            xmodem(value);
        } else {
            commands.add(text);
            command(text);
        }
    }

    // ---- protocol

    private void command(String text) {
        if (text.equals("Debug")) {
            reply("DebugMode");
            if (mode == XMODEM && transferDone) {
                mode = FILE_NAME;
            } else {
                startXmodem();
            }
        } else if (mode == FILE_NAME) {
            fileName = text;
            mode = NORMAL;
            reply("OK");
        } else if (text.startsWith("AC+STATE")) {
            if (text.length() > 8) {
                commandWord(Long.parseLong(text.substring(8), 16));
            }
            reply(String.format("+STATE=%08X", status()) + (oldFirmware ? "OK" : ""));
        } else if (text.equals("Host:")) {
            reply("Host:" + host);
        } else if (text.equals("Imei:")) {
            reply("Imei:" + imei);
        } else if (text.startsWith("Auth:")) {
            String p = text.substring(5);
            if (host.isEmpty() || p.equals(host) || users.contains(p)) {
                authed = true;
                reply("Auth:OK");
            } else {
                reply("Auth:");
            }
        } else if (text.startsWith("AddUser:") && refuseAddUser) {
            reply("AddUser:");
        } else if (text.startsWith("AddUser:")) {
            String p = text.substring(8);
            users.add(p);
            if (host.isEmpty()) {
                host = p;
            }
            reply("AddUser:OK");
        } else if (text.startsWith("DelUser:")) {
            String p = text.substring(8);
            users.remove(p);
            if (p.equals(host)) {
                host = "";
            }
            reply("DelUser:OK");
        } else if (text.equals("Version:")) {
            reply("Version:V" + productLine + "." + version);
        }
    }

    /**
     * Locks and LED follow the word; power-off acts on a 0 to 1 change within the connection.
     */
    private void commandWord(long word) {
        bigLockClosed = (word & BIG_LOCK) != 0;
        smallLockClosed = (word & SMALL_LOCK) != 0;
        led = (int) (word >> 22) & 3;
        if (lastWord >= 0 && (lastWord & POWER_OFF) == 0 && (word & POWER_OFF) != 0) {
            handler.postDelayed(this::powerOff, 200);
        }
        lastWord = word;
    }

    private long status() {
        return battery | (bigLockClosed ? 0x100 : 0x200) | (smallLockClosed ? 0x800 : 0x1000) | (authed ? 0x4000 : 0) | 0x8000;
    }

    private void reply(String text) {
        reply(text.getBytes(StandardCharsets.UTF_8));
    }

    private void reply(byte[] value) {
        Link to = link;
        handler.postDelayed(() -> {
            if (to != null && to.up() && notifying) {
                to.notify.setValue(value);
                to.app.onCharacteristicChanged(to.gatt, to.notify, value);
            }
        }, 20);
    }

    private void startXmodem() {
        mode = XMODEM;
        block = 1;
        transferDone = false;
        received = new ByteArrayOutputStream();
        handler.postDelayed(new Runnable() {
            int tries;

            @Override
            public void run() {
                if (mode == XMODEM && block == 1 && tries++ < 10) {
                    reply(new byte[]{'C'});
                    handler.postDelayed(this, 3000);
                }
            }
        }, 1000);
    }

    private void xmodem(byte[] v) {
        if (v[0] == EOT) {
            transferDone = true;
            reply(new byte[]{ACK});
            return;
        }
        if (v[0] != SOH) {
            return;
        }
        boolean good = v.length == 133 && ((v[1] ^ v[2]) & 0xFF) == 0xFF && crc(v) == (((v[131] & 0xFF) << 8) | (v[132] & 0xFF));
        if (good && (v[1] & 0xFF) == (block & 0xFF)) {
            received.write(v, 3, 128);
            block++;
        } else if (!good || (v[1] & 0xFF) != ((block - 1) & 0xFF)) {
            reply(new byte[]{NAK});
            return;
        }
        reply(new byte[]{ACK});
    }

    private static int crc(byte[] v) {
        int crc = 0;
        for (int i = 3; i < 131; i++) {
            crc ^= (v[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
