/*
 * Thin wrappers over the default EventBus instance. The Self variants act on their receiver, and
 * JvmName keeps their Java names apart from the top-level functions.
 */
package com.taldabex.contactsandcall.base.extensions

import org.greenrobot.eventbus.EventBus

fun registerEventBus(subscriber: Any) {
    EventBus.getDefault().register(subscriber)
}

fun unregisterEventBus(subscriber: Any) {
    EventBus.getDefault().unregister(subscriber)
}

@JvmName("registerEventBusSelf")
fun Any.registerEventBus() = registerEventBus(this)

@JvmName("unregisterEventBusSelf")
fun Any.unregisterEventBus() = unregisterEventBus(this)

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

@JvmName("postEventSelf")
fun Any.postEvent() = postEvent(this)
