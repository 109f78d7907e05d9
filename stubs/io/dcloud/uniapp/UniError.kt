// Stand-in for the uni-app X runtime (not available here): the error object that fail callbacks
// receive.
package io.dcloud.uniapp

open class UniError(
    var errSubject: String,
    var errCode: Number,
    var errMsg: String
) : Exception(errMsg)
