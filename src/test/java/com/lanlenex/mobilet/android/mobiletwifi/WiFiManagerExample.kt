package com.lanlenex.mobilet.android.mobiletwifi

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

fun network(ssid: String, level: Int) = ScanResult().apply { SSID = ssid; this.level = level }

fun WiFiManager.scan(): List<NearByWifi> {
    lateinit var found: List<NearByWifi>
    val scanning = thread { Looper.prepare(); found = ListNearbySSID().toList() }
    while (scanning.isAlive) shadowOf(Looper.getMainLooper()).idle()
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
