package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 移除设备绑定选项参数
 */
open class RemoveBondOptions(
    @JsonNotNull
    open var deviceId: String,
    open var success: ((result: ApiCommonResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
