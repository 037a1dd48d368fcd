/*
 * Result carrying one typed value, such as a loaded cloud folder.
 */
package com.jalnetor.filebrowser.tasks.result.types;

import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

public class SuccessResult<T> extends LoadResult {
	public T value;

	public SuccessResult(T value) {
		this.value = value;
	}
}
