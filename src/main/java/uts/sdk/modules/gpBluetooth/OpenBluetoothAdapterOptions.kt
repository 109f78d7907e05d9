package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * 打开蓝牙适配器选项参数
 */
open class OpenBluetoothAdapterOptions(
    open var success: ((result: ApiCommonResult) -> Unit)? = null,
    open var fail: ((error: UniError) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
