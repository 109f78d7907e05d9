/*
 * Result of a Bluetooth adapter state query: three flags that default to false, plus an errMsg
 * that every caller must supply.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetBluetoothAdapterStateResult(
    @JsonNotNull
    open var discovering: Boolean = false,

    @JsonNotNull
    open var available: Boolean = false,

    @JsonNotNull
    open var enabled: Boolean = false,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
