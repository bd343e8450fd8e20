/*
 * Reads phone rows from the Android contacts provider and turns them into Contact objects, and
 * opens the system contact screens for editing, adding and sharing. Each reading method queries
 * the phone data table, walks the cursor row by row and swallows exceptions, returning an empty
 * list or null when a step fails. Two of them also write shared state into AppSettings: the list
 * of distinct accounts and a map from normalized number to display name. The delete methods batch
 * RawContacts deletions by aggregate contact id, and the remaining methods only build intents and
 * start activities.
 */
package com.torteren.call.utils

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import com.torteren.call.extensions.normalizePhoneNumber
import com.torteren.call.model.Contact
import com.torteren.call.model.ContactAccount
import com.taldabex.contactsandcall.base.prefs.AppSettings
import java.util.TreeSet

object ContactHelper {
    fun getPhoneContacts(
        contentResolver: ContentResolver,
        account: ContactAccount
    ): List<Contact> {
        // Any exception in the query or the loop, such as a security exception from a missing read
        // permission, ends in the empty catch and yields an empty list without touching
        // AppSettings.
        try {
            val contacts = ArrayList<Contact>()
            val projection: Array<String> = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            )

            // The phone table holds one row per number, so a contact with three numbers arrives as
            // three rows that share one CONTACT_ID.
            var selection: String = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?"
            var selectionArgs: Array<String> = arrayOf("1")

            // An account without a type means contacts from all accounts
            val allAccounts = account.accountType.isEmpty()

            if (!allAccounts) {
                selection += "  AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} =? AND ${ContactsContract.RawContacts.ACCOUNT_NAME} =?"

                // Positional arguments must match the three placeholders in order: the has-number
                // flag, then the account type, then the account name.
                selectionArgs = arrayOf(
                    "1",
                    account.accountType,
                    account.accountName
                )
            }

            // COLLATE NOCASE puts "alice" before "Bob"; a plain binary sort would place every
            // uppercase initial first.
            val sortOrder: String? =
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC"
            val cursor: Cursor? = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder
            )

            val distinctAccounts = ArrayList<ContactAccount>()
            // A null or empty cursor skips the loop. The stored account list is then set to an
            // empty list.
            // use closes the cursor on every path, an empty result or a failed row included.
            cursor?.use {
                if (cursor.moveToFirst()) {
                    do {
                        val id = cursor.getString(0)
                        val name = cursor.getString(1)
                        val number = cursor.getString(2)
                        val photoUri = cursor.getString(3)
                        val lookupKey = cursor.getString(4)
                        // A NULL column comes back from getString as null and is stored as an
                        // empty string, so the account checks below compare plain strings.
                        val accountType = cursor.getString(5) ?: ""
                        val accountName = cursor.getString(6) ?: ""

                        val contact = Contact(
                            id = id,
                            name = name,
                            number = number,
                            photoUri = photoUri,
                            lookupKey = lookupKey
                        ).apply {
                            this.accountType = accountType
                            this.accountName = accountName
                        }
                        contacts.add(contact)

                        // Accounts are collected only in all-accounts mode and only when both type
                        // and name are present; the linear any() check keeps one entry per
                        // type-and-name pair, in first-seen order.
                        if (allAccounts && accountType.isNotEmpty() && accountName.isNotEmpty()) {
                            val isExist =
                                distinctAccounts.any { it.accountType == accountType && it.accountName == accountName }
                            if (!isExist) distinctAccounts.add(
                                ContactAccount(
                                    accountType,
                                    accountName
                                )
                            )
                        }
                    } while (cursor.moveToNext())
                }
            }
            // The stored list is replaced on each all-accounts call, never merged, and a call
            // filtered to one account leaves it as it was.
            if (allAccounts) AppSettings.contactAccounts = distinctAccounts
            // distinctBy keeps the first row seen for each contact id, so a contact with rows for
            // two numbers yields one Contact that holds only the number from whichever of its rows
            // the cursor returned first.
            return contacts.distinctBy { it.id }
        } catch (e: Exception) {
        }
        return arrayListOf()
    }

    /**
     * Rebuilds AppSettings.contactsNumbersMap from every phone row in all accounts, mapping each
     * normalized number to a display name.
     */
    fun initContactsNumbersMap(contentResolver: ContentResolver) {
        try {
            val projection: Array<String> = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )

            val selection: String = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?"
            val selectionArgs: Array<String> = arrayOf("1")
            val cursor: Cursor? = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                selection, selectionArgs, null
            )

            // When two contacts share a normalized number, the row read later overwrites the
            // earlier name, and with no sort order the provider decides which row comes later.
            val contactsNumbersMap = HashMap<String, String>()
            // use closes the cursor on every path, an empty result or a failed row included.
            cursor?.use {
                if (cursor.moveToFirst()) {
                    do {
                        val name = cursor.getString(0)
                        // A row with no number or no name is skipped, and the rest of the map is still
                        // rebuilt.
                        val number: String = cursor.getString(1)?.normalizePhoneNumber() ?: ""
                        if (number.isNotEmpty() && name != null) contactsNumbersMap[number] = name
                    } while (cursor.moveToNext())
                    // The map is assigned only when the cursor has at least one row, so an empty
                    // result, a null cursor or an exception keeps the previous map in AppSettings.
                    AppSettings.contactsNumbersMap = contactsNumbersMap
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns every contact whose raw number string appears on more than one phone row, across all
     * accounts.
     */
    fun getDuplicatePhoneContacts(contentResolver: ContentResolver): List<Contact> {
        try {
            val duplicates = TreeSet<Contact>()
            // Keyed by the unnormalized number text, so "555-1234" and "5551234" count as
            // different numbers here.
            val contactsMap = HashMap<String, Contact>()

            val projection: Array<String> = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            )

            val selection: String = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?"
            val selectionArgs: Array<String> = arrayOf("1")
            val sortOrder: String? =
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC"
            val cursor: Cursor? = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder
            )

            // use closes the cursor on every path, an empty result or a failed row included.
            cursor?.use {
                if (cursor.moveToFirst()) {
                    do {
                        val id = cursor.getString(0)
                        val name = cursor.getString(1)
                        val number = cursor.getString(2)
                        val photoUri = cursor.getString(3)
                        val lookupKey = cursor.getString(4)
                        val accountType = cursor.getString(5) ?: ""
                        val accountName = cursor.getString(6) ?: ""

                        val contact = Contact(
                            id = id,
                            name = name,
                            number = number,
                            photoUri = photoUri,
                            lookupKey = lookupKey
                        ).apply {
                            this.accountType = accountType
                            this.accountName = accountName
                        }

                        // On each repeat of a number both the current row and the first row stored
                        // for that number are added; a third occurrence adds the first row again,
                        // and the later distinctBy on id collapses it. Two rows of one contact
                        // carrying the same number also match here and end up as a single entry.
                        if (contactsMap.containsKey(number)) {
                            duplicates.add(contact)
                            contactsMap[number]?.let { duplicates.add(it) }
                        } else contactsMap[number] = contact
                    } while (cursor.moveToNext())
                }
            }

            // sortedBy is stable, so sorting by name and then by number gives number order with
            // names ascending inside each number: numbers "222" (Zed) and "111" (Bob, Amy) come
            // out as Amy, Bob, Zed.
            return duplicates.distinctBy { it.id }.sortedBy { it.name }.sortedBy { it.number }
        } catch (e: Exception) {
        }
        return arrayListOf()
    }

    /**
     * Reads the _ID column from the first row of whatever the URI resolves to; a null URI, a null
     * cursor, no row or any exception gives null.
     */
    private fun getContactIdFromUri(resolver: ContentResolver, contactUri: Uri?): String? {
        if (contactUri == null) return null
        return try {
            val cursor: Cursor? = resolver.query(
                contactUri,
                arrayOf(ContactsContract.Contacts._ID),
                null,
                null,
                null
            )

            var contactId: String? = null
            if (cursor != null) {
                contactId = if (cursor.moveToFirst()) cursor.getString(0) else null
                cursor.close()
            }
            contactId
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Two steps: the URI is first reduced to a contact id, then the phone table is queried by
     * CONTACT_ID, so a contact that has no phone number gives null even when the URI resolves.
     */
    fun getContactFromUri(resolver: ContentResolver, contactUri: Uri?): Contact? {
        val id = getContactIdFromUri(resolver, contactUri)
        if (id.isNullOrEmpty()) return null
        try {
            val projection: Array<String> = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            )

            val selection: String = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?"
            val selectionArgs: Array<String> = arrayOf(id)
            val cursor: Cursor? = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // No sort order is set, so a contact with several numbers yields whichever phone row
            // the provider returns first.
            // use closes the cursor on every path, an empty result or a failed row included.
            cursor?.use {
                if (cursor.moveToFirst()) {
                    val name = cursor.getString(1)
                    val number = cursor.getString(2)
                    val photoUri = cursor.getString(3)
                    val lookupKey = cursor.getString(4)
                    val accountType = cursor.getString(5) ?: ""
                    val accountName = cursor.getString(6) ?: ""
                    // The id from the URI lookup is used instead of column 0, which holds the same
                    // CONTACT_ID value because of the selection.
                    val contact = Contact(
                        id = id,
                        name = name,
                        number = number,
                        photoUri = photoUri,
                        lookupKey = lookupKey
                    ).apply {
                        this.accountType = accountType
                        this.accountName = accountName
                    }
                    return contact
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Loads contacts through getPhoneContacts and returns the first one, in name order, whose
     * number equals the given one after formatPhoneNumber has stripped both.
     */
    fun filterContactByNumber(contentResolver: ContentResolver, number: String): Contact? {
        // If this default ContactAccount has an empty type, the call runs in all-accounts mode and
        // also replaces AppSettings.contactAccounts.
        val contacts = getPhoneContacts(contentResolver, ContactAccount())

        for (contact in contacts) {
            // getPhoneContacts keeps one row per contact id, so only that row's number is compared
            // for each contact.
            val number1 = formatPhoneNumber(contact.number)
            val number2 = formatPhoneNumber(number)

            // Equality is exact on the stripped strings, so any digit difference, such as a
            // leading country code present on one side only, gives no match.
            if (number1 == number2) return contact
        }

        return null
    }

    /**
     * Removes only parentheses, spaces, hyphens, plus signs and underscores; every other
     * character, dots and letters included, stays, so "+1 (555) 010-0000" becomes "15550100000".
     */
    fun formatPhoneNumber(number: String): String {
        var phoneNumber: String = number.replace("(", "")
        phoneNumber = phoneNumber.replace(")", "")
        phoneNumber = phoneNumber.replace(" ", "")
        phoneNumber = phoneNumber.replace("-", "")
        phoneNumber = phoneNumber.replace("+", "")
        phoneNumber = phoneNumber.replace("_", "")
        return phoneNumber
    }

    /**
     * Deletes, in one applyBatch call, every raw contact behind each of the given aggregate
     * contact ids.
     */
    fun deleteContacts(contentResolver: ContentResolver, ids: List<String>): Int {
        try {
            val operations = ArrayList<ContentProviderOperation>()

            for (id in ids) {
                val selection: String = ContactsContract.RawContacts.CONTACT_ID + " = ?"

                // Each operation deletes all RawContacts rows whose CONTACT_ID matches, so one id
                // can remove several raw contacts from different accounts.
                val operation =
                    ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                        .withSelection(selection, arrayOf(id)).build()
                operations.add(operation)
            }

            var results: Array<ContentProviderResult>? = null
            try {
                results = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            } catch (e: OperationApplicationException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            operations.clear()
            // applyBatch returns one result per operation, so the count is the number of ids
            // submitted, not the rows removed: ids "4" and "9" give 2 even if contact 9 had three
            // raw contacts. A batch failure gives 0, and any other exception gives -1.
            return results?.size ?: 0
        } catch (e: Exception) {
        }

        return -1
    }

    /**
     * Builds the same single delete operation as deleteContacts does for one id, so success
     * returns 1, a batch failure 0 and any other exception -1.
     */
    fun deleteContact(contentResolver: ContentResolver, id: String?): Int {
        try {
            val operations = ArrayList<ContentProviderOperation>()

            val selection: String = ContactsContract.RawContacts.CONTACT_ID + " = ?"

            val operation =
                ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(selection, arrayOf(id)).build()
            operations.add(operation)

            var results: Array<ContentProviderResult>? = null
            try {
                results = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            } catch (e: OperationApplicationException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            operations.clear()
            return results?.size ?: 0
        } catch (e: Exception) {
        }

        return -1
    }

    /**
     * The context must be able to start an activity directly; if startActivity throws, for example
     * because no app handles ACTION_EDIT for a contact item, nothing is shown and no error reaches
     * the caller.
     */
    fun editContact(context: Context, contactUri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_EDIT)
            intent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Tries the insert screen with the raw-contact MIME type first and falls back to the aggregate
     * contact type only when starting the first intent throws.
     */
    fun addNewContact(context: Context, number: String?) {
        try {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE)
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failure of this second attempt is swallowed as well, so the caller cannot tell
            // whether any screen opened.
            try {
                val intent = Intent(Intent.ACTION_INSERT)
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                context.startActivity(intent)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Turns the lookup key into a vCard URI and hands it, as an EXTRA_STREAM of type text/x-vcard,
     * to a chooser with an empty title.
     */
    fun shareContact(context: Context, lookupKey: String?) {
        try {
            val uri: Uri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_VCARD_URI,
                lookupKey
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/x-vcard"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(Intent.createChooser(intent, ""))
        } catch (e: Exception) {
        }
    }
}
