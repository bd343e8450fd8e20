/*
 * onCreate builds the screen from its binding and hooks the search view to this activity. It also
 * fills a new RecyclerView from the contacts LiveData of a ContactViewModel and starts an empty
 * search. Each text change in the search view calls search again, and the observer passes the new
 * list to the adapter. onPick is the only path that sets a result.
 */
package com.taldabex.contactsandcall.ui.contactselect.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.torteren.call.ui.contacts.viewmodel.ContactViewModelFactory
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.KEY_CONTACT
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.databinding.ActivitySelectContactBinding
import com.taldabex.contactsandcall.ui.contacts.view.ContactAdapter

/**
 * Lists the phone's contacts (blocked ones left out), filtered by the search field, and hands the
 * tapped one back to the caller as the "key_contact" extra with RESULT_OK.
 */
class SelectContactActivity : BaseActivity(), MaterialSearchView.OnQueryTextListener {

    private lateinit var binding: ActivitySelectContactBinding
    private lateinit var viewModel: ContactViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.select_contact)
        // The search view gets its toolbar menu item only in onCreateOptionsMenu, where
        // setMenuItem ties the action_search entry to it.
        binding.searchView.setOnQueryTextListener(this)

        // A tap or a long press on a row returns it; its call and message buttons act as on the
        // Contacts tab.
        val adapter = ContactAdapter(this, { CallHelper.call(this, it) }, { CallHelper.message(this, it) }, ::onPick, ::onPick)
        binding.frContent.addView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })

        val factory = ContactViewModelFactory(ContactRepository(ContactDao(contentResolver)))
        // ViewModelProvider keeps one model per activity across configuration changes, so the
        // factory is used only when none exists yet.
        viewModel = ViewModelProvider(this, factory)[ContactViewModel::class.java]
        viewModel.contacts.observe(this) { adapter.updateData(it) }
        // An empty query asks for the unfiltered list, so rows appear before the user types.
        viewModel.search("")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_select_contact, menu)
        binding.searchView.setMenuItem(menu.findItem(R.id.action_search))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // home is the Up arrow enabled in onCreate; finishing without setResult leaves the result
        // RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onPick(contact: Contact) {
        setResult(RESULT_OK, Intent().putExtra(KEY_CONTACT, contact))
        finish()
    }

    /**
     * Filtering already happened on every keystroke, so submitting only consumes the event.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = true

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null text is sent as the same empty query used at start.
        viewModel.search(newText ?: "")
        return true
    }
}
