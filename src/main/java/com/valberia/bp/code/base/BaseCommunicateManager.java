package com.valberia.bp.code.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.bp.code.callback.CommunicateCallback;

/**
 * Transport to one blood-pressure meter: connects, writes commands and hands the bytes it
 * receives to the ValberiaDevice.
 */
public abstract class BaseCommunicateManager {

    /**
     * ValberiaSdk calls this on its own worker thread; results reach the caller through callback.
     */
    public abstract void connect(BluetoothDevice device, CommunicateCallback callback);

    public abstract void write(byte[] data);

    public abstract byte[] read();

    public abstract void disconnect();
}
