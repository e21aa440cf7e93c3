/*
 * Flat record of one advisory entry with public String fields only. Dates, age, duration, ratings
 * and fees all stay as text, so any caller that compares or adds them must parse the values first.
 * An unset field is null.
 */
package com.briverex.management.bean;

public class AdvisoryDetailBean {

		public String rowno;
		public String assignees_doctor_id;
		public String assignees_doctor_name;
		public String advisory_tid;
		public String registration_id;
		public String advisory_number;
		public String advisory_date;
		public String advisory_status;

		public String advisory_confirm_date;//	咨询确认时间

		/**
		 * A single String, not a list, so a value holding several images needs splitting by the
		 * caller.
		 */
		public String images;


		public String name;
		public String sex;
		public String age;
		public String advisory_img;
		public String id_number;
		public String call_date;//咨询呼入/创建的时间
		public String appointment_date;// 预约就诊日期
		public String advisory_problem;
		public String advisory_details;
		public String diagnosis;
		public String duration;


		/**
		 * The three evaluate fields are strings, so an average or sum needs each one parsed first.
		 */
		public String evaluate_attitude;//医生态度
		public String evaluate_quality;// 医生专业
		public String evaluate_effectiveness;// 效果
		public String advisory_fees;// 回复费用
		public String type;
		public String complete_time;//	咨询完成时间
	}
