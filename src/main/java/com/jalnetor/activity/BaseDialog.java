/*
 * Dialog base that links itself to the hosting MyActivity or MyPreferenceActivity when built from
 * one, taking that activity's event hub as eventing. For any other context both activity and
 * eventing stay null. It also keeps its own hub, ownEventing, which receives window-focus changes.
 * Click wiring is provided for a list with the platform list id, and work can be handed to
 * BackgroundRunner.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.ActivityEventHub;
import com.elmelia.activity.BooleanListener;
import com.elmelia.eventing.EventBus2;

public class BaseDialog extends Dialog {
	protected Activity activity;
	protected ActivityEventHub eventing;
	/**
	 * Kept apart from eventing: the dialog's own focus changes go here, not to the activity's hub.
	 */
	protected ActivityEventHub ownEventing = new ActivityEventHub();
	protected EventHub services = ServiceLocator.get(EventHub.class);
	protected EventBus2 eventBus = new EventBus2();

	public BaseDialog(Context context) {
		super(context);
		initFromContext(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		initFromContext(context);
	}

	protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initFromContext(context);
	}

	/**
	 * Only these two activity types are recognized; a wrapped context or any other Context leaves
	 * activity and eventing null.
	 */
	private void initFromContext(Context context) {
		if (context instanceof MyActivity) {
			activity = (Activity) context;
			eventing = ((MyActivity) context).getEventing();
		} else if (context instanceof MyPreferenceActivity) {
			activity = (Activity) context;
			eventing = ((MyPreferenceActivity) context).getEventing();
		}
	}
	
	public ActivityEventHub getOwnEventing() {
		return ownEventing;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// Listeners hear the new focus state before the platform handles it.
		ownEventing.dispatch(BooleanListener.class).onChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	protected ListView getListView() {
		// Returns null when the layout has no android.R.id.list; each call installs a new click
		// listener, replacing the previous one.
		final ListView listView = (ListView) findViewById(android.R.id.list);
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the captured ListView, which is the same object as parent.
					onListItemClick(listView, view, position, id);
				}
			});
		}
		return listView;
	}

	/**
	 * Hook for subclasses; clicks are ignored by default.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	
    protected <T extends View> T findView(int id) {
        return CommonUtils.findDialogView(this, id);
    }
    
	protected void runSafely(Runnable runnable) {
		// Passes the concrete runtime class to BackgroundRunner along with the work.
		BackgroundRunner.run(getClass(), runnable);
	}	
}
