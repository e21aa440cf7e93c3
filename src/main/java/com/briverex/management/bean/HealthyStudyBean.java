/*
 * Holds one course entry as public fields: course details and statuses, a single
 * HealthyStudyVideoBean in data and a list of them in video.
 */
package com.briverex.management.bean;

import java.util.ArrayList;

public class HealthyStudyBean {
    public String result;
    public String message;
    public String course_name;
    public String course_id;
    public String course_thumb;
    public String first_grade;
    public String second_grade;
    public String course_exam;
    public String exam_status;
    public String course_status;
    public HealthyStudyVideoBean data;	//视频播放记录
    public ArrayList<HealthyStudyVideoBean> video;
}
