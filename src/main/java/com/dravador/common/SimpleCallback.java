/*
 * Reports an outcome through onOk with a result object, or onError with a message.
 */
package com.dravador.common;

public interface SimpleCallback {
	public void onOk(Object data);
	public void onError(String errMsg);
}
