/*
 * Gives the string send options as a JSON object with untyped callbacks; data is lateinit, so
 * reading it unassigned throws.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SendStringOptionsJSONObject : UTSJSONObject() {
    lateinit var data: String
    var encoding: String? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
