/*
 * Forwards each contact query and deletion to ContactDao and returns its result unchanged, keeping
 * no state or cache of its own.
 */
package com.torteren.call.ui.contacts.model

import com.torteren.call.model.Contact

class ContactRepository(private val dao: ContactDao) {

    fun getContacts(filter: FilterContact): List<Contact> {
        return dao.getContacts(filter)
    }

    fun filterContacts(filter: FilterContact): List<Contact> {
        return dao.filterContacts(filter)
    }

    fun getDuplicateContacts(): List<Contact> {
        return dao.getDuplicateContacts()
    }

    fun deleteContact(id: String?): Int {
        return dao.deleteContact(id)
    }

    fun deleteContacts(ids: List<String>): Int {
        return dao.deleteContacts(ids)
    }
}
