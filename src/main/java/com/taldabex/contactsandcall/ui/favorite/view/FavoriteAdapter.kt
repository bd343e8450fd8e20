/*
 * Shows favorite contacts in a RecyclerView, one row per contact with name, number and avatar, and
 * passes row taps to callbacks the caller supplies. updateData replaces the whole backing list and
 * redraws every row. Click listeners are attached once, when each view holder is created. Each
 * listener looks up its contact by the holder's current adapter position at click time, so it
 * always acts on whatever contact the row now shows.
 */
package com.taldabex.contactsandcall.ui.favorite.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torteren.call.model.Contact
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.ItemFavoriteBinding

class FavoriteAdapter(
    private val mContext: Context,
    private val onActionCall: ((String) -> Unit),
    private val onMessage: ((String) -> Unit),
    private val onDetailContact: ((Contact) -> Unit),
    private val onLongClick: ((Contact) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list owned by the adapter; its contents change only through updateData.
     */
    private val mContacts: ArrayList<Contact> = ArrayList()

    fun updateData(contacts: List<Contact>) {
        mContacts.clear()
        mContacts.addAll(contacts)
        notifyDataSetChanged()
    }

    /**
     * Matches by id, so a different Contact instance with the same id counts as present; it builds
     * the full id list on every call.
     */
    fun contains(contact: Contact) = mContacts.map { it.id }.contains(contact.id)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFavoriteBinding.inflate(LayoutInflater.from(mContext), parent, false)
        val favoriteViewHolder = FavoriteViewHolder(binding)
        binding.btnCall.setOnClickListener {
            // Resolved at click time; getOrNull turns RecyclerView.NO_POSITION (-1), which a
            // holder has while detached or being removed, into an ignored click.
            val contact = mContacts.getOrNull(favoriteViewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onActionCall(contact.number)
        }
        binding.btnMessage.setOnClickListener {
            val contact = mContacts.getOrNull(favoriteViewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onMessage(contact.number)
        }
        binding.rlContact.setOnClickListener {
            val contact = mContacts.getOrNull(favoriteViewHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            onDetailContact(contact)
        }
        binding.rlContact.setOnLongClickListener {
            // Returning false when no contact is found leaves the long press unconsumed.
            val contact = mContacts.getOrNull(favoriteViewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
            onLongClick(contact)
            return@setOnLongClickListener true
        }
        return favoriteViewHolder
    }

    override fun getItemCount() = mContacts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FavoriteViewHolder) {
            // Indexes by the holder's absoluteAdapterPosition instead of the position parameter.
            val contact = mContacts[holder.absoluteAdapterPosition]
            holder.bind(contact)
        }
    }

    class FavoriteViewHolder(private val binding: ItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: Contact) {
            binding.tvName.text = contact.name
            binding.tvNumber.text = contact.number
            // An empty photoUri falls back to the bundled placeholder drawable.
            if (contact.photoUri.isEmpty()) {
                binding.ivAvatar.load(R.drawable.ic_user_primary)
            } else {
                binding.ivAvatar.load(contact.photoUri)
            }
        }
    }
}
