/*
 * A single shared manager wraps Android's default BluetoothAdapter for classic Bluetooth: it opens
 * and closes the adapter, runs device discovery, handles bonding, opens one RFCOMM serial link and
 * exchanges raw bytes over it. Public calls report results as numeric ERR_* codes instead of
 * throwing. openAdapter must come first, because it stores the adapter, registers a
 * BluetoothReceiver that is given this manager, and sets the isInitialized flag that discovery,
 * bonding and connect check. connect marks the status CONNECTING and hands the blocking work to
 * doConnect on a background thread; on success doConnect stores the socket and streams and starts
 * readLoop, which turns each chunk it reads into a data event. Each notify* method posts its
 * registered callback to the "main" dispatcher, and closeAdapter tears down the connection,
 * discovery, receiver and callbacks in that order.
 */
package uts.sdk.modules.gpBluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.IntentFilter
import android.util.Log

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.numberEquals

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset

/**
 * 经典蓝牙管理器 (Android)
 */
class ClassicBluetoothManager {

    /**
     * The first call to getInstance creates the manager and stores it in managerInstance, and
     * every later call returns that same object, so all state below is shared by every caller.
     */
    companion object {
        // 单例保存在模块级变量 managerInstance 中
        fun getInstance(): ClassicBluetoothManager {
            if (managerInstance == null) {
                managerInstance = ClassicBluetoothManager()
            }
            return managerInstance!!
        }
    }

    // 蓝牙适配器
    private var bluetoothAdapter: BluetoothAdapter? = null

    // 状态标志
    private var isInitialized = false
    /**
     * Set by startDiscovery and cleared by stopDiscovery and notifyDiscoveryFinished;
     * getAdapterState reports this flag rather than asking the adapter.
     */
    private var isDiscovering = false
    /**
     * Keeps registerReceiver and unregisterReceiver from acting twice.
     */
    private var isReceiverRegistered = false

    // 连接状态
    private var bluetoothSocket: BluetoothSocket? = null
    /**
     * Both streams come from bluetoothSocket in doConnect; readLoop stops as soon as inputStream
     * is null.
     */
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    /**
     * An empty string means no device. connect fills it in before the link exists, so it already
     * names the target while the status is CONNECTING.
     */
    private var connectedDeviceId = ""
    /**
     * Holds one of STATUS_DISCONNECTED, STATUS_CONNECTING or STATUS_CONNECTED and is compared with
     * numberEquals because the type is Number. connect moves it to CONNECTING, doConnect moves it
     * to CONNECTED or back to DISCONNECTED, and disconnect always resets it.
     */
    private var connectionStatus: Number = STATUS_DISCONNECTED
    /**
     * This is the read loop's run condition. disconnect clears it before closing the streams, so
     * the IOException that the blocked read then throws is taken as expected and no second
     * disconnect is scheduled.
     */
    private var isReadThreadRunning = false

    // 广播接收器
    private var bluetoothReceiver: BluetoothReceiver? = null

    // 事件回调
    private var onDeviceFoundCallback: ((OnDeviceFoundResult) -> Unit)? = null
    /**
     * A null callback means nobody is listening, and the matching notify method then posts
     * nothing.
     */
    private var onDiscoveryFinishedCallback: (() -> Unit)? = null
    private var onBondStateChangeCallback: ((OnBondStateChangeResult) -> Unit)? = null
    private var onConnectionStateChangeCallback: ((OnConnectionStateChangeResult) -> Unit)? = null
    private var onDataReceivedCallback: ((OnDataReceivedResult) -> Unit)? = null
    private var onBluetoothAdapterStateChangeCallback: ((OnBluetoothAdapterStateChangeResult) -> Unit)? = null

    // ==================== 适配器管理 ====================

    /**
     * 打开蓝牙适配器
     */
    fun openAdapter(): Number {
        // A repeated call returns OK without fetching the adapter again or registering a second
        // receiver.
        if (isInitialized) {
            return ERR_OK
        }

        // getDefaultAdapter returns null on hardware without Bluetooth; isInitialized then stays
        // false, so later calls return ERR_NOT_INIT.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Log.e(TAG, "设备不支持蓝牙")
            return ERR_NOT_AVAILABLE
        }

        // 注册广播接收器
        registerReceiver()

        // The flag is set even when registerReceiver returned early for lack of an app context; no
        // broadcast events then arrive.
        isInitialized = true
        Log.i(TAG, "蓝牙适配器初始化成功")
        return ERR_OK
    }

    /**
     * 关闭蓝牙适配器
     */
    fun closeAdapter(): Number {
        // 断开连接
        disconnect()

        // 停止搜索
        stopDiscovery()

        // 注销广播接收器
        unregisterReceiver()

        // 清空回调
        onDeviceFoundCallback = null
        // disconnect above has already copied the connection callback into its notification, so
        // its disconnected event is still posted even though the field is cleared here.
        onDiscoveryFinishedCallback = null
        onBondStateChangeCallback = null
        onConnectionStateChangeCallback = null
        onDataReceivedCallback = null
        onBluetoothAdapterStateChangeCallback = null

        // bluetoothAdapter is kept, so getAdapterState still reports available after closing, and
        // a later openAdapter fetches it again.
        isInitialized = false
        Log.i(TAG, "蓝牙适配器已关闭")
        return ERR_OK
    }

    /**
     * 获取蓝牙适配器状态
     */
    fun getAdapterState(): Map<String, Any> {
        val result = Map<String, Any>()

        // Before any successful openAdapter, and on hardware without Bluetooth, all three fields
        // are false.
        if (bluetoothAdapter == null) {
            result.set("available", false)
            result.set("enabled", false)
            result.set("discovering", false)
            return result
        }

        result.set("available", true)
        // enabled is read live from the system, while discovering comes from the local flag.
        result.set("enabled", bluetoothAdapter!!.isEnabled())
        result.set("discovering", isDiscovering)

        return result
    }

    // ==================== 设备搜索与配对 ====================

    /**
     * 开始搜索设备
     */
    fun startDiscovery(): Number {
        if (!isInitialized || bluetoothAdapter == null) {
            return ERR_NOT_INIT
        }

        if (!bluetoothAdapter!!.isEnabled()) {
            return ERR_NOT_AVAILABLE
        }

        // 如果正在搜索，先停止
        if (bluetoothAdapter!!.isDiscovering()) {
            // Cancelling a discovery that is already running and starting again restarts the scan
            // instead of failing.
            bluetoothAdapter!!.cancelDiscovery()
        }

        // 开始搜索
        if (bluetoothAdapter!!.startDiscovery()) {
            // When the system refuses to start, the flag is left unchanged and ERR_SYSTEM_ERROR is
            // returned.
            isDiscovering = true
            Log.i(TAG, "开始搜索蓝牙设备")
            return ERR_OK
        }

        Log.e(TAG, "启动搜索失败")
        return ERR_SYSTEM_ERROR
    }

    /**
     * 停止搜索设备
     */
    fun stopDiscovery(): Number {
        // Works without an adapter: it then only resets the flag, and the result is ERR_OK in
        // every case.
        if (bluetoothAdapter != null && bluetoothAdapter!!.isDiscovering()) {
            bluetoothAdapter!!.cancelDiscovery()
        }
        isDiscovering = false
        Log.i(TAG, "停止搜索蓝牙设备")
        return ERR_OK
    }

    /**
     * 获取已配对设备
     */
    fun getBondedDevices(): UTSArray<BondedDevice> {
        val result = UTSArray<BondedDevice>()

        // Returns an empty array when there is no adapter or Bluetooth is off. Unlike the other
        // device calls, it does not check isInitialized.
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled()) {
            return result
        }

        val bondedDevices: Set<android.bluetooth.BluetoothDevice>? = bluetoothAdapter!!.getBondedDevices()
        if (bondedDevices != null) {
            for (device in bondedDevices) {
                // A null device name becomes "Unknown", and bondState carries Android's raw bond
                // constant.
                val bondedDevice = BondedDevice(
                    deviceId = device.address,
                    name = device.name ?: "Unknown",
                    bondState = device.bondState
                )
                result.push(bondedDevice)
            }
        }

        return result
    }

    /**
     * 配对设备
     */
    fun createBond(deviceId: String): Number {
        if (!isInitialized || bluetoothAdapter == null) {
            return ERR_NOT_INIT
        }

        if (!bluetoothAdapter!!.isEnabled()) {
            return ERR_NOT_AVAILABLE
        }

        try {
            // getRemoteDevice throws for a malformed address, and the catch below turns that into
            // ERR_SYSTEM_ERROR.
            val device: android.bluetooth.BluetoothDevice? = bluetoothAdapter!!.getRemoteDevice(deviceId)
            if (device == null) {
                return ERR_DEVICE_NOT_FOUND
            }

            // 检查是否已配对
            if (device.getBondState() == android.bluetooth.BluetoothDevice.BOND_BONDED) {
                // A device that is already bonded gets OK without a new pairing request.
                return ERR_OK
            }

            // 开始配对
            if (device.createBond()) {
                // A true result only means pairing has started; the outcome arrives later as a
                // bond-state broadcast.
                Log.i(TAG, "开始配对设备: $deviceId")
                return ERR_OK
            }

            return ERR_BOND_FAILED
        } catch (e: Exception) {
            Log.e(TAG, "配对失败: ${e.message}")
            return ERR_SYSTEM_ERROR
        }
    }

    /**
     * 取消配对
     */
    fun removeBond(deviceId: String): Number {
        if (!isInitialized || bluetoothAdapter == null) {
            return ERR_NOT_INIT
        }

        try {
            val device: android.bluetooth.BluetoothDevice? = bluetoothAdapter!!.getRemoteDevice(deviceId)
            if (device == null) {
                return ERR_DEVICE_NOT_FOUND
            }

            // 使用反射调用removeBond方法
            val method = device.javaClass.getMethod("removeBond")
            val result = method.invoke(device)
            if (result == true) {
                Log.i(TAG, "取消配对设备: $deviceId")
                return ERR_OK
            }
            return ERR_BOND_FAILED
        } catch (e: Exception) {
            Log.e(TAG, "取消配对失败: ${e.message}")
            return ERR_SYSTEM_ERROR
        }
    }

    // ==================== 连接管理 ====================

    /**
     * 连接设备 (SPP)
     */
    fun connect(deviceId: String, secure: Boolean, timeout: Number): Number {
        if (!isInitialized || bluetoothAdapter == null) {
            return ERR_NOT_INIT
        }

        if (!bluetoothAdapter!!.isEnabled()) {
            return ERR_NOT_AVAILABLE
        }

        // These two checks allow only one link or attempt at a time.
        if (numberEquals(connectionStatus, STATUS_CONNECTING)) {
            return ERR_CONNECTING
        }

        if (numberEquals(connectionStatus, STATUS_CONNECTED)) {
            return ERR_ALREADY_CONNECTED
        }

        // 停止搜索
        stopDiscovery()

        try {
            val device: android.bluetooth.BluetoothDevice? = bluetoothAdapter!!.getRemoteDevice(deviceId)
            if (device == null) {
                return ERR_DEVICE_NOT_FOUND
            }

            // 检查配对状态
            if (device.getBondState() != android.bluetooth.BluetoothDevice.BOND_BONDED) {
                // An unbonded device only causes a warning, and the connection is still tried.
                Log.w(TAG, "设备未配对，尝试配对后连接")
                // 不阻塞，尝试直接连接
            }

            // Status and device id are set before the thread starts, so a second connect made
            // meanwhile gets ERR_CONNECTING. ERR_OK here only means the attempt has begun; the
            // result comes through the connection-state callback.
            connectionStatus = STATUS_CONNECTING
            connectedDeviceId = deviceId

            // 在后台线程连接
            Thread {
                doConnect(device, secure, timeout)
            }.start()

            return ERR_OK
        } catch (e: Exception) {
            Log.e(TAG, "连接失败: ${e.message}")
            connectionStatus = STATUS_DISCONNECTED
            return ERR_CONNECTION_FAILED
        }
    }

    /**
     * 执行连接
     */
    private fun doConnect(device: android.bluetooth.BluetoothDevice, secure: Boolean, timeout: Number) {
        // The same variable holds the first socket and then the fallback socket, so the cleanup
        // below closes whichever one was last created.
        var socket: BluetoothSocket? = null
        var connected = false

        try {
            // 首先尝试标准UUID连接
            // `secure` chooses between the authenticated, encrypted RFCOMM socket and the insecure
            // one. Both use `SPP_UUID`.
            socket = if (secure) {
                device.createRfcommSocketToServiceRecord(SPP_UUID)
            } else {
                device.createInsecureRfcommSocketToServiceRecord(SPP_UUID)
            }

            if (socket != null) {
                // connect blocks until the link is up or an IOException is thrown, which is why
                // doConnect runs off the caller's thread.
                socket.connect()
                connected = true
            }
        } catch (e: IOException) {
            Log.e(TAG, "UUID连接失败，尝试端口连接: ${e.message}")
            // 关闭当前socket
            if (socket != null) {
                try {
                    // The failed socket is closed before the fallback socket is created.
                    socket.close()
                } catch (_: IOException) {}
            }

            // 尝试端口连接方式
            try {
                // 延迟一下
                try { Thread.sleep(1000) } catch (_: Exception) {}

                // 使用反射创建端口连接
                val createSocketMethod = device.javaClass.getMethod("createRfcommSocket", Int::class.java)
                // Fallback connection through the hidden `createRfcommSocket(int)` method on
                // RFCOMM channel 1, found by reflection. It runs only after the SPP UUID connect
                // throws and the one-second pause. Any failure here, including a missing method,
                // only logs, and `connected` stays false; the socket is closed below.
                socket = createSocketMethod.invoke(device, 1) as BluetoothSocket
                socket.connect()
                connected = true
            } catch (e2: Exception) {
                Log.e(TAG, "端口连接也失败: ${e2.message}")
            }
        }

        // The read thread starts only after the streams are stored, because `readLoop` exits at
        // once when `inputStream` is null. A `disconnect()` made while connecting has already
        // reset the status, and the link is then not kept.
        if (connected && socket != null && numberEquals(connectionStatus, STATUS_CONNECTING)) {
            bluetoothSocket = socket
            try {
                inputStream = socket.inputStream
                outputStream = socket.outputStream
            } catch (e: IOException) {
                Log.e(TAG, "获取流失败: ${e.message}")
            }

            connectionStatus = STATUS_CONNECTED
            Log.i(TAG, "连接成功: ${device.address}")

            // 开始读取数据
            startReadThread()

            // 通知连接状态变化
            notifyConnectionStateChange(device.address, true)
        } else {
            // Undo the device id recorded in `connect()`, so `getConnectionState` reports no
            // device after a failed or cancelled attempt, and close the socket it leaves.
            try {
                socket?.close()
            } catch (_: IOException) {}
            connectionStatus = STATUS_DISCONNECTED
            connectedDeviceId = ""
            Log.e(TAG, "连接失败: ${device.address}")
            // Example: disconnect() called during CONNECTING sends no event, because wasConnected
            // is false there; this line then reports the cancelled attempt as connected=false.
            notifyConnectionStateChange(device.address, false)
        }
    }

    /**
     * 断开连接
     */
    fun disconnect(): Number {
        // Clearing the flag first lets readLoop tell this shutdown apart from a lost link.
        isReadThreadRunning = false

        // 关闭流
        try {
            inputStream?.close()
            inputStream = null
        } catch (_: IOException) {}

        try {
            outputStream?.close()
            outputStream = null
        } catch (_: IOException) {}

        // 关闭socket
        try {
            bluetoothSocket?.close()
            bluetoothSocket = null
        } catch (_: IOException) {}

        // The old status is read before the reset, so the disconnected event goes out only for a
        // link that had reached CONNECTED and still has a device id.
        val wasConnected = numberEquals(connectionStatus, STATUS_CONNECTED)
        val deviceId = connectedDeviceId

        connectionStatus = STATUS_DISCONNECTED
        connectedDeviceId = ""

        if (wasConnected && deviceId != "") {
            notifyConnectionStateChange(deviceId, false)
        }

        Log.i(TAG, "已断开连接")
        // Returns OK even when nothing was connected, so it can be called unconditionally, as
        // closeAdapter does.
        return ERR_OK
    }

    /**
     * 获取连接状态
     */
    fun getConnectionState(): Map<String, Any> {
        val result = Map<String, Any>()
        // While CONNECTING, connected is false but deviceId already names the target.
        result.set("connected", numberEquals(connectionStatus, STATUS_CONNECTED))
        result.set("deviceId", connectedDeviceId)
        return result
    }

    // ==================== 数据通信 ====================

    /**
     * 发送数据
     */
    fun sendData(data: UTSArray<Number>): Number {
        if (!numberEquals(connectionStatus, STATUS_CONNECTED)) {
            return ERR_NOT_CONNECTED
        }

        if (outputStream == null) {
            return ERR_NOT_CONNECTED
        }

        try {
            // Each Number is cut to an Int and then to its low 8 bits. For example, 255 is sent as
            // 0xFF, 256 as 0x00 and -1 as 0xFF.
            val len = data.length.toInt()
            val bytes = ByteArray(len)
            for (i in 0 until len) {
                bytes[i] = data[i].toInt().toByte()
            }
            // The write blocks on the caller's thread, and only IOException is mapped to
            // ERR_SEND_FAILED.
            outputStream!!.write(bytes)
            outputStream!!.flush()
            Log.d(TAG, "发送数据成功，长度: $len")
            return ERR_OK
        } catch (e: IOException) {
            Log.e(TAG, "发送数据失败: ${e.message}")
            return ERR_SEND_FAILED
        }
    }

    /**
     * 发送字符串
     */
    fun sendString(data: String, encoding: String = "UTF-8"): Number {
        if (!numberEquals(connectionStatus, STATUS_CONNECTED)) {
            return ERR_NOT_CONNECTED
        }

        if (outputStream == null) {
            return ERR_NOT_CONNECTED
        }

        try {
            // An unknown or illegal encoding name throws here, and the broad catch reports it as
            // ERR_SEND_FAILED.
            val charset = Charset.forName(encoding)
            val bytes = data.toByteArray(charset)
            outputStream!!.write(bytes)
            outputStream!!.flush()
            // The whole string is written to the debug log.
            Log.d(TAG, "发送字符串成功: $data")
            return ERR_OK
        } catch (e: Exception) {
            Log.e(TAG, "发送字符串失败: ${e.message}")
            return ERR_SEND_FAILED
        }
    }

    /**
     * 开始读取线程
     */
    private fun startReadThread() {
        // A second call while the loop runs does nothing, so only one reader uses the stream.
        if (isReadThreadRunning) return

        isReadThreadRunning = true
        Thread {
            readLoop()
        }.start()
    }

    /**
     * 读取循环
     */
    private fun readLoop() {
        // Each event carries at most 1024 bytes, so one message from the device can arrive split
        // across events or merged with the next.
        val buffer = ByteArray(1024)
        var bytesRead: Int

        while (isReadThreadRunning) {
            // inputStream is read again on every pass, so once disconnect clears it the loop ends.
            val stream = inputStream ?: break
            try {
                // read blocks until data arrives or the stream fails, and only a positive count
                // produces an event.
                bytesRead = stream.read(buffer)
                if (bytesRead > 0) {
                    // 将字节转换为UTSArray<Number>
                    val data = UTSArray<Number>()
                    for (i in 0 until bytesRead) {
                        // Masking with 0xFF gives values from 0 to 255; for example, the byte -1
                        // becomes 255.
                        data.push(buffer[i].toInt() and 0xFF)
                    }

                    // 尝试转换为字符串
                    val dataString = String(buffer, 0, bytesRead, Charsets.UTF_8)

                    // The text is the same chunk decoded as UTF-8, so a multi-byte character split
                    // across two reads decodes to replacement characters in both events.
                    notifyDataReceived(connectedDeviceId, data, dataString)
                }
            } catch (e: IOException) {
                // An IOException while the flag is still set means the link dropped by itself, so
                // disconnect is posted to the main dispatcher to clean up and send the
                // disconnected event.
                if (isReadThreadRunning) {
                    Log.e(TAG, "读取数据失败: ${e.message}")
                    // 连接已断开
                    UTSAndroid.getDispatcher("main").async({ _ ->
                        disconnect()
                    })
                }
                break
            }
        }

        Log.i(TAG, "读取线程结束")
    }

    // ==================== 事件回调设置 ====================

    fun setOnDeviceFoundCallback(callback: ((OnDeviceFoundResult) -> Unit)?) {
        // Each setter replaces the previous listener, and passing null removes it.
        onDeviceFoundCallback = callback
    }

    fun setOnDiscoveryFinishedCallback(callback: (() -> Unit)?) {
        onDiscoveryFinishedCallback = callback
    }

    fun setOnBondStateChangeCallback(callback: ((OnBondStateChangeResult) -> Unit)?) {
        onBondStateChangeCallback = callback
    }

    fun setOnConnectionStateChangeCallback(callback: ((OnConnectionStateChangeResult) -> Unit)?) {
        onConnectionStateChangeCallback = callback
    }

    fun setOnDataReceivedCallback(callback: ((OnDataReceivedResult) -> Unit)?) {
        onDataReceivedCallback = callback
    }

    fun setOnBluetoothAdapterStateChangeCallback(callback: ((OnBluetoothAdapterStateChangeResult) -> Unit)?) {
        onBluetoothAdapterStateChangeCallback = callback
    }

    // ==================== 事件通知方法 ====================

    fun notifyDeviceFound(device: BluetoothDevice) {
        // The callback is copied to a local value, so it still runs even if the field is cleared
        // before the posted task executes. It runs on the main dispatcher, not on the receiver or
        // read thread that calls this method.
        val callback = onDeviceFoundCallback
        if (callback != null) {
            val result = OnDeviceFoundResult(device)
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback(result)
            })
        }
    }

    fun notifyDiscoveryFinished() {
        // The flag is cleared whether or not a listener is set.
        isDiscovering = false
        val callback = onDiscoveryFinishedCallback
        if (callback != null) {
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback()
            })
        }
    }

    fun notifyBondStateChange(deviceId: String, bondState: Number) {
        val callback = onBondStateChangeCallback
        if (callback != null) {
            val result = OnBondStateChangeResult(deviceId, bondState)
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback(result)
            })
        }
    }

    fun notifyConnectionStateChange(deviceId: String, connected: Boolean) {
        val callback = onConnectionStateChangeCallback
        if (callback != null) {
            val result = OnConnectionStateChangeResult(deviceId, connected)
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback(result)
            })
        }
    }

    fun notifyDataReceived(deviceId: String, data: UTSArray<Number>, text: String) {
        val callback = onDataReceivedCallback
        if (callback != null) {
            val result = OnDataReceivedResult(deviceId, data, text)
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback(result)
            })
        }
    }

    /**
     * Unlike notifyDiscoveryFinished, this changes no state in the manager and only passes the
     * values on.
     */
    fun notifyBluetoothAdapterStateChange(available: Boolean, discovering: Boolean) {
        val callback = onBluetoothAdapterStateChangeCallback
        if (callback != null) {
            val result = OnBluetoothAdapterStateChangeResult(available, discovering)
            UTSAndroid.getDispatcher("main").async({ _ ->
                callback(result)
            })
        }
    }

    // ==================== 广播接收器管理 ====================

    /**
     * 注册广播接收器
     */
    private fun registerReceiver() {
        if (isReceiverRegistered) return

        // Without an app context it returns without registering, and isReceiverRegistered stays
        // false.
        val context = UTSAndroid.getAppContext() ?: return

        bluetoothReceiver = BluetoothReceiver(this)

        // These four actions cover found devices, discovery end, bond changes and adapter on/off
        // changes.
        val filter = IntentFilter()
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        context.registerReceiver(bluetoothReceiver, filter)
        isReceiverRegistered = true
        Log.i(TAG, "广播接收器已注册")
    }

    /**
     * 注销广播接收器
     */
    private fun unregisterReceiver() {
        if (!isReceiverRegistered || bluetoothReceiver == null) return

        // If there is no context, the receiver is not unregistered from the system, but the
        // manager still drops its reference and marks it as unregistered.
        val context = UTSAndroid.getAppContext()

        if (context != null) {
            try {
                // An exception from unregistering, for example for a receiver the system does not
                // know, is only logged.
                context.unregisterReceiver(bluetoothReceiver)
            } catch (e: Exception) {
                Log.e(TAG, "注销广播接收器失败: ${e.message}")
            }
        }

        bluetoothReceiver = null
        isReceiverRegistered = false
        Log.i(TAG, "广播接收器已注销")
    }
}
