/*
 * Forwards byte reads, writes and buffer operations to a BluetoothLeService given at construction.
 * When that service is null, write and clean do nothing, while read and available return 0 instead
 * of failing.
 */
package com.briverex.management.creative_bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;

public class BLEHelper {
    private BluetoothLeService mBluetoothLeService;

    public BLEHelper(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    /**
     * Writes go to the characteristic found by BluetoothLeService.UUID_CHARACTER_WRITE. Holding
     * this object's lock keeps writes from two threads from running at once. Data is dropped
     * without notice when the service or the characteristic is missing.
     */
    public void write(byte data[]) {
        synchronized (this) {
            if (mBluetoothLeService != null){
                BluetoothGattCharacteristic gattCharacteristic = mBluetoothLeService.getGattCharacteristic(BluetoothLeService.UUID_CHARACTER_WRITE);
                if (gattCharacteristic != null){
                    mBluetoothLeService.write(gattCharacteristic, data);
                }

            }
        }
    }

    /**
     * Not synchronized, unlike write. It returns the service's count, or 0 with a null service,
     * which callers cannot tell apart from no data.
     */
    public int read(byte[] buffer) throws IOException {
        if (null != mBluetoothLeService) {
            return mBluetoothLeService.read(buffer);
        } else {
            return 0;
        }
    }

    public void clean() {
        if (null != mBluetoothLeService) {
            mBluetoothLeService.clean();
        }
    }

    public int available() throws IOException {
        if (null != mBluetoothLeService) {
            return mBluetoothLeService.available();
        } else {
            return 0;
        }
    }

}
