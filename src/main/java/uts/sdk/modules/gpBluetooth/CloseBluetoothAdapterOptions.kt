package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * 关闭蓝牙适配器选项参数
 */
open class CloseBluetoothAdapterOptions(
    open var success: ((result: ApiCommonResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
