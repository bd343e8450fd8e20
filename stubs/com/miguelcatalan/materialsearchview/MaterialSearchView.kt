// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview), which no served package
// offers: a search field laid over the toolbar. It opens from the menu item given to setMenuItem,
// reports each edit to onQueryTextChange and the keyboard's search action to onQueryTextSubmit,
// and closes from its back icon, clearing the query.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String?): Boolean
        fun onQueryTextChange(newText: String?): Boolean
    }

    private val backButton = ImageButton(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        contentDescription = context.getString(android.R.string.cancel)
        setOnClickListener { closeSearch() }
    }

    private val searchText = EditText(context).apply {
        setHint(android.R.string.search_go)
        setTextColor(Color.BLACK)
        setHintTextColor(Color.GRAY)
        setBackgroundColor(Color.TRANSPARENT)
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_TEXT
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    private var listener: OnQueryTextListener? = null

    var isSearchOpen: Boolean = false
        private set

    init {
        setBackgroundColor(Color.WHITE)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(backButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            addView(searchText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = GONE
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onQueryTextChange(s?.toString())
            }
        })
        searchText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // The listener's return value is ignored and the field stays open, whereas the
                // library closes the search when the listener returns false or none is set.
                listener?.onQueryTextSubmit(searchText.text.toString())
                hideKeyboard()
                true
            } else false
        }
    }

    fun setBackIcon(drawable: Drawable?) {
        backButton.setImageDrawable(drawable)
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        this.listener = listener
    }

    /** The item opens the search field when tapped. */
    fun setMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun showSearch() {
        if (isSearchOpen) return
        isSearchOpen = true
        visibility = VISIBLE
        searchText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Clears the query (so listeners see the empty text) and hides the field. */
    fun closeSearch() {
        if (!isSearchOpen) return
        searchText.setText("")
        hideKeyboard()
        searchText.clearFocus()
        visibility = GONE
        isSearchOpen = false
    }

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchText.windowToken, 0)
    }
}
