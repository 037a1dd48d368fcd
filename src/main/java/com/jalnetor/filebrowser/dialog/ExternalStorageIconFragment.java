/*
 * Fragment whose view is a single padded image, built in code instead of inflated.
 */
package com.jalnetor.filebrowser.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnetor.R;
import com.jalnetor.commons.utils.Dimens;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ExternalStorageIconFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(inflater.getContext());
		// 16 is converted with Dimens.toPx, and the result is applied on all four sides.
		int padding = Dimens.toPx(16);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setImageResource(R.drawable.choose_root_ext_sd);
		return imageView;
	}

}
