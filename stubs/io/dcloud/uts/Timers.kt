// Stand-in for the uni-app X UTS runtime (not available here): the JS timers, run on the main
// thread.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper

private val pendingTimeouts = HashSet<Number>()

private var lastTimeoutId = 0

/** Calls callback once, timeout milliseconds from now, unless clearTimeout is given the id first. */
fun setTimeout(callback: () -> Unit, timeout: Number): Number {
    val id = ++lastTimeoutId
    pendingTimeouts.add(id)
    Handler(Looper.getMainLooper()).postDelayed({ if (pendingTimeouts.remove(id)) callback() }, timeout.toLong())
    return id
}

fun clearTimeout(id: Number?) {
    pendingTimeouts.remove(id)
}
