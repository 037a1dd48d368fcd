/*
 * Dialog fragment that asks the user to pick the external storage root. An OK click registers an
 * activity-result listener on a fresh event bus and starts the path request. The result goes
 * through ExternalStorageActivityListener and ExternalStorageSelectionCallback back to the host's
 * PathSelectedListener, together with the target object given at construction. onDismiss clears
 * all helper references, and the other helpers check those fields.
 */
package com.jalnetor.filebrowser.dialog;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.findFragmentView;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.R;
import com.jalnetor.activity.ActivityResultListener;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.callback.ResultCallback;
import com.jalnetor.filebrowser.menu.results.ActivityResultParser;
import com.elmelia.ActivityEventHub;
import com.elmelia.eventing.EventBus2;

public class SelectExternalStorageDialog extends BaseFragment {

	/**
	 * Assigned in onActivityCreated; the click listener compares clicked views against them by
	 * reference.
	 */
	View okButton, cancelButton, imageView;
	/**
	 * Non-null only between startSelection and dismissal, so it also marks a request in progress.
	 */
	EventBus2 eventBus;
	/**
	 * Passed back unchanged with the selected path; the dialog never reads it otherwise.
	 */
	Object target;
	private ActivityResultListener activityListener = new ExternalStorageActivityListener(this);
	ResultCallback<String> selectionCallback = new ExternalStorageSelectionCallback(this);
	private View.OnClickListener clickListener = new ExternalStorageClickListener(this);

	public SelectExternalStorageDialog() {
		// The no-arg form leaves target null.
		this(null);
	}

	public SelectExternalStorageDialog(Object target) {
		this.target = target;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's view is attached by the framework, not by
		// this call.
		return inflater.inflate(R.layout.fbrowse_select_ext_sd, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views can be found here because onCreateView has already produced the layout.
		okButton = findFragmentView(this, R.id.ok);
		cancelButton = findFragmentView(this, R.id.cancel);
		imageView = findFragmentView(this, R.id.image);
		// setup dialog controls
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		imageView.setOnClickListener(clickListener);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// purge the references
		eventBus = null;
		target = null;
		activityListener = null;
		selectionCallback = null;
		clickListener = null;
	}

	final void startSelection() {
		eventBus = new EventBus2();
		// Registration comes before requestPath, so the listener is in place when the result
		// returns; each OK click makes a new bus.
		getServices().register(eventBus, activityListener);
		new ActivityResultParser().requestPath(getActivity());
	}

	final void onImageClicked() {
	}

	final ActivityEventHub getServices() {
		// Assumes the host activity is a MyActivity, whose eventing hub provides listeners and
		// registration.
		MyActivity activity = castUnchecked(getActivity());
		return activity.getEventing();
	}

}
