package com.jalnetor.filebrowser.util;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

import com.jalnetor.R;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.filebrowser.entity.FileBrowserParams;
import com.jalnetor.filebrowser.utils.DensityUtils;
import com.jalnetor.filebrowser.utils.FileOpener;
import com.jalnetor.filebrowser.utils.LayoutResolver;
import com.jalnetor.filebrowser.preference.BrowserPreferences;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/**
 * Utilities for the file browser
 */
public class FileBrowserUtils {
	/**
	 * Directories pass only in display modes 2 and 3. Files pass when no filter is set; a matching
	 * extension accepts at once, otherwise the MIME type must contain contentTypeFilter.
	 */
	public static boolean matchesFilter(FileBrowserParams params, boolean isDirectory, String fileName) {
		boolean accept = false;

		if (isDirectory) {
			accept = params.displayMode == 3
					|| params.displayMode == 2;
		} else {
			if (params.contentTypeFilter != null || params.extensionFilter != null) {
				if (params.extensionFilter != null) {
					for (String ext : params.extensionFilter) {
						if (fileName.endsWith(ext)) {
							return true;
						}
					}
				}
				if (params.contentTypeFilter != null) {
					String fileType = FileOpener.getMimeType(fileName);
					// An unknown MIME type leaves the file rejected.
					if (!StringUtils.isNullOrEmpty(fileType)) {
						accept = fileType.contains(params.contentTypeFilter);
					}
				}
			}
			else {
				accept = true;
			}
		}

		return accept;
	}

	/**
	 * Holds a comparator for File objects, that will order the folders first
	 */
	private static Comparator<File> fileComparator = null;

	/**
	 * Lazily built and shared; creation is not synchronized.
	 */
	public static Comparator<File> getFileComparator() {
		if (fileComparator == null) {
			fileComparator = new Comparator<File>() {
				@Override
				public int compare(File object1, File object2) {
					return compareFiles(object1, object2);
				}

				public int compareFiles(File object1, File object2) {
					// Names are crossed on purpose: category1 is object2's flag, so returning 1
					// puts object1 after object2 when only object2 is a directory, keeping folders
					// first.
					boolean category1 = object2.isDirectory();
					boolean category2 = object1.isDirectory();

					// folders go first
					if (category1 && !category2) {
						return 1;
					}

					if (category1 == category2) {
						return compareNamesIgnoreCase(object1.getName(), object2.getName());
					}

					return -1;
				}
			};
		}
		return fileComparator;
	}

	/**
	 * Resolves the top offset (in pixels) between physical screen top and top of the main layout.
	 * 
	 * @param labelOrListLayout
	 *            the label layout with result text, for which to resolve the offset in pixels
	 * @return offset in pixels between physical screen top and top of the main layout
	 */
	public static int getOffsetInMainLayout(View labelOrListLayout) {
		int offset = 0; // no offset by default
		// first, look for the main layout
		View mainLayout = labelOrListLayout;
		ViewParent parent;
		while ((parent = mainLayout.getParent()) instanceof View && parent != null) {
			mainLayout = (View) parent;
			if (mainLayout.getId() == R.id.fbrowse_layout_main) {
				break;
			}
		}
		// now resolve the offset
		int layoutTop = mainLayout.getTop();
		if (layoutTop > 0) {
			final DisplayMetrics screen = LayoutResolver.getDisplayMetrics();
			int screenHeight = screen.heightPixels;
			int contentLayoutHeight = mainLayout.getMeasuredHeight();
			// Offset is screen height minus layout height, e.g. 1280 - 1180 = 100 px, and zero
			// when the layout fills the screen or sits at the top.
			if (layoutTop > 0 && screenHeight > contentLayoutHeight) {
				offset = screenHeight - contentLayoutHeight;
			}
		}
		return offset;
	}

	/**
	 * Tells how many pixels should be reserved when label text is about to displayed on the main file screen.
	 * 
	 * @param labels
	 *            list of labels, that about to be displayed in the new layout
	 * @return the point, where x equals the number of pixels to be reserved horizontally, and y equals the number of
	 *         pixels to reserve vertically.
	 */
	public static Point measureLabels(List<String> labels) {

		// create the paint, and resolve the biggest label string
		final Paint paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(BrowserPreferences.getInstance().getTextSize());

		Point reserve = new Point();

		// find the label with maximum screen width, and measure the dimensions of this label
		final Rect rect = new Rect();
		int maxWidth = 0;
		for (String text : labels) {
			paint.getTextBounds(text, 0, text.length(), rect);
			reserve.x = rect.width();
			if (reserve.x > maxWidth) {
				maxWidth = reserve.x;
			}
		}

		// Width is the widest label's bounds plus 73 dp; height is 36 dp on low density screens
		// and 35 dp elsewhere. An empty list gives width 73 dp.
		reserve.x = maxWidth + DensityUtils.dpToPx(73); // need to leave space for everything else
		reserve.y = DensityUtils.dpToPx(LayoutResolver.getDensityDpi() == DisplayMetrics.DENSITY_LOW ? 36 : 35);

		return reserve;
	}

	/**
	 * Lengths are taken before lowercasing, but the tie break uses the lowercased lengths; the
	 * result is only ever -1, 0 or 1.
	 */
	public static int compareNamesIgnoreCase(String a, String b) {
		int len1 = a.length();
		int len2 = b.length();
		int n = Math.min(len1, len2);
		a = a.toLowerCase();
		b = b.toLowerCase();

		for (int i = 0; i < n; i++) {
			char c1 = a.charAt(i);
			char c2 = b.charAt(i);
			if (c1 != c2) {
				return c1 < c2 ? -1 : 1;
			}
		}
		int a2 = a.length() - b.length();
		return a2 > 0 ? 1 : a2 < 0 ? -1 : a2;
	}

	/**
	 * Two nulls count as the same directory; otherwise paths are compared by equals.
	 */
	public static boolean isSameDirectory(CloudDirectory a, CloudDirectory b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}

		return a.path.equals(b.path);
	}

}
