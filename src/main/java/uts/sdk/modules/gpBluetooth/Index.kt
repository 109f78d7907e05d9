/*
 * Exposes a callback-style classic Bluetooth API over a manager obtained from getManager(). Each
 * operation function makes one manager call that returns a numeric code. It then calls either
 * success or fail, followed by complete, with errCode and the text from getErrorMessage. Query
 * functions read a state map or device list from the manager and only ever report success. Event
 * functions pass a listener to the matching manager setter, or null to clear it. The ByJs
 * functions rebuild typed options from JSON options and forward each callback, and startDiscovery
 * calls share the module-level discoveryTimer.
 */
package uts.sdk.modules.gpBluetooth

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout
import java.util.UUID

// 管理器实例
var managerInstance: ClassicBluetoothManager? = null

// 搜索超时定时器
var discoveryTimer: Number? = null

// 错误码
val ERR_OK: Number = 0
/**
 * Codes returned by manager calls and reported as errCode; getErrorMessage turns each into text,
 * and it also maps 10012, which has no named constant here.
 */
val ERR_NOT_INIT: Number = 10000
val ERR_NOT_AVAILABLE: Number = 10001
val ERR_DEVICE_NOT_FOUND: Number = 10002
val ERR_CONNECTION_FAILED: Number = 10003
val ERR_NOT_CONNECTED: Number = 10006
val ERR_SYSTEM_ERROR: Number = 10008
val ERR_INVALID_PARAM: Number = 10013
val ERR_CONNECTING: Number = 10014
val ERR_ALREADY_CONNECTED: Number = 10015
val ERR_BOND_FAILED: Number = 10016
val ERR_SEND_FAILED: Number = 10017

val TAG: String = "ClassicBluetooth"

// 串口服务 (SPP) UUID
val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

// 连接状态
val STATUS_DISCONNECTED: Number = 0
val STATUS_CONNECTING: Number = 1
val STATUS_CONNECTED: Number = 2

// 获取管理器单例
fun getManager(): ClassicBluetoothManager {
	// Every API function reaches the manager only through this call, so all of them act on
	// whatever getInstance returns.
	return ClassicBluetoothManager.getInstance()
}

// 错误码对应的错误信息
fun getErrorMessage(code: Number): String {
	// Branches are checked top to bottom with numberEquals and return on the first match; a code
	// matching none falls out of the when, so for example 99999 yields "未知错误".
	when {
		numberEquals(code, ERR_OK) -> return "ok"
		numberEquals(code, ERR_NOT_INIT) -> return "蓝牙适配器未初始化"
		numberEquals(code, ERR_NOT_AVAILABLE) -> return "蓝牙适配器不可用"
		numberEquals(code, ERR_DEVICE_NOT_FOUND) -> return "没有找到指定设备"
		numberEquals(code, ERR_CONNECTION_FAILED) -> return "连接失败"
		numberEquals(code, ERR_NOT_CONNECTED) -> return "设备未连接"
		numberEquals(code, ERR_SYSTEM_ERROR) -> return "系统错误"
		// The literal is matched even though no constant above names it, so a 10012 coming back
		// from the manager still gets specific text.
		numberEquals(code, 10012) -> return "连接超时"
		numberEquals(code, ERR_INVALID_PARAM) -> return "无效参数"
		numberEquals(code, ERR_CONNECTING) -> return "正在连接中"
		numberEquals(code, ERR_ALREADY_CONNECTED) -> return "设备已连接"
		numberEquals(code, ERR_BOND_FAILED) -> return "配对失败"
		numberEquals(code, ERR_SEND_FAILED) -> return "发送数据失败"
	}
	// Reached for any code not listed above, including codes the manager might add later.
	return "未知错误"
}

// 蓝牙适配器
fun openBluetoothAdapter(options: OpenBluetoothAdapterOptions) {
	// The returned code alone picks the path: ERR_OK goes to success with an ApiCommonResult,
	// anything else goes to fail with a UniError tagged "uts-classic-bluetooth", so at most one of
	// the two runs per call.
	val errCode = getManager().openAdapter()
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	// complete runs after success or fail whatever the outcome, and gets a plain object holding
	// the same code and message.
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun closeBluetoothAdapter(options: CloseBluetoothAdapterOptions) {
	// Same reporting pattern as openBluetoothAdapter, driven by the code from closeAdapter.
	val errCode = getManager().closeAdapter()
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun getBluetoothAdapterState(options: GetBluetoothAdapterStateOptions) {
	// The manager returns a map; the keys discovering, available and enabled are read with casts
	// to Boolean, and no fail path exists, so success always reports
	// "getBluetoothAdapterState:ok".
	val state = getManager().getAdapterState()
	
	if (options.success != null) {
		options.success?.invoke(GetBluetoothAdapterStateResult(
			discovering = state["discovering"] as Boolean,
			available = state["available"] as Boolean,
			enabled = state["enabled"] as Boolean,
			errMsg = "getBluetoothAdapterState:ok"
		))
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO(
			"discovering" to state["discovering"] as Boolean,
			"available" to state["available"] as Boolean,
			"enabled" to state["enabled"] as Boolean,
			"errMsg" to "getBluetoothAdapterState:ok"
		))
	}
}

// 设备发现
fun startDiscovery(options: StartDiscoveryOptions) {
	// A timer left by an earlier start is cleared, so that it cannot cut this search short.
	clearTimeout(discoveryTimer)
	// The timer is armed only after this returns ERR_OK, so a failed start leaves no timer at all,
	// since the earlier one was already cleared above.
	val errCode = getManager().startDiscovery()
	
	if (numberEquals(errCode, ERR_OK)) {
		// With a timeout, the search is stopped once that many milliseconds have passed.
		if (options.timeout != null) {
			// The code returned by this delayed stop is discarded and no options callback runs
			// then; for example, a timeout of 12000 stops the search 12000 ms after a successful
			// start, long after success and complete have fired.
			discoveryTimer = setTimeout({ getManager().stopDiscovery() }, options.timeout!!)
		}
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun stopDiscovery(options: StopDiscoveryOptions) {
	// Stopping here does not touch discoveryTimer; a pending timer from startDiscovery still fires
	// later and calls stopDiscovery again, unless a newer start clears it.
	val errCode = getManager().stopDiscovery()
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun getBondedDevices(options: GetBondedDevicesOptions) {
	// The list from the manager is handed unchanged to both success and complete; there is no fail
	// path, so an empty list is still reported as ok.
	val devices = getManager().getBondedDevices()
	
	if (options.success != null) {
		options.success?.invoke(GetBondedDevicesResult(devices, "getBondedDevices:ok"))
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("devices" to devices, "errMsg" to "getBondedDevices:ok"))
	}
}

// 配对
fun createBond(options: CreateBondOptions) {
	// An empty id is rejected before the manager is touched. fail and complete both get
	// ERR_INVALID_PARAM, and success is never called on this path.
	if (options.deviceId == "") {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", ERR_INVALID_PARAM, getErrorMessage(ERR_INVALID_PARAM)))
		}
		if (options.complete != null) {
			options.complete?.invoke(_uO("errCode" to ERR_INVALID_PARAM, "errMsg" to getErrorMessage(ERR_INVALID_PARAM)))
		}
		return
	}
	
	// Only a non-empty id reaches the manager, and the code it returns right away decides between
	// success and fail.
	val errCode = getManager().createBond(options.deviceId)
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun removeBond(options: RemoveBondOptions) {
	// Same empty-id guard as createBond: fail and complete get ERR_INVALID_PARAM, success is
	// skipped, and the manager is not called.
	if (options.deviceId == "") {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", ERR_INVALID_PARAM, getErrorMessage(ERR_INVALID_PARAM)))
		}
		if (options.complete != null) {
			options.complete?.invoke(_uO("errCode" to ERR_INVALID_PARAM, "errMsg" to getErrorMessage(ERR_INVALID_PARAM)))
		}
		return
	}
	
	val errCode = getManager().removeBond(options.deviceId)
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

// 连接设备
fun connectDevice(options: ConnectDeviceOptions) {
	// Same empty-id guard as createBond, checked before any default is applied or the manager is
	// touched.
	if (options.deviceId == "") {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", ERR_INVALID_PARAM, getErrorMessage(ERR_INVALID_PARAM)))
		}
		if (options.complete != null) {
			options.complete?.invoke(_uO("errCode" to ERR_INVALID_PARAM, "errMsg" to getErrorMessage(ERR_INVALID_PARAM)))
		}
		return
	}
	
	// Absent values fall back here rather than in the ByJs layer; for example, an options object
	// with no timeout and no secure gives connect(deviceId, false, 10000).
	val timeout: Number = options.timeout ?: 10000
	val secure = options.secure ?: false
	
	// The code comes back synchronously, so success or fail and then complete all fire before
	// connectDevice returns.
	val errCode = getManager().connect(options.deviceId, secure, timeout)
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun disconnectDevice(options: DisconnectDeviceOptions) {
	// The manager's disconnect takes no argument, so a deviceId in the options has no effect on
	// which connection is closed.
	val errCode = getManager().disconnect()
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun getConnectionState(options: GetConnectionStateOptions) {
	// The map keys connected and deviceId are read with casts; success always reports
	// "getConnectionState:ok", and fail is never called.
	val state = getManager().getConnectionState()
	
	if (options.success != null) {
		options.success?.invoke(GetConnectionStateResult(
			connected = state["connected"] as Boolean,
			deviceId = state["deviceId"] as String,
			errMsg = "getConnectionState:ok"
		))
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO(
			"connected" to state["connected"] as Boolean,
			"deviceId" to state["deviceId"] as String,
			"errMsg" to "getConnectionState:ok"
		))
	}
}

// 数据传输
fun sendData(options: SendDataOptions) {
	// Data whose length equals 0 is rejected with ERR_INVALID_PARAM, so the manager never sends an
	// empty payload.
	if (numberEquals(options.data.length, 0)) {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", ERR_INVALID_PARAM, getErrorMessage(ERR_INVALID_PARAM)))
		}
		if (options.complete != null) {
			options.complete?.invoke(_uO("errCode" to ERR_INVALID_PARAM, "errMsg" to getErrorMessage(ERR_INVALID_PARAM)))
		}
		return
	}
	
	// Reached only with non-empty data; the manager's code then picks success or fail as in the
	// other operations.
	val errCode = getManager().sendData(options.data)
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

fun sendString(options: SendStringOptions) {
	// Only the empty string is rejected. A string of spaces still goes through to the manager.
	if (options.data == "") {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", ERR_INVALID_PARAM, getErrorMessage(ERR_INVALID_PARAM)))
		}
		if (options.complete != null) {
			options.complete?.invoke(_uO("errCode" to ERR_INVALID_PARAM, "errMsg" to getErrorMessage(ERR_INVALID_PARAM)))
		}
		return
	}
	
	// Without an explicit encoding the string is handed on with the name "UTF-8"; any other name
	// is passed through unchecked.
	val encoding = options.encoding ?: "UTF-8"
	val errCode = getManager().sendString(options.data, encoding)
	
	if (numberEquals(errCode, ERR_OK)) {
		if (options.success != null) {
			options.success?.invoke(ApiCommonResult(errCode, getErrorMessage(errCode)))
		}
	} else {
		if (options.fail != null) {
			options.fail?.invoke(UniError("uts-classic-bluetooth", errCode, getErrorMessage(errCode)))
		}
	}
	
	if (options.complete != null) {
		options.complete?.invoke(_uO("errCode" to errCode, "errMsg" to getErrorMessage(errCode)))
	}
}

// 事件监听
fun onDeviceFound(callback: (res: OnDeviceFoundResult) -> Unit) {
	// The listener goes straight to the manager's setter; this function neither stores nor checks
	// it.
	getManager().setOnDeviceFoundCallback(callback)
}

/**
 * Clearing passes null to the same setter, so there is no per-listener removal: whatever listener
 * was set for this event is dropped.
 */
fun offDeviceFound() {
	getManager().setOnDeviceFoundCallback(null)
}

fun onDiscoveryFinished(callback: () -> Unit) {
	getManager().setOnDiscoveryFinishedCallback(callback)
}

fun offDiscoveryFinished() {
	getManager().setOnDiscoveryFinishedCallback(null)
}

fun onBondStateChange(callback: (res: OnBondStateChangeResult) -> Unit) {
	getManager().setOnBondStateChangeCallback(callback)
}

fun offBondStateChange() {
	getManager().setOnBondStateChangeCallback(null)
}

fun onConnectionStateChange(callback: (res: OnConnectionStateChangeResult) -> Unit) {
	getManager().setOnConnectionStateChangeCallback(callback)
}

fun offConnectionStateChange() {
	getManager().setOnConnectionStateChangeCallback(null)
}

fun onDataReceived(callback: (res: OnDataReceivedResult) -> Unit) {
	getManager().setOnDataReceivedCallback(callback)
}

fun offDataReceived() {
	getManager().setOnDataReceivedCallback(null)
}

fun onBluetoothAdapterStateChange(callback: (res: OnBluetoothAdapterStateChangeResult) -> Unit) {
	getManager().setOnBluetoothAdapterStateChangeCallback(callback)
}

fun offBluetoothAdapterStateChange() {
	getManager().setOnBluetoothAdapterStateChangeCallback(null)
}

// JS版本适配层
fun openBluetoothAdapterByJs(options: OpenBluetoothAdapterOptionsJSONObject) {
	// The typed options always carry non-null success, fail and complete lambdas, so the inner
	// function always calls them; the safe calls inside skip any callback missing from the JSON
	// options.
	openBluetoothAdapter(OpenBluetoothAdapterOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun closeBluetoothAdapterByJs(options: CloseBluetoothAdapterOptionsJSONObject) {
	closeBluetoothAdapter(CloseBluetoothAdapterOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun getBluetoothAdapterStateByJs(options: GetBluetoothAdapterStateOptionsJSONObject) {
	getBluetoothAdapterState(GetBluetoothAdapterStateOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun startDiscoveryByJs(options: StartDiscoveryOptionsJSONObject) {
	// timeout is copied as given, so a null here means startDiscovery arms no auto-stop timer.
	startDiscovery(StartDiscoveryOptions(
		timeout = options.timeout,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun stopDiscoveryByJs(options: StopDiscoveryOptionsJSONObject) {
	stopDiscovery(StopDiscoveryOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun getBondedDevicesByJs(options: GetBondedDevicesOptionsJSONObject) {
	getBondedDevices(GetBondedDevicesOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun createBondByJs(options: CreateBondOptionsJSONObject) {
	createBond(CreateBondOptions(
		deviceId = options.deviceId,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun removeBondByJs(options: RemoveBondOptionsJSONObject) {
	removeBond(RemoveBondOptions(
		deviceId = options.deviceId,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun connectDeviceByJs(options: ConnectDeviceOptionsJSONObject) {
	// timeout and secure are copied as possibly null, which leaves the defaults of 10000 and false
	// to connectDevice.
	connectDevice(ConnectDeviceOptions(
		deviceId = options.deviceId,
		timeout = options.timeout,
		secure = options.secure,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun disconnectDeviceByJs(options: DisconnectDeviceOptionsJSONObject) {
	// deviceId is copied into the typed options, though disconnectDevice does not pass it on to
	// the manager.
	disconnectDevice(DisconnectDeviceOptions(
		deviceId = options.deviceId,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun getConnectionStateByJs(options: GetConnectionStateOptionsJSONObject) {
	getConnectionState(GetConnectionStateOptions(
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun sendDataByJs(options: SendDataOptionsJSONObject) {
	sendData(SendDataOptions(
		data = options.data,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

fun sendStringByJs(options: SendStringOptionsJSONObject) {
	sendString(SendStringOptions(
		data = options.data,
		encoding = options.encoding,
		success = { result ->
			options.success?.invoke(result)
		},
		fail = { err ->
			options.fail?.invoke(err)
		},
		complete = { result ->
			options.complete?.invoke(result)
		}
	))
}

// 事件监听 JS版本适配
// 包装函数缓存在 callback.fnJS 中，重复注册时复用同一实例
fun onDeviceFoundByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (res: OnDeviceFoundResult) -> Unit = { res ->
			callback.invoke(res)
		}
		callback.fnJS = fn
	}
	// The cast assumes fnJS holds a wrapper of this exact function type, which holds when this
	// function created it in the branch above.
	onDeviceFound(callback.fnJS as (res: OnDeviceFoundResult) -> Unit)
}

/**
 * No callback is taken, so this clears the device-found listener whichever JS callback registered
 * it.
 */
fun offDeviceFoundByJs() {
	offDeviceFound()
}

/**
 * The wrapper for this event takes no result and calls the JS callback with no arguments.
 */
fun onDiscoveryFinishedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: () -> Unit = {
			callback.invoke()
		}
		callback.fnJS = fn
	}
	// On a repeat registration with the same UTSCallback, the cached zero-argument wrapper from
	// fnJS is passed again instead of a new one.
	onDiscoveryFinished(callback.fnJS as () -> Unit)
}

fun offDiscoveryFinishedByJs() {
	offDiscoveryFinished()
}

/**
 * The first call stores a wrapper that forwards each bond-state result to the JS callback, and
 * later calls with the same callback reuse it.
 */
fun onBondStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (res: OnBondStateChangeResult) -> Unit = { res ->
			callback.invoke(res)
		}
		callback.fnJS = fn
	}
	onBondStateChange(callback.fnJS as (res: OnBondStateChangeResult) -> Unit)
}

fun offBondStateChangeByJs() {
	offBondStateChange()
}

/**
 * The wrapper forwards each connection-state result unchanged to the JS callback.
 */
fun onConnectionStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (res: OnConnectionStateChangeResult) -> Unit = { res ->
			callback.invoke(res)
		}
		callback.fnJS = fn
	}
	onConnectionStateChange(callback.fnJS as (res: OnConnectionStateChangeResult) -> Unit)
}

fun offConnectionStateChangeByJs() {
	offConnectionStateChange()
}

/**
 * The wrapper forwards each received-data result unchanged to the JS callback, and the manager's
 * setter is called on every registration, cached or not.
 */
fun onDataReceivedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (res: OnDataReceivedResult) -> Unit = { res ->
			callback.invoke(res)
		}
		callback.fnJS = fn
	}
	onDataReceived(callback.fnJS as (res: OnDataReceivedResult) -> Unit)
}

fun offDataReceivedByJs() {
	offDataReceived()
}

/**
 * The wrapper forwards each adapter-state result unchanged to the JS callback.
 */
fun onBluetoothAdapterStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (res: OnBluetoothAdapterStateChangeResult) -> Unit = { res ->
			callback.invoke(res)
		}
		callback.fnJS = fn
	}
	onBluetoothAdapterStateChange(callback.fnJS as (res: OnBluetoothAdapterStateChangeResult) -> Unit)
}

/**
 * Like the other off functions, this passes null through offBluetoothAdapterStateChange and leaves
 * the cached fnJS on the JS callback untouched.
 */
fun offBluetoothAdapterStateChangeByJs() {
	offBluetoothAdapterStateChange()
}
