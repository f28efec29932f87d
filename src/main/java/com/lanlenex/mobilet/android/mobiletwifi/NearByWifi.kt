/*
 * Pairs a scanned network's SSID with its reported signal level.
 */
package com.lanlenex.mobilet.android.mobiletwifi

data class NearByWifi(val SSID: String, val signalStrength : Int)
