package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * Callbacks default to null; success receives a GetBluetoothAdapterStateResult.
 */
open class GetBluetoothAdapterStateOptions(
    open var success: ((result: GetBluetoothAdapterStateResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
