// Plain stand-in for the Volcengine RTC SDK (not available here): the entries of an audio
// property report, and how often it comes.
package com.ss.bytertc.engine.data

class LocalAudioPropertiesInfo

class RemoteAudioPropertiesInfo

/** interval: the time between two reports, in ms. */
class AudioPropertiesConfig(val interval: Int)
