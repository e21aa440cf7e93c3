// Stands in for the vendor BLE serial-port SDK ACSUtility: ports from ble/devices.txt, packets from ble/<portName>.hex.
package com.bde.parentcyTransport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.utils.HexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ACSUtility {
    private static final String TAG = "ACSUtility";
    /** Time between two packets the stand-in port receives. */
    private static final long PACKET_INTERVAL_MS = 50;

    public interface IACSUtilityCallback {
        void utilReadyForUse();

        void didFoundPort(blePort port);

        void didFinishedEnumPorts();

        void didOpenPort(blePort port, Boolean isSuccess);

        void didClosePort(blePort port);

        void didPackageReceived(blePort port, byte[] packet);

        void didPackageSended(boolean isSuccess);

        void heartbeatDebug();
    }

    /** One serial port, that is one BLE device: its advertised name and its MAC address. */
    public static class blePort {
        public final String name;
        public final String address;

        public blePort(String name, String address) {
            this.name = name;
            this.address = address;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof blePort && Objects.equals(address, ((blePort) o).address);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(address);
        }
    }

    private final IACSUtilityCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finishEnum;
    private volatile blePort openedPort;

    /** Like the SDK, it is ready a moment after construction (utilReadyForUse). */
    public ACSUtility(Context context, IACSUtilityCallback callback) {
        this.callback = callback;
        finishEnum = callback::didFinishedEnumPorts;
        main.post(callback::utilReadyForUse);
    }

    public void enumAllPorts(float seconds) {
        main.removeCallbacks(finishEnum);
        for (final blePort port : readPorts()) {
            main.post(() -> callback.didFoundPort(port));
        }
        main.postDelayed(finishEnum, (long) (seconds * 1000));
    }

    public void stopEnum() {
        main.removeCallbacks(finishEnum);
    }

    public boolean isPortOpened(blePort port) {
        return port != null && port.equals(openedPort);
    }

    public void openPort(String address) {
        for (blePort port : readPorts()) {
            if (port.address.equalsIgnoreCase(address)) {
                openPort(port);
                return;
            }
        }
        final blePort unknown = new blePort(null, address);
        main.post(() -> callback.didOpenPort(unknown, false));
    }

    /** Opens the port, then feeds it each line of ble/<name>.hex as one packet, on a background thread. */
    public void openPort(final blePort port) {
        closePort();
        openedPort = port;
        main.post(() -> callback.didOpenPort(port, true));
        new Thread("ACSUtility " + port.name) {
            @Override
            public void run() {
                for (String line : readLines(port.name + ".hex")) {
                    try {
                        Thread.sleep(PACKET_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!port.equals(openedPort)) {
                        return;
                    }
                    callback.didPackageReceived(port, HexUtil.hexStringToBytes(line));
                }
            }
        }.start();
    }

    /** The bytes go to the log. */
    public void writePort(byte[] data) {
        // Success here only means that a port is open, since nothing is transmitted, whereas a
        // real write can still fail on the BLE link.
        final boolean sent = openedPort != null;
        if (sent) {
            Log.i(TAG, "write " + openedPort.name + ": " + HexUtil.formatHexString(data, true));
        }
        main.post(() -> callback.didPackageSended(sent));
    }

    public void closePort() {
        final blePort port = openedPort;
        openedPort = null;
        if (port != null) {
            main.post(() -> callback.didClosePort(port));
        }
    }

    public void closeACSUtility() {
        openedPort = null;
        main.removeCallbacksAndMessages(null);
    }

    /** ble/devices.txt: one device a line, its name then its MAC address. */
    private static List<blePort> readPorts() {
        List<blePort> ports = new ArrayList<>();
        for (String line : readLines("devices.txt")) {
            int cut = line.lastIndexOf(' ');
            if (cut > 0) {
                ports.add(new blePort(line.substring(0, cut).trim(), line.substring(cut + 1).toUpperCase()));
            }
        }
        return ports;
    }

    /** Non-empty lines without '#' comments; a missing file has none. */
    private static List<String> readLines(String name) {
        File file = new File(System.getProperty("stubs.input", "stubs/input"), "ble/" + name);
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
