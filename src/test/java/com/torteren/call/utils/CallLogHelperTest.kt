/*
 * Checks how CallLogHelper reads the call log. The first test seeds five calls of one number, one,
 * three and eighty days ago. It checks that same-day missed calls fold into one entry, whose index
 * counts them and whose childIds hold the folded ids, and that the eighty-day-old call is dropped.
 * It also checks that a type filter keeps each entry's newest id and that deleting an entry with
 * its children removes those rows. The second test checks that an unnamed call takes the name from
 * the contacts map and that a denied READ_CALL_LOG gives an empty list.
 */
package com.torteren.call.utils

import android.content.ContentResolver
import android.provider.CallLog
import com.torteren.call.PhoneStores
import com.torteren.call.ui.calllog.model.CallLogDao
import com.torteren.call.ui.calllog.model.CallLogRepository
import com.torteren.call.ui.calllog.viewmodel.CallLogViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CallLogHelperTest {
    private val resolver: ContentResolver get() = PhoneStores.app.contentResolver

    /** Noon, the given number of days ago. */
    private fun day(daysAgo: Int) = Calendar.getInstance().apply {
        // Minutes and seconds stay at the current time's, so day(1) minus one or two hours still
        // falls on that day.
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        set(Calendar.HOUR_OF_DAY, 12)
    }.timeInMillis

    private val hour = 3_600_000L

    @Test
    fun callsAreGroupedPerDayAndDeletedWithTheirGroup() = runBlocking {
        PhoneStores.callLog()
        val first = PhoneStores.addCall("555 0101", CallLog.Calls.MISSED_TYPE, day(1), "Ann")
        val second = PhoneStores.addCall("555 0101", CallLog.Calls.MISSED_TYPE, day(1) - hour, "Ann")
        PhoneStores.addCall("555 0101", CallLog.Calls.INCOMING_TYPE, day(1) - 2 * hour, "Ann")
        val older = PhoneStores.addCall("555 0101", CallLog.Calls.MISSED_TYPE, day(3), "Ann")
        PhoneStores.addCall("555 0101", CallLog.Calls.MISSED_TYPE, day(80), "Ann")

        val logs = CallLogHelper.getCallLogs(resolver, 0)
        // Newest first; the two missed calls of one day are one entry, a day later starts anew,
        // and calls older than two months are left out.
        assertEquals(
            listOf(CallLog.Calls.MISSED_TYPE, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.MISSED_TYPE),
            logs.map { it.type }
        )
        // index counts the calls in an entry: 2 for yesterday's noon and 11:00 missed calls, 1
        // each for the incoming call and the three-day-old one.
        assertEquals(listOf(2, 1, 1), logs.map { it.index })
        // The entries keep their newest call's id: first rather than second, then older.
        assertEquals(listOf(first, older), CallLogHelper.getCallLogs(resolver, CallLog.Calls.MISSED_TYPE).map { it.id })
        assertEquals(listOf(second), logs[0].childIds)

        val viewModel = CallLogViewModel(CallLogRepository(CallLogDao(resolver)))
        // One result per deleted id, here the two calls of the group, which leaves the incoming
        // and the three-day-old entries.
        assertEquals(2, viewModel.deleteCallLogs(listOf(logs[0].id) + logs[0].childIds))
        assertEquals(listOf(CallLog.Calls.INCOMING_TYPE, CallLog.Calls.MISSED_TYPE), CallLogHelper.getCallLogs(resolver, 0).map { it.type })
    }

    @Test
    fun unnamedCallsTakeTheSavedContactNameAndNothingIsReadWithoutPermission() {
        PhoneStores.contacts().addContact("Ann", "555-0101")
        PhoneStores.callLog()
        PhoneStores.addCall("5550101", CallLog.Calls.OUTGOING_TYPE, day(0) - hour)
        // The map is built before the log is read, since the unnamed call's name comes from it.
        ContactHelper.initContactsNumbersMap(resolver)

        assertEquals(listOf("Ann"), CallLogHelper.getCallLogs(resolver, 0).map { it.name })

        shadowOf(PhoneStores.app).denyPermissions(android.Manifest.permission.READ_CALL_LOG)
        // A denied read gives an empty list, not an exception.
        assertTrue(CallLogHelper.getCallLogs(resolver, 0).isEmpty())
    }
}
