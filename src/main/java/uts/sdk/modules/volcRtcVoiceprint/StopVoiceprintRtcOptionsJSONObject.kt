/*
 * Carries only the stop call's success, fail and complete callbacks, each null until set.
 */
package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 停止声纹RTC参数
 */
open class StopVoiceprintRtcOptionsJSONObject : UTSJSONObject() {
    var success: UTSCallback? = null

    var fail: UTSCallback? = null

    var complete: UTSCallback? = null
}
