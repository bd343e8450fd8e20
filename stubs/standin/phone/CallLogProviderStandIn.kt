// Stand-in for the phone's call-log provider (authority call_log), which Robolectric does not
// have. Calls are rows of an in-memory SQLite store, inserted through the content resolver and
// queried, updated and deleted with the selection the caller gives. The start example and the
// tests register it; the app never does.
package standin.phone

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CallLog

class CallLogProviderStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, " +
                "type INTEGER, date INTEGER, duration INTEGER DEFAULT 0, lookup_uri TEXT, " +
                "subscription_id TEXT, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0)"
        )
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query("calls", projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (matcher.match(uri) != CALLS) throw IllegalArgumentException("Unknown URI $uri")
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update("calls", values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.delete("calls", where, args)
    }

    override fun getType(uri: Uri): String? = null

    /** The caller's selection, narrowed to one row for calls/#. */
    private fun where(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String?, Array<String>?> {
        val args = selectionArgs?.map { it }?.toTypedArray()
        return when (matcher.match(uri)) {
            CALLS -> selection to args
            CALL_ID -> DatabaseUtils.concatenateWhere(selection, "_id = ?") to
                DatabaseUtils.appendSelectionArgs(args, arrayOf(uri.lastPathSegment))
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    private companion object {
        const val CALLS = 1
        const val CALL_ID = 2

        val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(CallLog.AUTHORITY, "calls", CALLS)
            addURI(CallLog.AUTHORITY, "calls/#", CALL_ID)
        }
    }
}
