package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * RTC 事件。
 * 事件类型：
 * - started
 * - stopped
 * - room_state
 * - user_joined
 * - user_offline
 * - local_audio_volume
 * - remote_audio_volume
 * - user_publish_stream
 * - audio_capture_started
 * - room_message
 * - room_binary_message
 * - user_message
 * - binary_message
 * - subtitle
 * - warning
 * - error
 */
open class RtcEvent (
  @JsonNotNull var type: String,
  var code: Number? = null,
  var message: String? = null,
  var roomId: String? = null,
  var userId: String? = null,
  var text: String? = null,
  var definite: Boolean? = null,
  var sequence: Number? = null,
  var rawJson: String? = null,
) : UTSObject()
