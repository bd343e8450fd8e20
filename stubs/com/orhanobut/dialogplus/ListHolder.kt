// Stand-in for DialogPlus's ListHolder (com.orhanobut.dialogplus), which no served package offers
// in the form the app calls: the dialog's content as a list of the adapter's items.
package com.orhanobut.dialogplus

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView

class ListHolder {
    internal fun createView(
        context: Context,
        adapter: ListAdapter?,
        onItemClick: (item: Any, view: View, position: Int) -> Unit
    ): View = ListView(context).apply {
        this.adapter = adapter
        setOnItemClickListener { parent, view, position, _ ->
            onItemClick(parent.getItemAtPosition(position), view, position)
        }
    }
}
