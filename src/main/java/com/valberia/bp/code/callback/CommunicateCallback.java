package com.valberia.bp.code.callback;

/**
 * Results of ValberiaSdk.startCommunicate; called from the transport's read thread.
 */
public interface CommunicateCallback {

    /** See ValberiaDevice.STATUS_*; for records, the number received so far. */
    void onCommunicateProgress(int status);

    /**
     * All stored readings, oldest first:
     * {"BloodPressureData":[{"SystolicPressure":"120","DiastolicPressure":"80","PulseRate":"72"}]}
     */
    void onCommunicateSuccess(String json);

    /** See ValberiaDevice.ERROR_*. */
    void onCommunicateFailed(int errorCode);
}
