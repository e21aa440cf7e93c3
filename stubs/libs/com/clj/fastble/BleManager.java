// Stands in for FastBle 2.3.x's BleManager: devices come from ble/devices.txt and notifications from ble/<name>.hex in the stub input folder.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final String TAG = "BleManager";
    /** Time between two notification packets of the stand-in device. */
    private static final long PACKET_INTERVAL_MS = 50;
    private static final Object SCAN_TOKEN = new Object();
    private static BleManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleGattCallback> gattCallbacks = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        rule = config;
    }

    /** Finds the listed devices the rule's names match; the scan ends after the rule's timeout. */
    public void scan(final BleScanCallback callback) {
        cancelScan();
        final List<BleDevice> results = new ArrayList<>();
        scanCallback = callback;
        scanResults = results;
        // Every match is reported at once, with onLeScan and onScanning together, and
        // onScanFinished still waits for the whole timeout, unlike the library, which reports
        // devices as the radio finds them.
        post(SCAN_TOKEN, 0, () -> callback.onScanStarted(true));
        for (final BleDevice device : readDevices()) {
            if (matches(device.getName())) {
                post(SCAN_TOKEN, 0, () -> {
                    results.add(device);
                    callback.onLeScan(device);
                    callback.onScanning(device);
                });
            }
        }
        post(SCAN_TOKEN, rule.getScanTimeOut(), () -> {
            scanCallback = null;
            callback.onScanFinished(results);
        });
    }

    /** Ends the running scan; its callback gets what was found so far. */
    public void cancelScan() {
        if (scanCallback != null) {
            main.removeCallbacksAndMessages(SCAN_TOKEN);
            final BleScanCallback callback = scanCallback;
            final List<BleDevice> results = scanResults;
            scanCallback = null;
            post(null, 0, () -> callback.onScanFinished(results));
        }
    }

    private boolean matches(String name) {
        String[] names = rule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (n != null && name != null && (rule.isFuzzy() ? name.contains(n) : name.equals(n))) {
                return true;
            }
        }
        return false;
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        if (device == null || !isListed(device.getMac())) {
            post(null, 0, () -> callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Not Found Device Exception Occurred!")));
            return;
        }
        // The platform's gatt handle is what callers close; no data ever travels through it.
        BluetoothGatt gatt = null;
        BluetoothDevice platformDevice = device.getDevice();
        if (context != null && platformDevice != null) {
            gatt = platformDevice.connectGatt(context, false, new BluetoothGattCallback() {
            });
        }
        final BluetoothGatt connectedGatt = gatt;
        // Success is posted here whether or not the platform connection comes up, and the gatt may
        // be null, unlike the library, which reports success only after the real connection and
        // service discovery.
        post(null, 0, () -> {
            gatts.put(device.getMac(), connectedGatt);
            gattCallbacks.put(device.getMac(), callback);
            callback.onConnectSuccess(device, connectedGatt, BluetoothGatt.GATT_SUCCESS);
        });
    }

    private static boolean isListed(String mac) {
        for (BleDevice d : readDevices()) {
            if (d.getMac().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && gatts.containsKey(device.getMac());
    }

    public void disconnect(BleDevice device) {
        if (!isConnected(device)) {
            return;
        }
        main.removeCallbacksAndMessages(device.getMac());
        BluetoothGatt gatt = gatts.remove(device.getMac());
        BleGattCallback callback = gattCallbacks.remove(device.getMac());
        // Without a platform gatt the device is dropped with no onDisConnected call, unlike the
        // library, which reports the disconnect from the platform's callback.
        if (gatt != null) {
            gatt.close();
            callback.onDisConnected(true, device, gatt, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** After notifications are on, each line of ble/<name>.hex arrives as one notification. */
    public void notify(final BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (!isConnected(device)) {
            post(null, 0, () -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!")));
            return;
        }
        // The UUIDs are ignored here and the packets are replayed from the file on a timer: packet
        // i arrives (i + 1) × 50 ms after the call, so a file of three lines ends 150 ms later.
        post(device.getMac(), 0, callback::onNotifySuccess);
        List<byte[]> packets = readPackets(device.getName());
        for (int i = 0; i < packets.size(); i++) {
            final byte[] packet = packets.get(i);
            post(device.getMac(), (i + 1) * PACKET_INTERVAL_MS, () -> callback.onCharacteristicChanged(packet));
        }
    }

    /** The bytes go to the log; like the library, they are sent in packets of 20 bytes. */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        if (!isConnected(device)) {
            post(null, 0, () -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!")));
            return;
        }
        // The UUIDs select no characteristic here; only uuidWrite reaches the log.
        Log.i(TAG, "write " + device.getName() + " " + uuidWrite + ": " + HexUtil.formatHexString(data, true));
        final int total = (data.length + 19) / 20;
        for (int i = 0; i < total; i++) {
            final int current = i + 1;
            final byte[] part = Arrays.copyOfRange(data, i * 20, Math.min(data.length, i * 20 + 20));
            post(device.getMac(), 0, () -> callback.onWriteSuccess(current, total, part));
        }
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        scanCallback = null;
        for (BluetoothGatt gatt : gatts.values()) {
            if (gatt != null) {
                gatt.close();
            }
        }
        gatts.clear();
        gattCallbacks.clear();
    }

    private void post(Object token, long delay, Runnable r) {
        main.postAtTime(r, token, SystemClock.uptimeMillis() + delay);
    }

    private static File input(String name) {
        return new File(System.getProperty("stubs.input", "stubs/input"), "ble/" + name);
    }

    /** ble/devices.txt: one device a line, its name then its MAC address. */
    private static List<BleDevice> readDevices() {
        List<BleDevice> devices = new ArrayList<>();
        for (String line : readLines(input("devices.txt"))) {
            int cut = line.lastIndexOf(' ');
            if (cut > 0) {
                devices.add(new BleDevice(line.substring(0, cut).trim(), line.substring(cut + 1).toUpperCase().intern()));
            }
        }
        return devices;
    }

    /** ble/<name>.hex: one packet a line, as hex bytes ("3a 33 36" or "3a3336"). */
    private static List<byte[]> readPackets(String name) {
        List<byte[]> packets = new ArrayList<>();
        for (String line : readLines(input(name + ".hex"))) {
            packets.add(HexUtil.hexStringToBytes(line));
        }
        return packets;
    }

    /** Non-empty lines without '#' comments; a missing file has none. */
    private static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no input " + file + ": " + e);
        }
        return lines;
    }
}
