// Plain stand-in for the Volcengine RTC SDK (not available here): a room that holds its handler.
// A join is answered as the service answers it, with the room's state 0 for the user; nothing else
// is simulated.
package com.ss.bytertc.engine

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler

class RTCRoom(private val roomId: String) {
    private var handler: IRTCRoomEventHandler? = null

    fun setRTCRoomEventHandler(handler: IRTCRoomEventHandler) {
        this.handler = handler
    }

    fun joinRoom(token: String, userInfo: UserInfo, config: RTCRoomConfig): Int {
        handler?.onRoomStateChanged(roomId, userInfo.uid, 0, "")
        return 0
    }

    fun leaveRoom(): Int = 0

    fun destroy() {
        handler = null
    }
}

class RTCRoomConfig(
    val channelProfile: com.ss.bytertc.engine.type.ChannelProfile,
    val isAutoPublish: Boolean,
    val isAutoSubscribeAudio: Boolean,
    val isAutoSubscribeVideo: Boolean
)

class UserInfo(val uid: String, val extraInfo: String)
