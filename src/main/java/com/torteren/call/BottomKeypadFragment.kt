/*
 * A bottom-sheet dialpad shown during a call. Numpad presses append to the number field, and its
 * text watcher plays the matching DTMF tone on OngoingCall. Other buttons act on the typed number:
 * message, copy, add contact and delete. The call button hangs up and closes the sheet. Cancelling
 * the sheet is forwarded to the listener given to newInstance.
 */
package com.torteren.call

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torteren.call.extensions.copyToClipBoard
import com.torteren.call.extensions.toast
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.torteren.numberkeypad.MaterialNumberpad
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.FragmentKeypadIncallBinding
import java.util.Locale

class BottomKeypadFragment : BaseBottomSheetFragment(), MaterialNumberpad.OnNumpadClickListener,
	View.OnClickListener {

	private lateinit var binding: FragmentKeypadIncallBinding
	/**
	 * Only newInstance sets this; otherwise cancel is not forwarded.
	 */
	private var mOnCancelListener: OnCancelListener? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(
			STYLE_NORMAL,
			R.style.BottomSheetDialogTheme
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FragmentKeypadIncallBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		mOnCancelListener?.onCancel()
	}

	override fun onNumpadClick(action: Int) {
		when (action) {
			in 0..9 -> {
				binding.edtNumber.append(action.toString())
			}
			// star key
			10 -> {
				binding.edtNumber.append("*")
			}
			// pound key
			11 -> {
				binding.edtNumber.append("#")
			}
		}
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.button_action_message -> {
				// Message and copy do nothing when the trimmed number is empty.
				binding.edtNumber.text.toString().trim().run {
					if (isNotEmpty()) {
						context?.let {
							CallHelper.message(it, this)
						}
					}
				}
			}
			R.id.button_action_copy -> {
				binding.edtNumber.text.toString().trim().run {
					if (isNotEmpty()) {
						context?.copyToClipBoard(getString(R.string.phone_number), this)
						context?.toast(String.format(Locale.getDefault(), getString(R.string.copy_to_clip_board), getString(R.string.number)))
					}
				}
			}
			R.id.button_action_call -> {
				OngoingCall.hangup()
				dismiss()
			}
			R.id.btnAddContact -> {
				context?.let {
					ContactHelper.addNewContact(
						it,
						binding.edtNumber.text.toString().trim()
					)
				}
			}
			R.id.btnDelete -> {
				val text = binding.edtNumber.text.toString()
				val start = binding.edtNumber.selectionStart
				val end = binding.edtNumber.selectionEnd
				// With no selection, the character before the cursor goes. For example, "123" with
				// the cursor at 2 becomes "13", and nothing happens at position 0. With a
				// selection, the selected range goes. Because the text shrinks, no tone plays.
				when {
					start == end -> {
						if (start != 0) {
							trimText(text, start - 1, end)
						}
					}
					else -> {
						trimText(text, start, end)
					}
				}
			}
		}
	}

	/**
	 * Keeps text[0, start) and text[end, length). The cursor is then placed at start, where
	 * the removed text was.
	 */
	private fun trimText(text: String, start: Int, end: Int) {
		binding.edtNumber.setText(
			StringBuilder().append(text.substring(0, start))
				.append(text.substring(end, text.length))
				.toString()
		)
		binding.edtNumber.setSelection(start)
	}

	private fun initView() {
		binding.imageActionCall.rotation = 135f

		binding.numPad.setOnNumpadClickListener(this)

		binding.buttonActionMessage.setOnClickListener(this)
		binding.buttonActionCopy.setOnClickListener(this)
		binding.buttonActionCall.setOnClickListener(this)
		binding.btnDelete.setOnClickListener(this)
		binding.btnDelete.setOnLongClickListener {
			// Returning true consumes the long press, so no click follows.
			binding.edtNumber.setText("")
			true
		}
		binding.btnAddContact.setOnClickListener(this)

		// From API 21 the soft keyboard is suppressed, so input comes only from the numpad.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			binding.edtNumber.showSoftInputOnFocus = false
		} else {
			binding.edtNumber.setTextIsSelectable(true)
		}

		binding.edtNumber.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// The add-contact and delete buttons hide while the field is empty.
				if (s != null && s.isEmpty()) {
					binding.btnAddContact.visibility = View.INVISIBLE
					binding.btnDelete.visibility = View.INVISIBLE
				} else {
					binding.btnAddContact.visibility = View.VISIBLE
					binding.btnDelete.visibility = View.VISIBLE
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				// Only growth plays a tone, using the last character, which is the key just
				// appended. For example, "12"→"123" plays '3'.
				if (before < count && s.isNotEmpty()) {
					OngoingCall.call?.playDtmfTone(s.last())
					OngoingCall.call?.stopDtmfTone()
				}
			}
		})
	}

	interface OnCancelListener {
		fun onCancel()
	}

	companion object {
		@JvmStatic
		fun newInstance(onCancelListener: OnCancelListener) = BottomKeypadFragment().apply {
			mOnCancelListener = onCancelListener
		}
	}
}
