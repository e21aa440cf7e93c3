/*
 * Turns a Parcelable into text and back: the object is written to a pooled Parcel, and its raw
 * bytes are Base64-encoded without line breaks. Decoding reverses these steps and rebuilds the
 * object with the given Creator.
 */
package com.briverex.management.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A Parcelable kept as text: Base64 of its marshalled Parcel.
 */
public class ParcelableUtil {

    public static String object2String(Parcelable parcelable) {
        if (parcelable == null) return "";
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return android.util.Base64.encodeToString(parcel.marshall(), android.util.Base64.NO_WRAP);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when writeToParcel throws.
            parcel.recycle();
        }
    }

    public static <T> T string2Object(String str, Parcelable.Creator<T> creator) {
        if (TextUtils.isEmpty(str)) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // the Creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
