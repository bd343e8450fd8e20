/*
 * A bottom sheet dialog configured by its Builder; the dialog and its adapter read the builder's
 * fields directly rather than copying them. The header holds a title and a search button. Tapping
 * the button switches the header to a search field, and each query change refilters the list;
 * closing the search clears the filter and switches back. The adapter keeps indices into the
 * builder's items rather than the items themselves, so the check mark and click reports use
 * positions in the original list even while it is filtered.
 */
package com.lorririx.sheetselection

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorririx.sheetselection.databinding.DialogSheetSelectionBinding
import com.lorririx.sheetselection.databinding.RowEmptyItemBinding
import com.lorririx.sheetselection.databinding.RowSelectionItemBinding

/**
 * A bottom sheet listing [SheetSelectionItem]s under a title. A tapped row is reported with its
 * position in the given list, then the sheet closes. The search, when enabled, narrows the rows to
 * those whose text holds the query.
 */
internal class SheetSelection private constructor(context: Context, private val builder: Builder) :
    BottomSheetDialog(context, themeOf(context)) {

    /**
     * Inflated with the dialog's own context, so the views take the theme that themeOf chose.
     */
    private val binding = DialogSheetSelectionBinding.inflate(LayoutInflater.from(getContext()))
    private val adapter = SelectionAdapter()

    init {
        setContentView(binding.root)
        binding.textViewTitle.text = builder.title
        binding.draggedIndicator.isVisible = builder.showDraggedIndicator
        binding.buttonSearch.isVisible = builder.searchEnabled
        binding.buttonSearch.setOnClickListener {
            // Moves the header switcher to the search view and expands the field so it can take
            // input at once.
            binding.viewSwitcherHeader.showNext()
            binding.searchView.isIconified = false
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every change.
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter(newText.orEmpty())
                return true
            }
        })
        binding.searchView.setOnCloseListener {
            // Clears the filter before switching back, so every row shows again; returning false
            // lets the SearchView collapse as usual.
            adapter.filter("")
            binding.viewSwitcherHeader.showPrevious()
            false
        }
        binding.recyclerViewSelectionItems.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerViewSelectionItems.adapter = adapter
    }

    private inner class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** Indices into builder.items of the rows shown. */
        private var shown: List<Int> = builder.items.indices.toList()

        fun filter(query: String) {
            // Case-insensitive substring match on each item's value. An empty query matches every
            // item; the query "an" over "Banana" and "Cherry" keeps only index 0.
            shown = builder.items.indices.filter { builder.items[it].value.contains(query, ignoreCase = true) }
            notifyDataSetChanged()
        }

        /**
         * With no matches one row remains, the empty-state row, so a sheet built with no items
         * also shows it.
         */
        override fun getItemCount() = if (shown.isEmpty()) 1 else shown.size

        override fun getItemViewType(position: Int) = if (shown.isEmpty()) TYPE_EMPTY else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = if (viewType == TYPE_EMPTY) RowEmptyItemBinding.inflate(inflater, parent, false).root
            else RowSelectionItemBinding.inflate(inflater, parent, false).root
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The empty-state row has nothing to bind.
            if (shown.isEmpty()) return
            // position counts rows in the filtered list, while index is the item's place in
            // builder.items, which both the check mark and the listener use.
            val index = shown[position]
            val item = builder.items[index]
            val row = RowSelectionItemBinding.bind(holder.itemView).textViewItem
            row.text = item.value
            // Icon at the start and check mark at the end, the mark only on the row whose original
            // index equals selectedPosition. NO_SELECT (-1) matches no row, and a 0 leaves that
            // slot empty.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(
                item.icon ?: 0, 0, if (index == builder.selectedPosition) R.drawable.ic_check else 0, 0
            )
            row.setOnClickListener {
                // Reports the original index: when the filter leaves rows 2 and 5, tapping the
                // second row shown reports 5.
                builder.listener?.invoke(item, index)
                dismiss()
            }
        }
    }

    /**
     * The sheet keeps a reference to this builder and reads items, selectedPosition and listener
     * from it while it is shown; each show() call builds a new sheet.
     */
    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var items: List<SheetSelectionItem> = emptyList()
        internal var selectedPosition = NO_SELECT
        internal var showDraggedIndicator = false
        internal var searchEnabled = false
        internal var listener: ((SheetSelectionItem, Int) -> Unit)? = null

        fun title(title: String?) = apply { this.title = title }

        fun items(items: List<SheetSelectionItem>) = apply { this.items = items }

        fun selectedPosition(position: Int) = apply { selectedPosition = position }

        fun showDraggedIndicator(show: Boolean) = apply { showDraggedIndicator = show }

        fun searchEnabled(enabled: Boolean) = apply { searchEnabled = enabled }

        fun onItemClickListener(listener: (item: SheetSelectionItem, position: Int) -> Unit) =
            apply { this.listener = listener }

        fun show() = SheetSelection(context, this).also { it.show() }
    }

    companion object {
        const val NO_SELECT = -1
        private const val TYPE_ITEM = 0
        private const val TYPE_EMPTY = 1

        /** The theme's sheetSelectionTheme when it sets one, else Theme_SheetSelection. */
        private fun themeOf(context: Context): Int {
            val value = TypedValue()
            // With resolveRefs set to true, resourceId is the style that the attribute points to.
            return if (context.theme.resolveAttribute(R.attr.sheetSelectionTheme, value, true)) value.resourceId
            else R.style.Theme_SheetSelection
        }
    }
}
