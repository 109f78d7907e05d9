/*
 * Holds the options for sending a required string with an optional encoding; success receives an
 * ApiCommonResult, fail a UniError, and complete any value.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SendStringOptions(@JsonNotNull
        var data: String, var encoding: String? = null, var success: ((res: ApiCommonResult) -> Unit)? = null, var fail: ((error: UniError) -> Unit)? = null, var complete: ((res: Any) -> Unit)? = null) : UTSObject() {
}
