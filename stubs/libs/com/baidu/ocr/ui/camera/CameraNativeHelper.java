// Stands in for the Baidu OCR camera's CameraNativeHelper: the stand-in camera holds no native quality-control module.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}
