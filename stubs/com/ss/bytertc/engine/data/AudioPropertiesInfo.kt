// Plain stand-in for the Volcengine RTC SDK (not available here): the entries of an audio
// property report.
package com.ss.bytertc.engine.data

class LocalAudioPropertiesInfo

class RemoteAudioPropertiesInfo
