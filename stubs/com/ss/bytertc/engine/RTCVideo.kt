// Plain stand-in for the Volcengine RTC SDK (an audio device and a cloud service, not available
// here): it lets the plug-in's code run and simulates no audio and no service.
package com.ss.bytertc.engine

import android.content.Context
import com.ss.bytertc.engine.data.AudioPropertiesConfig
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler

/** The engine: one at a time, as the SDK keeps it. */
class RTCVideo private constructor() {
    companion object {
        private var instance: RTCVideo? = null

        @JvmStatic
        fun createRTCVideo(context: Context, appId: String, handler: IRTCVideoEventHandler, eglContext: Any?, parameters: Any?): RTCVideo? {
            if (instance == null) {
                instance = RTCVideo()
            }
            return instance
        }

        @JvmStatic
        fun destroyRTCVideo() {
            instance = null
        }
    }

    /** The audio property reports as last turned on; null while they are off. */
    var audioPropertiesConfig: AudioPropertiesConfig? = null
        private set

    fun enableAudioPropertiesReport(config: AudioPropertiesConfig) {
        audioPropertiesConfig = config
    }

    fun startAudioCapture() {}

    fun stopAudioCapture() {}

    fun createRTCRoom(roomId: String): RTCRoom? = RTCRoom(roomId)
}
