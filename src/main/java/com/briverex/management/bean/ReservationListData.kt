/*
 * Pairs a total, kept as a string, with a nullable list of ReservationData rows.
 */
package com.briverex.management.bean

data class ReservationListData(val total: String = "",
                               val rows: List<ReservationData>? = null) {
}
