/*
 * Requests the device OAID through MdidSdkHelper and forwards it to an AppIdsUpdater. getDeviceIds
 * starts the SDK with this object as the listener and only logs the returned code. The identifier
 * itself arrives later in OnSupport.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelperUtil implements IIdentifierListener {
	private AppIdsUpdater _listener = null;

	public MiitHelperUtil(AppIdsUpdater callback) {
		_listener = callback;
	}

	public void getDeviceIds(Context cxt) {
		int result = CallFromReflect(cxt);
		String msg = "";
		// Each known return code maps to a log message; any other code leaves the message empty.
		if (result == 1008612) {
			msg = "不支持的设备";
		} else if (result == 1008613) {
			msg = "加载配置文件出错";
		} else if (result == 1008611) {
			msg = "不支持的设备厂商";
		} else if (result == 1008614) {
			msg = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
		} else if (result == 1008615) {
			msg = "反射调用出错";
		}

		Log.d("MiitHelper", "return value: " + String.valueOf(result));
		Log.d("MiitHelper", "return msg: " + msg);
	}

	/**
	 * 反射调用，参数和DirectCall一致。可以选用此方法调用。
	 *
	 * @param cxt
	 * @return
	 */
	private int CallFromReflect(Context cxt) {
		return MdidSdkHelper.InitSdk(cxt, true, this);
	}

	/**
	 * 直接调用
	 *
	 * @param cxt 建议用getApplicationConext()返回得到Context，防止内存泄露
	 * @return
	 */
	private int DirectCall(Context cxt) {
		MdidSdk sdk = new MdidSdk();
		return sdk.InitSdk(cxt, this);
	}

	/**
	 * Miit获取的ID信息
	 *
	 * @param isSupport
	 * @param _supplier
	 */
	@Override
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {
		// A null supplier returns without calling the listener at all.
		if (_supplier == null)
			return;
		try {
			String oaid = _supplier.getOAID();
			// The supplier is shut down after the ID is read; any exception while reading delivers
			// an empty string to the listener instead.
			_supplier.shutDown();

			if (null != _listener)
				_listener.OnIdsAvalid(oaid);

		} catch (Exception e) {
			if (null != _listener)
				_listener.OnIdsAvalid("");
		}
	}


	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid);
	}
}
