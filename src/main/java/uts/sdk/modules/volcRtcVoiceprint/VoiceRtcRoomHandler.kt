/*
 * Forwards room event callbacks as emitEvent calls, each with an event name, an integer and a
 * string, or as emitTextEvent calls for text and binary messages. The integer slot carries
 * whatever number the callback supplies, such as a state, reason, elapsed time or media type.
 * Binary room messages are first tried as subtitles, and only unparsed ones are passed on as raw
 * text.
 */
package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import java.nio.ByteBuffer

open class VoiceRtcRoomHandler: IRTCRoomEventHandler() {
  override fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
    emitEvent("room_state", state, roomId)
  }

  override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
    emitEvent("user_joined", elapsed, userInfo.uid)
  }

  override fun onUserLeave(uid: String, reason: Int) {
    emitEvent("user_leave", reason, uid)
  }

  override fun onUserOffline(uid: String, reason: Int) {
    emitEvent("user_offline", reason, uid)
  }

  override fun onLocalAudioPropertiesReport(infos: Array<LocalAudioPropertiesInfo>) {
    // Only the number of report entries is sent, as a string, with 0 in the integer slot, so
    // per-stream volumes are dropped.
    emitEvent("local_audio_volume", 0, infos.size.toString())
  }

  override fun onRemoteAudioPropertiesReport(infos: Array<RemoteAudioPropertiesInfo>, totalRemoteVolume: Int) {
    emitEvent("remote_audio_volume", totalRemoteVolume, infos.size.toString())
  }

  override fun onRoomMessageReceived(uid: String, message: String) {
    emitTextEvent("room_message", uid, message, true, 0)
  }

  override fun onUserMessageReceived(uid: String, message: String) {
    emitTextEvent("user_message", uid, message, true, 0)
  }

  override fun onUserBinaryMessageReceived(uid: String, message: ByteBuffer) {
    // Each remaining byte is masked to 0..255 and becomes one char, so byte -28 (0xE4) becomes
    // U+00E4; the absolute gets leave the buffer position unchanged.
    emitTextEvent("binary_message", uid, String(CharArray(message.remaining()) { i -> (message.get(message.position() + i).toInt() and 0xff).toChar() }), false, 0)
  }

  override fun onUserPublishStream(uid: String, mediaType: Int) {
    emitEvent("user_publish_stream", mediaType, uid)
  }

  override fun onStreamStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
    // Room id, uid and extra info are joined with colons, so an empty extraInfo still leaves a
    // trailing colon.
    emitEvent("stream_state_changed", state, "${roomId}:${uid}:${extraInfo}")
  }

  override fun onRoomBinaryMessageReceived(uid: String, message: ByteBuffer) {
    try {
      val subtitle = parseSubtitleBinaryMessage(message)
      // A message that is no subtitle (an empty parse result) is emitted as room_binary_message.
      if (subtitle.length > 0) {
        emitSubtitleJsonEvent(uid, subtitle)
      } else {
        // Copies the bytes from the buffer's current position in the same way as binary_message.
        emitTextEvent("room_binary_message", uid, String(CharArray(message.remaining()) { i -> (message.get(message.position() + i).toInt() and 0xff).toChar() }), false, 0)
      }
    } catch (parseErr: Throwable) {
      // Anything thrown while parsing or emitting is reported as this event with code 10200, so it
      // does not escape the room callback.
      emitEvent("subtitle_parse_error", 10200, "parse subtitle failed: $parseErr")
    }
  }
}
