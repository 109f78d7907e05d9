package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 连接状态变化回调参数
 */
open class OnConnectionStateChangeResult(

    @JsonNotNull
    open var deviceId: String,

    @JsonNotNull
    open var connected: Boolean = false
) : UTSObject()
