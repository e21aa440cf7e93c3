// Stands in for JPush's JCommonService: the push SDK's service. No push server is reached: each file put into
// <stubs.input>/push/ is one push message (its text), handed to the service once, while it runs, as a start
// command with action JPushInterface.ACTION_MESSAGE_RECEIVED and the text as JPushInterface.EXTRA_MESSAGE.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
                        // an empty file may still be being written: it is read on a later round
                        if (!f.isFile() || f.length() == 0 || !delivered.add(f.getName())) continue;
                        try {
                            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
                            main.post(() -> {
                                if (running) onStartCommand(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                                        .putExtra(JPushInterface.EXTRA_MESSAGE, text), 0, 0);
                            });
                        } catch (Exception e) {
                            delivered.remove(f.getName());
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
