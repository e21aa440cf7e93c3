/*
 * Declares the callbacks a Bluetooth LE central passes on: scan results, connection state, service
 * discovery, characteristic writes and notifications. Each method has an empty default body, so
 * implementers override only the ones they need.
 */
package com.briverex.management.ui.bloodPressure.interfaces

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

interface XgcBLECentralEvent {
    fun On_LeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {}
    fun On_ConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {}
    fun On_ServicesDiscovered(gatt: BluetoothGatt, status: Int) {}
    fun On_CharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}
    fun On_CharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {}
}
