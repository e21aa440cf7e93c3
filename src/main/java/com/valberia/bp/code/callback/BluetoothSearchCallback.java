package com.valberia.bp.code.callback;

import com.valberia.bp.code.base.ValberiaDevice;

/**
 * Results of ValberiaSdk.startBluetoothSearch, delivered on the main thread.
 */
public interface BluetoothSearchCallback {

    /** Each device once per search. */
    void onValberiaDeviceFound(ValberiaDevice valberiaDevice);

    /** The search window ended without being stopped. */
    void onSearchComplete();

    /** The search could not start; see ValberiaSdk.ERROR_*. */
    void onSearchError(int errorCode);
}
