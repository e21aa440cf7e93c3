/*
 * Receives one flag telling whether the requested permission is open.
 */
package com.briverex.management.ui.videolayout.permission

// 权限结果回调接口
interface OnPermissionResult {
    fun permissionResult(isOpen : Boolean)
}
