/*
 * Works like a value observable but holds listeners only through weak references, so a listener
 * that nothing else still references is dropped rather than run. Registration and the collecting
 * pass both lock the list, and the collected listeners then run outside the lock from a snapshot.
 */
package com.jalnetor.text;

import com.jalnetor.commons.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class WeakObservable<T> {

	private T value;
	private List<WeakReference<Runnable>> listeners = CommonUtils.newArrayList();

	public void addListener(Runnable runnable) {
		synchronized (listeners) {
			listeners.add(CommonUtils.newWeakReference2(runnable));
		}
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
		List<Runnable> list = CommonUtils.newArrayList();
		synchronized (listeners) {
			// Collect live listeners and drop collected ones
			Iterator<WeakReference<Runnable>> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				Runnable runnable = iterator.next().get();
				if (runnable != null)
					list.add(runnable);
				else
					iterator.remove();
			}
		}
		CommonUtils.runAll(list);
	}

}
