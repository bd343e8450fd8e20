/*
 * Holds one KeyguardManager and one KeyguardLock created from it, so callers can turn the standard
 * keyguard off and back on, and separately reports whether the keyguard is locked.
 * initKeyguardService has to run before setStandardKeyguardState, since both fields start out
 * null.
 */
package com.torteren.call.utils

import android.app.KeyguardManager
import android.content.Context

object LockScreenUtil {
    private var mKeyManager: KeyguardManager? = null
    private var mKeyLock: KeyguardManager.KeyguardLock? = null

    fun initKeyguardService(context: Context) {
        if (mKeyManager != null) {
            mKeyManager = null
        }
        mKeyManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        //关闭或者打开系统锁屏
        if (mKeyManager != null) {
            if (mKeyLock != null) {
                mKeyLock = null
            }
            mKeyLock = mKeyManager!!.newKeyguardLock("IN")
        }
    }


    fun setStandardKeyguardState(isStart: Boolean) {
        if (isStart) {
            if (mKeyLock != null) mKeyLock!!.reenableKeyguard()//锁屏
        } else {
            if (mKeyManager != null) mKeyLock!!.disableKeyguard()//删除了键盘锁
        }
    }

    /**
     * Fetches the system service on every call and ignores the stored manager, so it works without
     * initKeyguardService.
     */
    fun isKeyguardLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }
}
