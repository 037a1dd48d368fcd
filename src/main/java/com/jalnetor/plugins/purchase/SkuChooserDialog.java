/*
 * Builds and shows a single-choice list of products as soon as it is constructed. Picking a row
 * hands that ProductItem to the subclass's onItemChosen and closes the dialog, while Cancel closes
 * it with no choice. Subclasses also supply onDismiss, which runs after either path.
 */
package com.jalnetor.plugins.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnetor.plugins.purchase.app.R;

import java.util.List;

public abstract class SkuChooserDialog implements DialogInterface.OnDismissListener {
	private AlertDialog dialog;

	public SkuChooserDialog(Context context, final List<ProductItem> items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.sku_chooser_title));

		SkuListAdapter adapter = new SkuListAdapter(this, context);
		adapter.setItems(items);

		// A checked index of -1 starts with no row selected. The index in which points into the
		// same items list that the adapter shows.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ProductItem item = items.get(which);
				onItemChosen(item);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
				dialog.cancel();
			}
		});

		dialog = builder.create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	protected abstract void onItemChosen(ProductItem item);
}
