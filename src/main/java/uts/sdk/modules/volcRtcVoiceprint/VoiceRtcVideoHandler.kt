package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.handler.IRTCVideoEventHandler

/**
 * Overrides nothing, so every video event keeps the base handler's default behaviour.
 */
open class VoiceRtcVideoHandler: IRTCVideoEventHandler() {
}
