// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// does not have. Rows live in an in-memory SQLite store filled through addContact; queries,
// lookups and raw-contact deletes are answered from it. The start example and the tests register
// it; the app never does.
package standin.phone

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils

/**
 * Answers phone, contact and lookup queries from SQLite views over two tables that only addContact
 * fills. The platform provider accepts inserts and updates through the resolver and gives each
 * URI's MIME type from getType, but here both inserts and updates throw and getType gives null.
 */
class ContactsProviderStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, " +
                "display_name TEXT, lookup TEXT, photo_uri TEXT, account_type TEXT, account_name TEXT)"
        )
        db.execSQL(
            "CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, " +
                "data1 TEXT, normalized_number TEXT)"
        )
        // One row per number, with its contact's fields, as the phone table is read.
        db.execSQL(
            "CREATE VIEW phone_data AS SELECT p._id AS _id, r.contact_id AS contact_id, " +
                "r._id AS raw_contact_id, r.display_name AS display_name, p.data1 AS data1, " +
                "p.data1 AS number, p.normalized_number AS normalized_number, r.photo_uri AS photo_uri, " +
                "r.lookup AS lookup, r.account_type AS account_type, r.account_name AS account_name, " +
                "CAST(1 AS INTEGER) AS has_phone_number FROM phones p JOIN raw_contacts r ON p.raw_contact_id = r._id"
        )
        db.execSQL(
            "CREATE VIEW contacts AS SELECT r.contact_id AS _id, r.display_name AS display_name, " +
                "r.lookup AS lookup, r.photo_uri AS photo_uri, " +
                "CAST(EXISTS (SELECT 1 FROM phones p JOIN raw_contacts o ON p.raw_contact_id = o._id " +
                "WHERE o.contact_id = r.contact_id) AS INTEGER) AS has_phone_number " +
                "FROM raw_contacts r GROUP BY r.contact_id"
        )
        return true
    }

    /**
     * Adds one raw contact with its numbers and returns its contact id. Without contactId the raw
     * contact makes a contact of its own; with it, it joins that contact.
     */
    fun addContact(
        name: String,
        vararg numbers: String,
        accountType: String? = null,
        accountName: String? = null,
        photoUri: String? = null,
        contactId: Long? = null
    ): Long {
        val rawId = db.insert("raw_contacts", null, ContentValues().apply {
            put("display_name", name)
            put("photo_uri", photoUri)
            put("account_type", accountType)
            put("account_name", accountName)
        })
        val id = contactId ?: rawId
        db.update("raw_contacts", ContentValues().apply {
            put("contact_id", id)
            // Lookup keys here are just "lookup" followed by the contact id, where the platform's
            // keys are opaque strings that can still find a contact after its id changes.
            put("lookup", "lookup$id")
        }, "_id = ?", arrayOf(rawId.toString()))
        for (number in numbers) {
            db.insert("phones", null, ContentValues().apply {
                put("raw_contact_id", rawId)
                put("data1", number)
                put("normalized_number", PhoneNumberUtils.normalizeNumber(number))
            })
        }
        return id
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val segments = uri.pathSegments
        var where = selection
        var args: Array<String>? = selectionArgs?.map { it }?.toTypedArray()
        val table = when (matcher.match(uri)) {
            PHONES -> "phone_data"
            PHONE_LOOKUP -> {
                where = DatabaseUtils.concatenateWhere(where, "normalized_number = ?")
                args = DatabaseUtils.appendSelectionArgs(args, arrayOf(PhoneNumberUtils.normalizeNumber(segments[1])))
                "phone_data"
            }
            CONTACTS -> "contacts"
            CONTACT_ID -> {
                where = DatabaseUtils.concatenateWhere(where, "_id = ?")
                args = DatabaseUtils.appendSelectionArgs(args, arrayOf(segments[1]))
                "contacts"
            }
            CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> {
                where = DatabaseUtils.concatenateWhere(where, "lookup = ?")
                args = DatabaseUtils.appendSelectionArgs(args, arrayOf(segments[2]))
                "contacts"
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        return db.query(table, projection, where, args, null, null, sortOrder)
    }

    /**
     * Deletes raw contacts (RawContacts.CONTENT_URI, as applyBatch sends them) and their numbers.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (matcher.match(uri) != RAW_CONTACTS) throw IllegalArgumentException("Unknown URI $uri")
        val count = db.delete("raw_contacts", selection, selectionArgs)
        db.delete("phones", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null)
        return count
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("Seed rows with addContact")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Contacts are not edited here")

    override fun getType(uri: Uri): String? = null

    private companion object {
        const val PHONES = 1
        const val PHONE_LOOKUP = 2
        const val CONTACTS = 3
        const val CONTACT_ID = 4
        const val CONTACT_LOOKUP = 5
        const val CONTACT_LOOKUP_ID = 6
        const val RAW_CONTACTS = 7

        val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = ContactsContract.AUTHORITY
            addURI(authority, "data/phones", PHONES)
            addURI(authority, "phone_lookup/*", PHONE_LOOKUP)
            addURI(authority, "contacts", CONTACTS)
            addURI(authority, "contacts/#", CONTACT_ID)
            addURI(authority, "contacts/lookup/*", CONTACT_LOOKUP)
            addURI(authority, "contacts/lookup/*/#", CONTACT_LOOKUP_ID)
            addURI(authority, "raw_contacts", RAW_CONTACTS)
        }
    }
}
