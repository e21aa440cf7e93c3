/*
 * Response envelope whose Data holds hosp_name, team_name and a list of PackInfo entries. Every
 * field is public and mutable.
 */
package com.briverex.management.bean;

import java.util.List;

public class PerformancePackBean {
    public Data data;
    public String message;
    public String result;

    /**
     * residue_time and total_time are Strings, so Integer.parseInt on a null or empty value throws
     * NumberFormatException.
     */
    public static class PackInfo {
        public String item_name;
        public String item_type;
        public String pj_no;
        public String qymx_id;
        public String residue_time;
        public String service_pack_name;
        public String total_time;
    }

    public static class Data {
        public String hosp_name;
        public List<PackInfo> list;
        public String team_name;
    }
}
