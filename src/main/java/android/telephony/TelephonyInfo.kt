package android.telephony

import android.content.Context
import android.os.Build

/** The SIM slots of the device: whether it has two and whether the card in each is ready. */
class TelephonyInfo private constructor(private val manager: TelephonyManager) {

    fun isDualSIM() = manager.phoneCount > 1

    fun isSIM1Ready() = isReady(0)

    fun isSIM2Ready() = isReady(1)

    private fun isReady(slot: Int): Boolean {
        if (slot >= manager.phoneCount) return false
        // The state of a given slot is readable from O; before it only the default slot's.
        val state = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> manager.getSimState(slot)
            slot == 0 -> manager.simState
            else -> TelephonyManager.SIM_STATE_UNKNOWN
        }
        return state == TelephonyManager.SIM_STATE_READY
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) =
            TelephonyInfo(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    }
}
