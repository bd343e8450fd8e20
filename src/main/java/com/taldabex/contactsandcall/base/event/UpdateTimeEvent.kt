/*
 * Holds one time string; its class tells it apart from other events.
 */
package com.taldabex.contactsandcall.base.event

class UpdateTimeEvent(val time: String)
