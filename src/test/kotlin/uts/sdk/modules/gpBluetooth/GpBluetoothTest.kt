package uts.sdk.modules.gpBluetooth

import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Records what the plug-in hands to a JS callback. */
class Recorder : UTSCallback() {
    val calls = mutableListOf<Any?>()

    override fun invoke(vararg args: Any?): Any? {
        calls.add(args.firstOrNull())
        return null
    }
}

@RunWith(RobolectricTestRunner::class)
class GpBluetoothTest {
    @Before
    fun freshManager() {
        managerInstance = null
    }

    @Test
    fun openThenStateReportsAvailable() {
        openBluetoothAdapterByJs(OpenBluetoothAdapterOptionsJSONObject().apply { success = Recorder() })
        val state = Recorder()
        getBluetoothAdapterStateByJs(GetBluetoothAdapterStateOptionsJSONObject().apply { success = state })
        assertEquals(true, (state.calls.single() as GetBluetoothAdapterStateResult).available)
    }
}
