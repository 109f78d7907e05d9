package uts.sdk.modules.gpBluetooth

/**
 * Both modules report the same common result, declared once in volcRtcVoiceprint.
 */
typealias ApiCommonResult = uts.sdk.modules.volcRtcVoiceprint.ApiCommonResult
