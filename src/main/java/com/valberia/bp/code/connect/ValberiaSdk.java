package com.valberia.bp.code.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valberia.bp.code.base.BaseCommunicateManager;
import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.BluetoothSearchCallback;
import com.valberia.bp.code.callback.CommunicateCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point for the blood-pressure meter: finds meters by a BLE scan (which also gives their
 * advertisement record) and reads their stored readings over Bluetooth Classic
 * (ClassicCommunicateManager).
 */
public class ValberiaSdk {
    public static final int ERROR_BLUETOOTH_UNAVAILABLE = 1;
    public static final int ERROR_SCAN_FAILED = 2;

    /**
     * Null on a device without Bluetooth; startBluetoothSearch then reports
     * ERROR_BLUETOOTH_UNAVAILABLE.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Search results and the timeout run on the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter.LeScanCallback scanCallback;
    private Runnable searchTimeout;
    private BaseCommunicateManager manager;

    /** The meters ask for no key, and nothing is logged. */
    public void init(String key, boolean debug) {
    }

    /** Reports each device found within timeout ms, then onSearchComplete unless stopped first. */
    public void startBluetoothSearch(final BluetoothSearchCallback callback, long timeout) {
        // Ends any earlier search first, so only one scan and one timeout are live.
        stopBluetoothSearch();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onSearchError(ERROR_BLUETOOTH_UNAVAILABLE);
            return;
        }
        // Per search; devices are told apart by address, so each is reported once.
        final Set<String> found = new HashSet<>();
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                // Moves each result to the main thread, where scanCallback and found are used.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result queued before stopBluetoothSearch ran is dropped once
                        // scanCallback is null.
                        if (scanCallback != null && found.add(device.getAddress())) {
                            callback.onValberiaDeviceFound(new ValberiaDevice(device, scanRecord));
                        }
                    }
                });
            }
        };
        // false means the scan did not start, and no timeout is posted then.
        if (!adapter.startLeScan(scanCallback)) {
            scanCallback = null;
            callback.onSearchError(ERROR_SCAN_FAILED);
            return;
        }
        searchTimeout = new Runnable() {
            @Override
            public void run() {
                // Stops first, so onSearchComplete may start another search.
                stopBluetoothSearch();
                callback.onSearchComplete();
            }
        };
        // timeout is in milliseconds.
        handler.postDelayed(searchTimeout, timeout);
    }

    public void stopBluetoothSearch() {
        if (scanCallback != null) {
            adapter.stopLeScan(scanCallback);
            scanCallback = null;
        }
        if (searchTimeout != null) {
            handler.removeCallbacks(searchTimeout);
            searchTimeout = null;
        }
    }

    /** Connects on a worker thread; the device then syncs and reports through callback. */
    public void startCommunicate(Context context, final ValberiaDevice device, final CommunicateCallback callback) {
        // A scan or an earlier connection is ended before the new one.
        stopBluetoothSearch();
        stopCommunicate();
        final BaseCommunicateManager communicateManager = new ClassicCommunicateManager(context, device);
        // Set before connecting, so syncData and onDataReceived have a manager and a callback.
        device.setCommunicate(communicateManager, callback);
        manager = communicateManager;
        new Thread("ValberiaSdk connect") {
            @Override
            public void run() {
                communicateManager.connect(device.getDevice(), callback);
            }
        }.start();
    }

    public void stopCommunicate() {
        if (manager != null) {
            try {
                manager.disconnect();
            } catch (NullPointerException e) {
                // ClassicCommunicateManager has no socket to close until its connect thread made one.
            }
            // A second call does nothing.
            manager = null;
        }
    }
}
