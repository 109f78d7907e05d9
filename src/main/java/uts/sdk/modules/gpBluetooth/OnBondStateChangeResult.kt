package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 绑定状态变化回调参数
 */
open class OnBondStateChangeResult(
    @JsonNotNull
    open var deviceId: String,

    @JsonNotNull
    open var bondState: Number
) : UTSObject()
