/*
 * Checks three behaviours of WiFiManager: permission checking, switching Wi-Fi, and reading scan
 * results. Each test drives the Robolectric application and its shadow WifiManager.
 */
package com.lanlenex.mobilet.android.mobiletwifi

import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WiFiManagerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val wifi = WiFiManager(application)

    @Test
    fun checkForPermissionNeedsEveryPermission() {
        // Grants every permission except the last one, so the first check must fail; granting the
        // last one must then make it pass.
        shadowOf(application).grantPermissions(*PERMISSIONS.dropLast(1).toTypedArray())
        assertFalse(wifi.CheckForPermission())
        shadowOf(application).grantPermissions(PERMISSIONS.last())
        assertTrue(wifi.CheckForPermission())
    }

    @Test
    fun turnWIFISwitchesItOffAndOn() {
        wifi.TurnWIFI(false)
        assertFalse(wifi.isWIFIEnabled())
        wifi.TurnWIFI(true)
        assertTrue(wifi.isWIFIEnabled())
    }

    @Test
    fun listNearbySSIDReturnsEachScansOwnResults() {
        val wifiManager = shadowOf(application.getSystemService(WifiManager::class.java))
        // Order and signal levels must match: home at -40 dBm, then cafe at -70 dBm.
        wifiManager.setScanResults(listOf(network("home", -40), network("cafe", -70)))
        assertEquals(listOf(NearByWifi("home", -40), NearByWifi("cafe", -70)), wifi.scan())
        // After the seeded results are replaced, the second scan must return only office and none
        // of the earlier networks.
        wifiManager.setScanResults(listOf(network("office", -55)))
        assertEquals(listOf(NearByWifi("office", -55)), wifi.scan())
    }
}
