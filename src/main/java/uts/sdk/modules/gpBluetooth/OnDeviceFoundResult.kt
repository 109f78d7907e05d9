package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 蓝牙设备发现回调参数
 */
open class OnDeviceFoundResult(
    @JsonNotNull
    open var device: BluetoothDevice
) : UTSObject()
