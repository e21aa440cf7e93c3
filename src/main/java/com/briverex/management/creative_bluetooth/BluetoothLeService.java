/*
 * Runs the oximeter link as a bound service. On a successful connect it registers the notify and
 * write characteristics, broadcasts connected and services-discovered, then turns on notification.
 * Notified bytes build up in mReceived. read, available and clean drain that buffer under a lock
 * on it, so bytes are consumed in arrival order. A failed connect or a dropped link is broadcast
 * as disconnected, and a dropped link also empties the characteristic map.
 */
package com.briverex.management.creative_bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE service of the oximeter (bound by BLEManager): connects, turns on notifications, keeps the
 * notified bytes for read() and writes commands, all through FastBle. Its state goes out as the
 * broadcasts BLEManager.makeGattUpdateIntentFilter() lists.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_SPO2_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE";
    public final static String ACTION_NOTIFICATION_SUCCESS = "com.example.bluetooth.le.notification.success";

    private final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private final static UUID UUID_CHARACTER_NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_CHARACTER_WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    /**
     * Filled in onConnectSuccess and emptied in onDisConnected, so a lookup returns null whenever
     * no link is up.
     */
    private final Map<UUID, BluetoothGattCharacteristic> mCharacteristics = new ConcurrentHashMap<>();
    /** Notified bytes not read yet. */
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    /**
     * The last device passed to connect; it is kept after a disconnect.
     */
    private BleDevice mDevice;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void connect(BleDevice device) {
        mDevice = device;
        // mDevice is set first because enableNotification and write read it once the callback
        // fires.
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e(TAG, "connect fail: " + exception);
                // A failed attempt is reported as a disconnect, so listeners need only one event
                // to mean that no link exists.
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // These are local objects built from the known UUIDs, and write only uses their
                // UUID. They are stored before the broadcasts, so a receiver that reacts to
                // CONNECTED finds them through getGattCharacteristic.
                mCharacteristics.put(UUID_CHARACTER_NOTIFY, new BluetoothGattCharacteristic(UUID_CHARACTER_NOTIFY,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
                mCharacteristics.put(UUID_CHARACTER_WRITE, new BluetoothGattCharacteristic(UUID_CHARACTER_WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                broadcastUpdate(ACTION_GATT_CONNECTED);
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                // Enabled last; ACTION_NOTIFICATION_SUCCESS then marks the point from which data
                // can arrive.
                enableNotification();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Received bytes are not cleared here, so data from the old link stays until read
                // or clean removes it.
                mCharacteristics.clear();
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        });
    }

    private void enableNotification() {
        BleManager.getInstance().notify(mDevice, UUID_SERVICE.toString(), UUID_CHARACTER_NOTIFY.toString(), new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                broadcastUpdate(ACTION_NOTIFICATION_SUCCESS);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.e(TAG, "notify fail: " + exception);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Appends under the same lock that read uses, so a packet cannot arrive between
                // read's copy and reset and be lost.
                synchronized (mReceived) {
                    mReceived.write(data, 0, data.length);
                }
            }
        });
    }

    public void disconnect() {
        if (mDevice != null) {
            BleManager.getInstance().disconnect(mDevice);
        }
    }

    /**
     * The characteristic with this UUID, or null until the device is connected.
     */
    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuid) {
        return mCharacteristics.get(uuid);
    }

    public void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mDevice == null) {
            return;
        }
        // The service UUID is fixed and only the characteristic's UUID varies, so any
        // characteristic passed in must belong to that service.
        BleManager.getInstance().write(mDevice, UUID_SERVICE.toString(), characteristic.getUuid().toString(), data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "write fail: " + exception);
            }
        });
    }

    /**
     * Moves up to buffer.length received bytes into buffer; 0 when nothing has arrived.
     */
    public int read(byte[] buffer) {
        synchronized (mReceived) {
            // Example: with 10 bytes buffered and a 4-byte buffer, count is 4. Bytes 0–3 are
            // copied out, the buffer is reset, and bytes 4–9 are written back, so the next read
            // starts with them.
            byte[] all = mReceived.toByteArray();
            int count = Math.min(all.length, buffer.length);
            System.arraycopy(all, 0, buffer, 0, count);
            mReceived.reset();
            mReceived.write(all, count, all.length - count);
            return count;
        }
    }

    /**
     * The number of bytes waiting for read; it is 0 both before any data arrives and right after
     * clean.
     */
    public int available() {
        synchronized (mReceived) {
            return mReceived.size();
        }
    }

    public void clean() {
        synchronized (mReceived) {
            mReceived.reset();
        }
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }
}
