/*
 * Adapts Isender to a BLEHelper: each send passes its bytes unchanged to the helper's write.
 */
package com.briverex.management.creative_bluetooth;

import com.fennolor.base.Isender;

/**
 * Isender over BLEHelper: commands to the oximeter.
 */
public class SenderBLE implements Isender {
    private final BLEHelper mBleHelper;

    public SenderBLE(BLEHelper bleHelper) {
        mBleHelper = bleHelper;
    }

    @Override
    public void send(byte[] data) {
        mBleHelper.write(data);
    }
}
