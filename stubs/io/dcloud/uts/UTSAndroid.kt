// Stand-in for the uni-app X UTS runtime (not available here): the Android host services that
// the plug-ins call.
package io.dcloud.uts

import android.annotation.SuppressLint
import android.app.ActivityThread
import android.content.Context
import android.os.Handler
import android.os.Looper

object UTSAndroid {
    /** The running Android application. */
    @SuppressLint("PrivateApi")
    fun getAppContext(): Context? = ActivityThread.currentApplication()

    /** The dispatcher of the "main" thread, the only one the plug-ins ask for. */
    fun getDispatcher(name: String): Dispatcher {
        require(name == "main") { "unknown dispatcher: $name" }
        return Dispatcher(Looper.getMainLooper())
    }

    class Dispatcher(looper: Looper) {
        private val handler = Handler(looper)

        /** Runs the task later on the dispatcher's thread. */
        fun async(task: (Any?) -> Unit) {
            handler.post { task(null) }
        }
    }
}
