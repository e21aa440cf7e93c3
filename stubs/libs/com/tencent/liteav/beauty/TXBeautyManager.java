// Stands in for the TRTC SDK's TXBeautyManager: takes the beauty settings (the stand-in renders no video).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public static final int TXBeautyStyleNature = 1;

    public void setBeautyStyle(int style) {
    }

    public void setBeautyLevel(float level) {
    }
}
