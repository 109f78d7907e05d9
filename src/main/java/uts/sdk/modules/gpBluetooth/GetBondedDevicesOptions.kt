/*
 * Optional callbacks for a bonded-devices query: success takes a GetBondedDevicesResult, fail
 * takes a UniError and complete takes Any; all default to null.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class GetBondedDevicesOptions(
    open var success: ((result: GetBondedDevicesResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
