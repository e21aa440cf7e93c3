/*
 * Holds one reservation as eight string fields, each defaulting to an empty string, so any field
 * left out at construction stays blank rather than null.
 */
package com.briverex.management.bean

data class ReservationData(val tId: String = "",
                           val treatmentTime: String = "",
                           val scheduleTime: String = "",
                           val place: String = "",
                           val checkStatus: String = "",
                           val sickName: String = "",
                           val idCardNumber: String = "",
                           val cause: String = "") {
}
