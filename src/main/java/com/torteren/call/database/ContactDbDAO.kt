package com.torteren.call.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torteren.call.model.Contact

/**
 * Favourite (type 0) and blocked (type 1) contacts. A row is keyed by (id, type), so inserting the
 * same pair twice is ignored and returns -1.
 */
@Dao
interface ContactDbDAO {
    @Query("SELECT * FROM contacts WHERE type = :type")
    fun getContacts(type: Int): List<Contact>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(contact: Contact): Long

    @Query("DELETE FROM contacts WHERE id = :id AND type = :type")
    fun delete(id: String?, type: Int): Int

    @Query("DELETE FROM contacts WHERE number = :number AND type = :type")
    fun deleteContactByNumber(number: String?, type: Int): Int
}
