/*
 * Holds one schedule slot as seven strings and implements Parcelable by hand: writeToParcel writes
 * the fields in declaration order and CREATOR reads them back in that same order, so both must
 * change together.
 */
package com.briverex.management.bean

import android.os.Parcel
import android.os.Parcelable

data class SchedulingData(val id: String = "",
                          val treatmentTime: String = "",
                          val scheduleTime: String = "",
                          val place: String = "",
                          val total_num: String = "",
                          val inUse: String = "",
                          val residue: String = "") : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(treatmentTime)
        dest.writeString(scheduleTime)
        dest.writeString(place)
        dest.writeString(total_num)
        dest.writeString(inUse)
        dest.writeString(residue)
    }

    companion object CREATOR : Parcelable.Creator<SchedulingData> {
        override fun createFromParcel(source: Parcel): SchedulingData {
            // The reads fill id through residue by position, and each !! throws a
            // NullPointerException if the parcel holds a null string at that spot.
            return SchedulingData(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<SchedulingData?> {
            return arrayOfNulls(size)
        }
    }
}
