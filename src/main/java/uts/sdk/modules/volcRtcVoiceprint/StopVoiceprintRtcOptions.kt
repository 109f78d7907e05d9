package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * 停止声纹RTC参数
 */
open class StopVoiceprintRtcOptions(
    /**
     * 成功回调
     */
    var success: ((result: ApiCommonResult) -> Unit)? = null,
    /**
     * 失败回调
     */
    var fail: ((error: UniError) -> Unit)? = null,
    /**
     * 完成回调
     */
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
