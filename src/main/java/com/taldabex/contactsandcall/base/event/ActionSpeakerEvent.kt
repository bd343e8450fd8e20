/*
 * An empty class; an instance carries nothing beyond its type.
 */
package com.taldabex.contactsandcall.base.event

class ActionSpeakerEvent
