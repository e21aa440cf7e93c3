/*
 * Response envelope whose data is a list of PackInfo entries, each holding six public String
 * fields, with message and result beside it.
 */
package com.briverex.management.bean;

import java.util.ArrayList;

public class PerformanceHistoryBean {
    public ArrayList<PackInfo> data;
    public String message;
    public String result;

    public static class PackInfo {
        public String content;
        public String doctor_name;
        public String images;
        public String play_date;
        public String pro_name;
        public String type;
    }

    /**
     * Groups PackInfo entries under item_name and service_pack_name.
     */
    public static class Data {
        public String item_name;
        public ArrayList<PackInfo> list;
        public String service_pack_name;
    }
}
