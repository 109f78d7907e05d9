/*
 * Holds the options for stopping discovery, which consist only of optional typed success, fail and
 * complete callbacks.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class StopDiscoveryOptions(var success: ((res: ApiCommonResult) -> Unit)? = null, var fail: ((error: UniError) -> Unit)? = null, var complete: ((res: Any) -> Unit)? = null) : UTSObject()
