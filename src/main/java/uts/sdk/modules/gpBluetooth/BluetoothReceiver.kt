/*
 * Reads the extras of four Bluetooth broadcasts (device found, discovery finished, bond state
 * changed, adapter state changed) and passes the plain values to the manager. Any other action is
 * ignored.
 */
package uts.sdk.modules.gpBluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 蓝牙广播接收器: hands each system broadcast to the manager's notify method for it.
 */
class BluetoothReceiver(private val manager: ClassicBluetoothManager) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            android.bluetooth.BluetoothDevice.ACTION_FOUND -> {
                // A found broadcast without a device extra is dropped without calling the manager.
                val device: android.bluetooth.BluetoothDevice = intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE) ?: return
                // A missing RSSI reads as Short.MIN_VALUE (-32768); a short of -60 widens to the
                // Int -60.
                val rssi = intent.getShortExtra(android.bluetooth.BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                manager.notifyDeviceFound(BluetoothDevice(
                    deviceId = device.address,
                    name = device.name ?: "Unknown",
                    rssi = rssi.toInt()
                ))
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> manager.notifyDiscoveryFinished()
            android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                val device: android.bluetooth.BluetoothDevice = intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE) ?: return
                // A missing bond state reads as BOND_NONE.
                val bondState = intent.getIntExtra(android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_NONE)
                manager.notifyBondStateChange(device.address, bondState)
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // Only STATE_ON gives true; turning on, turning off, off or a missing extra
                // (ERROR) all give false. The discovering flag is read from the default adapter at
                // the time of the broadcast, and is false when there is no adapter.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                val discovering = BluetoothAdapter.getDefaultAdapter()?.isDiscovering ?: false
                manager.notifyBluetoothAdapterStateChange(state == BluetoothAdapter.STATE_ON, discovering)
            }
        }
    }
}
