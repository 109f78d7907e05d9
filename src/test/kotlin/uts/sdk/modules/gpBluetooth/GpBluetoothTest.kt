/*
 * Robolectric tests for the gpBluetooth plug-in. They call both the ByJs entry points, with
 * Recorder callbacks, and the typed functions. Each test starts with no manager held, an enabled
 * shadow adapter and a remote device named "Printer". After each test the manager's adapter is
 * closed. System events are produced by sending broadcasts through the application and draining
 * the main looper. Work on other threads, such as connecting and reading, is awaited with waitFor,
 * which polls under a 10-second limit.
 */
package uts.sdk.modules.gpBluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Looper
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.Recorder
import java.time.Duration

/**
 * Must keep the MAC format so getRemoteDevice accepts it.
 */
const val ADDRESS = "00:11:22:33:44:55"

@RunWith(RobolectricTestRunner::class)
class GpBluetoothTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    /**
     * These are getters, so each use asks the current application and shadow adapter again instead
     * of keeping a copy.
     */
    private val remote get() = adapter.getRemoteDevice(ADDRESS)

    @Before
    fun freshManager() {
        // Clears the shared manager so no listeners, receiver or link from an earlier test carry
        // over.
        managerInstance = null
        shadowOf(adapter).setEnabled(true)
        shadowOf(remote).setName("Printer")
    }

    @After
    fun closeLink() {
        // The safe call skips this when the test never created a manager.
        managerInstance?.closeAdapter()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // After 10 seconds the assertion fails with "timed out". Each pass sleeps 10 ms so other
        // threads can post, then runs what they posted.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            idle()
        }
    }

    private fun broadcast(action: String, extras: Intent.() -> Unit) {
        // The looper is drained after sending, so the receiver's onReceive has run before the test
        // goes on.
        app.sendBroadcast(Intent(action).apply(extras))
        idle()
    }

    /**
     * single() also checks that complete was called exactly once; errCode is read by key from the
     * UTSJSONObject.
     */
    private fun errCode(complete: Recorder) = (complete.calls.single() as UTSJSONObject)["errCode"]

    private fun failCode(fail: Recorder) = (fail.calls.single() as UniError).errCode

    /** The secure socket that the shadow hands to every caller, the manager included. */
    private fun socket(): BluetoothSocket = remote.createRfcommSocketToServiceRecord(SPP_UUID)

    /** Opens the adapter and connects securely to the remote device; returns the manager's socket. */
    private fun connected(): BluetoothSocket {
        // The listener goes in before connectDevice so the state change cannot be missed; the test
        // then expects exactly one state, and it must be connected.
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val states = mutableListOf<OnConnectionStateChangeResult>()
        onConnectionStateChange { states.add(it) }
        connectDevice(ConnectDeviceOptions(deviceId = ADDRESS, secure = true))
        waitFor { states.isNotEmpty() }
        assertTrue(states.single().connected)
        return socket()
    }

    @Test
    fun openThenStateReportsAvailable() {
        openBluetoothAdapterByJs(OpenBluetoothAdapterOptionsJSONObject().apply { success = Recorder() })
        val state = Recorder()
        getBluetoothAdapterStateByJs(GetBluetoothAdapterStateOptionsJSONObject().apply { success = state })
        val result = state.calls.single() as GetBluetoothAdapterStateResult
        // Right after open: available and enabled, not discovering.
        assertEquals(listOf(true, true, false), listOf(result.available, result.enabled, result.discovering))
    }

    @Test
    fun closeUnregistersAndClearsListeners() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val events = Recorder()
        onBluetoothAdapterStateChangeByJs(events)
        val complete = Recorder()
        closeBluetoothAdapterByJs(CloseBluetoothAdapterOptionsJSONObject().apply { this.complete = complete })
        assertEquals(0, errCode(complete))
        // Closing must leave no receiver registered on the application.
        assertTrue(shadowOf(app).registeredReceivers.isEmpty())
        // Reopens and sends an adapter broadcast; the listener added before close must not hear
        // it, so close also drops listeners.
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED) { putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON) }
        assertTrue(events.calls.isEmpty())
    }

    @Test
    fun discoveryFailsBeforeOpenAndWithAdapterOff() {
        // The first pass runs before any open and expects 10000. Then the adapter is opened and
        // switched off, and the second pass expects 10001. Both passes expect fail and complete to
        // carry the same code.
        for (expected in listOf(10000, 10001)) {
            val fail = Recorder()
            val complete = Recorder()
            startDiscoveryByJs(StartDiscoveryOptionsJSONObject().apply { this.fail = fail; this.complete = complete })
            assertEquals(listOf(expected, expected), listOf(failCode(fail), errCode(complete)))
            openBluetoothAdapter(OpenBluetoothAdapterOptions())
            shadowOf(adapter).setEnabled(false)
        }
    }

    @Test
    fun discoveryReportsFoundDevicesAndItsEnd() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val found = Recorder()
        val finished = Recorder()
        onDeviceFoundByJs(found)
        onDiscoveryFinishedByJs(finished)
        val success = Recorder()
        startDiscoveryByJs(StartDiscoveryOptionsJSONObject().apply { this.success = success })
        assertEquals(0, (success.calls.single() as ApiCommonResult).errCode)
        assertTrue(getManager().getAdapterState()["discovering"] as Boolean)

        broadcast(android.bluetooth.BluetoothDevice.ACTION_FOUND) {
            putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, remote)
            // Sent as a short because the receiver reads getShortExtra; -60 comes out as the Int
            // -60.
            putExtra(android.bluetooth.BluetoothDevice.EXTRA_RSSI, (-60).toShort())
        }
        val device = (found.calls.single() as OnDeviceFoundResult).device
        assertEquals(listOf<Any>(ADDRESS, "Printer", -60), listOf(device.deviceId, device.name, device.rssi))

        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) {}
        assertEquals(1, finished.calls.size)
        assertEquals(false, getManager().getAdapterState()["discovering"])
    }

    @Test
    fun discoveryStopsAtItsTimeout() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        startDiscoveryByJs(StartDiscoveryOptionsJSONObject().apply { timeout = 5000 })
        // idleFor advances the looper's clock. At 4999 ms discovery is still running; one more
        // millisecond reaches the 5000 ms timeout, and both the adapter and the manager's state
        // must then show discovery stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999))
        assertTrue(adapter.isDiscovering)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(false, false), listOf(adapter.isDiscovering, getManager().getAdapterState()["discovering"]))
    }

    @Test
    fun bondedDevicesAreListed() {
        shadowOf(remote).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(remote))
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val success = Recorder()
        getBondedDevicesByJs(GetBondedDevicesOptionsJSONObject().apply { this.success = success })
        val device = (success.calls.single() as GetBondedDevicesResult).devices.single()
        // 12 is BluetoothDevice.BOND_BONDED.
        assertEquals(listOf<Any>(ADDRESS, "Printer", 12), listOf(device.deviceId, device.name, device.bondState))
    }

    @Test
    fun bondingCreatesRemovesAndReportsState() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        // Makes the shadow's createBond report success.
        shadowOf(remote).setCreatedBond(true)
        val created = Recorder()
        createBondByJs(CreateBondOptionsJSONObject().apply { deviceId = ADDRESS; complete = created })
        val removed = Recorder()
        removeBondByJs(RemoveBondOptionsJSONObject().apply { deviceId = ADDRESS; complete = removed })
        assertEquals(listOf(0, 0), listOf(errCode(created), errCode(removed)))

        val states = Recorder()
        // Registered after the create and remove calls, so the only recorded change is the
        // broadcast below.
        onBondStateChangeByJs(states)
        broadcast(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
            putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, remote)
            putExtra(android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_BONDED)
        }
        val state = states.calls.single() as OnBondStateChangeResult
        assertEquals(listOf<Any>(ADDRESS, 12), listOf(state.deviceId, state.bondState))
    }

    @Test
    fun bondingRejectsEmptyAndMalformedIds() {
        val fail = Recorder()
        val complete = Recorder()
        createBondByJs(CreateBondOptionsJSONObject().apply { deviceId = ""; this.fail = fail; this.complete = complete })
        // Both callbacks get 10013, and no manager is created, so the empty id is rejected before
        // a manager is made.
        assertEquals(listOf(10013, 10013), listOf(failCode(fail), errCode(complete)))
        assertNull(managerInstance)

        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val malformed = Recorder()
        // With the adapter open, a string that is not an address gives 10008.
        removeBondByJs(RemoveBondOptionsJSONObject().apply { deviceId = "not an address"; this.complete = malformed })
        assertEquals(10008, errCode(malformed))
    }

    @Test
    fun connectReportsConnectedAndRefusesASecondLink() {
        connected()
        val state = Recorder()
        getConnectionStateByJs(GetConnectionStateOptionsJSONObject().apply { success = state })
        val result = state.calls.single() as GetConnectionStateResult
        assertEquals(listOf<Any>(true, ADDRESS), listOf(result.connected, result.deviceId))
        val again = Recorder()
        connectDeviceByJs(ConnectDeviceOptionsJSONObject().apply { deviceId = ADDRESS; secure = true; fail = again })
        // A second connect while linked fails with 10015.
        assertEquals(10015, failCode(again))
    }

    @Test
    fun failedConnectEndsDisconnected() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val states = Recorder()
        onConnectionStateChangeByJs(states)
        // Closes the socket that the shadow hands to the manager, so the secure connect fails.
        socket().close()
        connectDeviceByJs(ConnectDeviceOptionsJSONObject().apply { deviceId = ADDRESS; secure = true })
        // The fallback channel waits a second before it opens: by then the radio is off.
        shadowOf(adapter).setEnabled(false)
        waitFor { states.calls.isNotEmpty() }
        assertEquals(false, (states.calls.single() as OnConnectionStateChangeResult).connected)
        val state = getManager().getConnectionState()
        // A failed connect must leave connected false and deviceId empty.
        assertEquals(listOf<Any?>(false, ""), listOf(state["connected"], state["deviceId"]))
    }

    @Test
    fun disconnectWhileConnectingKeepsNoLink() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val states = Recorder()
        onConnectionStateChangeByJs(states)
        val socket = socket()
        // connect now blocks, so disconnect arrives while the connect is still in progress. After
        // unblocking, the test expects one state with connected false and the socket left
        // unconnected.
        shadowOf(socket).blockConnect()
        connectDevice(ConnectDeviceOptions(deviceId = ADDRESS, secure = true))
        disconnectDeviceByJs(DisconnectDeviceOptionsJSONObject())
        shadowOf(socket).unblockConnect()
        waitFor { states.calls.isNotEmpty() }
        assertEquals(false, (states.calls.single() as OnConnectionStateChangeResult).connected)
        assertEquals(false, socket.isConnected)
    }

    @Test
    fun sentDataAndStringsReachTheDevice() {
        val sink = shadowOf(connected()).outputStreamSink
        // 1 stays 1, 300 (0x12C) keeps its low byte 0x2C = 44, and -1 becomes 0xFF = 255.
        val data = UTSArray<Number>().apply { push(1, 300, -1) }
        sendDataByJs(SendDataOptionsJSONObject().apply { this.data = data })
        // With no encoding, "é" arrives as the two bytes C3 A9; with ISO-8859-1 it arrives as the
        // single byte E9, for six bytes in all.
        sendStringByJs(SendStringOptionsJSONObject().apply { this.data = "é" })
        sendString(SendStringOptions(data = "é", encoding = "ISO-8859-1"))
        val bytes = ByteArray(6)
        var read = 0
        // A single read may return fewer bytes than asked for, so it loops until all six are in.
        while (read < bytes.size) read += sink.read(bytes, read, bytes.size - read)
        assertEquals(listOf(1, 44, 255, 0xC3, 0xA9, 0xE9), bytes.map { it.toInt() and 0xFF })
    }

    @Test
    fun sendingFailsWithoutLinkDataOrKnownEncoding() {
        val noLink = Recorder()
        sendStringByJs(SendStringOptionsJSONObject().apply { data = "x"; fail = noLink })
        connected()
        val empty = Recorder()
        sendDataByJs(SendDataOptionsJSONObject().apply { data = UTSArray(); fail = empty })
        val encoding = Recorder()
        sendStringByJs(SendStringOptionsJSONObject().apply { data = "x"; this.encoding = "no-such-charset"; fail = encoding })
        // No link gives 10006, an empty array 10013 and an unknown charset 10017.
        assertEquals(listOf(10006, 10013, 10017), listOf(failCode(noLink), failCode(empty), failCode(encoding)))
    }

    @Test
    fun receivedBytesArriveAsDataAndText() {
        val feeder = shadowOf(connected()).inputStreamFeeder
        val received = Recorder()
        onDataReceivedByJs(received)
        // 0x68 0x69 read as "hi"; 0xFF must come through as 255 in data, and only the first two
        // characters of text are compared.
        feeder.write(byteArrayOf(0x68, 0x69, 0xFF.toByte()))
        feeder.flush()
        waitFor { received.calls.isNotEmpty() }
        val result = received.calls.single() as OnDataReceivedResult
        assertEquals(listOf(0x68, 0x69, 0xFF), result.data)
        assertEquals("hi", result.text.substring(0, 2))
    }

    @Test
    fun disconnectClosesTheLink() {
        connected()
        val states = Recorder()
        onConnectionStateChangeByJs(states)
        disconnectDeviceByJs(DisconnectDeviceOptionsJSONObject())
        // Runs the posted state change before checking it.
        idle()
        assertEquals(false, (states.calls.single() as OnConnectionStateChangeResult).connected)
        assertEquals(false, getManager().getConnectionState()["connected"])
    }

    @Test
    fun droppedLinkDisconnectsByItself() {
        val feeder = shadowOf(connected()).inputStreamFeeder
        val states = Recorder()
        onConnectionStateChangeByJs(states)
        // The device side goes away: the thread that wrote to the link ends, and the read throws.
        Thread { feeder.write(1) }.apply { start(); join() }
        waitFor { states.calls.isNotEmpty() }
        assertEquals(false, (states.calls.single() as OnConnectionStateChangeResult).connected)
    }

    @Test
    fun adapterStateChangeIsReported() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val states = Recorder()
        onBluetoothAdapterStateChangeByJs(states)
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED) { putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) }
        // STATE_OFF is reported as available false.
        assertEquals(false, (states.calls.single() as OnBluetoothAdapterStateChangeResult).available)
    }

    @Test
    fun offStopsEachEvent() {
        openBluetoothAdapter(OpenBluetoothAdapterOptions())
        val events = Recorder()
        val finished = Recorder()
        onDeviceFoundByJs(events)
        onDiscoveryFinishedByJs(finished)
        onBondStateChangeByJs(events)
        onConnectionStateChangeByJs(events)
        onDataReceivedByJs(events)
        onBluetoothAdapterStateChangeByJs(events)
        offDeviceFoundByJs()
        offDiscoveryFinishedByJs()
        offBondStateChangeByJs()
        offConnectionStateChangeByJs()
        offDataReceivedByJs()
        offBluetoothAdapterStateChangeByJs()
        // The notify methods are called directly, without broadcasts, so only the off calls can
        // keep the Recorders empty; idle runs anything those calls posted.
        val manager = getManager()
        manager.notifyDeviceFound(BluetoothDevice(ADDRESS, "Printer", 0))
        manager.notifyDiscoveryFinished()
        manager.notifyBondStateChange(ADDRESS, 12)
        manager.notifyConnectionStateChange(ADDRESS, true)
        manager.notifyDataReceived(ADDRESS, UTSArray(), "")
        manager.notifyBluetoothAdapterStateChange(true, false)
        idle()
        assertTrue(events.calls.isEmpty() && finished.calls.isEmpty())
    }
}
