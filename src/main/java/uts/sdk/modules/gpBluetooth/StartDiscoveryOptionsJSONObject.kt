/*
 * Gives the discovery start options as a JSON object, where callbacks are untyped UTSCallback
 * values and every field starts null.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class StartDiscoveryOptionsJSONObject : UTSJSONObject() {
    var timeout: Number? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
