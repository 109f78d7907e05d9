// Plain stand-in for the Volcengine RTC SDK (not available here).
package com.ss.bytertc.engine.type

enum class ChannelProfile {
    CHANNEL_PROFILE_COMMUNICATION
}
