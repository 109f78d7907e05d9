package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * Untyped counterpart of CreateBondOptions; each callback stays null until assigned.
 */
open class CreateBondOptionsJSONObject : UTSJSONObject() {
    /**
     * Reading deviceId before it is assigned throws UninitializedPropertyAccessException.
     */
    open lateinit var deviceId: String
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
