/*
 * Lists contacts in a RecyclerView with call, message, open and long-press actions, a selection
 * mode and fast-scroll section lookup. updateData replaces the backing list. select and selectAll
 * change each contact's isSelected flag and redraw everything, and selectedContacts reads the
 * flags back. Click listeners are attached once per holder in onCreateViewHolder and look up the
 * contact at click time, so they follow the holder through rebinding. getSections must run before
 * getPositionForSection, because it rebuilds the first-position list that getPositionForSection
 * indexes.
 */
package com.taldabex.contactsandcall.ui.contacts.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torteren.call.model.Contact
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.ItemContactBinding
import java.util.Locale

class ContactAdapter(
    private val mContext: Context,
    private val onActionCall: (String) -> Unit,
    private val onMessage: (String) -> Unit,
    private val onDetailContact: (Contact) -> Unit,
    private val onLongClick: (Contact) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionIndexer {

    private val mContacts = arrayListOf<Contact>()
    private var mSectionPositions = mutableListOf<Int>()
    /**
     * While this is true, every row shows its checkbox. select turns it on and nothing in this
     * adapter turns it off, so callers reset it directly.
     */
    var selectedMode: Boolean = false

    fun updateData(contacts: List<Contact>) {
        mContacts.clear()
        mContacts.addAll(contacts)
        notifyDataSetChanged()
    }

    fun select(contact: Contact) {
        selectedMode = true
        mContacts.forEach {
            // Toggles every entry that shares the id, so duplicates of one contact flip together.
            if (it.id == contact.id) it.isSelected = !it.isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves selectedMode unchanged, so checkboxes appear only if the mode is already on.
     */
    fun selectAll(isSelected: Boolean) {
        mContacts.forEach {
            it.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilt on each read by filtering the whole list.
     */
    val selectedContacts get() = mContacts.filter { it.isSelected }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = ItemContactBinding.inflate(LayoutInflater.from(mContext), parent, false)
        val viewHolder = ContactViewHolder(itemView)
        itemView.btnCall.setOnClickListener {
            // absoluteAdapterPosition is NO_POSITION (-1) while a holder is unbound or being
            // removed. getOrNull turns that into null, so the click is ignored.
            val contact = mContacts.getOrNull(viewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onActionCall.invoke(contact.number)
        }

        itemView.btnMessage.setOnClickListener {
            val contact = mContacts.getOrNull(viewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onMessage.invoke(contact.number)
        }

        itemView.rlContact.setOnClickListener {
            val contact = mContacts.getOrNull(viewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onDetailContact.invoke(contact)
        }

        itemView.rlContact.setOnLongClickListener {
            // Returning false when no contact is found leaves the long press unconsumed.
            val contact = mContacts.getOrNull(viewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
            onLongClick.invoke(contact)
            true
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return mContacts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactViewHolder -> {
                val contact: Contact = mContacts[holder.absoluteAdapterPosition]
                holder.bind(contact, selectedMode)
            }
        }
    }

    /* SectionIndexer methods */
    override fun getSections(): Array<String> {
        val sections = mutableListOf<String>()
        mSectionPositions.clear()

        // Each section is a first letter upper-cased in the default locale, recorded at the first
        // index where it appears, and empty names are skipped. For example, anna, Bob, alex gives
        // sections A and B with positions 0 and 1, since alex repeats A.
        mContacts.forEachIndexed { index: Int, contact: Contact ->
            if (contact.name.isNotEmpty()) {
                val section = contact.name.substring(0, 1).uppercase(Locale.getDefault())
                if (!sections.contains(section)) {
                    sections.add(section)
                    mSectionPositions.add(index)
                }
            }
        }

        return sections.toTypedArray()
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return mSectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    class ContactViewHolder(private val binding: ItemContactBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(contact: Contact, selectedMode: Boolean) {
            binding.tvName.text = contact.name
            binding.tvNumber.text = contact.number
            // An empty photo URI falls back to the default user drawable.
            if (contact.photoUri == "") {
                binding.ivAvatar.load(R.drawable.ic_user_primary)
            } else {
                binding.ivAvatar.load(contact.photoUri)
            }

            // The checkbox is GONE outside selection mode, but its icon is still set, so it is
            // already correct when the mode turns on.
            binding.checkboxContact.isGone = !selectedMode
            binding.checkboxContact.setImageResource(
                if (contact.isSelected) R.drawable.ic_check_box_primary_24dp
                else R.drawable.ic_check_box_outline_blank_primary_24dp
            )
        }
    }
}
