/*
 * Callback interface receiving an integer result code, usually one of four constants, plus an
 * untyped result.
 */
package com.jalnetor.filebrowser.callbacks;

public interface OperationListener {

	static final int CODE_0 = 0;
	static final int CODE_1 = 1;
	static final int CODE_2 = 2;
	static final int CODE_3 = 3;

	void onResult(int code, Object result);
}
