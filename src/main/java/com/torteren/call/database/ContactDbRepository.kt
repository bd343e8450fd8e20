/*
 * Thin pass-through to the DAO of the shared database instance. Its two membership checks load
 * every contact of a type and search that list in memory.
 */
package com.torteren.call.database

import android.app.Application
import com.torteren.call.model.Contact

class ContactDbRepository(application: Application) {
    private val contactDbDAO: ContactDbDAO = ContactsDatabase.getInstance(application).contactDbDAO()

    fun getContacts(type: Int): List<Contact> {
        return contactDbDAO.getContacts(type)
    }

    fun insertContact(contact: Contact): Long {
        return contactDbDAO.insert(contact)
    }

    fun deleteContact(contactId: String?, type: Int): Int {
        return contactDbDAO.delete(contactId, type)
    }

    fun deleteContactByNumber(number: String?, type: Int): Int {
        return contactDbDAO.deleteContactByNumber(number, type)
    }

    fun isContactExists(type: Int, contactId: String?): Boolean {
        // Every contact of the type is loaded and the ids compared, so the cost grows with the
        // size of the list.
        val contacts = contactDbDAO.getContacts(type).map { it.id }
        return contacts.contains(contactId)
    }

    fun isBlocked(number: String): Boolean {
        // Only an exact string match counts, so the same number stored in another format, with
        // spaces or a country code, is reported as not blocked.
        val blockedNumbers = getContacts(Contact.TYPE_BLOCK).map { it.number }
        return blockedNumbers.contains(number)
    }
}
