/*
 * Holds the options for sending an array of numbers, with optional untyped success, fail and
 * complete callbacks.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SendDataOptionsJSONObject : UTSJSONObject() {
    /**
     * Being lateinit, reading data before it is assigned throws.
     */
    lateinit var data: UTSArray<Number>
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
