package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 搜索到的蓝牙设备
 */
open class BluetoothDevice(
    @JsonNotNull
    open var deviceId: String,

    @JsonNotNull
    open var name: String,

    @JsonNotNull
    open var rssi: Number
) : UTSObject()
