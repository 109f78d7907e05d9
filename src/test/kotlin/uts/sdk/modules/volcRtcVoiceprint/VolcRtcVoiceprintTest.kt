/*
 * Robolectric tests for the voiceprint RTC module. They call its ByJs and typed entry points, and
 * the two handler classes directly, and collect each emitted RtcEvent in events. Before each test
 * the listener is removed, any session is stopped and then a listener that appends to events is
 * added, so the setup's own events are not recorded. started() clears events after a start, so the
 * checks that follow see only later events. The shared rtcVideo and rtcRoom values are read to
 * check engine and room state.
 */
package uts.sdk.modules.volcRtcVoiceprint

import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import io.dcloud.uniapp.UniError
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.Recorder

@RunWith(RobolectricTestRunner::class)
class VolcRtcVoiceprintTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<RtcEvent>()

    @Before
    fun noSession() {
        // Removed before stopping so the setup's stop does not reach any listener.
        offRtcEvent()
        stopVoiceprintRtc()
        onRtcEvent { events.add(it) }
    }

    private fun options(appId: String = "app", roomId: String = "room-1", userId: String = "user-1", token: String = "token") =
        StartVoiceprintRtcOptionsJSONObject().apply {
            this.appId = appId
            this.roomId = roomId
            this.userId = userId
            this.token = token
        }

    private fun started(roomId: String = "room-1") {
        startVoiceprintRtcByJs(options(roomId = roomId))
        events.clear()
    }

    /** Each event as type, code, message and roomId. */
    private fun summary() = events.map { listOf(it.type, it.code, it.message, it.roomId) }

    /**
     * Builds "subv", then a 4-byte big-endian declared length, then the payload. The size counts
     * characters, so the payload must be ASCII. flip() makes the bytes readable from the start.
     */
    private fun subtitle(declaredLength: Int, payload: String) =
        ByteBuffer.allocate(8 + payload.length).put("subv".toByteArray()).putInt(declaredLength).put(payload.toByteArray()).flip() as ByteBuffer

    @Test
    fun supportedWithAnApplicationContext() {
        assertTrue(isVoiceprintRtcSupportedByJs())
    }

    @Test
    fun onlyTheLatestListenerHearsUntilOff() {
        val first = Recorder()
        val second = Recorder()
        onRtcEventByJs(first)
        onRtcEventByJs(second)
        // Only the last listener added hears the warning, and nothing hears the error sent after
        // off.
        VoiceRtcVideoHandler().onWarning(1)
        offRtcEventByJs()
        VoiceRtcVideoHandler().onError(2)
        assertEquals(0, first.calls.size)
        assertEquals(listOf("warning"), second.calls.map { (it as RtcEvent).type })
    }

    @Test
    fun startRejectsEachMissingField() {
        val missing = listOf(options(appId = ""), options(roomId = ""), options(userId = ""), options(token = ""))
        for ((index, options) in missing.withIndex()) {
            val fail = Recorder()
            val complete = Recorder()
            startVoiceprintRtcByJs(options.apply { this.fail = fail; this.complete = complete })
            // The empty field sets the code: appId 10001, roomId 10002, userId 10003, token 10004.
            // The last event must be an error with that same code, and no engine may be created.
            val code = 10001 + index
            assertEquals(listOf(code, code), listOf(fail, complete).map { (it.calls.single() as UniError).errCode })
            assertEquals(listOf("error", code), listOf(events.last().type, events.last().code))
        }
        assertNull(rtcVideo)
    }

    @Test
    fun startJoinsTheRoomWithAudioReports() {
        val success = Recorder()
        val complete = Recorder()
        startVoiceprintRtcByJs(options().apply { enableAudioPropertiesReport = true; this.success = success; this.complete = complete })
        assertEquals(listOf(0, 0), listOf(success, complete).map { (it.calls.single() as ApiCommonResult).errCode })
        // The test expects a start to report stopped first, then capture, room state and started,
        // with the room id as the message of the last two.
        assertEquals(listOf("stopped", "audio_capture_started", "room_state", "started"), events.map { it.type })
        assertEquals(listOf("room-1", "room-1"), events.takeLast(2).map { it.message })
        // Turning on the audio properties report gives an interval of 300.
        assertEquals(300, rtcVideo!!.audioPropertiesConfig!!.interval)
    }

    @Test
    fun secondStartStopsTheFirst() {
        started()
        val firstRoom = rtcRoom
        // Started without audio reports, so after the previous room is stopped and replaced, the
        // config is null.
        startVoiceprintRtc(StartVoiceprintRtcOptions("app", "room-2", "user-1", "token"))
        assertEquals("stopped", events.first().type)
        assertNotSame(firstRoom, rtcRoom)
        assertEquals("room-2", events.last().message)
        assertNull(rtcVideo!!.audioPropertiesConfig)
    }

    @Test
    fun stopEndsTheSessionWithOrWithoutOptions() {
        started()
        val success = Recorder()
        stopVoiceprintRtcByJs(StopVoiceprintRtcOptionsJSONObject().apply { this.success = success })
        assertEquals(0, (success.calls.single() as ApiCommonResult).errCode)
        started()
        // Stopping with no options also works. Since started() cleared events, only "stopped"
        // remains, and the room is gone. A message that arrives after that is still emitted, with
        // an empty roomId.
        stopVoiceprintRtcByJs()
        assertEquals(listOf("stopped"), events.map { it.type })
        assertNull(rtcRoom)
        VoiceRtcRoomHandler().onRoomMessageReceived("user-2", "late")
        assertEquals("", events.last().roomId)
    }

    @Test
    fun roomHandlerEmitsEachEvent() {
        started()
        val handler = VoiceRtcRoomHandler()
        handler.onRoomMessageReceived("user-2", "hello")
        handler.onUserMessageReceived("user-3", "hey")
        handler.onRoomBinaryMessageReceived("user-2", ByteBuffer.wrap(byteArrayOf(0x41, 0xFF.toByte())))
        handler.onUserBinaryMessageReceived("user-3", ByteBuffer.wrap(byteArrayOf(0x42)))
        handler.onUserPublishStream("user-4", 1)
        handler.onStreamStateChanged("room-1", "user-4", 2, "x")
        handler.onUserLeave("user-5", 3)
        handler.onUserOffline("user-6", 4)
        assertEquals(listOf(
            listOf("room_message", 0, "hello", "room-1"),
            listOf("user_message", 0, "hey", "room-1"),
            listOf("room_binary_message", 0, "A\u00FF", "room-1"),
            listOf("binary_message", 0, "B", "room-1"),
            listOf("user_publish_stream", 1, "user-4", null),
            listOf("stream_state_changed", 2, "room-1:user-4:x", null),
            listOf("user_leave", 3, "user-5", null),
            listOf("user_offline", 4, "user-6", null)
        ), summary())
        assertEquals(listOf("user-2", "user-3"), events.take(2).map { it.userId })
    }

    @Test
    fun subtitleFollowsItsLengthHeaderOrFallsBack() {
        started()
        val handler = VoiceRtcRoomHandler()
        // The declared length 7 keeps only the 7-byte object and drops "tail"; 99 is longer than
        // the 7-byte payload, so the whole payload is used.
        handler.onRoomBinaryMessageReceived("user-2", subtitle(7, "{\"a\":1}tail"))
        handler.onRoomBinaryMessageReceived("user-2", subtitle(99, "{\"b\":2}"))
        assertEquals(listOf("{\"a\":1}", "{\"b\":2}"), events.map { it.rawJson })
        assertEquals(listOf("subtitle", false, "user-2", "room-1"), events.first().run { listOf(type, definite, userId, roomId) })
    }

    @Test
    fun engineHandlerEmitsWarningsErrorsAndVolumes() {
        val handler = VoiceRtcVideoHandler()
        handler.onWarning(7)
        handler.onError(8)
        // A volume event's message is the number of infos (1, then 2), and the remote event's code
        // is the second argument, 60.
        handler.onLocalAudioPropertiesReport(arrayOf(LocalAudioPropertiesInfo()))
        handler.onRemoteAudioPropertiesReport(arrayOf(RemoteAudioPropertiesInfo(), RemoteAudioPropertiesInfo()), 60)
        assertEquals(listOf(
            listOf("warning", 7, "rtc warning", null),
            listOf("error", 8, "rtc error", null),
            listOf("local_audio_volume", 0, "1", null),
            listOf("remote_audio_volume", 60, "2", null)
        ), summary())
    }
}
