/*
 * Shows contacts in a RecyclerView where tapping a row toggles its selection, a long press hands
 * the contact to a callback, and the call and message buttons pass the contact's number out. The
 * adapter keeps its own list, which updateData replaces wholesale. Selection is stored on the
 * Contact objects, so removeSelectedContacts and getSelectedContacts read the flags that row taps
 * set. Listeners are attached once per holder and find their contact by the holder's position at
 * click time.
 */
package com.taldabex.contactsandcall.ui.duplicate.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torteren.call.model.Contact
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.ItemDuplicateBinding

class DuplicateAdapter(
    private val mContext: Context,
    private val onActionCall: (String) -> Unit,
    private val onMessage: (String) -> Unit,
    private val onLongClick: (Contact) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same Contact objects the caller passed in, so toggling isSelected here also
     * changes them for the caller.
     */
    private val mContacts = mutableListOf<Contact>()

    fun updateData(contacts: List<Contact>) {
        mContacts.clear()
        mContacts.addAll(contacts)
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged()
    }

    fun removeSelectedContacts() {
        // Keeps only unselected contacts; for example, five contacts with two selected leave
        // three, which are then redrawn.
        val filteredContacts = mContacts.filter { !it.isSelected }
        updateData(filteredContacts)
    }

    fun getSelectedContacts(): List<Contact> {
        val selectedContacts = mContacts.filter { it.isSelected }
        return selectedContacts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemDuplicateBinding.inflate(LayoutInflater.from(mContext), parent, false)
        val holder = DuplicateViewHolder(binding)
        binding.btnCall.setOnClickListener {
            // The position can be NO_POSITION (-1) while a row is being removed; getOrNull then
            // returns null and the click is ignored.
            val contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnClickListener
            contact.number.let { number -> onActionCall.invoke(number) }
        }

        binding.btnMessage.setOnClickListener {
            val contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnClickListener
            contact.number.let { number -> onMessage.invoke(number) }
        }

        // Tapping a row toggles its selection state
        binding.rlContact.setOnClickListener {
            val contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnClickListener
            contact.isSelected = !contact.isSelected
            // Rebinds just this row so its checkbox icon reflects the new flag.
            notifyItemChanged(holder.absoluteAdapterPosition)
        }

        binding.rlContact.setOnLongClickListener {
            // Returning false leaves the long press unconsumed when no contact is found.
            val contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
            onLongClick(contact)
            true
        }

        return holder
    }

    override fun getItemCount() = mContacts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DuplicateViewHolder -> {
                val contact = mContacts[holder.absoluteAdapterPosition]
                holder.bind(contact)
            }
        }
    }

    class DuplicateViewHolder(private val binding: ItemDuplicateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contact: Contact) {
            with(binding) {
                tvName.text = contact.name
                tvNumber.text = contact.number

                // An empty photo URI falls back to the default user icon.
                if (contact.photoUri.isEmpty()) {
                    ivAvatar.load(R.drawable.ic_user_primary)
                } else {
                    ivAvatar.load(contact.photoUri)
                }

                checkboxContact.setImageResource(if (contact.isSelected) R.drawable.ic_check_box_primary_24dp else R.drawable.ic_check_box_outline_blank_primary_24dp)
            }
        }
    }
}
