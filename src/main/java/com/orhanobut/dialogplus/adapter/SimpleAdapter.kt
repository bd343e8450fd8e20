/*
 * Feeds a list of title-and-icon menu items to an AdapterView. Each row inflates a caller-supplied
 * layout, a grid layout or a list layout. Each newly inflated row stores a ViewHolder in its tag,
 * so recycled rows skip the view lookups and are only rebound.
 */
package com.orhanobut.dialogplus.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.dialogplus.R

internal class SimpleAdapter(
    context: Context,
    private val isGrid: Boolean,
    private val itemList: ArrayList<SimpleMenuItem>,
    private val layoutRes: Int = 0
) : BaseAdapter() {

  private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

  override fun getCount(): Int = itemList.size

  override fun getItem(position: Int): SimpleMenuItem = itemList[position]

  /**
   * The id is just the position, so ids shift when the list changes.
   */
  override fun getItemId(position: Int): Long = position.toLong()

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val returnedView: View
    val holder: ViewHolder
    if (convertView == null) {
      returnedView = when {
        // A nonzero layoutRes wins over isGrid. Such a layout must contain text_view and
        // image_view, or the !! below throws.
        layoutRes != 0 -> layoutInflater.inflate(layoutRes, parent, false)
        isGrid -> layoutInflater.inflate(R.layout.simple_grid_item, parent, false)
        else -> layoutInflater.inflate(R.layout.simple_list_item, parent, false)
      }
      holder = ViewHolder(
          textView = returnedView.findViewById(R.id.text_view)!!,
          imageView = returnedView.findViewById(R.id.image_view)!!
      )
      returnedView.tag = holder
    } else {
      returnedView = convertView
      // Assumes every recycled view was inflated here and carries a ViewHolder tag.
      holder = returnedView.tag as ViewHolder
    }
    holder.bind(itemList[position])
    return returnedView
  }

  internal data class ViewHolder(
      val textView: TextView,
      val imageView: ImageView
  ) {
    fun bind(item: SimpleMenuItem) {
      textView.text = item.title
      imageView.setImageResource(item.iconRes)
    }
  }
}
