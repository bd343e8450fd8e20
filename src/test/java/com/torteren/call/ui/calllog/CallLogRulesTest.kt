/*
 * Checks the call-log DAO's filters on three seeded calls, two missed and one outgoing, asserting
 * that a type filter, an accent- and case-blind name search and a number substring search each
 * return the expected rows, and that type and keyword combine.
 */
package com.torteren.call.ui.calllog

import android.provider.CallLog.Calls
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

@RunWith(RobolectricTestRunner::class)
class CallLogRulesTest {
    private val dao = CallLogDao(CallSeed.app.contentResolver)

    @Before
    fun seed() {
        PhoneStores.callLog()
    }

    @Test
    fun filtersByTypeAndSearchesNameAndNumber() {
        CallSeed.grantAll()
        addCall("5550101", Calls.MISSED_TYPE, at(0, 9), "Zoe Park")
        addCall("5550202", Calls.OUTGOING_TYPE, at(0, 10), "Bob")
        addCall("5550303", Calls.MISSED_TYPE, at(0, 11))

        // 5550303 at 11:00 comes before 5550101 at 9:00, so results run newest first; the outgoing
        // call is left out.
        assertEquals(listOf("5550303", "5550101"), dao.getCallLogs(FilterCallLog(type = Calls.MISSED_TYPE)).map { it.number })
        // The keyword loses its accents and matches the name whatever its case.
        assertEquals(listOf("Zoe Park"), dao.getCallLogs(FilterCallLog(searchKeyword = "zoë")).map { it.name })
        assertEquals(listOf("Bob"), dao.getCallLogs(FilterCallLog(searchKeyword = "0202")).map { it.name })
        // Zoe's call is missed, so asking for outgoing calls named Zoe gives nothing: both filters
        // must hold.
        assertTrue(dao.getCallLogs(FilterCallLog(type = Calls.OUTGOING_TYPE, searchKeyword = "Zoe")).isEmpty())
    }
}
