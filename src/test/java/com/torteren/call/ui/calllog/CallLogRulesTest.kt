package com.torteren.call.ui.calllog

import android.provider.CallLog.Calls
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.torteren.call.ui.calllog.model.CallLogDao
import com.torteren.call.ui.calllog.model.FilterCallLog
import com.torteren.call.PhoneStores
import com.torteren.call.PhoneStores.addCall
import com.torteren.call.ui.calllog.CallSeed.at
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallLogRulesTest {
    private val dao = CallLogDao(CallSeed.app.contentResolver)

    @Before
    fun seed() {
        PhoneStores.callLog()
    }

    @Test
    fun groupsCallsByNameNumberDayAndTypeNewestFirst() {
        CallSeed.grantAll()
        val first = addCall("5550101", Calls.INCOMING_TYPE, at(0, 9), "Ada", 30)
        val second = addCall("5550101", Calls.INCOMING_TYPE, at(0, 10), "Ada", 40)
        val third = addCall("5550101", Calls.INCOMING_TYPE, at(0, 11), "Ada", 50)
        addCall("5550101", Calls.MISSED_TYPE, at(0, 8), "Ada")
        addCall("5550101", Calls.INCOMING_TYPE, at(1), "Ada")
        addCall("5550101", Calls.INCOMING_TYPE, at(70), "Ada")

        val logs = dao.getCallLogs(FilterCallLog())

        assertEquals(listOf(Calls.INCOMING_TYPE, Calls.MISSED_TYPE, Calls.INCOMING_TYPE), logs.map { it.type })
        assertEquals(listOf(3, 1, 1), logs.map { it.index })
        // The newest call stands for the group and carries the ids of the others.
        assertEquals(third, logs[0].id)
        assertEquals(listOf(second, first), logs[0].childIds)
    }

    @Test
    fun filtersByTypeAndSearchesNameAndNumber() {
        CallSeed.grantAll()
        addCall("5550101", Calls.MISSED_TYPE, at(0, 9), "Zoe Park")
        addCall("5550202", Calls.OUTGOING_TYPE, at(0, 10), "Bob")
        addCall("5550303", Calls.MISSED_TYPE, at(0, 11))

        assertEquals(listOf("5550303", "5550101"), dao.getCallLogs(FilterCallLog(type = Calls.MISSED_TYPE)).map { it.number })
        // The keyword loses its accents and matches the name whatever its case.
        assertEquals(listOf("Zoe Park"), dao.getCallLogs(FilterCallLog(searchKeyword = "zoë")).map { it.name })
        assertEquals(listOf("Bob"), dao.getCallLogs(FilterCallLog(searchKeyword = "0202")).map { it.name })
        assertTrue(dao.getCallLogs(FilterCallLog(type = Calls.OUTGOING_TYPE, searchKeyword = "Zoe")).isEmpty())
    }

    @Test
    fun namesAnUnnamedCallFromTheNumberMap() {
        CallSeed.grantAll()
        AppSettings.contactsNumbersMap = hashMapOf("5550101" to "Ada")
        addCall("555-0101", Calls.INCOMING_TYPE, at(0, 9))
        addCall("5550999", Calls.INCOMING_TYPE, at(0, 10))

        assertEquals(listOf("", "Ada"), dao.getCallLogs(FilterCallLog()).map { it.name })
    }

    @Test
    fun readsNothingWithoutTheCallLogPermission() {
        addCall("5550101", Calls.INCOMING_TYPE, at(0, 9), "Ada")
        shadowOf(CallSeed.app).denyPermissions(android.Manifest.permission.READ_CALL_LOG)

        assertTrue(dao.getCallLogs(FilterCallLog()).isEmpty())
    }
}
