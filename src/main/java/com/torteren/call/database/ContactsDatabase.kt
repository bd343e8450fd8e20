/*
 * Room database holding the Contact table. A synchronized getter builds it on first use, so all
 * callers share one instance for the process.
 */
package com.torteren.call.database

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torteren.call.model.Contact

@Database(entities = [Contact::class], version = 1, exportSchema = true)
abstract class ContactsDatabase : RoomDatabase() {
    abstract fun contactDbDAO(): ContactDbDAO

    companion object {
        private var instance: ContactsDatabase? = null

        @Synchronized
        fun getInstance(context: Context): ContactsDatabase {
            if (instance == null) {
                // It is built from the application context. Queries may run on the main thread,
                // and a version change with no migration drops and recreates the tables, losing
                // stored contacts.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    ContactsDatabase::class.java, "contacts_database"
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addCallback(callback)
                    .build()
            }

            // The assertion holds because the block above assigns instance whenever it was null.
            return instance!!
        }

        @SuppressLint("StaticFieldLeak")
        private val callback: Callback = object : Callback() {
            // This only defers to the base class, so a new database starts empty.
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
        }
    }
}
