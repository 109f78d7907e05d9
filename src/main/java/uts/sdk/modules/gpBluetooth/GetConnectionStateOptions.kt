/*
 * Optional connection-state callbacks: success gets a GetConnectionStateResult and fail gets a
 * UniError; all three start as null.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class GetConnectionStateOptions(
    open var success: ((result: GetConnectionStateResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
