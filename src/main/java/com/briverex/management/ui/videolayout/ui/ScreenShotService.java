package com.briverex.management.ui.videolayout.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the video call's screenshots; its binder hands out the service.
 */
public class ScreenShotService extends Service {
    public class MyBinder extends Binder {
        public ScreenShotService getService() {
            return ScreenShotService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, whose only job is to hand out this service.
        return new MyBinder();
    }
}
