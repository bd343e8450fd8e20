/*
 * Holds one price string; its class tells it apart from other events.
 */
package com.taldabex.contactsandcall.base.event

class OnSkuPriceEvent(val price: String)
