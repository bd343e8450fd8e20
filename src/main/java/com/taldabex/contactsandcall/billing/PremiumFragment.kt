/*
 * Shows the premium offer as a full-screen dialog driven by its host. On attach it casts the host
 * context to both PurchaseFlowListener and View.OnClickListener, so a host that lacks either makes
 * the cast throw. Once its view exists, it wires both buttons to the host, asks the host to start
 * the purchase flow and subscribes to the event bus. A price event fills in the price text, and an
 * upgrade event dismisses the dialog. The subscription ends in onDestroyView, and the host
 * references are cleared in onDetach.
 */
package com.taldabex.contactsandcall.billing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.event.ActionUpgradedPremiumEvent
import com.taldabex.contactsandcall.base.event.OnSkuPriceEvent
import com.taldabex.contactsandcall.base.extensions.registerEventBus
import com.taldabex.contactsandcall.base.extensions.unregisterEventBus
import com.taldabex.contactsandcall.databinding.PremiumVersionDialogBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumFragment : FullScreenDialogFragment() {
    private var mListener: PurchaseFlowListener? = null
    private lateinit var binding: PremiumVersionDialogBinding
    private var onClickListener: View.OnClickListener? = null

    companion object {
        fun newInstance(): PremiumFragment {
            return PremiumFragment()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PremiumVersionDialogBinding.inflate(inflater , container , false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons forward their clicks to the same host listener.
        binding.btnUpgrade.setOnClickListener(onClickListener)
        binding.ivCancel.setOnClickListener(onClickListener)
        mListener?.initPurchaseFlow()
        registerEventBus()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradedPremium(event: ActionUpgradedPremiumEvent) {
        // The isAdded check skips events that arrive while the fragment is not attached.
        if (isAdded) {
            dismiss()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkuPrice(event: OnSkuPriceEvent) {
        if (isAdded) {
            // price_des is used as a format string with the event's price as its argument.
            binding.tvPrice.text = String.format(getString(R.string.price_des), event.price)
        }
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as PurchaseFlowListener
        onClickListener = context as View.OnClickListener
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the registration in onViewCreated, so events stop before the
        // binding's views are gone.
        unregisterEventBus()
    }
    
    override fun onDetach() {
        super.onDetach()
        onClickListener = null
        mListener = null
    }
}
