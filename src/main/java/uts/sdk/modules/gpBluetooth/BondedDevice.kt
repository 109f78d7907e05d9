package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 已配对设备
 */
open class BondedDevice(
    @JsonNotNull
    open var deviceId: String,

    @JsonNotNull
    open var name: String,

    @JsonNotNull
    open var bondState: Number
) : UTSObject()
