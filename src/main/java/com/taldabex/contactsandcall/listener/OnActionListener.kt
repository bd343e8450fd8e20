/*
 * Callback receiving an integer index for the chosen action.
 */
package com.taldabex.contactsandcall.listener

interface OnActionListener {

    fun onAction(index: Int)

}
