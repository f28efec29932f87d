/*
 * Declares a contract with one parameterless method that returns a Boolean.
 */
package com.lanlenex.mobilet.android.mobiletcore

interface Permissions {
    fun CheckForPermission(): Boolean
}
