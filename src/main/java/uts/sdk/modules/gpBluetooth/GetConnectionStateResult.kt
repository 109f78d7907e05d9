/*
 * Result of a connection-state query: connected defaults to false, while deviceId and errMsg have
 * no default and must be passed.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetConnectionStateResult(
    @JsonNotNull
    open var connected: Boolean = false,
    @JsonNotNull
    open var deviceId: String,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
