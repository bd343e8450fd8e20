/*
 * Shows a CallHistoryFragment for one contact, built from the name and number extras that the two
 * companion launchers put on the intent. A toolbar menu opens a bottom sheet of five call
 * categories. Picking one retitles the toolbar, turns the row position into a call type through
 * CallLogFragment and hands that type to the fragment's filter. The up arrow and the system back
 * button share one exit path.
 */
package com.taldabex.contactsandcall.ui.callhistory.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.OnBackPressedCallback

import com.lorririx.sheetselection.SheetSelection
import com.lorririx.sheetselection.SheetSelectionItem
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.extensions.replace
import com.taldabex.contactsandcall.databinding.ActivityCallHistoryBinding
import com.taldabex.contactsandcall.ui.calllog.view.CallLogFragment

class CallHistoryActivity : BaseActivity() {

  private lateinit var binding: ActivityCallHistoryBinding
  /**
   * Starts at 0 and changes only when a sheet choice reaches the fragment;
   * CallLogFragment.getPosition turns it back into the sheet row to highlight.
   */
  private var mCallType = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityCallHistoryBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setTitle(R.string.call_history)
    }
    // Routes system back through the same exit as the up arrow, so both finish with RESULT_OK.
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          this@CallHistoryActivity.handleOnBackPressed()
        }
      })
    // start() passes only a name, so the number may be absent
    val fragment = CallHistoryFragment.newInstance(
      intent.getStringExtra("name")!!,
      intent.getStringExtra("number") ?: ""
    )
    // The sheet's click handler later looks this fragment up in R.id.frContent and ignores any
    // other kind of fragment found there.
    replace(fragment)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_call_history, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_filter -> {
        showFilterCallBottomSheet()
        true
      }
      android.R.id.home -> {
        handleOnBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun handleOnBackPressed() {
    setResult(RESULT_OK)
    finish()
  }

  private fun showFilterCallBottomSheet() {
    // Row order matters: the clicked position, not the id string, is turned into a call type, so
    // reordering rows changes which type each label applies.
    val items = listOf(
      SheetSelectionItem("1", getString(R.string.all_calls), R.drawable.icon_call),
      SheetSelectionItem(
        "2",
        getString(R.string.missed_calls),
        R.drawable.ic_missed_call
      ),
      SheetSelectionItem(
        "3",
        getString(R.string.incoming_calls),
        R.drawable.ic_incoming_call
      ),
      SheetSelectionItem(
        "4",
        getString(R.string.outgoing_calls),
        R.drawable.ic_outgoing_call
      ),
      SheetSelectionItem(
        "5",
        getString(R.string.rejected_calls),
        R.drawable.ic_rejected_call
      )
    )
    SheetSelection.Builder(this)
      .title(getString(R.string.filter_calls))
      .items(items)
      .selectedPosition(CallLogFragment.getPosition(mCallType))
      .showDraggedIndicator(true)
      .searchEnabled(false)
      .onItemClickListener { sheetSelectionItem, position ->
        supportActionBar?.title = sheetSelectionItem.value
        // The title above changes even when this lookup finds no added CallHistoryFragment; in
        // that case the filter and mCallType stay as they were.
        when (val fragment = supportFragmentManager.findFragmentById(R.id.frContent)) {
          is CallHistoryFragment -> {
            if (fragment.isAdded) {
              mCallType = CallLogFragment.getCallType(position)
              fragment.filter(mCallType)
            }
          }
        }
      }
      .show()
  }

  companion object {
    /**
     * Puts no number extra, so onCreate hands the fragment an empty number.
     */
    fun start(context: Context, name: String) {
      val i = Intent(context, CallHistoryActivity::class.java)
      i.putExtra("name", name)
      context.startActivity(i)
    }

    fun startActivity(activity: Activity, name: String, number: String) {
      val i = Intent(activity, CallHistoryActivity::class.java)
      i.putExtra("name", name)
      i.putExtra("number", number)
      activity.startActivity(i)
    }
  }

}
