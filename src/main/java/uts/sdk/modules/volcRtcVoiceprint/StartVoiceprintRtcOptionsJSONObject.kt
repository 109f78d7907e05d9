/*
 * Holds the start options as a JSON object: appId, roomId, userId and token are lateinit strings
 * that throw if read before being set, beside an optional report flag and three callbacks.
 */
package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 声纹RTC启动参数
 */
open class StartVoiceprintRtcOptionsJSONObject : UTSJSONObject() {
    lateinit var appId: String

    lateinit var roomId: String

    lateinit var userId: String

    lateinit var token: String

    var enableAudioPropertiesReport: Boolean? = null

    var success: UTSCallback? = null

    var fail: UTSCallback? = null

    var complete: UTSCallback? = null
}
