/*
 * Clickable text span that reports its directory to the listener when tapped.
 */
package com.jalnetor.filebrowser.entity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.filebrowser.entity.navigation.CloudDirectoryListener;

public class CloudDirectorySpan extends ClickableSpan {

	private CloudDirectoryListener listener;
	private CloudDirectory directory;

	public CloudDirectorySpan(CloudDirectory directory, CloudDirectoryListener listener) {
		this.directory = directory;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		listener.onDirectoryClick(directory);
	}
}
