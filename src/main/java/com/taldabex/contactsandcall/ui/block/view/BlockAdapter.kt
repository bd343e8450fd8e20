/*
 * Shows contacts in a RecyclerView with name, number and avatar. Call, message and long-press taps
 * are forwarded to the lambdas passed in. Each holder gets its listeners once when it is created,
 * and each listener looks up its contact by the holder's current position when tapped, so the
 * listeners stay correct after rows are rebound.
 */
package com.taldabex.contactsandcall.ui.block.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torteren.call.model.Contact
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.ItemFavoriteBinding

@SuppressLint("NotifyDataSetChanged")
class BlockAdapter(
    private val mContext: Context,
    private val onActionCall: (String) -> Unit,
    private val onMessage: (String) -> Unit,
    private val onLongClick: (Contact) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list. updateData copies the caller's contacts into it instead of keeping
     * the caller's list.
     */
    private val mContacts = arrayListOf<Contact>()

    fun updateData(contacts: List<Contact>) {
        this.mContacts.clear()
        this.mContacts.addAll(contacts)
        // Every row is redrawn because no diff is computed, which is why the lint warning is
        // suppressed on the class.
        notifyDataSetChanged()
    }

    fun contains(contact: Contact): Boolean {
        this.mContacts.apply {
            // Matches by id only, so a contact whose name or number changed still counts as
            // present. Each call maps the entire list.
            return this.map { it.id }.contains(contact.id)
        }
    }

    class BlockViewHolder(private val binding: ItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: Contact) {
            this.binding.apply {
                this.tvName.text = contact.name
                this.tvNumber.text = contact.number
                // An empty photoUri falls back to the bundled user icon.
                if (contact.photoUri.isEmpty()) {
                    ivAvatar.load(R.drawable.ic_user_primary)
                } else {
                    ivAvatar.load(contact.photoUri)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFavoriteBinding.inflate(
            LayoutInflater.from(this.mContext),
            parent,
            false
        )
        val holder = BlockViewHolder(binding)
        binding.apply {
            this.btnCall.setOnClickListener {
                // getOrNull turns a tap on a position of -1 (NO_POSITION) or a stale index past
                // the end into a no-op.
                val contact: Contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnClickListener
                onActionCall.invoke(contact.number)
            }
            this.btnMessage.setOnClickListener {
                val contact: Contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnClickListener
                onMessage.invoke(contact.number)
            }
            this.rlContact.setOnLongClickListener {
                // Returns false when no contact is found, leaving the long press unconsumed.
                // Returning true marks it as handled.
                val contact: Contact = mContacts.getOrNull(holder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
                onLongClick.invoke(contact)
                true
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return this.mContacts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are skipped, though onCreateViewHolder only creates
        // BlockViewHolder.
        if (holder is BlockViewHolder) {
            val contact = this.mContacts[holder.absoluteAdapterPosition]
            holder.bind(contact)
        }
    }
}
