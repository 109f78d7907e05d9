// Plain stand-in for the Volcengine RTC SDK (not available here): the handlers that the SDK
// calls. Each method does nothing until the plug-in overrides it.
package com.ss.bytertc.engine.handler

import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import java.nio.ByteBuffer

/**
 * Only these callbacks are declared here, while the SDK's handlers declare many more, such as
 * onConnectionStateChanged. Overriding any other callback compiles against the SDK but not against
 * this stub.
 */
abstract class IRTCVideoEventHandler {
    open fun onWarning(warn: Int) {}
    open fun onError(err: Int) {}
    open fun onUserJoined(userInfo: UserInfo, elapsed: Int) {}
    open fun onUserOffline(uid: String, reason: Int) {}
    open fun onLocalAudioPropertiesReport(infos: Array<LocalAudioPropertiesInfo>) {}
    open fun onRemoteAudioPropertiesReport(infos: Array<RemoteAudioPropertiesInfo>, totalRemoteVolume: Int) {}
}

abstract class IRTCRoomEventHandler {
    open fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {}
    open fun onStreamStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {}
    open fun onUserJoined(userInfo: UserInfo, elapsed: Int) {}
    open fun onUserLeave(uid: String, reason: Int) {}
    open fun onUserOffline(uid: String, reason: Int) {}
    open fun onUserPublishStream(uid: String, mediaType: Int) {}
    open fun onLocalAudioPropertiesReport(infos: Array<LocalAudioPropertiesInfo>) {}
    open fun onRemoteAudioPropertiesReport(infos: Array<RemoteAudioPropertiesInfo>, totalRemoteVolume: Int) {}
    open fun onRoomMessageReceived(uid: String, message: String) {}
    open fun onUserMessageReceived(uid: String, message: String) {}
    open fun onRoomBinaryMessageReceived(uid: String, message: ByteBuffer) {}
    open fun onUserBinaryMessageReceived(uid: String, message: ByteBuffer) {}
}
