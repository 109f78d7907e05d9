package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 配对设备选项参数
 */
open class CreateBondOptions(
    @JsonNotNull
    open var deviceId: String,
    open var success: ((result: ApiCommonResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
