// Stands in for the TRTC SDK's TRTCStatistics (the stand-in reports no statistics).
package com.tencent.trtc;

public class TRTCStatistics {
}
