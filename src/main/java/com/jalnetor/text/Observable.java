/*
 * Holds one value and runs every registered listener each time setValue changes it. Changes are
 * detected by reference, so an equal but distinct object still notifies. combine hands several
 * observables to one ChangeBatch callback.
 */
package com.jalnetor.text;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class Observable<T> {

	private T value;
	private List<Runnable> listeners = CommonUtils.newArrayList();

	public void addListener(Runnable runnable) {
		listeners.add(runnable);
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		if (this.value != value) {
			this.value = value;
			notifyListeners();
		}
	}

	private void notifyListeners() {
		CommonUtils.runAll(listeners);
	}

	public boolean isNull() {
		return value == null;
	}

	public static ChangeBatch combine(Observable<?>... sources) {
		return new ChangeBatch().setSources(sources);
	}

	public static <T> Observable<T> of(T value) {
		Observable<T> observable = new Observable<T>();
		observable.setValue(value);
		return observable;
	}

}
