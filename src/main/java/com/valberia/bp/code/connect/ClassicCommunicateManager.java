/*
 * Drives one Bluetooth Classic session through threads started in a fixed order. connect starts
 * ServerThread, waits 500 ms, then starts ConnectThread, which waits 500 ms more before opening
 * the client socket and starts DataReadThread only once that socket connects. DataReadThread fills
 * the stream fields, waits 500 ms and calls valberiaDevice.syncData before looping on reads, so
 * until then write only logs and sends nothing. disconnect clears the callback and the connected
 * flag and closes the socket, which ends the read loop.
 */
package com.valberia.bp.code.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.valberia.bp.code.base.BaseCommunicateManager;
import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.CommunicateCallback;
import com.valberia.bp.code.tools.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth Classic (RFCOMM/SPP) transport for one ValberiaDevice. It opens a listening server
 * socket and an outgoing client socket to the same serial-port UUID, then reads incoming bytes on
 * a background thread.
 */
public class ClassicCommunicateManager extends BaseCommunicateManager {
    private String tag="ClassicCommunicateManager";
    private BluetoothDevice device;
    /**
     * Created by ConnectThread and used afterwards by DataReadThread and closeConnection.
     */
    private BluetoothSocket socket = null;
    private BluetoothServerSocket serverSocket = null;
    /**
     * Keeps DataReadThread looping; set after socket.connect succeeds and cleared by
     * closeConnection.
     */
    private boolean connected = false;
    private Context context;
    private ConnectThread connectThread;
    private ServerThread serverThread;
    private ValberiaDevice valberiaDevice;
    private CommunicateCallback boxCallback;
    /**
     * The default adapter, used only to open the listening socket.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public static final String SERVICE_NAME = "btspp";
    private Thread timeoutThread;
    private OutputStream outputStream;
    private InputStream inputStream;
    boolean connectFlag = false;

    byte[] buffer = new byte[2048];
    int bytesRead = 0;

    public ClassicCommunicateManager() {
    }

    /**
     * The connection target is taken from the wrapped ValberiaDevice. The device argument later
     * passed to connect() is used only for logging.
     */
    public ClassicCommunicateManager(Context context, ValberiaDevice device) {
        this.device = device.getDevice();
        this.context = context;
        this.valberiaDevice=device;

    }




    @Override
    public byte[] read() {
        // This always returns null. Received bytes go to valberiaDevice.onDataReceived from
        // DataReadThread instead.
        return null;
    }

    @Override
    public void connect(BluetoothDevice device, CommunicateCallback boxCallback) {
        Log.e(tag,"启动连接");
        Log.e(tag,"设备名称"+device.getName());
        // Stored before the threads start so that ConnectThread can report a failed connect.
        this.boxCallback = boxCallback;
        serverThread = new ServerThread();
        serverThread.start();
        try {
            // Gives ServerThread a head start before the outgoing connect begins.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        connectThread = new ConnectThread();
        connectThread.start();
    }


    @Override
    public void write(byte[] data) {
        //写入数据
        if (outputStream != null) {
            try {
              outputStream.write(data);
                Log.e(tag,"写入命令"+Utils.bytesToHexString(data));
            } catch (IOException e) {
                Log.e(tag,"写入失败");
                e.printStackTrace();
            }
        } else {
            Log.e(tag,"建立连接失败");
        }
    }

    @Override
    public void disconnect() {
        closeConnection();
    }

    private void closeConnection() {
        // A connect attempt that this close ends is not reported as a failure.
        boxCallback = null;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        connected = false;
        if (serverThread != null) {
            serverThread.interrupt();
        }
        // Interrupting also ends the sleep in ConnectThread if it is still waiting; the resulting
        // exception is not reported because boxCallback is already null.
        if (connectThread != null) {
            connectThread.interrupt();
        }
    }

    private class ConnectThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
                // The UUID is the standard Serial Port Profile UUID, and device is the one taken
                // from the ValberiaDevice in the constructor.
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                timeoutThread = new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(100000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!connectFlag) {
                        }
                    }

                };
                timeoutThread.start();
                // Blocks until the link is up or fails. On failure connected stays false, no read
                // thread is started and the callback is told.
                socket.connect();
                connected = true;
                connectFlag = true;
                // Streams, syncData and reading all follow only from a successful connect.
                new DataReadThread().start();
            } catch (Exception e) {
                if (boxCallback != null) {
                    boxCallback.onCommunicateFailed(ValberiaDevice.ERROR_CONNECT);
                }
            }
        }
    }

    private class ServerThread extends Thread {
        public void run() {
            try {
                // Listens under SERVICE_NAME on the same UUID; the socket returned by accept is
                // not kept, and all traffic uses the client socket.
                serverSocket = adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                serverSocket.accept();
                Log.e(tag,"服务端连接成功");
            } catch (Exception e) {
                Log.e(tag,"服务器连接失败");
                e.printStackTrace();
            }
        }
    }

    private class DataReadThread extends Thread {
        @Override
        public void run() {
            Log.e(tag,"设备连接上");
            try {
                // Streams are fetched here so write can work. If this setup throws, the error is
                // only logged and the read loop still starts.
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                sleep(500);
                valberiaDevice.syncData();
            } catch (Exception e) {
                 Log.e(tag,"获取流出错"+e.toString());
            }
            while (connected) {
                try {
                    // A read blocks until data arrives; only positive counts are forwarded, so a
                    // return of -1 sends nothing.
                    inputStream = socket.getInputStream();
                    if ((bytesRead = inputStream.read(buffer)) > 0) {
                        Log.e(tag,"读取到数组长度"+bytesRead);
                        // The bytes are copied into an array of exact size because buffer is
                        // overwritten by the next read; a 7-byte read forwards a new 7-byte array.
                        byte[] data = new byte[bytesRead];
                        for (int i=0;i<bytesRead;i++){
                            data[i] = buffer[i];
                        }
                       Log.e(tag,"读取到设备数据"+ Utils.bytesToHexString(data));
                        valberiaDevice.onDataReceived(data);

                    }
                } catch (Exception e) {
                    // Any read error, including the one raised when closeConnection closes the
                    // socket, closes the input stream and leaves the loop.
                    e.printStackTrace();
                    try {
                        Log.e(tag, "读取数据出现异常关闭流");
                        inputStream.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                }
            }
            Log.e(tag,"DataRead线程关闭");
        }
    }
}
