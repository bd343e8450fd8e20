/*
 * Sets up the phone side for the start example and the screen tests. install registers providers
 * under the contacts and call-log authorities and fills them from the start/phone.csv resource, so
 * it must run before anything queries those authorities. grantAll and denyAll turn the runtime
 * permissions, the dialer role and the write-settings op on or off together.
 */
package start

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.app.role.RoleManager
import android.os.Process
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import com.torteren.call.PhoneStores
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.phone.CallLogProviderStandIn
import standin.phone.ContactsProviderStandIn

/**
 * The host's part of the phone, for the start example and the screen tests: registers the
 * contacts and call-log stand-ins, seeds them from start/phone.csv, and gives the intro's grants.
 */
object Phone {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    fun install() {
        // Only the contacts provider is kept, to add contacts to; calls go in through
        // PhoneStores.addCall.
        val contacts = Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(CallLogProviderStandIn::class.java, CallLog.AUTHORITY)
        val now = System.currentTimeMillis()
        // Blank lines and lines starting with # are skipped, and rows split on every comma, so no
        // field may hold one. A contact row gives its name, then numbers joined by semicolons. A
        // call row gives its name (empty meaning none), number, type, minutes before now and an
        // Int passed as the fifth argument. For example, 90 minutes sets the call at now minus
        // 5,400,000 ms.
        Phone::class.java.getResourceAsStream("/start/phone.csv")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split(',') }
            .forEach { f ->
                when (f[0]) {
                    "contact" -> contacts.addContact(f[1], *f[2].split(';').toTypedArray())
                    "call" -> PhoneStores.addCall(
                        f[2], f[3].toInt(), now - f[4].toLong() * 60_000, f[1].ifEmpty { null }, f[5].toInt()
                    )
                }
            }
    }

    /** Default phone app, write settings and the runtime permissions the screens check. */
    fun grantAll() {
        shadowOf(app).grantPermissions(*PERMISSIONS)
        holdDialerRole()
        allowWriteSettings(true)
    }

    fun holdDialerRole() = shadowOf(app.getSystemService(RoleManager::class.java)!!).addHeldRole(RoleManager.ROLE_DIALER)

    fun denyAll() {
        shadowOf(app).denyPermissions(*PERMISSIONS)
        val roles = app.getSystemService(RoleManager::class.java)!!
        if (roles.isRoleHeld(RoleManager.ROLE_DIALER)) shadowOf(roles).removeHeldRole(RoleManager.ROLE_DIALER)
        allowWriteSettings(false)
    }

    /** Settings.System.canWrite answers from the app op, which Robolectric allows unless told. */
    fun allowWriteSettings(allowed: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)!!).setMode(
            AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    /**
     * grantAll and denyAll share this array, so they always grant and deny the same set.
     */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE
    )
}
