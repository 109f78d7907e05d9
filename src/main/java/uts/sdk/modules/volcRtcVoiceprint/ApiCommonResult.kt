/*
 * Pairs a numeric error code with a message string; both are marked @JsonNotNull and required at
 * construction.
 */
package uts.sdk.modules.volcRtcVoiceprint

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ApiCommonResult(@JsonNotNull
        var errCode: Number, @JsonNotNull
        var errMsg: String) : UTSObject() {
}
