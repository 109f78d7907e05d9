package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 蓝牙适配器状态变化 结果参数
 */
open class OnBluetoothAdapterStateChangeResult(
    @JsonNotNull
    open var available: Boolean = false,

    @JsonNotNull
    open var discovering: Boolean = false
) : UTSObject()
