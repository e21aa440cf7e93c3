/*
 * Wraps a result string, a message and an optional ReservationListData payload.
 */
package com.briverex.management.bean

data class ReservationBaseData(val result: String = "",
                               val data: ReservationListData? = null,
                               val message: String = "") {
}
