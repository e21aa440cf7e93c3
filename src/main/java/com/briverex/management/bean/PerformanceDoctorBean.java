/*
 * Response envelope with message, result and a list of Data entries, each holding an id and a text
 * string in public fields.
 */
package com.briverex.management.bean;

import java.util.ArrayList;

public class PerformanceDoctorBean {
    public String message;
    public String result;
    public ArrayList<Data> data;

    public static class Data {
        public String id;
        public String text;
    }
}
