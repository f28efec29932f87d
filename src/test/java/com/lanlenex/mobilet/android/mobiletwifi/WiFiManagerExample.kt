/*
 * Demonstrates WiFiManager under Robolectric: it grants PERMISSIONS, seeds the shadow WifiManager
 * with two fake networks, toggles Wi-Fi and prints each network that scan() returns. scan() runs
 * ListNearbySSID on a worker thread, then sends the scan-results broadcast from the test thread.
 */
package com.lanlenex.mobilet.android.mobiletwifi

import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * Builds a ScanResult carrying only an SSID and a level in dBm, for example network("HomeNet",
 * -42).
 */
fun network(ssid: String, level: Int) = ScanResult().apply { SSID = ssid; this.level = level }

fun WiFiManager.scan(): List<NearByWifi> {
    var found = listOf<NearByWifi>()
    // The worker prepares its own Looper before calling ListNearbySSID, and stores the result for
    // the calling thread to read.
    val scanning = thread { Looper.prepare(); found = ListNearbySSID().toList() }
    // Gives the worker a second to start before the broadcast is sent.
    Thread.sleep(1000)
    RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    // Waits at most nine seconds; if the worker has not finished by then, the empty starting list
    // is returned.
    scanning.join(9000)
    return found
}

@RunWith(RobolectricTestRunner::class)
class WiFiManagerExample {
    @Test
    fun run() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(*PERMISSIONS)
        shadowOf(application.getSystemService(WifiManager::class.java))
            .setScanResults(listOf(network("HomeNet", -42), network("CoffeeShop", -71)))
        val wifi = WiFiManager(application)
        println("Permissions granted: ${wifi.CheckForPermission()}")
        wifi.TurnWIFI(true)
        println("WiFi on: ${wifi.isWIFIEnabled()}")
        for (nearby in wifi.scan()) println("${nearby.SSID} ${nearby.signalStrength} dBm")
    }
}
