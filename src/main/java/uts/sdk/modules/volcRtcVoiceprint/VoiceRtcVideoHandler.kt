/*
 * Forwards engine-level warnings, errors, user join and offline events, and audio property reports
 * to emitEvent as a name, a code and a text. Several of these event names match ones emitted by
 * VoiceRtcRoomHandler.
 */
package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler

open class VoiceRtcVideoHandler: IRTCVideoEventHandler() {
  override fun onWarning(warn: Int) {
    emitEvent("warning", warn, "rtc warning");
  }

  override fun onError(err: Int) {
    emitEvent("error", err, "rtc error");
  }

  override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
    // Unlike the room handler's user_joined, this one sends neither the elapsed time nor the uid,
    // only 0 and fixed text.
    emitEvent("user_joined", 0, "user joined");
  }

  override fun onUserOffline(uid: String, reason: Int) {
    emitEvent("user_offline", reason, uid);
  }

  override fun onLocalAudioPropertiesReport(infos: Array<LocalAudioPropertiesInfo>) {
    emitEvent("local_audio_volume", 0, infos.size.toString());
  }

  override fun onRemoteAudioPropertiesReport(infos: Array<RemoteAudioPropertiesInfo>, totalRemoteVolume: Int) {
    // The total remote volume fills the integer slot, and the entry count fills the text.
    emitEvent("remote_audio_volume", totalRemoteVolume, infos.size.toString());
  }
}
