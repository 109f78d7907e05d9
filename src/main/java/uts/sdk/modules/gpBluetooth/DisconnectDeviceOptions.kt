package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * 断开连接选项参数
 */
open class DisconnectDeviceOptions(
    open var deviceId: String? = null,
    open var success: ((result: ApiCommonResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
