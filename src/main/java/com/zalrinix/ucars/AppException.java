package com.zalrinix.ucars;

import android.content.Context;

import com.zalrinix.ucars.common.UIHelper;

import java.io.IOException;

/**
 * A failed server call: the network could not be reached, the server answered with an HTTP status
 * other than 200, or the server refused the call with a message (network(new Exception(msg))).
 */
@SuppressWarnings("serial")
public class AppException extends Exception {

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_HTTP_CODE = 0x02;
	public final static byte TYPE_HTTP_ERROR = 0x03;

	private byte type;
	private int code;

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Tells the user what went wrong: a server's message as it is, else the kind of fault.
	 */
	public void makeToast(Context ctx) {
		switch (this.getType()) {
		case TYPE_HTTP_CODE:
			UIHelper.ToastMessage(ctx, "网络异常，错误码：" + this.getCode());
			break;
		case TYPE_HTTP_ERROR:
			UIHelper.ToastMessage(ctx, "网络异常，请求超时");
			break;
		case TYPE_NETWORK:
			Throwable cause = getCause();
			if (cause != null && cause.getClass() == Exception.class && cause.getMessage() != null) {
				UIHelper.ToastMessage(ctx, cause.getMessage());
			} else if (cause instanceof IOException) {
				UIHelper.ToastMessage(ctx, "网络连接失败，请检查网络设置");
			} else {
				UIHelper.ToastMessage(ctx, "网络异常，数据无法读取");
			}
			break;
		}
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	/**
	 * An AppException passed in is already the fault to report and comes back as it is.
	 */
	public static AppException network(Exception e) {
		if (e instanceof AppException) {
			return (AppException) e;
		}
		return new AppException(TYPE_NETWORK, 0, e);
	}
}
