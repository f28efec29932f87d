/*
 * Wraps the system Wi-Fi service to check permissions, read and set the radio state, and return a
 * list of nearby networks. A scan resets the shared list and flag, registers a receiver on its own
 * handler thread, and then starts the scan. The receiver unregisters itself, copies every scan
 * result into the list and sets the volatile flag. ListNearbySSID waits on that flag on the
 * calling thread, so it returns only after the receiver has run.
 */
package com.lanlenex.mobilet.android.mobiletwifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread
import android.support.v4.app.ActivityCompat
import android.widget.Toast

import com.lanlenex.mobilet.android.mobiletcore.Permissions

/**
 * Request code and the permission set that CheckForPermission requires in full.
 */
var PERMISSIONS_CODE = 1
var PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION)

open class WiFiManager(context: Context) : Permissions{

    private val applicationContext: Context
    private val wifiManager: WifiManager
    private var wifiReceiver: BroadcastReceiver
    private lateinit var nearbySSID: MutableList<NearByWifi>
    // Written on the scan handler thread and read by the waiting caller, so volatile makes the
    // receiver's write visible to the loop.
    @Volatile private var isResultsAvailable = false
    // Created on the first scan only; the thread is started before its looper is taken, and
    // onReceive runs on it.
    private val scanHandler by lazy { Handler(HandlerThread("ScanNearbySSID").apply { start() }.looper) }

    init {
        this.applicationContext  = context
        this.wifiManager = applicationContext.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE) as WifiManager
        this.wifiReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Unregistering first limits each registration to a single broadcast, so the next
                // scan must register again.
                applicationContext.unregisterReceiver(this)
                for(result in wifiManager.scanResults){
                    nearbySSID.add(NearByWifi(result.SSID, result.level))
                }
                isResultsAvailable = true
            }
        }

    }


    override fun CheckForPermission(): Boolean {

        return hasPermissions(applicationContext, PERMISSIONS)
    }

    fun isWIFIEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    fun TurnWIFI(OnOrOff: Boolean){
        wifiManager.isWifiEnabled = OnOrOff
    }

    fun ListNearbySSID(): List<NearByWifi> {
        scanNearbySSID()
        // Busy-waits until the scan receiver has collected the results
        while(!isResultsAvailable){
            Toast.makeText(applicationContext, "Scanning Nearby SSIDs", Toast.LENGTH_SHORT)
        }
        return nearbySSID
    }

    private fun scanNearbySSID() {
            // Each scan gets a new list, so a list returned by an earlier call is not appended to.
            nearbySSID = mutableListOf()
            isResultsAvailable = false
            applicationContext.registerReceiver(wifiReceiver,
                    IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, scanHandler)
            wifiManager.startScan()
    }

    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        for (perm in permissions) {
            // Stops at the first permission that is not granted; an empty array yields true.
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
