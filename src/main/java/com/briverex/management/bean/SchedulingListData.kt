/*
 * Pairs a total, kept as a string, with a nullable list of SchedulingData rows.
 */
package com.briverex.management.bean

data class SchedulingListData(val total: String = "",
                              val rows: List<SchedulingData>? = null) {
}
