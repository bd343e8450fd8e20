/*
 * Tests the argument() property delegate on a fragment. A value set before the fragment is added
 * must survive activity recreation, when the FragmentManager rebuilds the fragment from saved
 * state.
 */
package com.taldabex.contactsandcall.base.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class NamedFragment : Fragment() {
    /**
     * Read and written through argument(), so the value lives wherever that delegate keeps it
     * rather than in a plain field.
     */
    var name: String by argument()
}

@RunWith(RobolectricTestRunner::class)
class ArgumentTest {

    @Test
    fun keepsAFragmentArgumentAcrossRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val first = NamedFragment().apply { name = "Ada" }
        controller.get().supportFragmentManager.beginTransaction()
            .add(first, "named").commitNow()

        // recreate() destroys the activity and builds a new one, restoring its fragments from
        // saved state.
        controller.recreate()

        val again = controller.get().supportFragmentManager.findFragmentByTag("named") as NamedFragment
        // A different instance proves that "Ada" came through the restored state and not through
        // the old object's field.
        assertNotSame(first, again)
        assertEquals("Ada", again.name)
    }
}
