// Stands in for JPush's JCommonService: each file put into <stubs.input>/push/ is one push, handed once to the running service as a start command with action ACTION_MESSAGE_RECEIVED.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

public class JCommonService extends Service {
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        File dir = new File(System.getProperty("stubs.input", "stubs/input"), "push");
        Handler main = new Handler(Looper.getMainLooper());
        Thread watcher = new Thread(() -> {
            Set<String> delivered = new HashSet<>();
            while (running) {
                File[] files = dir.listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File f : files) {
                        if (f.isFile() && delivered.add(f.getName())) {
                            main.post(() -> {
                                if (running) onStartCommand(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED), 0, 0);
                            });
                        }
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "push-stand-in");
        watcher.setDaemon(true);
        watcher.start();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
