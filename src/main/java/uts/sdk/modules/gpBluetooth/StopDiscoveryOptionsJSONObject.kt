/*
 * Gives the discovery stop options as a JSON object; each of its three callbacks is an untyped
 * UTSCallback defaulting to null.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class StopDiscoveryOptionsJSONObject : UTSJSONObject() {
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
