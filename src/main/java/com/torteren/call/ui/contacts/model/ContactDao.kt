/*
 * Reads the phone's contacts through ContactHelper and filters them in memory. getContacts keeps
 * everything on an empty keyword and hides contacts whose id is in the local blocked list.
 * filterContacts returns nothing on an empty keyword and does not check the blocked list.
 * Duplicate lookup and deletion are passed straight to ContactHelper.
 */
package com.torteren.call.ui.contacts.model

import android.app.Application
import android.content.ContentResolver
import com.torteren.call.database.ContactDbRepository
import com.torteren.call.model.Contact
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.base.extensions.getAppContext

class ContactDao(private val resolver: ContentResolver) {

    // Phone contacts matching the search keyword, leaving out blocked ones (type 1 in the contact DB)
    fun getContacts(filter: FilterContact): List<Contact> {
        // A new repository is built on each call, through the application context, to read the
        // blocked entries.
        val blockedContacts = ContactDbRepository(getAppContext() as Application).getContacts(Contact.TYPE_BLOCK)
        val blockedIds = blockedContacts.map { contact -> contact.id }

        val phoneContacts = ContactHelper.getPhoneContacts(resolver, filter.account)
        val contacts = mutableListOf<Contact>()
        for (contact in phoneContacts) {
            // The name matches case-insensitively as a substring, so "ann" matches "Joanne".
            // Numbers are compared only after both sides pass through formatPhoneNumber.
            val matchesKeyword = filter.searchKeyword.isEmpty() || contact.name.lowercase()
                .contains(filter.searchKeyword.lowercase())
                    || ContactHelper.formatPhoneNumber(contact.number).contains(ContactHelper.formatPhoneNumber(filter.searchKeyword))

            // With no blocked ids, every contact is accepted. Otherwise a contact passes only if
            // its id is absent from the blocked list.
            val accept = if (blockedIds.isNotEmpty()) !blockedIds.contains(contact.id) else true

            if (matchesKeyword && accept) {
                contacts.add(contact)
            }
        }
        return contacts
    }

    fun filterContacts(filter: FilterContact): List<Contact> {
        // An empty keyword yields an empty list, not all contacts, so the phone contacts are never
        // read.
        if (filter.searchKeyword.isEmpty()) return listOf()

        val phoneContacts = ContactHelper.getPhoneContacts(resolver, filter.account)
        val contacts = mutableListOf<Contact>()
        for (contact in phoneContacts) {
            val accept = contact.name.lowercase()
                .contains(filter.searchKeyword.lowercase())
                    || ContactHelper.formatPhoneNumber(contact.number).contains(ContactHelper.formatPhoneNumber(filter.searchKeyword))
            if (accept) {
                contacts.add(contact)
            }
        }
        return contacts
    }

    fun getDuplicateContacts(): List<Contact> {
        return ContactHelper.getDuplicatePhoneContacts(resolver)
    }

    fun deleteContacts(ids: List<String>): Int {
        return ContactHelper.deleteContacts(resolver, ids)
    }

    fun deleteContact(id: String?): Int {
        return ContactHelper.deleteContact(resolver, id)
    }
}
