/*
 * Wraps the blankj utilcode PermissionUtils so callers ask for permission groups and pass plain
 * lambdas for the two outcomes. The storage, camera and record helpers each fix a growing set of
 * group names and delegate to requestPermissions. requestPermissions then builds the request,
 * attaches the callback and starts it.
 */
package com.galmetra.lib.base.utils

object PermissionUtils {

    /**
     * 申请读写磁盘权限
     */
    @JvmOverloads
    fun requestStorage(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        // The spread operator is needed to pass an array to the named vararg parameter.
        requestPermissions(onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod, permissions = *arrayOf("STORAGE"))
    }

    /**
     * 申请读写磁盘、相机权限
     */
    @JvmOverloads
    fun requestCamera(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions(onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod, permissions = *arrayOf("STORAGE", "CAMERA"))
    }

    /**
     * 申请读写磁盘、相机、麦克风权限
     */
    @JvmOverloads
    fun requestRecord(onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        requestPermissions(onGrantedMethod = onGrantedMethod, onDeniedMethod = onDeniedMethod, permissions = *arrayOf("STORAGE", "CAMERA", "MICROPHONE"))
    }

    /**
     * @param permissions 请求的权限
     * @param onGrantedMethod 权限允许调用的方法
     * @param onDeniedMethod 权限拒绝调用的方法
     */
    @JvmOverloads
    fun requestPermissions(vararg permissions: String, onGrantedMethod: (() -> Unit)? = null, onDeniedMethod: (() -> Unit)? = null) {
        // The result arrives later through the callback, not as a return value, and a null lambda
        // leaves that outcome unhandled. Because permissions is the first parameter, Kotlin
        // callers must pass the callbacks by name.
        com.blankj.utilcode.util.PermissionUtils.permission(*permissions)
            .callback(object : com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    onGrantedMethod?.invoke()
                }

                override fun onDenied() {
                    onDeniedMethod?.invoke()
                }
            })
            .request()
    }

}
