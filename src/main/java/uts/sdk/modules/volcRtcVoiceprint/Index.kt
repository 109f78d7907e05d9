/*
 * Wraps a real-time voice room engine in a start/stop API with one event listener, keeping the
 * engine, the room, the listener and the current room id in file-level variables.
 * `startVoiceprintRtc` checks its options, tears down any earlier session, creates the engine and
 * starts capture, then creates and joins the room. `stopVoiceprintRtc` releases the room before
 * the engine and clears the room id. Results reach the caller through success/fail/complete
 * callbacks, and lifecycle events go to the single registered listener. The `ByJs` functions adapt
 * script-side arguments to these calls.
 */
package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.AudioPropertiesConfig
import com.ss.bytertc.engine.type.ChannelProfile

import io.dcloud.uniapp.UniError
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.TextDecoder
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.Uint8Array
import io.dcloud.uts.and
import io.dcloud.uts.compareTo
import io.dcloud.uts.fromCharCode
import io.dcloud.uts.minus
import io.dcloud.uts.or
import io.dcloud.uts.plus
import io.dcloud.uts.shl

import java.nio.ByteBuffer

var rtcVideo: RTCVideo? = null

var rtcRoom: RTCRoom? = null

var eventCallback: ((event: RtcEvent) -> Unit)? = null

var currentRoomId: String = ""

fun emitEvent(type: String, code: Number = 0, message: String = "") {
    // Copying into a local lets the null check cover the call; with no listener registered the
    // event is dropped.
    val callback = eventCallback;
    if (callback != null) {
        callback(RtcEvent(type = type, code = code, message = message));
    }
}

/**
 * roomId comes from currentRoomId, so outside a session it is the empty string.
 */
fun emitTextEvent(type: String, userId: String, text: String, definite: Boolean = true, sequence: Number = 0) {
    val callback = eventCallback;
    if (callback != null) {
        callback(RtcEvent(
            type = type,
            code = 0,
            message = text,
            roomId = currentRoomId,
            userId = userId,
            text = text,
            definite = definite,
            sequence = sequence
        ));
    }
}

/**
 * The same raw JSON fills message, text and rawJson, and definite is always false.
 */
fun emitSubtitleJsonEvent(userId: String, rawJson: String) {
    val callback = eventCallback;
    if (callback != null) {
        callback(RtcEvent(
            type = "subtitle",
            code = 0,
            message = rawJson,
            roomId = currentRoomId,
            userId = userId,
            text = rawJson,
            definite = false,
            sequence = 0,
            rawJson = rawJson
        ));
    }
}

// Layout: 4-byte "subv" magic, 4-byte big-endian payload length, then the UTF-8 payload.
fun parseSubtitleBinaryMessage(message: ByteBuffer): String {
    val bytes = Uint8Array(ArrayBuffer.fromByteBuffer(message));
    // Eight bytes are the minimum needed for the magic and the length field.
    if (bytes.length < 8) {
        return "";
    }
    val header = String.fromCharCode(bytes.get(0), bytes.get(1), bytes.get(2), bytes.get(3));
    if (header != "subv") {
        return "";
    }
    // Bytes 4 to 7 combine most significant first, e.g. 00 00 01 02 gives 258.
    var length: Number = (0x000000ff and bytes.get(4)).shl(24) or (0x000000ff and bytes.get(5)).shl(16) or (0x000000ff and bytes.get(6)).shl(8) or (0x000000ff and bytes.get(7));
    // A non-positive or overrunning declared length falls back to the rest of the buffer, e.g.
    // declared 50 in a 20-byte buffer gives 12.
    if (length <= 0 || (8 + length) > bytes.length) {
        length = bytes.length - 8;
    }
    // A buffer of exactly 8 bytes leaves length 0 and returns the empty string.
    if (length <= 0) {
        return "";
    }
    return TextDecoder("utf-8").decode(bytes.slice(8, 8 + length))
}

fun makeError(code: Number, message: String): UniError {
    return UniError(
        errSubject = "volc-rtc-voiceprint",
        errCode = code,
        errMsg = message,
    );
}

fun ok(message: String = "ok"): ApiCommonResult {
    return ApiCommonResult(
        errCode = 0,
        errMsg = message,
    );
}

/**
 * Order is fail, then complete, then an "error" event to the listener.
 */
fun failStart(options: StartVoiceprintRtcOptions, code: Number, message: String) {
    val err = makeError(code = code, message = message);
    options.fail?.invoke(err);
    options.complete?.invoke(err);
    emitEvent("error", code = code, message = message);
}

/**
 * Options may be null, but the "error" event is still emitted.
 */
fun failStop(options: StopVoiceprintRtcOptions?, code: Number, message: String) {
    val err = makeError(code = code, message = message);
    options?.fail?.invoke(err);
    options?.complete?.invoke(err);
    emitEvent("error", code = code, message = message);
}

/**
 * Only checks that an application context exists.
 */
fun isVoiceprintRtcSupported(): Boolean {
    return UTSAndroid.getAppContext() != null;
}

/**
 * Holds one listener; registering again replaces the previous one.
 */
fun onRtcEvent(callback: (RtcEvent) -> Unit) {
    eventCallback = callback;
}

fun offRtcEvent() {
    eventCallback = null;
}

fun startVoiceprintRtc(options: StartVoiceprintRtcOptions) {
    // Fields are checked in order and only the first missing one is reported, with codes 10001 to
    // 10004.
    if (options.appId.isEmpty()) {
        failStart(options, 10001, "missing appId");
        return;
    }
    if (options.roomId.isEmpty()) {
        failStart(options, 10002, "missing roomId");
        return;
    }
    if (options.userId.isEmpty()) {
        failStart(options, 10003, "missing userId");
        return;
    }
    if (options.token.isEmpty()) {
        failStart(options, 10004, "missing rtc token");
        return;
    }

    try {
        // Clears any earlier session first; this also emits a "stopped" event even when nothing
        // was running.
        stopVoiceprintRtc();

        val appContext = UTSAndroid.getAppContext();
        if (appContext == null) {
            failStart(options, 10005, "android context unavailable");
            return;
        }
        val video = RTCVideo.createRTCVideo(appContext, options.appId, VoiceRtcVideoHandler(), null, null);
        if (video == null) {
            failStart(options, 10006, "create RTCVideo failed");
            return;
        }
        // Stored before the room is created, so that stopVoiceprintRtc can release the engine
        // when room creation fails.
        rtcVideo = video;
        if (options.enableAudioPropertiesReport == true) {
            // Turns on the local_audio_volume and remote_audio_volume events, every 300 ms.
            video.enableAudioPropertiesReport(AudioPropertiesConfig(300));
        }
        video.startAudioCapture();
        emitEvent("audio_capture_started", code = 0, message = "");

        val room = video.createRTCRoom(options.roomId);
        if (room == null) {
            // Releases the engine stored above, so the listener sees "stopped" before the "error"
            // event.
            stopVoiceprintRtc();
            failStart(options, 10007, "create RTCRoom failed");
            return;
        }
        // The room and its id are stored only once creation succeeded, so stop can leave and
        // destroy it.
        rtcRoom = room;
        currentRoomId = options.roomId;
        room.setRTCRoomEventHandler(VoiceRtcRoomHandler());

        val userInfo = UserInfo(options.userId, "");
        val roomConfig = RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION, true, true, true);
        // Success is reported as soon as joinRoom returns.
        room.joinRoom(options.token, userInfo, roomConfig);

        val result = ok("voiceprint rtc started");
        options.success?.invoke(result);
        options.complete?.invoke(result);
        emitEvent("started", code = 0, message = currentRoomId);
    } catch (e: Throwable) {
        // Any throwable from the steps above is reported as code 10099.
        failStart(options, 10099, "start rtc failed: $e");
    }
}

fun stopVoiceprintRtc(options: StopVoiceprintRtcOptions? = null) {
    try {
        val room = rtcRoom;
        if (room != null) {
            // The room is left and destroyed before the engine is destroyed.
            room.leaveRoom();
            room.destroy();
            rtcRoom = null;
        }
        val video = rtcVideo;
        if (video != null) {
            video.stopAudioCapture();
            // The engine is released through the static destroy call, not through the stored
            // instance.
            RTCVideo.destroyRTCVideo();
            rtcVideo = null;
        }
        // Reset even when no session existed, so text events afterwards carry an empty roomId.
        currentRoomId = "";

        // Success is reported whether or not anything was released.
        val result = ok("voiceprint rtc stopped");
        options?.success?.invoke(result);
        options?.complete?.invoke(result);
        emitEvent("stopped", code = 0, message = "");
    } catch (e: Throwable) {
        failStop(options, 10100, "stop rtc failed: $e");
    }
}

fun isVoiceprintRtcSupportedByJs(): Boolean {
    return isVoiceprintRtcSupported()
}

fun onRtcEventByJs(callback: UTSCallback) {
    // The wrapper is cached on the callback, so repeated registration with the same callback
    // reuses one function object.
    if (callback.fnJS == null) {
        val fn: (event: RtcEvent) -> Unit = { event -> callback.invoke(event) };
        callback.fnJS = fn;
    }
    onRtcEvent(callback.fnJS as ((event: RtcEvent) -> Unit))
}

fun offRtcEventByJs() {
    offRtcEvent()
}

/**
 * Copies the script-side options into typed options, forwarding each callback only when the caller
 * supplied it.
 */
fun startVoiceprintRtcByJs(options: StartVoiceprintRtcOptionsJSONObject): Unit {
    startVoiceprintRtc(StartVoiceprintRtcOptions(
        appId = options.appId,
        roomId = options.roomId,
        userId = options.userId,
        token = options.token,
        enableAudioPropertiesReport = options.enableAudioPropertiesReport,
        success = { result ->
            options.success?.invoke(result)
        },
        fail = { err ->
            options.fail?.invoke(err)
        },
        complete = { result ->
            options.complete?.invoke(result)
        }
    ))
}

fun stopVoiceprintRtcByJs(options: StopVoiceprintRtcOptionsJSONObject? = null): Unit {
    if (options != null) {
        stopVoiceprintRtc(StopVoiceprintRtcOptions(
            success = { result ->
                options.success?.invoke(result)
            },
            fail = { err ->
                options.fail?.invoke(err)
            },
            complete = { result ->
                options.complete?.invoke(result)
            }
        ))
    } else {
        // With no options, stop runs without callbacks but still emits its events.
        stopVoiceprintRtc(null)
    }
}
