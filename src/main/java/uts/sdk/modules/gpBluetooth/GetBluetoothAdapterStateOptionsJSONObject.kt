package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * Untyped counterpart of GetBluetoothAdapterStateOptions; each callback stays null until assigned.
 */
open class GetBluetoothAdapterStateOptionsJSONObject : UTSJSONObject() {
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
