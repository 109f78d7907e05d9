package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 启动 RTC 的参数。
 */
open class StartVoiceprintRtcOptions (
  @JsonNotNull var appId: String,
  @JsonNotNull var roomId: String,
  @JsonNotNull var userId: String,
  @JsonNotNull var token: String,
  var enableAudioPropertiesReport: Boolean? = null,
  var success: ((result: ApiCommonResult) -> Unit)? = null,
  var fail: ((error: UniError) -> Unit)? = null,
  var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
