/*
 * Maps integer operation codes to FileOperation instances and to localized titles and
 * descriptions. The OP_ constants double as indexes into the lazily built title and text resource
 * arrays, so their values and the array order must stay aligned. getAvailableOperations lists the
 * codes offered for an item, and getType maps an instance back to its code so getTitle and getText
 * can look up its strings.
 */
package com.jalnetor.filebrowser.operations;

import com.jalnetor.R;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.utils.Strings;

public class OperationFactory {
	public static final int OP_RENAME = 0;
	public static final int OP_REMOVE = 1;
	public static final int OP_INFORMATION = 2;
	public static final int OP_CREATE_FOLDER = 3;
	public static final int OP_REFRESH = 4;
	/**
	 * Built on first use; entry i holds the string resource for the operation whose code is i.
	 */
	private static int[] titleIds;
	private static int[] textIds;

	/**
	 * A null cloud source means local files, which offer rename, remove and information; any cloud
	 * source offers only remove. Neither list includes create folder or refresh.
	 */
	public static int[] getAvailableOperations(CloudStorage cloudSource) {
		if (cloudSource == null) {
			return new int[] { OP_RENAME, OP_REMOVE, OP_INFORMATION, };
		}
		return new int[] { OP_REMOVE, };
	}

	public static String getTitle(FileOperation oper) {
		return oper == null ? null : getTitleForType(getType(oper));
	}

	/**
	 * A type outside 0 to 4 throws ArrayIndexOutOfBoundsException at the lookup.
	 */
	public static String getTitleForType(int type) {
		if (titleIds == null)
			titleIds = new int[] { //
			R.string.fbrowse_oper_rename, // 0
					R.string.fbrowse_oper_remove, // 1
					R.string.fbrowse_oper_information, // 2
					R.string.fbrowse_oper_create_folder, // 3
					R.string.fbrowse_oper_refresh, // 4
			};
		return Strings.getString(titleIds[type]);
	}

	public static String getText(FileOperation oper) {
		return oper == null ? null : getTextForType(getType(oper));
	}

	public static String getTextForType(int type) {
		if (textIds == null)
			textIds = new int[] { //
			R.string.fbrowse_oper_rename_text, // 0
					R.string.fbrowse_oper_remove_text, // 1
					R.string.fbrowse_oper_information_text, // 2
					R.string.fbrowse_oper_create_folder_text, // 3
					0, // 4: refresh has no text resource
			};
		return Strings.getString(textIds[type]);
	}

	/**
	 * A code of -1 stands for no operation and yields null; any other unknown code makes
	 * instantiate throw.
	 */
	public static FileOperation create(int type, FileBrowserAdapter browser) {
		return type == -1 ? null : instantiate(type, browser);
	}

	private static FileOperation instantiate(int type, FileBrowserAdapter browser) {
		switch (type) {
		case OP_RENAME:
			return new RenameOperation(browser);
		case OP_REMOVE:
			return new RemoveOperation(browser);
		case OP_INFORMATION:
			// Built without a browser because the information operation never touches it.
			return new InformationOperation();
		case OP_CREATE_FOLDER:
			return new CreateFolderOperation(browser);
		case OP_REFRESH:
			return new RefreshOperation(browser);
		default:
			throw new IllegalArgumentException(Integer.toString(type));
		}
	}

	/**
	 * Reverse of instantiate; an unlisted subclass makes it throw with the class's simple name.
	 */
	private static int getType(FileOperation operation) {
		if (operation instanceof RenameOperation)
			return OP_RENAME;
		if (operation instanceof RemoveOperation)
			return OP_REMOVE;
		if (operation instanceof InformationOperation)
			return OP_INFORMATION;
		if (operation instanceof CreateFolderOperation)
			return OP_CREATE_FOLDER;
		if (operation instanceof RefreshOperation)
			return OP_REFRESH;
		throw new RuntimeException(operation == null ? "" : operation.getClass()
				.getSimpleName());
	}
}
