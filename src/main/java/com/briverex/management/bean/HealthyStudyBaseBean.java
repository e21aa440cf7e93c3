/*
 * Wraps a result string, a message string and a list of HealthyStudyBean entries.
 */
package com.briverex.management.bean;

import java.util.List;

public class HealthyStudyBaseBean {
    public String result;
    public String message;
    public List<HealthyStudyBean> data;
}
