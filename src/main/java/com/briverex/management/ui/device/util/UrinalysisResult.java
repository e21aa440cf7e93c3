/*
 * Holds one decoded urinalysis record that Utils.parseUrinalysisData fills in: the serial number,
 * per-item validity flags, the timestamp fields and the raw item codes. getDate formats the stored
 * year offset as 20yy-MM-dd HH:mm.
 */
package com.briverex.management.ui.device.util;

public class UrinalysisResult {
    public String sn;
    public boolean[] effectiveTp = new boolean[11];
    public int day;
    public int month;
    public int year;
    public int hour;
    public int minute;
    public int pf;
    public int[] data = new int[14];

    public UrinalysisResult() {

    }

    public String getDate() {
        String date = "20" + year + "-";
        date += Utils.addZero(month + "", 2) + "-";
        date += Utils.addZero(day + "", 2) + " ";
        date += Utils.addZero(hour + "", 2) + ":";
        date += Utils.addZero(minute + "", 2);
        return date;
    }


}
