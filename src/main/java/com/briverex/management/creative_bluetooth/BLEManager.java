/*
 * Finds and connects the oximeter. The constructor sets up FastBle and binds BluetoothLeService,
 * and scanLeDevice(true) scans by device name and hands the first match to that service, which
 * then owns the link. Binding is asynchronous, so a device found before the service connects is
 * parked in mPendingDevice and connected later in onServiceConnected. The static mBleHelper is
 * replaced on every bind and cleared on disconnect or closeService, so other classes reach the
 * device through it. Scan progress goes out as plain broadcasts.
 */
package com.briverex.management.creative_bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;

/**
 * 血氧仪蓝牙管理：用 FastBle 扫描，绑定 BluetoothLeService 并连接找到的第一台血氧仪。
 * 扫描状态以广播 start_scan / find_device / search_timeout 发出，连接状态见 BluetoothLeService。
 */
public class BLEManager {
    private final static String ACTION_START_SCAN = "start_scan";
    private final static String ACTION_FIND_DEVICE = "find_device";
    private final static String ACTION_SEARCH_TIMEOUT = "search_timeout";
    /** Oximeters advertise a name containing one of these. */
    private static final String[] DEVICE_NAMES = {"PC-60", "PC-68B"};
    /**
     * In milliseconds; passed to FastBle as the scan timeout.
     */
    private static final long SCAN_PERIOD = 10000;

    /** Reads and writes of the connected oximeter; null while the service is not bound. */
    public static BLEHelper mBleHelper;

    private final Context mContext;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Set only when a scan finishes before the service is bound; onServiceConnected consumes it
     * and sets it back to null.
     */
    private BleDevice mPendingDevice;
    /**
     * True once bindService has succeeded; it prevents binding twice and prevents unbinding a
     * connection that was never made.
     */
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder is ignored, which leaves mBluetoothLeService and mBleHelper
            // unchanged.
            if (!(service instanceof BluetoothLeService.LocalBinder)) {
                return;
            }
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBleHelper = new BLEHelper(mBluetoothLeService);
            if (mPendingDevice != null) {
                mBluetoothLeService.connect(mPendingDevice);
                mPendingDevice = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
            mBleHelper = null;
        }
    };

    public BLEManager(Context context, BluetoothAdapter adapter) {
        mContext = context;
        // FastBle's init takes an Application, so the application context is cast to one here.
        BleManager.getInstance().init((Application) context.getApplicationContext());
        bindService();
    }

    private void bindService() {
        if (!mBound) {
            // bindService returns false when the bind fails, so mBound stays false and the next
            // scan tries to bind again.
            mBound = mContext.bindService(new Intent(mContext, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Scans for up to 10 s and connects the first oximeter found; scanLeDevice(false) stops the scan.
     */
    public void scanLeDevice(boolean enable) {
        if (!enable) {
            BleManager.getInstance().cancelScan();
            return;
        }
        // Binds again after closeService, so a found device has a service to connect through.
        bindService();
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setDeviceName(true, DEVICE_NAMES)
                .setScanTimeOut(SCAN_PERIOD)
                .build());
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                broadcastUpdate(ACTION_START_SCAN);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // The first name-matched device is announced and the scan is stopped, instead of
                // waiting out the full timeout.
                broadcastUpdate(ACTION_FIND_DEVICE);
                BleManager.getInstance().cancelScan();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // An empty list once the 10 s timeout has passed means no oximeter was seen.
                if (scanResultList.isEmpty()) {
                    broadcastUpdate(ACTION_SEARCH_TIMEOUT);
                } else if (mBluetoothLeService != null) {
                    // Only the first result is used, even when several devices matched.
                    mBluetoothLeService.connect(scanResultList.get(0));
                } else {
                    // Connects once the service is bound.
                    mPendingDevice = scanResultList.get(0);
                }
            }
        });
    }

    public void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /** Unbinds the service; scanLeDevice binds it again. */
    public void closeService() {
        if (mBound) {
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }
        // Cleared here at once, because Android does not deliver onServiceDisconnected for an
        // explicit unbind.
        mBluetoothLeService = null;
        mBleHelper = null;
    }

    /**
     * A receiver registered with this filter hears both the scan events from this class and the
     * connection and data events from BluetoothLeService.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_SPO2_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_NOTIFICATION_SUCCESS);
        intentFilter.addAction(ACTION_FIND_DEVICE);
        intentFilter.addAction(ACTION_SEARCH_TIMEOUT);
        intentFilter.addAction(ACTION_START_SCAN);
        return intentFilter;
    }

    private void broadcastUpdate(String action) {
        mContext.sendBroadcast(new Intent(action));
    }
}
