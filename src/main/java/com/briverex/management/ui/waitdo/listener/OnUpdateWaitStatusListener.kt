/*
 * Receives the task_tid of the to-do item whose update was tapped.
 */
package com.briverex.management.ui.waitdo.listener

interface OnUpdateWaitStatusListener {

    fun onUpdateWaitStatus(taskId: String)

}
