/*
 * Adapts the Ireader interface to a BLEHelper, passing read, available and clean straight through,
 * so a caller of that interface consumes the oximeter's bytes.
 */
package com.briverex.management.creative_bluetooth;

import com.fennolor.base.Ireader;

import java.io.IOException;

/**
 * Ireader over BLEHelper: what the oximeter notified.
 */
public class ReaderBLE implements Ireader {
    private final BLEHelper mBleHelper;

    public ReaderBLE(BLEHelper bleHelper) {
        mBleHelper = bleHelper;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mBleHelper.read(buffer);
    }

    @Override
    public int available() throws IOException {
        return mBleHelper.available();
    }

    @Override
    public void clean() {
        mBleHelper.clean();
    }
}
