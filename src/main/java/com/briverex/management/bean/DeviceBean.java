/*
 * Parcelable device entry with name, id, selected flag and value, so it can travel between Android
 * components inside a Parcel.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
	/**
	 * 设备的名字
	 */
	public String name;
	/**
	 * 设备的id
	 */
	public String id;
	/**
	 * 设备是否被选中
	 */
	public boolean isSelected;
	/**
	 * 设备对接时传递的参数
	 */
	public String value;

	public DeviceBean() {}

	/**
	 * Sets only name and value, which leaves id null and isSelected false.
	 */
	public DeviceBean(String name, String value) {
		this.name = name;
		this.value = value;
	}
	/**
	 * Reads in exactly the order writeToParcel writes: name, id, flag byte, value. Changing one
	 * side alone would shift every later read.
	 */
	protected DeviceBean(Parcel parcel) {
		name = parcel.readString();
		id = parcel.readString();
		// Any non-zero byte reads as true, matching the 1 or 0 written below.
		isSelected = parcel.readByte() != 0;
		value = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(id);
		// A boolean is written as one byte, 1 for true and 0 for false.
		parcel.writeByte((byte) (isSelected ? 1 : 0));
		parcel.writeString(value);
	}


	/**
	 * Parcelable needs this static field to rebuild instances. newArray returns an array of the
	 * requested size filled with nulls.
	 */
	public static final Parcelable.Creator<DeviceBean> CREATOR = new Parcelable.Creator<DeviceBean>() {
		@Override
		public DeviceBean createFromParcel(Parcel parcel) {
			return new DeviceBean(parcel);
		}

		@Override
		public DeviceBean[] newArray(int i) {
			return new DeviceBean[i];
		}
	};
}
