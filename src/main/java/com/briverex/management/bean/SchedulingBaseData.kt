/*
 * Wraps a result string, a message and an optional SchedulingListData payload.
 */
package com.briverex.management.bean

data class SchedulingBaseData(val result: String = "",
                              val data: SchedulingListData? = null,
                              val message: String = "") {
}
