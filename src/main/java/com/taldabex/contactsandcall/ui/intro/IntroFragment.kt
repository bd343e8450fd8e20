/*
 * Builds one page of a three-step intro from an index stored in its arguments, filling colors,
 * image, texts and button label from it. The button sends that index to the host's
 * OnActionListener, which is set in onAttach and cleared in onDetach, so clicks reach the host
 * only while the fragment is attached.
 */
package com.taldabex.contactsandcall.ui.intro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.databinding.FragmentIntroBinding
import com.taldabex.contactsandcall.listener.OnActionListener

class IntroFragment : Fragment() {
    private lateinit var binding: FragmentIntroBinding
    private var mListener: OnActionListener? = null

    companion object {
        private const val KEY_INDEX = "index"
        /**
         * Used by IntroPagerAdapter as the page count, and matches the three branches 0, 1 and 2
         * in init.
         */
        const val SIZE = 3
        /**
         * The index goes into the arguments Bundle, not a constructor, so it survives the
         * framework recreating the fragment.
         */
        fun newInstance(index: Int): IntroFragment {
            val fragment = IntroFragment()
            val b = Bundle()
            b.putInt(KEY_INDEX, index)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnActionListener, or this cast throws.
        mListener = context as OnActionListener?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or missing key both give 0, so the page falls back to the
        // first step.
        val index = arguments?.getInt(KEY_INDEX) ?: 0
        init(index)
    }

    private fun init(index: Int) {
        // With no context, nothing is set, not even the click listener.
        context?.let {
            // An index outside 0..2 matches no branch and keeps the layout's own values, yet the
            // button below still reports it.
            when (index) {
                0 -> {
                    binding.rlMain.setBackgroundColor(ContextCompat.getColor(it, R.color.bg_intro1))
                    binding.ivIntro.setImageResource(R.drawable.bg_intro1)
                    binding.tvMessage.setText(R.string.msg_default_phone_app)
                    binding.tvDescription.setText(R.string.des_default_phone_app)
                    binding.btnAction.setText(R.string.make_default_phone_app)
                }

                1 -> {
                    binding.rlMain.setBackgroundColor(ContextCompat.getColor(it, R.color.bg_intro2))
                    binding.ivIntro.setImageResource(R.drawable.bg_intro2)
                    binding.tvMessage.setText(R.string.msg_write_settings)
                    binding.tvDescription.setText(R.string.des_write_settings)
                    binding.btnAction.setText(R.string.allow_access)
                }

                2 -> {
                    binding.rlMain.setBackgroundColor(ContextCompat.getColor(it, R.color.bg_intro3))
                    binding.ivIntro.setImageResource(R.drawable.bg_intro3)
                    binding.tvMessage.setText(R.string.msg_contacts_permissions)
                    binding.tvDescription.setText(R.string.des_contacts_permissions)
                    binding.btnAction.setText(R.string.allow_access)
                }
            }

            // The listener is read at click time, so a click after onDetach does nothing.
            binding.btnAction.setOnClickListener { mListener?.onAction(index) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
