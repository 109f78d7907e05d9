package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import java.nio.ByteBuffer

open class VoiceRtcRoomHandler: IRTCRoomEventHandler() {
  override fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
    emitEvent("room_state_changed", state, extraInfo)
  }

  override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
    emitEvent("user_joined", elapsed, userInfo.uid)
  }

  override fun onUserLeave(uid: String, reason: Int) {
    emitEvent("user_leave", reason, uid)
  }

  override fun onRoomMessageReceived(uid: String, message: String) {
    emitTextEvent("room_message", uid, message, true, 0)
  }

  override fun onUserMessageReceived(uid: String, message: String) {
    emitTextEvent("user_message", uid, message, true, 0)
  }

  override fun onStreamStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
    // Room, user and extra info share one colon-joined string; colons inside them are not escaped.
    emitEvent("stream_state_changed", state, "${roomId}:${uid}:${extraInfo}")
  }

  override fun onRoomBinaryMessageReceived(uid: String, message: ByteBuffer) {
    // Any parse failure becomes a subtitle_parse_error event with code 10200, so no exception
    // leaves this callback.
    try {
      val subtitle = parseSubtitleBinaryMessage(message)
      // An empty parse result is dropped, not emitted.
      if (subtitle.length > 0) {
        emitSubtitleJsonEvent(uid, subtitle)
      }
    } catch (parseErr: Throwable) {
      emitEvent("subtitle_parse_error", 10200, "parse subtitle failed: $parseErr")
    }
  }
}
