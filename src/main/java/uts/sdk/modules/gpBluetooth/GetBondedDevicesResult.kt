/*
 * Result of a bonded-devices query; the device list and errMsg are both required constructor
 * arguments.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class GetBondedDevicesResult(
    @JsonNotNull
    open var devices: UTSArray<BondedDevice>,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
