/*
 * Two callbacks keyed by an advisory id; the second also takes an integer type.
 */
package com.briverex.management.ui.advisory.listener

interface OnSendReplyListener {
    fun onSendReply(advisoryId:String)
    fun onConfirmOrPushVideo(advisoryId:String, type:Int)
}
