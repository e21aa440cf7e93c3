package com.valberia.bp.code.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.bp.code.callback.CommunicateCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * One blood-pressure meter found by a search, and its byte protocol. Frames both ways are
 * AA CMD LEN data(LEN bytes) SUM, SUM being the low byte of CMD + LEN + data:
 * the app sends sync (AA 01 00 01); the meter answers one record frame per stored reading,
 * AA 02 04 SYS_H SYS_L DIA PULSE SUM, then an end frame AA 03 00 03.
 */
public class ValberiaDevice {
    public static final int STATUS_SYNCING = 0;
    public static final int ERROR_CHECKSUM = 1;
    public static final int ERROR_CONNECT = 2;

    private static final int HEAD = 0xAA;
    private static final int CMD_SYNC = 0x01;
    private static final int CMD_RECORD = 0x02;
    private static final int CMD_END = 0x03;

    private final BluetoothDevice device;
    private final byte[] record;
    private BaseCommunicateManager manager;
    private CommunicateCallback callback;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private JSONArray readings = new JSONArray();

    /**
     * @param record the advertisement (scan record) the device was found with
     */
    public ValberiaDevice(BluetoothDevice device, byte[] record) {
        this.device = device;
        this.record = record;
    }

    public String getName() {
        return device.getName();
    }

    public byte[] getRecord() {
        return record;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setCommunicate(BaseCommunicateManager manager, CommunicateCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /** Asks the meter for its stored readings. */
    public void syncData() {
        synchronized (received) {
            received.reset();
            readings = new JSONArray();
        }
        callback.onCommunicateProgress(STATUS_SYNCING);
        manager.write(new byte[]{(byte) HEAD, CMD_SYNC, 0x00, CMD_SYNC});
    }

    /** Collects bytes until whole frames are in; bytes before a frame head are dropped. */
    public void onDataReceived(byte[] data) {
        synchronized (received) {
            received.write(data, 0, data.length);
            byte[] buf = received.toByteArray();
            int i = 0;
            while (i < buf.length) {
                if ((buf[i] & 0xFF) != HEAD) {
                    i++;
                    continue;
                }
                if (i + 3 > buf.length || i + 4 + (buf[i + 2] & 0xFF) > buf.length) {
                    break;
                }
                int len = buf[i + 2] & 0xFF;
                int sum = 0;
                for (int j = i + 1; j < i + 3 + len; j++) {
                    sum += buf[j] & 0xFF;
                }
                if ((sum & 0xFF) != (buf[i + 3 + len] & 0xFF)) {
                    received.reset();
                    callback.onCommunicateFailed(ERROR_CHECKSUM);
                    return;
                }
                handleFrame(buf[i + 1] & 0xFF, buf, i + 3, len);
                i += 4 + len;
            }
            received.reset();
            received.write(buf, i, buf.length - i);
        }
    }

    private void handleFrame(int cmd, byte[] buf, int start, int len) {
        if (cmd == CMD_RECORD && len >= 4) {
            try {
                JSONObject reading = new JSONObject();
                reading.put("SystolicPressure", String.valueOf((buf[start] & 0xFF) << 8 | (buf[start + 1] & 0xFF)));
                reading.put("DiastolicPressure", String.valueOf(buf[start + 2] & 0xFF));
                reading.put("PulseRate", String.valueOf(buf[start + 3] & 0xFF));
                readings.put(reading);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCommunicateProgress(readings.length());
        } else if (cmd == CMD_END) {
            try {
                callback.onCommunicateSuccess(new JSONObject().put("BloodPressureData", readings).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
