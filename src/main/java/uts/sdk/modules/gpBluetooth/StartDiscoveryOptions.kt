/*
 * Holds the options for starting discovery: an optional timeout, null by default, plus typed
 * success, fail and complete callbacks.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class StartDiscoveryOptions(var timeout: Number? = null, var success: ((res: ApiCommonResult) -> Unit)? = null, var fail: ((error: UniError) -> Unit)? = null, var complete: ((res: Any) -> Unit)? = null) : UTSObject()
