package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * 数据接收回调参数
 */
open class OnDataReceivedResult(
    @JsonNotNull
    open var deviceId: String,

    @JsonNotNull
    open var data: UTSArray<Number>,

    @JsonNotNull
    open var text: String
) : UTSObject()
