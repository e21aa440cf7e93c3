/*
 * Maps the codes 1 to 6 of two record fields to their Chinese labels. Surrounding spaces are
 * ignored for matching, and null gives an empty string.
 */
package com.briverex.management.utils;

/**
 * Codes of the group health-education record: activity form and archived materials.
 */
public class StringGroup {

    /** 活动形式 */
    public static String Stringconext(String code) {
        if (code == null) return "";
        switch (code.trim()) {
            case "1": return "发放印刷资料";
            case "2": return "播放音像资料";
            case "3": return "健康教育宣传栏";
            case "4": return "公众健康咨询活动";
            case "5": return "健康知识讲座";
            case "6": return "个体化健康教育";
            // Unmatched codes come back untrimmed, so " 7 " stays " 7 ".
            default: return code;
        }
    }

    /** 存档材料 */
    public static String StringeduForm(String code) {
        if (code == null) return "";
        switch (code.trim()) {
            case "1": return "书面材料";
            case "2": return "图片材料";
            case "3": return "印刷材料";
            case "4": return "影音材料";
            case "5": return "签到表";
            case "6": return "其他材料";
            // Same fallback as above, so an unmatched code is returned unchanged.
            default: return code;
        }
    }
}
