/*
 * Drives both plug-ins through their ByJs entry points in the order an app would use them, on
 * Robolectric with the shadow adapter switched on and one bonded, named device. Every callback and
 * event listener is a printing callback, so the output is one line per call. The connection
 * listener also stores the reported connected flag, and the test uses that flag to wait before
 * sending. Listeners are registered before the adapter is opened. Connect comes before send, and
 * disconnect plus one main-loop pass come before close.
 */
package example

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.gpBluetooth.*
import uts.sdk.modules.volcRtcVoiceprint.*

/**
 * Does the part of the uni-app X app that loads the two plug-ins: it calls their JS entry points
 * as the app does and prints every callback's and event's result, one line each. Robolectric is
 * the phone; its Bluetooth shadows are the radio and one paired device.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /** A JS function that prints what it is called with. */
    private fun printing(name: String) = object : UTSCallback() {
        // Joins all arguments with ", " after the name and returns null, so nothing is handed back
        // to the caller.
        override fun invoke(vararg args: Any?): Any? {
            println("$name: ${args.joinToString()}")
            return null
        }
    }

    /** Lets the main thread run what the plug-ins posted to it, until done() holds. */
    private fun runMainLoop(done: () -> Boolean = { true }) {
        // Sleeps before each pass so background threads can post to the main looper, then runs
        // what they posted. Being a do-while, it makes at least one pass even when done() is
        // already true. There is no time limit.
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done())
    }

    @Test
    fun run() {
        // What a phone and its paired device would have: the adapter on, one paired device with a name.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // The same address is passed as deviceId when connecting below.
        val printer = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(printer).setName("SPP Printer")
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        // With the bond state BONDED and this set registered, the bonded-device query has exactly
        // one entry to report.
        shadowOf(adapter).setBondedDevices(setOf(printer))

        // Written by the connection listener and read by the wait after connectDevice.
        var connected = false
        onDeviceFoundByJs(printing("onDeviceFound"))
        onDiscoveryFinishedByJs(printing("onDiscoveryFinished"))
        onBondStateChangeByJs(printing("onBondStateChange"))
        onConnectionStateChangeByJs(object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? {
                // The first argument is cast to OnConnectionStateChangeResult, so any other type
                // throws ClassCastException here.
                connected = (args[0] as OnConnectionStateChangeResult).connected
                // The spread passes the same arguments on, so this event is printed like every
                // other.
                return printing("onConnectionStateChange").invoke(*args)
            }
        })
        onDataReceivedByJs(printing("onDataReceived"))
        onBluetoothAdapterStateChangeByJs(printing("onBluetoothAdapterStateChange"))
        onRtcEventByJs(printing("onRtcEvent"))

        openBluetoothAdapterByJs(OpenBluetoothAdapterOptionsJSONObject().apply {
            success = printing("openBluetoothAdapter success"); fail = printing("openBluetoothAdapter fail"); complete = printing("openBluetoothAdapter complete")
        })
        getBluetoothAdapterStateByJs(GetBluetoothAdapterStateOptionsJSONObject().apply {
            success = printing("getBluetoothAdapterState success"); complete = printing("getBluetoothAdapterState complete")
        })
        getBondedDevicesByJs(GetBondedDevicesOptionsJSONObject().apply {
            success = printing("getBondedDevices success"); complete = printing("getBondedDevices complete")
        })
        startDiscoveryByJs(StartDiscoveryOptionsJSONObject().apply {
            success = printing("startDiscovery success"); fail = printing("startDiscovery fail"); complete = printing("startDiscovery complete")
        })
        connectDeviceByJs(ConnectDeviceOptionsJSONObject().apply {
            deviceId = printer.address; secure = true
            success = printing("connectDevice success"); fail = printing("connectDevice fail"); complete = printing("connectDevice complete")
        })
        // If no reported state ever has connected true, this wait never returns.
        runMainLoop { connected }
        sendStringByJs(SendStringOptionsJSONObject().apply {
            data = "hello"
            success = printing("sendString success"); fail = printing("sendString fail"); complete = printing("sendString complete")
        })
        disconnectDeviceByJs(DisconnectDeviceOptionsJSONObject().apply {
            success = printing("disconnectDevice success"); fail = printing("disconnectDevice fail"); complete = printing("disconnectDevice complete")
        })
        // One pass lets work that disconnect posted to the main thread run before the adapter is
        // closed.
        runMainLoop()
        closeBluetoothAdapterByJs(CloseBluetoothAdapterOptionsJSONObject().apply {
            success = printing("closeBluetoothAdapter success"); fail = printing("closeBluetoothAdapter fail"); complete = printing("closeBluetoothAdapter complete")
        })

        println("isVoiceprintRtcSupported: ${isVoiceprintRtcSupportedByJs()}")
        startVoiceprintRtcByJs(StartVoiceprintRtcOptionsJSONObject().apply {
            // All four fields are non-empty; the voiceprint tests expect an empty one to fail with
            // its own error code.
            appId = "example-app"; roomId = "example-room"; userId = "example-user"; token = "example-token"
            success = printing("startVoiceprintRtc success"); fail = printing("startVoiceprintRtc fail"); complete = printing("startVoiceprintRtc complete")
        })
        stopVoiceprintRtcByJs(StopVoiceprintRtcOptionsJSONObject().apply {
            success = printing("stopVoiceprintRtc success"); fail = printing("stopVoiceprintRtc fail"); complete = printing("stopVoiceprintRtc complete")
        })
    }
}
