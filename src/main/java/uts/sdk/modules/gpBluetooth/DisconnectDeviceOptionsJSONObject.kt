package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * Untyped counterpart of DisconnectDeviceOptions; each callback stays null until assigned.
 */
open class DisconnectDeviceOptionsJSONObject : UTSJSONObject() {
    open var deviceId: String? = null
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
