package uts.sdk.modules

import io.dcloud.uts.UTSCallback

/** Records what the plug-in hands to a JS callback. */
class Recorder : UTSCallback() {
    val calls = mutableListOf<Any?>()

    override fun invoke(vararg args: Any?): Any? {
        calls.add(args.firstOrNull())
        return null
    }
}
