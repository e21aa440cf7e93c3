/*
 * Static helpers for urinalysis byte frames: they check a frame header, build a clock frame,
 * convert between bytes, hex and bit strings, and turn a record into display text.
 * parseUrinalysisData spells the payload out as bits through byte2Binary, then cuts fixed-width
 * fields into a UrinalysisResult. getRealValueText maps that result's codes through getText1,
 * getText2 and float3Point into 14 strings. getUrinalysisTimeFrame stamps the clock bytes from
 * getDateValue into a fixed template and appends a checksum. No method keeps state; each one works
 * on its arguments or the system clock.
 */
package com.briverex.management.ui.device.util;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Utils {
    /**
     * Left-pads s1 with zeros to len characters, so addZero("7", 2) gives "07". When s1 is already
     * len or longer, lens is zero or negative, no zero is added and s1 is returned unchanged.
     */
    public static String addZero(String s1, int len){
        int lens = len - s1.length();
        if(lens == 0){
            return s1;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lens; i++) {
            sb.append("0");

        }
        sb.append(s1);
        return sb.toString();
    }
    /**
     * 二进制数据转十六进制字符串
     *
     * @param bArray
     * @return
     */
    public static String byteArray2HexString(byte[] bArray) {
        final String hexString = "0123456789abcdef";

        StringBuilder sb = new StringBuilder(bArray.length * 2);
        // Each byte becomes two lowercase digits, high nibble first. The 0x0f mask after the shift
        // drops the sign bits of a negative byte, which keeps the index in range.
        for (byte b : bArray) {
            sb.append(hexString.charAt((b >> 4) & 0x0f));
            sb.append(hexString.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    public static byte getUrinalysisFrameType(byte[] data) {
        // A frame shorter than six bytes can't hold the header and the type byte, so it gets the
        // same 0 that an unmatched header gets.
        if (data.length < 6) {
            return 0;
        }
        if (data[0] == (byte) 0x93
                && data[1] == (byte) 0x8E &&
                data[3] == (byte) 0x00 &&
                (data[4] == (byte) 0x08 || data[4] == (byte) 0x10)) {
            return data[5];
        }
        return 0;
    }

    /**
     * 93 8e 09 00 08 02 11 08 19 0e 29 7c
     *
     */
    public static byte[] getUrinalysisTimeFrame(){
        // Only bytes 0 to 5 of this template are kept, because the loops below overwrite bytes 6
        // to 11.
        byte[] data = new byte[]{
                (byte) 0x93,
                (byte) 0x8e,
                (byte) 0x09,
                0x00,
                (byte) 0x08,
                (byte) 0x02,
                (byte) 0x11,
                0x08,
                0x19,
                0x0e,
                0x29,
                0x7c,
        };
        byte[] time = getDateValue();
        byte b = 0;
        for (int i = 0; i < time.length; i++) {
            data[6 + i] = time[i];
            data[6 + i] = time[i];
        }
        // The checksum is the byte sum of positions 2 to 10, wrapping modulo 256. It replaces byte
        // 11, which the loop above had just set to the seconds, so the frame ends with year
        // through minute followed by the checksum.
        for (int i = 2; i < 11; i++) {
            b += data[i];
        }
        data[11] = b;
        return data;
    }

    /***
     * 获取当前时间的字节码数据
     * year,month,day,hour,minute,second
     */
    public static byte[] getDateValue() {
        byte[] date = {
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };
        Calendar c = Calendar.getInstance();
        // The year is stored as its offset from 2000, and Calendar counts months from 0, hence the
        // +1 (month index 2 gives 3).
        date[0] = (byte) (c.get(Calendar.YEAR) - 2000);
        date[1] = (byte) (c.get(Calendar.MONTH) + 1);
        date[2] = (byte) (c.get(Calendar.DAY_OF_MONTH));
        date[3] = (byte) (c.get(Calendar.HOUR_OF_DAY));
        date[4] = (byte) (c.get(Calendar.MINUTE));
        date[5] = (byte) (c.get(Calendar.SECOND));
        return date;
    }

    public static byte[] toByteArray (String hexString) {
        // Expects an even-length string of hex digits. Each pair becomes one byte, so "1f" gives
        // 31.
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static String byte2Binary(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
             // The 0xFF mask keeps a negative byte to eight bits, and addZero restores the leading
             // zeros, so 0x05 becomes "00000101". Every byte therefore adds exactly eight
             // characters, which keeps the bit offsets in parseUrinalysisData fixed.
             String s=Integer.toBinaryString(data[i]&0xFF);
             s=addZero(s,8);
             sb.append(s);
        }
        return sb.toString();
    }

    public static UrinalysisResult parseUrinalysisData(byte[] data) {
        UrinalysisResult ui = new UrinalysisResult();
        Log.d("hhuit", "data : = " + data);
        // A null or too-short frame gives a default result: sn is null, every flag is false and
        // every code is 0.
        if (data == null ||
                data.length < 7) {
            return ui;
        }
        // The payload drops the six header bytes and the last byte. Bit 0 of s is the top bit of
        // frame byte 6.
        byte[] realData = new byte[data.length - 7];
        System.arraycopy(data, 6, realData, 0, realData.length);
        String s = byte2Binary(realData);
        Log.d("hhuit", "s : = " + s);
        // Bits 6 to 15 hold a 10-bit serial, written in decimal and padded to four digits, so
        // 0000100101 gives "0037".
        ui.sn = Utils.addZero(Integer.valueOf(s.substring(6, 16), 2) + "", 4);
        // Eleven bits, one for each effectiveTp entry: a 0 marks the item effective and a 1 marks
        // it not.
        String tp = s.substring(21, 32);
        for (int i = 0; i < tp.length(); i++) {
            if (tp.charAt(i) == '0') {
                ui.effectiveTp[i] = true;
            } else if (tp.charAt(i) == '1') {
                ui.effectiveTp[i] = false;
            }
        }
        ui.day = Integer.valueOf(s.substring(32, 37), 2);
        ui.month = Integer.valueOf(s.substring(37, 41), 2);
        ui.year = Integer.valueOf(s.substring(41, 48), 2);

        ui.data[0] = Integer.valueOf(s.substring(50, 53), 2);
        ui.minute = Integer.valueOf(s.substring(53, 59), 2);
        ui.hour = Integer.valueOf(s.substring(59, 64), 2);

        // Ten 3-bit codes with bit 80 skipped. Reading up to bit 96 needs at least 12 payload
        // bytes, that is a frame of 19 bytes or more.
        ui.data[1] = Integer.valueOf(s.substring(65, 68), 2);
        ui.data[2] = Integer.valueOf(s.substring(68, 71), 2);
        ui.data[3] = Integer.valueOf(s.substring(71, 74), 2);
        ui.data[4] = Integer.valueOf(s.substring(74, 77), 2);
        ui.data[5] = Integer.valueOf(s.substring(77, 80), 2);
        ui.data[6] = Integer.valueOf(s.substring(81, 84), 2);
        ui.data[7] = Integer.valueOf(s.substring(84, 87), 2);
        ui.data[8] = Integer.valueOf(s.substring(87, 90), 2);
        ui.data[9] = Integer.valueOf(s.substring(90, 93), 2);
        ui.data[10] = Integer.valueOf(s.substring(93, 96), 2);

        // Frames longer than 19 bytes also carry the one-bit pf and three more 3-bit codes.
        if (data.length > 19) {
            ui.pf = Integer.valueOf(s.substring(96, 97), 2);
            ui.data[11] = Integer.valueOf(s.substring(103, 106), 2);
            ui.data[12] = Integer.valueOf(s.substring(106, 109), 2);
            ui.data[13] = Integer.valueOf(s.substring(109, 112), 2);
        }
        return ui;
    }

    /**
     * The 14 strings follow a different order from the data indices; for example, result[3] comes
     * from data[9].
     */
    public static String[] getRealValueText(UrinalysisResult uri) {
        String[] result = new String[14];

        result[0] = getText1(uri.data[0]);
        result[1] = getText1(uri.data[1]);
        if(uri.data[5] == 0) {
            result[2] = "-";
        } else {
            result[2] = "+";
        }

        result[3] = getText1(uri.data[9]);
        result[4] = getText2(uri.data[4]);
        result[5] = getText2(uri.data[8]);
        result[6] = getText1(uri.data[3]);
        result[7] = getText1(uri.data[7]);
        String[] str = new String[]{"5.0", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5"};
        // Codes outside 0 to 6 fall back to index 0 and show "5.0".
        int index = uri.data[2];
        if(index < 0 || index > 6) {
            index = 0;
        }
        result[8] = "" + str[index];
        result[9] = getText1(uri.data[6]);
        // One plus 0.005 per step, so code 5 gives "1.025" and code 0 gives "1.000".
        result[10] = float3Point(1f + (uri.data[10]) * 0.005f);
        result[11] = getText2(uri.data[12]);
        result[12] = getText2(uri.data[13]);
        result[13] = getText2(uri.data[11]);
        return result;
    }
    /**
     * 0 gives "-", 1 gives "+-", and n of 2 or more gives "+" followed by n-1, so 3 gives "+2".
     * getText2 instead gives "+n" for any n other than 0.
     */
    public static String getText1(int data){
        String result = "";
        if(data == 0) {
            result = "-";
        } else if(data == 1) {
            result = "+-";
        } else {
            result = "+" + (data - 1);
        }
        return result;
    }
    public static String getText2(int data){
        String result = "";
        if(data == 0) {
            result = "-";
        } else {
            result = "+" + data;
        }
        return result;
    }
    /**
     * 置后三位小数
     *
     * @param value
     * @return
     */
    public static String float3Point(float value) {
        // "#0.000" keeps at least one integer digit and always three decimals, rounding half up,
        // so 0.5 gives "0.500".
        DecimalFormat df = new DecimalFormat("#0.000");
        BigDecimal bd = new BigDecimal(value);
        df.setRoundingMode(RoundingMode.HALF_UP);
        String ss1 = df.format(bd.doubleValue());
        return ss1;
    }
}
