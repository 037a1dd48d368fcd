/*
 * Static helpers for Android code: null-tolerant searching, filtering and copying of collections,
 * file listing and sizing, view visibility, layout and listener setup, starting activities,
 * building and logging intents, hashing and digests. Helpers that need a Context, a system service
 * or a shared service go through getContext and lazily cached static fields. When these fields are
 * unset they fall back to ServiceLocator lookups, so a Context must be set or registered before
 * those helpers run. Many search helpers compare through areEqual, which treats two nulls as
 * equal. Many view setters read the current value first and skip the call when nothing would
 * change. Checks on Build.VERSION.SDK_INT choose between newer APIs and older fallbacks, such as
 * translation emulated through margins.
 */
package com.jalnetor.commons.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.activity.MyPreferenceActivity;
import com.jalnetor.commons.ActivityProvider;
import com.jalnetor.commons.CommonsR;
import com.jalnetor.commons.KeyValueMap;
import com.jalnetor.commons.LoopGuard;
import com.jalnetor.commons.Predicate;
import com.jalnetor.commons.FileChecker;
import com.jalnetor.commons.ScreenState;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.network.NetworkStatus;
import com.jalnetor.ui.LayoutBuilder;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.ActivityEventHub;
import com.elmelia.BiPredicate;
import com.elmelia.Mapper;
import com.elmelia.UnexpectedException;
import com.elmelia.eventing.EventBus2;
import com.elmelia.holders.ValueHolder;
import com.elmelia.multimap.MultiMap;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static. The unchecked suppression covers the generic casts, such as
 * castUnchecked and the raw ArrayList and HashMap constructors.
 */
@SuppressWarnings("unchecked")
public class CommonUtils {
	public static final String UTF8_CHARSET = "utf-8";
	public static final Locale ENGLISH = new Locale("en");
	public static final boolean ENABLED = true;
	public static final boolean DISABLED = !ENABLED;
	/**
	 * Seeded once from System.nanoTime when the class loads. nextRandomFloat draws from this
	 * single shared generator.
	 */
	private static Random random = new Random(System.nanoTime());
	public static final int KILOBYTE = 1024;
	public static final int ONE = 1;
	public static final int TWO = 2;
	/**
	 * Set explicitly by setContext, or filled from ServiceLocator by getContext on first use.
	 */
	private static Context appContext;
	/**
	 * Cache of dip-to-pixel results for getCachedPixels, keyed by dip value. Entries are never
	 * evicted.
	 */
	private static Map<Integer, Integer> intCache = newHashMap();
	/**
	 * Filled on the first getSettingsService call and kept afterwards. networkService below works
	 * the same way through getNetworkService.
	 */
	private static EventHub settingsService;
	private static NetworkStatus networkService;

	/**
	 * Two nulls are equal and a single null is unequal. Otherwise obj1's equals decides, so
	 * argument order matters when equals is not symmetric.
	 */
	public static <T> boolean areEqual(T obj1, T obj2) {
		boolean b1 = obj1 == null;
		boolean b2 = obj2 == null;
		if (b1 && b2) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		return obj1.equals(obj2);
	}

	public static <T> boolean notEqual(T obj1, T obj2) {
		return !areEqual(obj1, obj2);
	}

	public static String toStringOrNull(Object obj1) {
		if (obj1 == null) {
			return null;
		}
		return obj1.toString();
	}

	public static void appendIfNotNull(SpannableStringBuilder sb, CharSequence text) {
		if (text != null) {
			sb.append(text);
		}
	}

	/**
	 * Waits with no timeout. An interrupt is rethrown as a RuntimeException wrapping the
	 * InterruptedException.
	 */
	public static void awaitUninterruptibly(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns true if the count reached zero before the timeout, false if the timeout ran out
	 * first. The timeout is counted in timeUnit, even though the parameter is named millis.
	 */
	public static boolean awaitLatch(CountDownLatch latch, long millis, TimeUnit timeUnit) {
		try {
			return latch.await(millis, timeUnit);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With a zero timeout, await returns at once: true only if the latch has already counted down
	 * to zero.
	 */
	public static boolean isLatchReleased(CountDownLatch latch) {
		return awaitLatch(latch, 0, TimeUnit.MILLISECONDS);
	}

	@SafeVarargs
	public static <T> T[] arrayOf(T... args) {
		return args;
	}

	/**
	 * Copies into a new ArrayList, so add and remove work on the result. A null array gives the
	 * immutable Collections.emptyList instead.
	 */
	@SafeVarargs
	public static <T> List<T> asMutableList(T... array) {
		if (array == null) {
			return Collections.emptyList();
		}
		return new ArrayList(Arrays.asList(array));
	}

	/**
	 * Returns a fixed-size view backed by the array. set writes through to the array, while add
	 * and remove throw UnsupportedOperationException.
	 */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		if (array == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(array);
	}

	/**
	 * Valid up to 2147483 seconds; larger values overflow the int multiplication.
	 */
	public static void sleepSeconds(int seconds) {
		sleepMillis(seconds * 1000);
	}

	public static void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * File.listFiles returns null when parentDir is not a directory or cannot be read. That case
	 * gives the shared immutable empty list; otherwise the result is a mutable copy.
	 */
	public static List<File> listFilesOrEmpty(File parentDir) {
		File[] files = parentDir.listFiles();
		return files == null ? newEmptyList() : asMutableList(files);
	}

	public static List<File> listFilesFiltered(File dir, FileFilter filter) {
		File[] files = dir.listFiles(filter);
		return files == null ? newEmptyList() : asMutableList(files);
	}

	/**
	 * A null or empty path is ignored. Otherwise the file's modification time is set to the
	 * current time.
	 */
	public static void touchFile(String path) {
		if (StringUtils.isNullOrEmpty(path)) {
			return;
		}
		File file = new File(path);
		updateTimestamp(file);
	}

	/**
	 * The boolean from setLastModified is discarded, so a missing file goes unreported.
	 */
	public static void updateTimestamp(File file) {
		if (file == null) {
			return;
		}
		long now = new Date().getTime();
		file.setLastModified(now);
	}

	/**
	 * Returns null for a null or empty list. It also returns null when the removed last element is
	 * itself null, so the caller cannot tell these cases apart.
	 */
	public static <T> T removeLastOrNull(List<T> list) {
		if (list == null) {
			return null;
		}
		int size = list.size();
		if (size == 0) {
			return null;
		}
		return list.remove(size - 1);
	}

	public static <T> T removeFirstOrNull(List<T> list) {
		if (isEmptyList(list)) {
			return null;
		}
		return list.remove(0);
	}

	/**
	 * For 0 <= startPos < size, the result is a subList view, and writes to it change the source
	 * list. Any other start, including startPos == size, gives a new empty ArrayList.
	 */
	public static <T> List<T> tailFrom(List<T> list, int startPos) {
		if (list == null) {
			return newArrayList();
		}
		if (startPos >= 0 && startPos < list.size()) {
			return list.subList(startPos, list.size());
		}
		return newArrayList();
	}

	/**
	 * A list with no more than lastNum elements comes back as a copy. A longer list gives a
	 * subList view of its tail. Example: size 5 and lastNum 2 give subList(3, 5).
	 */
	public static <T> List<T> lastElements(List<T> list, int lastNum) {
		if (list == null) {
			return newArrayList();
		}
		int size = list.size();
		if (size <= lastNum) {
			return toList(list);
		}
		return list.subList(size - lastNum, size);
	}

	/**
	 * Reuses a recycled view when one is passed. attachToRoot false lets the parent supply layout
	 * params without adding the view to it.
	 */
	public static View inflateIfNull(View view, ViewGroup parent, LayoutInflater inflater, int layoutId) {
		if (view == null) {
			return inflater.inflate(layoutId, parent, false);
		}
		return view;
	}

	public static <T> List<T> filter(Collection<T> items, Mapper<T, Boolean> predicate) {
		return filterLimit(items, predicate, Integer.MAX_VALUE);
	}

	/**
	 * The limit is checked before each element is tested, so once limit items are collected the
	 * predicate is not called again. A limit of 0 gives an empty list, and a null collection gives
	 * the immutable empty list.
	 */
	public static <T> List<T> filterLimit(Collection<T> items, Mapper<T, Boolean> predicate, int limit) {
		if (items == null) {
			return newEmptyList();
		}
		List<T> available = newArrayList();
		for (T item : items) {
			if (available.size() >= limit) {
				break;
			}
			if (predicate.map(item)) {
				available.add(item);
			}
		}
		return available;
	}

	/**
	 * Returns the first item whose mapped property matches through areEqual, so a null property
	 * matches the first item that maps to null.
	 */
	public static <Base, Obj extends Base, Prop> Obj findByProperty(List<Obj> list, Prop property, Mapper<Base, Prop> mapper) {
		if (list == null) {
			return null;
		}
		for (Obj item : list) {
			Prop candidate = mapper.map(item);
			if (!areEqual(property, candidate)) {
				continue;
			}
			return item;
		}
		return null;
	}

	/**
	 * Items keep their list order. An item is added once for each matching entry in properties, so
	 * a property value listed twice adds its item twice. properties must not be null.
	 */
	public static <Base, Obj extends Base, Prop> List<Obj> findAllByProperties(List<Obj> list, List<Prop> properties, Mapper<Base, Prop> mapper) {
		List<Obj> result = newArrayList();
		if (list == null) {
			return result;
		}
		for (Obj item : list) {
			Prop candidate = mapper.map(item);
			for (Prop property : properties) {
				if (!areEqual(property, candidate)) {
					continue;
				}
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Returns the list's own element rather than value, which matters when equal objects are
	 * distinct instances.
	 */
	public static <T> T findEqual(List<T> list, Object value) {
		if (list != null) {
			for (T o : list) {
				if (!areEqual(o, value)) {
					continue;
				}
				return o;
			}
		}
		return null;
	}

	public static <T> T findWith(List<T> list, BiPredicate<T, T> biPredicate, T value) {
		if (list != null) {
			for (T o : list) {
				if (!biPredicate.test(o, value)) {
					continue;
				}
				return o;
			}
		}
		return null;
	}

	/**
	 * Unlike filter, a null list returns null here rather than an empty list.
	 */
	public static <T> List<T> filterWith(List<T> list, BiPredicate<T, T> biPredicate, T value) {
		if (list != null) {
			List<T> filteredList = newArrayList();
			for (T o : list) {
				if (!biPredicate.test(o, value)) {
					continue;
				}
				filteredList.add(o);
			}
			return filteredList;
		}
		return null;
	}

	public static <Base, Obj extends Base, Prop> int indexByProperty(List<Obj> list, Prop property, Mapper<Base, Prop> mapper) {
		int n = -1;
		if (list == null) {
			return n;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Obj o = list.get(i);
			Prop mappedProperty = mapper.map(o);
			if (!areEqual(property, mappedProperty)) {
				continue;
			}
			return i;
		}
		return n;
	}

	public static <T> boolean containsEqual(List<T> list, Object value) {
		return indexOfEqual(list, value) != -1;
	}

	/**
	 * Here value is the receiver of equals, the reverse of the order in findEqual.
	 */
	public static <T> int indexOfEqual(List<T> list, Object value) {
		int n = -1;
		if (list == null) {
			return n;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			T t = list.get(i);
			if (!areEqual(value, t)) {
				continue;
			}
			return i;
		}
		return n;
	}

	public static <T> int indexOfMatch(List<T> list, Predicate<T> predicate2) {
		int n = -1;
		if (list == null) {
			return n;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			T t = list.get(i);
			if (!predicate2.test(t)) {
				continue;
			}
			return i;
		}
		return n;
	}

	/**
	 * A null collection gives the immutable empty list. Otherwise the result is a new list, which
	 * is empty when nothing matches.
	 */
	public static <Obj, Prop> List<Obj> filterByProperty(Collection<Obj> list, Prop property, Mapper<Obj, Prop> mapper) {
		List<Obj> result;
		if (list == null) {
			result = newEmptyList();
		} else {
			result = newArrayList();
			for (Obj obj : list) {
				Prop mappedProperty = mapper.map(obj);
				if (!areEqual(property, mappedProperty)) {
					continue;
				}
				result.add(obj);
			}
		}
		return result;
	}

	public static <Obj, Prop> int countByProperty(Collection<Obj> list, Prop property, Mapper<Obj, Prop> mapper) {
		int count = 0;
		if (list != null) {
			count = 0;
			for (Obj obj : list) {
				Prop mappedProperty = mapper.map(obj);
				if (!areEqual(property, mappedProperty)) {
					continue;
				}
				++count;
			}
		}
		return count;
	}

	/**
	 * The mapper's Long is unboxed, so the mapper must not return null, and the list must not be
	 * null. The sum wraps on long overflow.
	 */
	public static <T> long sumLong(Collection<T> list, Mapper<T, Long> mapper) {
		long sum = 0;
		for (T item : list) {
			sum += mapper.map(item);
		}
		return sum;
	}

	/**
	 * Maps only the first element. An empty list throws IndexOutOfBoundsException from get(0).
	 */
	public static <Obj, Prop> Prop firstProperty(List<Obj> list, Mapper<Obj, Prop> mapper) {
		Obj dialog = list.get(0);
		Prop button = mapper.map(dialog);
		return button;
	}

	/**
	 * Produces one result per element in iteration order, in a list presized to the collection's
	 * size. A null collection gives the immutable empty list.
	 */
	public static <Base, Obj extends Base, Prop> List<Prop> mapProperty(Collection<Obj> list, Mapper<Base, Prop> mapper) {
		if (list == null) {
			return Collections.emptyList();
		}
		List<Prop> result = new ArrayList(list.size());
		for (Obj e : list) {
			result.add(mapper.map(e));
		}
		return result;
	}

	/**
	 * Each element is copied through cloneObject, and null elements stay null. A null list returns
	 * null.
	 */
	public static <T> List<T> cloneEach(List<T> list) {
		if (list != null) {
			List<T> result = new ArrayList();
			for (T e : list) {
				result.add((T) cloneObject(e));
			}
			return result;
		}
		return null;
	}

	/**
	 * Invokes a method named clone through ReflectionUtils, so T needs no compile-time clone
	 * method. A null argument stays null.
	 */
	public static <T> T cloneObject(T t) {
		return t != null ? ReflectionUtils.<T>invokeMethod(t, "clone") : null;
	}

	/**
	 * Both sides are lowercased with the default locale before comparing. A null entry returns -1;
	 * a null list or a null element throws NullPointerException.
	 */
	public static int indexOfIgnoreCase(List<String> list, String entry) {
		if (entry != null) {
			String e = entry.toLowerCase();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).toLowerCase().equals(e)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	public static void createParentDirs(String path) {
		File file = new File(path);
		createParentDirs(file);
	}

	/**
	 * Precondition: the file must have a parent path component. The result of mkdirs is not
	 * checked.
	 */
	public static void createParentDirs(File file) {
		File parent = file.getParentFile();
		parent.mkdirs();
	}

	public static boolean makeDirs(File dir) {
		return dir.mkdirs();
	}

	public static long sizeOfPath(String dir) {
		return calculateSize(new File(dir));
	}

	/**
	 * Adds the length of every regular file below path, recursing into subdirectories. A missing
	 * path gives 0. A plain file also gives 0, because listFiles returns null for it, so a single
	 * file passed as the argument is not counted.
	 */
	public static long calculateSize(File path) {
		long size = 0;
		if (!path.exists()) {
			return size;
		}
		File[] files = path.listFiles();
		if (files == null) {
			return size;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				size += calculateSize(file);
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * Shared immutable list. Several helpers return it, and adding to it throws
	 * UnsupportedOperationException.
	 */
	public static <T> List<T> newEmptyList() {
		return Collections.emptyList();
	}

	public static <T> Set<T> newEmptySet() {
		return Collections.emptySet();
	}

	public static <T> List<T> newArrayList() {
		return new ArrayList();
	}

	public static <T> LinkedList<T> newLinkedList() {
		return new LinkedList();
	}

	/**
	 * Always a new ArrayList copy, except that null gives the immutable empty list.
	 */
	public static <T> List<T> toList(Collection<? extends T> collection) {
		if (collection == null) {
			return newEmptyList();
		}
		return new ArrayList(collection);
	}

	public static <T> Set<T> newHashSet() {
		return new HashSet();
	}

	public static <T> Set<T> toSet(Collection<? extends T> collection) {
		if (collection == null) {
			return newEmptySet();
		}
		return new HashSet(collection);
	}

	/**
	 * Duplicate items collapse into one. A null array gives the immutable empty set.
	 */
	@SafeVarargs
	public static <T> Set<T> setOf(T... items) {
		if (items == null) {
			return newEmptySet();
		}
		return new HashSet(Arrays.asList(items));
	}

	public static <K, V> Map<K, V> newHashMap() {
		return new HashMap();
	}

	public static <K, V> Map<K, V> copyMap(Map<? extends K, ? extends V> m) {
		return new HashMap(m);
	}

	public static <T> T firstOrNull(List<T> list) {
		return firstOrDefault(list, null);
	}

	/**
	 * A list whose first element is null returns null, not dflt.
	 */
	public static <T> T firstOrDefault(List<T> list, T dflt) {
		if (list == null) {
			return dflt;
		}
		if (list.size() == 0) {
			return dflt;
		}
		return list.get(0);
	}

	public static <T> T lastOrNull(List<T> list) {
		return lastOrDefault(list, null);
	}

	/**
	 * A list whose last element is null returns null, not dflt.
	 */
	public static <T> T lastOrDefault(List<T> list, T dflt) {
		if (list == null) {
			return dflt;
		}
		int size = list.size();
		if (size == 0) {
			return dflt;
		}
		return list.get(size - 1);
	}

	public static <T> T firstElement(T[] items) {
		if (items == null) {
			return null;
		}
		if (items.length == 0) {
			return null;
		}
		return items[0];
	}

	public static <T> T lastElement(T[] items) {
		if (items == null) {
			return null;
		}
		if (items.length == 0) {
			return null;
		}
		return items[items.length - 1];
	}

	public static <T> boolean isEmptyArray(T[] items) {
		return items == null
				|| items.length == 0;
	}

	public static boolean isEmptyList(List<?> items) {
		return items == null ? true : items.isEmpty();
	}

	public static boolean isEmptyCollection(Collection<?> items) {
		return items == null ? true : items.isEmpty();
	}

	/**
	 * True only if every argument is null or empty. With no arguments it returns true.
	 */
	public static boolean allEmpty(Collection<?>... lists) {
		for (Collection<?> e : lists) {
			if (isNotEmptyCollection(e)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The cast adapts to the caller's expected view type. A wrong type surfaces as
	 * ClassCastException at the call site.
	 */
	public static <TView extends View> TView findDialogView(Dialog dialog, int id) {
		return (TView) dialog.findViewById(id);
	}

	public static <TView extends View> TView findChildView(View view, int id) {
		return (TView) view.findViewById(id);
	}

	public static <TView extends View> TView findActivityView(Activity activity, int id) {
		return (TView) activity.findViewById(id);
	}

	/**
	 * Searches the fragment's own view when it exists. Otherwise it searches the host activity's
	 * whole hierarchy, so a view with that id can be found outside the fragment before its view is
	 * created.
	 */
	public static <TView extends View> TView findFragmentView(Fragment fragment, int id) {
		View v = fragment.getView();
		if (v != null) {
			return (TView) v.findViewById(id);
		}
		return (TView) fragment.getActivity().findViewById(id);
	}

	public static <T> T elementAt(T[] array, int index) {
		return array[index];
	}

	public static <T> T getAt(List<T> list, int index) {
		return list.get(index);
	}

	/**
	 * Only the upper bound is checked: index must not be negative, and only index >= length falls
	 * back to dflt.
	 */
	public static <T> T elementOrDefault(T[] array, int index, T dflt) {
		if (array != null && index < array.length) {
			return array[index];
		}
		return dflt;
	}

	public static <T> T getOrNull(List<T> list, int index) {
		return getOrDefault(list, index, null);
	}

	/**
	 * sizeOf treats a null list as size 0, so any index on a null list returns dflt.
	 */
	public static <T> T getOrDefault(List<T> list, int index, T dflt) {
		if (index < 0 || index >= sizeOf(list)) {
			return dflt;
		}
		return list.get(index);
	}

	public static String identity(String s) {
		return s;
	}

	/**
	 * The first of the strings, or null when there is none.
	 */
	public static String identity(String[] items) {
		return items == null || items.length == 0 ? null : items[0];
	}

	/**
	 * Uri.decode turns percent escapes back into characters for display. A null Uri stays null.
	 */
	public static String toDisplayString(Uri uri) {
		return uri == null ? null : Uri.decode(uri.toString());
	}

	/**
	 * String.format uses the default locale, so numbers may come out with locale-specific digits
	 * or separators.
	 */
	@Deprecated
	public static String formatString(String format, Object... objects) {
		return String.format(format, objects);
	}

	/**
	 * The sizes must match exactly. Otherwise the message reports both, for example "Source: 3,
	 * target: 2".
	 */
	public static <T> void copyListToArray(List<T> source, T results[]) {
		if (source.size() != results.length) {
			throw new RuntimeException(formatString("Source: %s, target: %s", source.size(), results.length));
		}
		for (int i = 0; i < results.length; i++) {
			results[i] = source.get(i);
		}
	}

	/**
	 * clazz is the element type. Array.newInstance creates an array of that runtime component
	 * type, so callers can use it as, for example, a String[]. A null source returns null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toTypedArray(List<T> source, Class<?> clazz) {
		T results[] = null;
		if (source == null) {
			results = null;
		} else {
			results = (T[]) Array.newInstance(clazz, source.size());
			copyListToArray(source, results);
		}
		return results;
	}

	public static <K, V> WeakHashMap<K, V> newWeakHashMap() {
		return new WeakHashMap();
	}

	public static <K, V> KeyValueMap<K, V> newKeyValueMap() {
		return new KeyValueMap();
	}

	/**
	 * Every element is mapped even after a false result, so the mapper's side effects run for all
	 * elements. An empty collection gives true.
	 */
	public static <T> boolean allMatch(Collection<T> tableEntries, Mapper<T, Boolean> isDbSizeValid) {
		boolean allMatch = true;
		for (T t : tableEntries) {
			boolean b = isDbSizeValid.map(t);
			allMatch &= b;
		}
		return allMatch;
	}

	/**
	 * Stops at the first true. An empty collection gives false.
	 */
	public static <T> boolean anyMatch(Collection<T> tableEntries, Mapper<T, Boolean> isDbSizeValid) {
		for (T t : tableEntries) {
			boolean b = isDbSizeValid.map(t);
			if (b) {
				return true;
			}
		}
		return false;
	}

	public static <T> void forEachItem(Collection<T> collection, Action<T> action) {
		if (collection != null) {
			for (T item : collection) {
				action.run(item);
			}
		}
	}

	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptySequence(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmptyMap(Map<?, ?> map) {
		return !isEmptyMap(map);
	}

	public static boolean isEmptyMap(Map<?, ?> map) {
		return map == null || map.size() == 0;
	}

	public static int indexOfChar(CharSequence s, char c) {
		return indexOfCharFrom(s, c, 0);
	}

	/**
	 * Scans from fromIndex with no lower-bound check. A null sequence has length 0 and returns -1.
	 */
	public static int indexOfCharFrom(CharSequence s, char c, int fromIndex) {
		int length = lengthOf(s);
		for (int i = fromIndex; i < length; i++) {
			if (s.charAt(i) == c) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The FileChecker is fetched from ServiceLocator on each call; it is not cached.
	 */
	public static boolean isAccessible(File f) {
		return getFileChecker().isAccessible(f);
	}

	public static boolean isWritable(File f) {
		return getFileChecker().isWritable(f);
	}

	private static FileChecker getFileChecker() {
		return ServiceLocator.get(FileChecker.class);
	}

	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Arrays.asList is backed by the array, so reversing the list reverses the array in place.
	 */
	public static <T> void reverseArray(T[] array) {
		if (array != null) {
			List<T> list = asList(array);
			Collections.reverse(list);
		}
	}

	public static void reverseList(List<?> batch) {
		if (batch != null) {
			Collections.reverse(batch);
		}
	}

	/**
	 * The caller must already hold the monitor's lock, as Object.wait requires; otherwise it
	 * throws IllegalMonitorStateException. An interrupt becomes a RuntimeException.
	 */
	public static void awaitMonitor(Object monitor) {
		try {
			monitor.wait();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null array counts as length 0, which is how ArrayIterator treats a null array as empty.
	 */
	public static int lengthOf(Object objects[]) {
		if (objects == null) {
			return 0;
		}
		return objects.length;
	}

	public static long fileLength(File file) {
		if (file == null) {
			return 0;
		}
		return file.length();
	}

	public static int lengthOf(CharSequence s) {
		return sequenceLength(s);
	}

	public static int byteLength(byte[] bytes) {
		if (bytes == null) {
			return 0;
		}
		return bytes.length;
	}

	public static int sizeOf(Collection<?> collection) {
		if (collection == null) {
			return 0;
		}
		return collection.size();
	}

	public static boolean isEmptyBuilder(StringBuilder sb) {
		return sb == null || sb.length() == 0;
	}

	public static EventBus2 newEventBus() {
		return new EventBus2();
	}

	public static boolean isNotEmptyList(List<?> batch) {
		return !isEmptyList(batch);
	}

	public static boolean isNotEmptyCollection(Collection<?> batch) {
		return !isEmptyCollection(batch);
	}

	public static <T> boolean isNotEmptyArray(T[] items) {
		return !isEmptyArray(items);
	}

	public static boolean isNotEmptyString(String mimeType) {
		return !isEmptyString(mimeType);
	}

	public static boolean isNotEmptySequence(CharSequence mimeType) {
		return !isEmptySequence(mimeType);
	}

	public static boolean isNotEmptyBuilder(StringBuilder text) {
		return !isEmptyBuilder(text);
	}

	public static <T> T cast(Object object) {
		return castUnchecked(object);
	}

	public static boolean mkdirs(File dir) {
		return makeDirs(dir);
	}

	/**
	 * The cast is erased, so a wrong type fails only where the caller uses the value.
	 */
	public static <T> T castUnchecked(Object object) {
		return (T) object;
	}

	/**
	 * GONE also removes the views from layout. Null entries are skipped, and views already gone
	 * are not touched.
	 */
	public static void hideAll(View... views) {
		for (View e : views) {
			if (e == null) {
				continue;
			}
			setVisibilityIfChanged(e, View.GONE);
		}
	}

	public static void showAll(View... views) {
		for (View e : views) {
			if (e == null) {
				continue;
			}
			setVisibilityIfChanged(e, View.VISIBLE);
		}
	}

	/**
	 * Skips setVisibility when the view already has that visibility.
	 */
	public static void setVisibilityIfChanged(View view, int visibility) {
		if (view == null) {
			return;
		}
		if (view.getVisibility() == visibility) {
			return;
		}
		view.setVisibility(visibility);
	}

	public static void setVisibilityAll(int visibility, View... views) {
		for (View view : views) {
			if (view == null) {
				continue;
			}
			setVisibilityIfChanged(view, visibility);
		}
	}

	/**
	 * Unlike hideAll and showAll, this calls setVisibility on every non-null view, changed or not.
	 */
	public static void makeInvisibleAll(View... views) {
		for (View view : views) {
			if (view == null) {
				continue;
			}
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static int sequenceLength(CharSequence sequence1) {
		return sequence1 == null ? 0 : sequence1.length();
	}

	/**
	 * index counts from the end, so 0 is the last element. Example: size 5 and index 1 read
	 * get(3).
	 */
	public static <T> T getFromEnd(List<T> list, int index) {
		return list.get(list.size() - index - 1);
	}

	public static <T> T getFromEndArray(T[] array, int index) {
		return array[array.length - index - 1];
	}

	/**
	 * Every iterator() call returns this one iterator, so the Iterable supports a single
	 * traversal. The enumeration and array forms below inherit this.
	 */
	public static <T> Iterable<T> asIterable(Iterator<?> iterator) {
		Iterable<T> iterable = new IteratorIterable((Iterator<T>) iterator);
		return iterable;
	}

	public static <T> Iterable<T> enumerationAsIterable(Enumeration<T> enumeration) {
		Iterator<T> iterator = new EnumerationIterator<T>(enumeration);
		Iterable<T> iterable = asIterable(iterator);
		return iterable;
	}

	public static <T> Iterable<T> arrayAsIterable(T[] array) {
		Iterator<T> iterator = new ArrayIterator<T>(array);
		Iterable<T> iterable = asIterable(iterator);
		return iterable;
	}

	/**
	 * Drains the enumeration, which is exhausted afterwards.
	 */
	public static <T> List<T> enumerationToList(Enumeration<T> enumeration) {
		List<T> list = newArrayList();

		while (enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}

		return list;
	}

	/**
	 * The iterator takes its start from the list's size at this call. Iteration is single-use,
	 * like asIterable.
	 */
	public static <T> Iterable<T> reverseIterable(List<T> list) {
		Iterator<T> iterator = new ReverseListIterator<T>(list);
		Iterable<T> iterable = new SingleUseIterable<T>(iterator);
		return iterable;
	}

	public static String textOf(TextView edit) {
		return toStringOrNull(edit.getText());
	}

	public static String editableText(Editable edit) {
		return toStringOrNull(edit);
	}

	/**
	 * Every view must be a CompoundButton; any other type throws ClassCastException.
	 */
	public static void setOnCheckedChangeListenerAll(CompoundButton.OnCheckedChangeListener listener, View... views) {
		for (View view : views) {
			CompoundButton compoundButton = (CompoundButton) view;
			compoundButton.setOnCheckedChangeListener(listener);
		}
	}

	public static void setOnClickListenerAll(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	public static void setOnClickListenerForAll(View.OnClickListener onClickListener, Collection<? extends View> collection) {
		for (View view : collection) {
			view.setOnClickListener(onClickListener);
		}
	}

	public static void setOnLongClickListenerAll(View.OnLongClickListener listener, View... views) {
		for (View view : views) {
			view.setOnLongClickListener(listener);
		}
	}

	public static void setOnLongClickListenerForAll(View.OnLongClickListener onLongClickListener, List<? extends View> visibleViews) {
		for (View view : visibleViews) {
			view.setOnLongClickListener(onLongClickListener);
		}
	}

	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * The count is 1, so a single countDown releases all waiters.
	 */
	public static CountDownLatch newLatch() {
		return new CountDownLatch(1);
	}

	public static String toLowerCase2(String s) {
		return StringUtils.toLowerCase(s);
	}

	public static String toUpperCase(String s) {
		return StringUtils.toUpperCase(s);
	}

	public static List<String> toLowerCaseAll(List<String> queryTokens) {
		List<String> result = newArrayList();
		for (String token : queryTokens) {
			result.add(StringUtils.toLowerCase(token));
		}
		return result;
	}

	public static List<String> toUpperCaseAll(List<String> queryTokens) {
		List<String> result = newArrayList();
		for (String token : queryTokens) {
			result.add(StringUtils.toUpperCase(token));
		}
		return result;
	}

	public static boolean equalsIgnoreCase(String appPassword1, String text) {
		return StringUtils.equalsIgnoreCase(appPassword1, text);
	}

	/**
	 * Collections.sort is stable, so equal elements keep their relative order.
	 */
	public static <T> void sortList(List<T> variants, Comparator<? super T> orderList) {
		Collections.sort(variants, orderList);
	}

	public static <T> void sortArray(T[] array, Comparator<? super T> cmp) {
		Arrays.sort(array, cmp);
	}

	public static boolean isNotEmptyBytes(byte[] encrypt) {
		return !isEmptyBytes(encrypt);
	}

	public static boolean isEmptyBytes(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	public static boolean arrayEquals(boolean[] a1, boolean[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(double[] a1, double[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(float[] a1, float[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(long[] a1, long[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(int[] a1, int[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(char[] a1, char[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(short[] a1, short[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(byte[] a1, byte[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static boolean arrayEquals(Object[] a1, Object[] a2) {
		return Arrays.equals(a1, a2);
	}

	public static byte[] toBytes(BigInteger value) {
		return value == null ? null : value.toByteArray();
	}

	/**
	 * Returns null for an empty collection. Which element is first depends on iteration order,
	 * which a HashSet does not define.
	 */
	public static <T> T firstElementOf(Collection<T> collection) {
		Iterator<T> iterator = collection.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	public static void enableLinkMovement(TextView... views) {
		for (TextView view : views) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Returns the same instance when the list is already an ArrayList, so changes to the result
	 * change the argument. Any other list is copied.
	 */
	public static <T> ArrayList<T> toArrayList(List<T> list) {
		if (list instanceof ArrayList) {
			return (ArrayList) list;
		}
		return new ArrayList(list);
	}

	/**
	 * Each element is cast to T without a check. A null iterator gives an empty list.
	 */
	public static <T> List<T> iteratorToList(Iterator<?> iterator) {
		List<T> result = newArrayList();
		if (iterator != null) {
			while (iterator.hasNext()) {
				T item = (T) iterator.next();
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * The separator goes only between entries. Appending "b" to "a" with ", " gives "a, b";
	 * appending to an empty builder gives just "b".
	 */
	public static void appendWithSeparator(StringBuilder indexList, String indexKeyword, String separator) {
		if (indexList.length() != 0) {
			indexList.append(separator);
		}
		indexList.append(indexKeyword);
	}

	/**
	 * Puts each entity into a new MultiMap under its mapped key. A null list gives an empty map.
	 */
	public static <Key, T> MultiMap<Key, T> toKeyedMap(List<T> entities, Mapper<T, Key> mapper1) {
		MultiMap<Key, T> map = new MultiMap();
		if (entities != null) {
			for (T entity : entities) {
				Key key = mapper1.map(entity);
				map.put(key, entity);
			}
		}
		return map;
	}

	public static <Key, T> MultiMap<Key, T> newKeyedMap() {
		return new MultiMap();
	}

	public static boolean isStubException(RuntimeException e) {
		return areEqual(e.getMessage(), "Stub!");
	}

	/**
	 * Starts from the first element and replaces the current maximum only when compareTo returns
	 * 1, so among equal maxima the earliest in iteration order wins. The mapper runs twice on the
	 * first element.
	 */
	public static <T, P extends Number & Comparable> T maxByProperty(Collection<T> collection, Mapper<T, P> mapper) {
		T result;
		if (isEmptyCollection(collection)) {
			result = null;
		} else {
			result = firstElementOf(collection);
			P maxValue = mapper.map(result);
			for (T e : collection) {
				P value = mapper.map(e);
				if (value.compareTo(maxValue) == 1) {
					maxValue = value;
					result = e;
				}
			}
		}
		return result;
	}

	/**
	 * Only a strictly greater element replaces the result, so ties keep the earliest. Null or
	 * empty input gives null.
	 */
	public static <T> T maxWith(Collection<T> collection, Comparator<T> comparator) {
		T result;
		if (isEmptyCollection(collection)) {
			result = null;
		} else {
			result = firstElementOf(collection);
			for (T e : collection) {
				if (comparator.compare(e, result) > 0) {
					result = e;
				}
			}
		}
		return result;
	}

	/**
	 * The result is replaced only when it compares greater than e, so ties keep the earliest.
	 */
	public static <T> T minWith(Collection<T> collection, Comparator<T> comparator) {
		T result;
		if (isEmptyCollection(collection)) {
			result = null;
		} else {
			result = firstElementOf(collection);
			for (T e : collection) {
				if (comparator.compare(result, e) > 0) {
					result = e;
				}
			}
		}
		return result;
	}

	public static <T> T firstOfIterable(Iterable<T> iterable) {
		return firstOfIterableOrDefault(iterable, null);
	}

	/**
	 * A first element that is null is returned as null, not as dflt.
	 */
	public static <T> T firstOfIterableOrDefault(Iterable<T> iterable, T dflt) {
		if (iterable != null) {
			Iterator<T> iterator = iterable.iterator();
			if (iterator.hasNext()) {
				return iterator.next();
			}
		}
		return dflt;
	}

	/**
	 * The format is applied only after the Track check, so disabled output skips String.format.
	 */
	public static void logDebug(String format, Object... args) {
		if (Track.isDisabled("SystemOut")) {
			return;
		}
		System.out.println(formatString(format, args));
	}

	/**
	 * Always ends with "\n". The format string is interpreted even with no arguments, so a literal
	 * percent sign must be written "%%".
	 */
	public static void appendLine(StringBuilder sb, String format, Object... args) {
		sb.append(formatString(format, args));
		sb.append("\n");
	}

	public static void logIntent(Intent intent) {
		logDebug("%s", describeIntent(intent));
	}

	/**
	 * Builds a multi-line dump of an intent. It lists the action, the categories when present,
	 * data, flags, scheme, type, package and each extra with its value. Then it lists every
	 * activity the package manager resolves, each block ending in "  --". A null intent gives an
	 * empty string.
	 */
	public static String describeIntent(Intent intent) {
		StringBuilder sb = new StringBuilder();

		if (intent != null) {
			appendLine(sb, "getAction = %s", intent.getAction());

			if (intent.getCategories() != null)
				appendLine(sb, "getCategories = %s", StringUtils.join(intent.getCategories(), ", "));

			appendLine(sb, "getData = %s", intent.getData());
			appendLine(sb, "getFlags = %s", intent.getFlags());
			appendLine(sb, "getScheme = %s", intent.getScheme());
			appendLine(sb, "getType = %s", intent.getType());
			appendLine(sb, "getPackage = %s", intent.getPackage());
			appendLine(sb, "getExtras");

			Bundle bundle = intent.getExtras();

			if (bundle != null)
				for (String key : bundle.keySet()) {
					appendLine(sb, "  %s = %s", key, bundle.get(key));
				}

			// A copy without the component is queried, so the query lists every matching activity
			// and the caller's intent keeps its target.
			PackageManager pm = getAppPackageManager();
			List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(intent).setComponent(null), 0);

			appendLine(sb, "queryIntentActivities()");
			for (ResolveInfo i : infos) {
				appendLine(sb, "  preferredOrder = %s", i.preferredOrder);
				if (i.activityInfo != null) {
					appendLine(sb, "  activityInfo.name = %s", i.activityInfo.name);
					appendLine(sb, "  activityInfo.packageName = %s", i.activityInfo.packageName);
					appendLine(sb, "  activityInfo.processName = %s", i.activityInfo.processName);
				}
				if (i.serviceInfo != null) {
					appendLine(sb, "  serviceInfo.name = %s", i.serviceInfo.name);
					appendLine(sb, "  serviceInfo.packageName = %s", i.serviceInfo.packageName);
					appendLine(sb, "  serviceInfo.processName = %s", i.serviceInfo.processName);
				}
				appendLine(sb, "  --");
			}
		}

		return sb.toString();
	}

	/**
	 * Starts from the application context rather than an activity. Android requires
	 * FLAG_ACTIVITY_NEW_TASK for that.
	 */
	public static void startActivityNewTask(Class<? extends Activity> class1, Bundle extras) {
		Context context = getContext();
		Intent intent = new Intent(context, class1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<? extends Activity> class1) {
		Intent intent = new Intent(context, class1);
		context.startActivity(intent);
	}

	/**
	 * Passes an empty Bundle, so the target receives no extras.
	 */
	public static void startActivityForResult(Activity activity, Class<? extends Activity> class1, int requestCode) {
		Bundle extras = new Bundle();
		startActivityForResultWithExtras(activity, class1, requestCode, extras);
	}

	public static void startActivityForResultWithExtras(Activity activity, Class<? extends Activity> class1, int requestCode, Bundle extras) {
		Intent intent = new Intent(activity, class1);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityWithExtras(Context context, Class<? extends Activity> class1, Bundle extras) {
		Intent intent = new Intent(context, class1);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	public static void startActivityForResultNoExtras(Activity activity, Class<? extends Activity> class1, int requestCode) {
		Intent intent = new Intent(activity, class1);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Looks up the EventHub once and keeps it in a static field for later calls.
	 */
	public static EventHub getSettingsService() {
		if (settingsService == null) {
			settingsService = ServiceLocator.get(EventHub.class);
		}
		return settingsService;
	}

	/**
	 * Delegates to the cached EventHub's get, not to ServiceLocator directly.
	 */
	public static <T> T getService(Class<T> clazz) {
		return getSettingsService().get(clazz);
	}

	public static File newFile(String path, String batchName) {
		return new File(path, batchName);
	}

	public static File newFileInDir(File mailDir, String path) {
		return new File(mailDir, path);
	}

	public static File fileOrNull(String path) {
		return path == null ? null : new File(path);
	}

	public static <T> void swap(List<T> list, int index1, int index2) {
		T tmp = list.get(index1);
		list.set(index1, list.get(index2));
		list.set(index2, tmp);
	}

	public static String concat(String a, String b) {
		return a + b;
	}

	/**
	 * Cuts crlf.length() characters off the end without checking that line ends with crlf.
	 * Example: "abc\r\n" with "\r\n" gives "abc". A suffix longer than line throws.
	 */
	public static String removeSuffix(String line, String crlf) {
		return line.substring(0, line.length() - crlf.length());
	}

	/**
	 * Returns the createStringList result itself, cast, so the elements are Strings such as
	 * "String # 0".
	 */
	public static List<Object> createObjectList(int listSize) {
		return (List<Object>) castUnchecked(createStringList(listSize));
	}

	public static List<String> createStringList(int listSize) {
		List<String> list = CommonUtils.newArrayList();

		for (int i = 0; i < listSize; i++) {
			list.add("String # " + i);
		}

		return list;
	}

	/**
	 * Returns the element after index1, or null at the end or for a null list. An index1 of -1
	 * returns the first element.
	 */
	public static <T> T getNext(List<T> list, int index1) {
		int index2 = index1 + 1;
		return index2 < sizeOf(list) ? list.get(index2) : null;
	}

	public static void toggleChecked(CheckBox checkBox) {
		checkBox.setChecked(!checkBox.isChecked());
	}

	public static void setEnabledAll(boolean enabled, View... views) {
		for (View view : views) {
			view.setEnabled(enabled);
		}
	}

	public static void setEnabledAllIn(boolean enabled, Collection<? extends View> collection) {
		for (View view : collection) {
			view.setEnabled(enabled);
		}
	}

	/**
	 * Writes into a new array and leaves radii untouched; scaleArrayInPlace is the mutating form.
	 */
	public static float[] scaleArray(float[] radii, float factor) {
		float[] result = new float[radii.length];
		for (int i = 0; i < radii.length; i++) {
			result[i] = radii[i] * factor;
		}
		return result;
	}

	public static void scaleArrayInPlace(float[] radii, float factor) {
		for (int i = 0; i < radii.length; i++) {
			radii[i] *= factor;
		}
	}

	public static <T> T getTag(View view) {
		T tag = view == null ? null : (T) view.getTag();
		return tag;
	}

	/**
	 * Takes the view's local visible rect, moves it by the view's screen position, then back by
	 * the list's screen position. Example: view at (100, 300), list at (0, 200), local rect (0, 0,
	 * 50, 40) give (100, 100, 150, 140).
	 */
	public static Rect getRelativeRect(ListView listView, View view) {
		Rect r = new Rect();
		view.getLocalVisibleRect(r);

		int l[] = new int[2];
		view.getLocationOnScreen(l);
		r.offset(l[0], l[1]);

		listView.getLocationOnScreen(l);
		r.offset(-l[0], -l[1]);

		return r;
	}

	/**
	 * Moves the local visible rect into screen coordinates; getWindowRect below does the same for
	 * window coordinates.
	 */
	public static Rect getScreenRect(View view) {
		Rect r = new Rect();
		view.getLocalVisibleRect(r);

		int location[] = new int[2];
		view.getLocationOnScreen(location);
		r.offset(location[0], location[1]);

		return r;
	}

	public static Rect getWindowRect(View view) {
		Rect r = new Rect();
		view.getLocalVisibleRect(r);

		int location[] = new int[2];
		view.getLocationInWindow(location);
		r.offset(location[0], location[1]);

		return r;
	}

	public static int[] getScreenLocation(View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	public static int[] getWindowLocation(View view) {
		int location[] = new int[2];
		view.getLocationInWindow(location);
		return location;
	}

	/**
	 * MotionEvent x and y are relative to the view. Adding the view's screen location gives screen
	 * coordinates, truncated to int.
	 */
	public static int[] getLocationWithEvent(View view, MotionEvent x) {
		int l[] = getScreenLocation(view);
		l[0] = (int) (l[0] + x.getX());
		l[1] = (int) (l[1] + x.getY());
		return l;
	}

	public static float getTouchSlop() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		return configuration.getScaledTouchSlop();
	}

	/**
	 * Replaces any context found earlier. It is needed when ServiceLocator has no Context
	 * registered.
	 */
	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Falls back to a one-time ServiceLocator lookup and caches the result.
	 */
	public static Context getContext() {
		if (appContext == null) {
			appContext = ServiceLocator.get(Context.class);
		}
		return appContext;
	}

	/**
	 * Returns early when the translation already equals value, so no property or layout params
	 * change. Before Honeycomb the translation is emulated through margins.
	 */
	public static void setTranslationXCompat(View view, float value) {
		if (getTranslationX(view) == value) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setTranslationX(value);
		} else {
			setMarginX(view, value);
		}
	}

	public static void setTranslationYCompat(View view, float value) {
		if (getTranslationY(view) == value) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setTranslationY(value);
		} else {
			setMarginY(view, value);
		}
	}

	/**
	 * Before Honeycomb this reads the translation last stored in the margin_x tag, defaulting to
	 * 0.
	 */
	private static float getTranslationX(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return view.getTranslationX();
		}
		return getMarginX(view);
	}

	private static float getTranslationY(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return view.getTranslationY();
		}
		return getMarginY(view);
	}

	private static float getMarginX(View view) {
		return getTagOrDefault(view, CommonsR.id.margin_x, 0f);
	}

	private static float getMarginY(View view) {
		return getTagOrDefault(view, CommonsR.id.margin_y, 0f);
	}

	public static void setTag(View view, Object value) {
		view.setTag(value);
	}

	public static String toHex(int color) {
		return Integer.toHexString(color);
	}

	/**
	 * SHOW_IMPLICIT marks the request as not explicitly made by the user.
	 */
	public static void showKeyboard(View view) {
		InputMethodManager mgr = getInputMethodManager();
		mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden whenever the window gains focus.
	 */
	public static void setSoftInputAlwaysHidden(Activity activity) {
		Window window = getWindow(activity);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static IBinder getWindowToken2(View view) {
		return view.getWindowToken();
	}

	public static IBinder getActivityWindowToken(Activity activity) {
		return getDecorViewToken(getWindow(activity));
	}

	public static Window getWindow(Activity activity) {
		return activity.getWindow();
	}

	public static IBinder getDialogWindowToken(Dialog dialog) {
		return getDecorViewToken(getDialogWindow(dialog));
	}

	public static Window getDialogWindow(Dialog dialog) {
		return dialog.getWindow();
	}

	/**
	 * The decor view's token is null until the window is attached.
	 */
	public static IBinder getDecorViewToken(Window window) {
		return window.getDecorView().getWindowToken();
	}

	public static InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void setOnEditorDoneAction(EditText edit, Runnable action) {
		edit.setOnEditorActionListener(new RunnableEditorActionListener(action));
	}

	public static LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/**
	 * The result is cast to the caller's type. With attachToRoot true, inflate returns root, not
	 * the inflated view.
	 */
	public static <T extends View> T inflateView(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
		return (T) getLayoutInflater(context).inflate(layoutId, root, attachToRoot);
	}

	/**
	 * Compares with the current CharSequence's equals, so setText is skipped only when that
	 * comparison returns true.
	 */
	public static void setTextIfChanged(TextView textView, CharSequence text) {
		if (textView == null) {
			return;
		}
		if (areEqual(textView.getText(), text)) {
			return;
		}
		textView.setText(text);
	}

	public static void setTextColorIfChanged(TextView textView, int color) {
		if (textView == null) {
			return;
		}
		ColorStateList oldTextColor = textView.getTextColors();
		ColorStateList newTextColor = ColorStateList.valueOf(color);
		if (oldTextColor == newTextColor) {
			return;
		}
		textView.setTextColor(newTextColor);
	}

	/**
	 * A null checkable is ignored, and setChecked runs only on a real change.
	 */
	public static void setCheckedIfChanged(Checkable checkable, boolean isChecked) {
		if (checkable == null) {
			return;
		}
		if (checkable.isChecked() == isChecked) {
			return;
		}
		checkable.setChecked(isChecked);
	}

	public static void setSelectedIfChanged(View view, boolean isSelected) {
		if (view == null) {
			return;
		}
		if (view.isSelected() == isSelected) {
			return;
		}
		view.setSelected(isSelected);
	}

	public static void setSelectedAll(List<View> views, boolean isSelected) {
		for (View view : views) {
			view.setSelected(isSelected);
		}
	}

	/**
	 * The result runs parallel to the ids array; an id that is not found gives a null entry.
	 */
	public static View[] findViewsByIds(View view, int[] buttons) {
		View[] result = new View[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			int id = buttons[i];
			result[i] = findChildView(view, id);
		}
		return result;
	}

	/**
	 * A null array gives false. areEqual lets a null value match a null element.
	 */
	public static <T> boolean containsElement(T[] array, T value) {
		if (array != null) {
			for (T e : array) {
				if (areEqual(e, value)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * A file that does not exist also has length 0, so it counts as empty.
	 */
	public static boolean isEmptyFile(File file) {
		return file.length() == 0;
	}

	public static String toHexString(int color) {
		return Integer.toHexString(color);
	}

	public static String longToHex(long value) {
		return Long.toHexString(value);
	}

	public static Rect getDrawablePadding(Drawable drawable) {
		Rect rect = new Rect();
		drawable.getPadding(rect);
		return rect;
	}

	/**
	 * Compares by identity: only the instance selectedView is selected, and every other view is
	 * deselected.
	 */
	public static void setSelectedExclusive(View selectedView, List<View> views) {
		for (View view : views) {
			if (view == selectedView) {
				setSelectedIfChanged(view, true);
			} else {
				setSelectedIfChanged(view, false);
			}
		}
	}

	public static Drawable getDrawable2(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static Drawable getDrawableById(int id) {
		return getResources2().getDrawable(id);
	}

	/**
	 * Replaces the top byte of rgb with alpha. Example: alpha 0x80 and rgb 0xFF123456 give
	 * 0x80123456. alpha belongs in 0 to 255; higher bits are shifted out.
	 */
	public static int withAlpha(int alpha, int rgb) {
		int colorRGBA = (alpha << 24) | (0x00FFFFFF & rgb);
		return colorRGBA;
	}

	// Before Honeycomb the translation is emulated by shifting the margins.
	private static void setMarginX(View view, float value) {
		// The margin_x tag holds the translation applied so far, and only the difference is added.
		// Example: tag 10 and value 25 give m 15, so leftMargin grows by 15, rightMargin shrinks
		// by 15 and the width stays the same. The fraction of m is truncated.
		float marginX = getTagOrDefault(view, CommonsR.id.margin_x, 0f);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// The layout params must be MarginLayoutParams, or the cast throws.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
		int m = (int) (value - marginX);
		mlp.leftMargin += m;
		mlp.rightMargin -= m;
		view.setLayoutParams(layoutParams);
		// Stores value, not m, so the next call and getTranslationX see the total translation.
		view.setTag(CommonsR.id.margin_x, value);
	}

	/**
	 * Vertical counterpart: topMargin grows and bottomMargin shrinks by the same difference, and
	 * margin_y records the total.
	 */
	private static void setMarginY(View view, float value) {
		float marginY = getTagOrDefault(view, CommonsR.id.margin_y, 0f);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
		int m = (int) (value - marginY);
		mlp.topMargin += m;
		mlp.bottomMargin -= m;
		view.setLayoutParams(layoutParams);
		view.setTag(CommonsR.id.margin_y, value);
	}

	/**
	 * The cast is unchecked, so the tag must hold a T, a Float for the margins, or the caller
	 * fails.
	 */
	private static <T> T getTagOrDefault(View view, int id, T dflt) {
		Object m = view.getTag(id);
		if (m != null) {
			dflt = (T) m;
		}
		return dflt;
	}

	/**
	 * For params without margins the margin is left alone, but setLayoutParams still runs.
	 */
	public static void setLeftMargin(View view, int x) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams;
			layoutParams2.leftMargin = x;
		}
		view.setLayoutParams(layoutParams);
	}

	public static void setBackgroundColor(View view, int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	// Before Honeycomb the fast scroll thumb can only be replaced through reflection.
	public static void setScrollbarThumb(ListView view, Drawable drawable) {
		// Returns at once on Honeycomb and later, so only older versions reach the reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {
			// Reads AbsListView's private mFastScroller, then sets the thumb drawable, a fixed 40
			// by 40 size and the changed-bounds flag on it. Any failure is printed and ignored.
			Object fastScroller = ReflectionUtils.readDeclaredField(AbsListView.class, view, "mFastScroller");

			Class<?> clazz = Class.forName("android.widget.FastScroller");
			ReflectionUtils.setDeclaredFieldValue(clazz, fastScroller, "mThumbDrawable", drawable);
			ReflectionUtils.setDeclaredFieldValue(clazz, fastScroller, "mThumbW", 40);
			ReflectionUtils.setDeclaredFieldValue(clazz, fastScroller, "mThumbH", 40);
			ReflectionUtils.setDeclaredFieldValue(clazz, fastScroller, "mChangedBounds", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getConfig can return null for some bitmaps; ARGB_8888 is used in that case.
	 */
	public static Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		return config;
	}

	/**
	 * Truncates the list to its first index elements. Example: [a, b, c, d] with index 1 becomes
	 * [a]. An index at or past the size changes nothing, and the list's iterator must support
	 * remove.
	 */
	public static <T> void removeFrom(List<T> list, int index) {
		if (sizeOf(list) <= index) {
			return;
		}
		ListIterator<T> iterator = list.listIterator(index);
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}

	/**
	 * newTypeClass is an array class such as String[].class. Before Gingerbread the copy is filled
	 * by hand into an array made from its component type. In both paths an element of the wrong
	 * type throws ArrayStoreException.
	 */
	public static <T, U> T[] copyArrayAs(U[] array, Class<? extends T[]> newTypeClass) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			@SuppressWarnings("unchecked")
			T[] result = (T[]) Array.newInstance(newTypeClass.getComponentType(), array.length);

			for (int i = 0; i < array.length; i++) {
				U value = array[i];
				result[i] = (T) value;
			}
			return result;
		}

		T[] result = Arrays.copyOfRange(array, 0, array.length, newTypeClass);
		return result;
	}

	/**
	 * Before Honeycomb, x is the layout left plus the translation emulated through margins.
	 */
	public static float getXCompat(View view) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return getTranslationX(view) + view.getLeft();
		}
		return view.getX();
	}

	/**
	 * Runs only above API 11, strictly greater than HONEYCOMB. On API 11 and earlier it does
	 * nothing.
	 */
	public static void setLayerTypeSoftware(View... views) {
		for (View view : views) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	public static PackageManager getPackageManager3(Context context) {
		return context.getPackageManager();
	}

	public static PackageManager getAppPackageManager() {
		Context context = getContext();
		PackageManager packageManager = getPackageManager3(context);
		return packageManager;
	}

	/**
	 * True only when bodyCid directly follows target: 4 and 5 give true, 4 and 6 give false.
	 */
	public static boolean isNextInt(int target, int bodyCid) {
		return target + 1 == bodyCid;
	}

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static ActivityManager getActivityManager() {
		return (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static <T> ValueHolder<T> newTypedBuffer() {
		return new ValueHolder();
	}

	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Calls remove(Object) until it reports that nothing was removed, and each call scans from the
	 * start. Since value is typed T, the Object overload applies, so an Integer is removed by
	 * value, not by index.
	 */
	public static <T> void removeAll(List<T> list, T value) {
		while (true) {
			if (!list.remove(value)) {
				break;
			}
		}
	}

	public static ContentResolver getContentResolver2() {
		return getContext().getContentResolver();
	}

	public static Resources getResources2() {
		return getContext().getResources();
	}

	public static int getOrientation() {
		return getResources2().getConfiguration().orientation;
	}

	public static DisplayMetrics getDisplayMetrics2() {
		return getResources2().getDisplayMetrics();
	}

	/**
	 * Converts widthDip to pixels through Dimens and compares it with the current display width,
	 * which follows the orientation.
	 */
	public static boolean fitsScreenWidth(int widthDip) {
		int widthPx = Dimens.dipToPx(widthDip);
		DisplayMetrics displayMetrics = getDisplayMetrics2();
		boolean fitsScreen = displayMetrics.widthPixels >= widthPx;
		return fitsScreen;
	}

	public static String getPackageName3() {
		return getContext().getPackageName();
	}

	public static String getPath(File dir) {
		return dir == null ? null : dir.getPath();
	}

	/**
	 * Removes only the first case-insensitive match.
	 */
	public static void removeIgnoreCase(List<String> list, String value) {
		int index = indexOfIgnoreCase(list, value);
		if (index != -1) {
			list.remove(index);
		}
	}

	public static boolean containsIgnoreCase(List<String> list, String value) {
		return indexOfIgnoreCase(list, value) != -1;
	}

	/**
	 * Makes one removal per value, so if a value matches two list entries, the second one stays.
	 */
	public static void removeAllIgnoreCase(List<String> list, List<String> valuesToRemove) {
		for (String value : valuesToRemove) {
			removeIgnoreCase(list, value);
		}
	}

	public static void setInputTypeSafe(EditText editText, int inputType) {
		if (editText != null) {
			editText.setInputType(inputType);
		}
	}

	/**
	 * Captures the full printed trace, including causes, as a string.
	 */
	public static String getStackTraceString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Example: flags 0b1011 with bitMask 0b0010 give 0b1001.
	 */
	public static int clearBits(int flags, int bitMask) {
		return flags & ~bitMask;
	}

	/**
	 * Example: flags 0b1001 with bitMask 0b0100 give 0b1101.
	 */
	public static int setBits(int flags, int bitMask) {
		return flags | bitMask;
	}

	/**
	 * Takes the monitor's lock itself, so unlike awaitMonitor the caller need not hold it. It
	 * wakes every waiter.
	 */
	public static void notifyMonitor(Object monitor) {
		synchronized (monitor) {
			monitor.notifyAll();
		}
	}

	public static int intArrayLength(int[] array) {
		if (array == null) {
			return 0;
		}
		return array.length;
	}

	/**
	 * Returns the argument itself, cast, when it is empty or null or already holds only Strings,
	 * so the result can be the caller's own list or null. Otherwise it builds a new list of
	 * toString values, keeping nulls as null.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> toStringList(List<?> list) {
		List<String> result;

		if (isEmptyList(list)) {
			result = (List<String>) list;
		} else if (allStrings(list)) {
			result = (List<String>) list;
		} else {
			result = new ArrayList(list.size());

			for (Object o : list) {
				String i = toStringOrNull(o);
				result.add(i);
			}
		}

		return result;
	}

	/**
	 * An empty list passes. A null element fails, because null is not an instance of String.
	 */
	private static boolean allStrings(List<?> list) {
		for (Object o : list) {
			if (!(o instanceof String)) {
				return false;
			}
		}
		return true;
	}

	public static String trimString(String text) {
		return StringUtils.trim(text);
	}

	/**
	 * Unwraps the dialog's context to its Activity; getActivityFromContext lists the cases that
	 * throw.
	 */
	public static Activity getDialogActivity(Dialog dialog) {
		Activity activity = getActivityFromContext(dialog.getContext());
		return activity;
	}

	public static String getUrl(URLSpan s) {
		return s == null ? null : s.getURL();
	}

	/**
	 * Chooses the typed putExtra overload from the value's runtime class, and skips a null value.
	 * The checks run in order, so String wins over CharSequence, Bundle over Parcelable, and
	 * Serializable over Parcelable for a value that is both. Any other type throws
	 * UnexpectedException.
	 */
	public static void putExtraTyped(Intent intent, String key, Object extra) {
		if (extra == null) {
			return;
		}
		if (extra instanceof Boolean) {
			intent.putExtra(key, (boolean) (Boolean) extra);
		} else if (extra instanceof Byte) {
			intent.putExtra(key, (byte) (Byte) extra);
		} else if (extra instanceof Character) {
			intent.putExtra(key, (char) (Character) extra);
		} else if (extra instanceof Short) {
			intent.putExtra(key, (short) (Short) extra);
		} else if (extra instanceof Integer) {
			intent.putExtra(key, (int) (Integer) extra);
		} else if (extra instanceof Long) {
			intent.putExtra(key, (long) (Long) extra);
		} else if (extra instanceof Float) {
			intent.putExtra(key, (float) (Float) extra);
		} else if (extra instanceof Double) {
			intent.putExtra(key, (double) (Double) extra);
		} else if (extra instanceof String) {
			intent.putExtra(key, (String) extra);
		} else if (extra instanceof CharSequence) {
			intent.putExtra(key, (CharSequence) extra);
		} else if (extra instanceof Bundle) {
			intent.putExtra(key, (Bundle) extra);
		} else if (extra instanceof Serializable) {
			intent.putExtra(key, (Serializable) extra);
		} else if (extra instanceof Parcelable) {
			intent.putExtra(key, (Parcelable) extra);
		} else if (extra instanceof boolean[]) {
			intent.putExtra(key, (boolean[]) extra);
		} else if (extra instanceof byte[]) {
			intent.putExtra(key, (byte[]) extra);
		} else if (extra instanceof byte[]) {
			intent.putExtra(key, (byte[]) extra);
		} else if (extra instanceof short[]) {
			intent.putExtra(key, (short[]) extra);
		} else if (extra instanceof int[]) {
			intent.putExtra(key, (int[]) extra);
		} else if (extra instanceof long[]) {
			intent.putExtra(key, (long[]) extra);
		} else if (extra instanceof float[]) {
			intent.putExtra(key, (float[]) extra);
		} else if (extra instanceof double[]) {
			intent.putExtra(key, (double[]) extra);
		} else if (extra instanceof String[]) {
			intent.putExtra(key, (String[]) extra);
		} else if (extra instanceof CharSequence[]) {
			intent.putExtra(key, (CharSequence[]) extra);
		} else if (extra instanceof Bundle[]) {
			intent.putExtra(key, (Bundle[]) extra);
		} else if (extra instanceof Serializable[]) {
			intent.putExtra(key, (Serializable[]) extra);
		} else if (extra instanceof Parcelable[]) {
			intent.putExtra(key, (Parcelable[]) extra);
		} else {
			throw new UnexpectedException(extra.getClass());
		}
	}

	/**
	 * Null values in the ContentValues are skipped; any unsupported type throws from
	 * putExtraTyped.
	 */
	public static void putAllExtras(Intent intent, ContentValues values) {
		for (String key : values.keySet()) {
			Object value = values.get(key);
			putExtraTyped(intent, key, value);
		}
	}

	/**
	 * Only these two activity base types provide getEventing. Any other activity, and null, throw
	 * UnexpectedException.
	 */
	public static ActivityEventHub getActivitySettings(Activity activity) {
		ActivityEventHub e;

		if (activity instanceof MyActivity) {
			MyActivity a = (MyActivity) activity;
			e = a.getEventing();
		} else if (activity instanceof MyPreferenceActivity) {
			MyPreferenceActivity a = (MyPreferenceActivity) activity;
			e = a.getEventing();
		} else {
			throw new UnexpectedException(activity);
		}

		return e;
	}

	/**
	 * Each traversal gets a new FileIterator over dir and filter.
	 */
	public static Iterable<File> iterateFiles(File dir, FileFilter filter) {
		return new FilteredFileIterable(dir, filter);
	}

	/**
	 * Walks breadth-first with a queue. Every directory is queued whether the filter accepts it or
	 * not, so the filter picks results but never prunes the walk, and path itself is never
	 * included. Example: a root with a/ and b.txt, where a/ holds c.txt, and a filter that accepts
	 * files gives [b.txt, c.txt].
	 */
	public static List<File> listFilesRecursive(File path, FileFilter fileFilter) {
		List<File> result = newArrayList();
		LinkedList<File> queue = newLinkedList();
		while (true) {
			for (File file : listFilesOrEmpty(path)) {
				if (fileFilter.accept(file)) {
					result.add(file);
				}
				if (file.isDirectory()) {
					queue.add(file);
				}
			}
			if (queue.isEmpty()) {
				break;
			}
			// Moves on to the next queued directory; the loop ends when the queue is empty.
			path = queue.removeFirst();
		}
		return result;
	}

	/**
	 * setBackground exists from API 16; older versions use the deprecated setBackgroundDrawable
	 * instead.
	 */
	public static void setBackgroundCompat(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			@SuppressWarnings("deprecation")
			Drawable d = drawable;
			view.setBackgroundDrawable(d);
		}
	}

	public static void setBackgroundAll(Drawable drawable, View... views) {
		if (Build.VERSION.SDK_INT >= 16) {
			for (View v : views) {
				v.setBackground(drawable);
			}
		} else {
			@SuppressWarnings("deprecation")
			Drawable d = drawable;
			for (View v : views) {
				v.setBackgroundDrawable(d);
			}
		}
	}

	/**
	 * Same packing as withAlpha: alpha goes in the top byte above the low 24 bits of color.
	 */
	public static int makeColor(int alpha, int color) {
		int result = (alpha << 24) | (color & 0x00FFFFFF);
		return result;
	}

	/**
	 * True for null, for empty, or when every character passes Character.isWhitespace. Example: "
	 * \t" is blank, " a " is not.
	 */
	public static boolean isBlank(CharSequence str) {
		int l;
		if (str == null || (l = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < l; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An AbsoluteSizeSpan stores its size in either pixels or dips; dips are converted through
	 * NumberUtils.
	 */
	public static float getSpanSizePx(AbsoluteSizeSpan span) {
		int size = span.getSize();
		boolean isDip = span.getDip();
		float sizePx = isDip ? NumberUtils.dipToPx(size) : size;
		return sizePx;
	}

	public static float getTextSizePx(TextView textView) {
		float sizePx = textView.getTextSize();
		return sizePx;
	}

	public static float nextRandomFloat() {
		return random.nextFloat();
	}

	public static void setContentView(Activity activity, View view) {
		activity.setContentView(view);
	}

	public static void setContentViewId(Activity activity, int resourceId) {
		activity.setContentView(resourceId);
	}

	public static void setContentViewHolder(Activity activity, LayoutBuilder holder) {
		activity.setContentView(holder.getView());
	}

	public static void setClickListener(View view, View.OnClickListener onClickListener) {
		view.setOnClickListener(onClickListener);
	}

	public static void setHolderClickListener(LayoutBuilder layoutBuilder, View.OnClickListener onClickListener) {
		layoutBuilder.setOnClickListener(onClickListener);
	}

	public static void hideHolder(LayoutBuilder holder) {
		hideAll(holder.getView());
	}

	public static void showHolder(LayoutBuilder holder) {
		showAll(holder.getView());
	}

	public static void makeHolderInvisible(LayoutBuilder holder) {
		makeInvisibleAll(holder.getView());
	}

	public static void appendFormatted(StringBuilder sb, String format, Object... args) {
		sb.append(String.format(format, args));
	}

	public static void appendFormattedLine(StringBuilder sb, String format, Object... args) {
		sb.append(String.format(format, args) + "\n");
	}

	/**
	 * Writes an "Accounts:" header, then one line with the type and name of each account.
	 */
	public static String dumpAccounts() {
		AccountManager am = getAccountManager();
		Account[] accounts = am.getAccounts();

		StringBuilder sb = new StringBuilder();

		appendFormattedLine(sb, "Accounts:");
		for (Account a : accounts) {
			appendFormattedLine(sb, "  type: %s, name: %s", a.type, a.name);
		}

		return sb.toString();
	}

	public static AccountManager getAccountManager() {
		AccountManager am = AccountManager.get(getContext());
		return am;
	}

	/**
	 * A later object with an equal key overwrites an earlier one, so the map keeps the last.
	 */
	public static <Obj, Key> Map<Key, Obj> indexBy(Iterable<Obj> iterable, Mapper<Obj, Key> mapper) {
		Map<Key, Obj> index = newHashMap();

		for (Obj obj : iterable) {
			Key key = mapper.map(obj);
			index.put(key, obj);
		}

		return index;
	}

	/**
	 * Looked up from ServiceLocator once and cached.
	 */
	public static NetworkStatus getNetworkService() {
		if (networkService == null) {
			networkService = ServiceLocator.get(NetworkStatus.class);
		}
		return networkService;
	}

	/**
	 * Only the end is clamped to the size. Example: size 25, offset 20 and pageSize 10 give the
	 * view 20 to 25. An offset past the size throws, and the result is backed by mails.
	 */
	public static <T> List<T> subListSafe(List<T> mails, int offset, int pageSize) {
		int fromIndex = offset;
		int toIndex = Math.min(sizeOf(mails), offset + pageSize);
		return mails.subList(fromIndex, toIndex);
	}

	/**
	 * Caches each Dimens.dipToPx result per dp value in the static intCache, where it stays for
	 * the life of the class.
	 */
	public static int getCachedPixels(int dps) {
		Integer pixels = intCache.get(dps);
		if (pixels == null) {
			pixels = Dimens.dipToPx(dps);
			intCache.put(dps, pixels);
		}
		return pixels;
	}

	/**
	 * Places a zero-length selection, which is the cursor, after the last character.
	 */
	public static void moveCursorToEnd(Spannable text) {
		Selection.setSelection(text, lengthOf(text));
	}

	/**
	 * EditText.getText returns an Editable, which is a Spannable, so the cast holds.
	 */
	public static void moveCursorToEnd(EditText editText) {
		Spannable text = (Spannable) editText.getText();
		moveCursorToEnd(text);
	}

	/**
	 * For each item, moves every list element whose mapped property equals the item's out of list
	 * and into the result. The result follows the order of items first, then list order, and the
	 * mapper runs on list elements once for each item.
	 */
	public static <T, Property> List<T> moveMatchingItems(List<T> list, Iterable<T> items, Mapper<T, Property> mapper) {
		List<T> result = CommonUtils.newArrayList();
		for (T findFolder : items) {
			Property findT = mapper.map(findFolder);
			for (Iterator<T> i = list.iterator(); i.hasNext();) {
				T y = i.next();
				if (areEqual(findT, mapper.map(y))) {
					i.remove();
					result.add(y);
				}
			}
		}
		return result;
	}

	public static <T> WeakReference<T> newWeakReference(T activity) {
		return new WeakReference(activity);
	}

	public static <T> WeakReference<T> newWeakReference2(T listener) {
		return new WeakReference(listener);
	}

	/**
	 * Null entries are skipped; an exception from one runnable stops the rest.
	 */
	public static void runAll(List<Runnable> runnables) {
		for (Runnable r : runnables) {
			if (r == null) {
				continue;
			}
			r.run();
		}
	}

	/**
	 * A fragment implementing ActivityProvider supplies its own host activity. Any other fragment
	 * uses getActivity, which is null while the fragment is detached.
	 */
	public static <T extends Activity> T getFragmentActivity(Fragment fragment) {
		return (T) (fragment instanceof ActivityProvider
				? (T) ((ActivityProvider) fragment).getHostActivity()
				: (T) fragment.getActivity());
	}

	/**
	 * Removes and returns every match in list order; the list must support Iterator.remove.
	 */
	public static <A, B> List<A> removeAllWith(List<A> list, B compare, BiPredicate<A, B> biPredicate2) {
		List<A> result = CommonUtils.newArrayList();
		for (Iterator<A> i = list.iterator(); i.hasNext();) {
			A x = i.next();
			if (biPredicate2.test(x, compare)) {
				i.remove();
				result.add(x);
			}
		}
		return result;
	}

	/**
	 * Removes only the first match and returns it, or null when nothing matches.
	 */
	public static <A, B> A removeFirstWith(List<A> list, B compare, BiPredicate<A, B> biPredicate2) {
		for (Iterator<A> i = list.iterator(); i.hasNext();) {
			A x = i.next();
			if (biPredicate2.test(x, compare)) {
				i.remove();
				return x;
			}
		}
		return null;
	}

	public static <A, B> boolean containsWith(List<A> list, B compare, BiPredicate<A, B> biPredicate2) {
		for (A x : list) {
			if (biPredicate2.test(x, compare)) {
				return true;
			}
		}
		return false;
	}

	public static <A, B> A findFirstWith(List<A> list, B compare, BiPredicate<A, B> biPredicate2) {
		for (A x : list) {
			if (biPredicate2.test(x, compare)) {
				return x;
			}
		}
		return null;
	}

	/**
	 * Unlike filterWith, the compare value comes before the predicate. The result is always a new
	 * list, empty when nothing matches.
	 */
	public static <A, B> List<A> filterAllWith(List<A> list, B compare, BiPredicate<A, B> biPredicate2) {
		List<A> result = CommonUtils.newArrayList();
		for (A x : list) {
			if (biPredicate2.test(x, compare)) {
				result.add(x);
			}
		}
		return result;
	}

	public static void sendBroadcastIntent(Intent broadcastIntent) {
		Context context = getContext();
		context.sendBroadcast(broadcastIntent);
	}

	public static String getIntentAction(Intent intent) {
		return intent == null ? null : intent.getAction();
	}

	public static void requireNonNull(Object value) {
		if (value == null) {
			throw new UnexpectedException();
		}
	}

	/**
	 * A null list has size 0 and passes. The message names the first null index found.
	 */
	public static void requireNoNullElements(List<?> list) {
		int size = sizeOf(list);
		for (int i = 0; i < size; i++) {
			if (list.get(i) == null) {
				throw new UnexpectedException("Unexpected NULL element with index: " + i);
			}
		}
	}

	public static <T> void requireNoNullArray(T[] array) {
		int size = lengthOf(array);
		for (int i = 0; i < size; i++) {
			if (array[i] == null) {
				throw new UnexpectedException("Unexpected NULL element with index: " + i);
			}
		}
	}

	public static void setDialogContentViewHolder(Dialog dialog, LayoutBuilder holder) {
		dialog.setContentView(holder.getView());
	}

	public static void setDialogContentView(Dialog dialog, View contentView) {
		dialog.setContentView(contentView);
	}

	public static int sizeOfMap(Map<?, ?> map) {
		if (map == null) {
			return 0;
		}
		return map.size();
	}

	/**
	 * Unwraps ContextThemeWrapper base contexts until it reaches an Activity. A null start, or a
	 * chain that ends in null, returns null; any other kind of Context throws UnexpectedException.
	 * The LoopGuard is checked before each step.
	 */
	public static <T extends Activity> T getActivityFromContext(Context context) {
		T activity = null;

		Context current = context;
		LoopGuard loopGuard = new LoopGuard(100);

		while (true) {
			loopGuard.check();

			if (current == null) {
				break;
			}

			if (current instanceof Activity) {
				activity = (T) current;
				break;
			}

			if (current instanceof ContextThemeWrapper) {
				ContextThemeWrapper wrapper = (ContextThemeWrapper) current;
				current = wrapper.getBaseContext();
				continue;
			}

			throw new UnexpectedException(current);
		}

		return activity;
	}

	public static PowerManager getPowerManager() {
		return (PowerManager) getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * The cast is unchecked, so the service name must match the expected class, for example
	 * INPUT_METHOD_SERVICE for InputMethodManager.
	 */
	public static <T> T getSystemService(String name) {
		Context context = getContext();
		T service = getSystemServiceOf(context, name);
		return service;
	}

	public static <T> T getSystemServiceOf(Context context, String name) {
		T service = (T) context.getSystemService(name);
		return service;
	}

	public static ScreenState getScreenState() {
		return ServiceLocator.get(ScreenState.class);
	}

	/**
	 * Precondition: s must be non-empty, or charAt(-1) throws.
	 */
	public static char lastChar(String s) {
		return s.charAt(s.length() - 1);
	}

	/**
	 * On Lollipop and later, a RippleDrawable selector snaps to its current state, skipping any
	 * running animation. Other selectors are left alone.
	 */
	public static void jumpRippleToCurrentState(ListView view) {
		if (view != null) {
			Drawable d = view.getSelector();
			if (d != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (d instanceof RippleDrawable)) {
				((RippleDrawable) d).jumpToCurrentState();
			}
		}
	}

	/**
	 * The hash depends on argument order. Starting from hashSeed, each argument applies h = 37 * h
	 * + hashCode, with null counted as 0 and int overflow wrapping. Example: hashOf(null) gives 37
	 * * 0x1234 = 172420.
	 */
	public static int hashOf(Object... hashes) {
		int result = hashSeed();

		for (Object hash : hashes) {
			result = combineHash(result, hash);
		}

		return result;
	}

	public static int hashSeed() {
		return 0x1234;
	}

	public static int combineHash(int seed, Object hash) {
		int h1 = 37 * seed;
		int h2 = h1 + (hash != null ? hash.hashCode() : 0);
		return h2;
	}

	/**
	 * Copies each key and its value object into a new HashMap; a null bundle gives an empty map.
	 */
	public static Map<String, Object> bundleToMap(Bundle bundle) {
		Map<String, Object> map = newHashMap();

		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				map.put(key, value);
			}
		}

		return map;
	}

	public static int getVisibility(View view) {
		return view.getVisibility();
	}

	/**
	 * Keeps the last occurrence of each value, since an element is added only if no equal element
	 * follows it. Example: [a, b, a] gives [b, a]. The cost is quadratic in the list size.
	 */
	public static <T> List<T> distinctList(List<T> list) {
		List<T> result = CommonUtils.newArrayList();

		for (int i = 0, n = sizeOf(list); i < n; i++) {
			T x = list.get(i);

			if (!containsFrom(list, i + 1, x)) {
				result.add(x);
			}
		}

		return result;
	}

	private static <T> boolean containsFrom(List<T> list, int fromIndex, T x) {
		for (int i = fromIndex, n = list.size(); i < n; i++) {
			if (areEqual(x, list.get(i))) {
				return true;
			}
		}

		return false;
	}

	public static String toAppFileUri(String file) {
		Uri uri = Uri.parse(file);
		return "file:///data/data/" + getPackageName3() + uri.getPath();
	}

	public static AlarmManager getAlarmManager() {
		return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	public static int getProcessId() {
		return android.os.Process.myPid();
	}

	public static long getThreadId() {
		return Thread.currentThread().getId();
	}

	/**
	 * Gives the index just past the first occurrence, or -1. Example: "key=value" with "=" gives
	 * 4.
	 */
	public static int indexOfEndOf(String text, String part) {
		int i = text.indexOf(part);
		if (i != -1) {
			i += lengthOf(part);
		}
		return i;
	}

	/**
	 * A null text gives -1; a null part throws from indexOf.
	 */
	public static int indexOfSafe(String text, String part) {
		return text == null ? -1 : text.indexOf(part);
	}

	public static int indexOfText(EditText text, String substring) {
		return indexOfSafe(textOf(text), substring);
	}

	public static int indexOfText(Editable text, String substring) {
		return indexOfSafe(editableText(text), substring);
	}

	public static FingerprintManager getFingerprintManager() {
		return (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
	}

	/**
	 * The view must be a CompoundButton.
	 */
	public static boolean isCheckedView(View view) {
		return (boolean) ((CompoundButton) view).isChecked();
	}

	/**
	 * Runtime.exec with an array passes each element as one argument, with no shell parsing.
	 */
	public static Process execCommand(String... cmd) throws IOException {
		Process process = Runtime.getRuntime().exec(cmd);
		return process;
	}

	/**
	 * Drops null items; a null array gives the immutable empty list.
	 */
	@SafeVarargs
	public static <T> List<T> listOfNonNull(T... items) {
		List<T> result;

		if (items == null) {
			result = newEmptyList();
		} else {
			result = newArrayList();

			for (T item : items) {
				if (item != null) {
					result.add(item);
				}
			}
		}

		return result;
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name, and gives 0 when no such
	 * resource id exists.
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		Resources resources = getResources2();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Every requested key appears in the result; a key missing from map gets a null value.
	 */
	public static <K, V> Map<K, V> subMapOf(Map<K, V> map, Collection<K> keys) {
		Map<K, V> result = newHashMap();

		for (K key : keys) {
			V value = map.get(key);
			result.put(key, value);
		}
		return result;
	}

	/**
	 * A later duplicate key overwrites an earlier one; a null list throws.
	 */
	public static <K, O> Map<K, O> toMapByKey(List<O> list, Mapper<O, K> mapper) {
		Map<K, O> map = newHashMap();
		for (O o : list) {
			K key = mapper.map(o);
			map.put(key, o);
		}
		return map;
	}

	/**
	 * Climbs parents while they are Views. The first parent that is not a View, or null, ends the
	 * climb, so the topmost View is returned.
	 */
	public static View getRootView(View view) {
		ViewParent parent = null;
		for (;;) {
			parent = view.getParent();
			if (parent instanceof View) {
				view = (View) parent;
			} else {
				break;
			}

		}
		return view;
	}

	/**
	 * Reads the file one byte at a time through a buffered stream and feeds each byte into the
	 * digest. The finally block closes the stream even when reading fails. The result is lowercase
	 * hex.
	 */
	public static final String digestFile(File file, String algorithm) throws Exception {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		InputStream inputStream = FileUtils.openBufferedInput(file);
		try {
			while (true) {
				int b = inputStream.read();
				if (b == -1) {
					break;
				}
				digest.update((byte) b);
			}
		} finally {
			inputStream.close();
		}
		return bytesToHex(digest.digest());
	}

	/**
	 * String.getBytes uses the platform default charset, so the digest of non-ASCII text depends
	 * on that charset.
	 */
	public static final String digestString(String text, String algorithm) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		digest.update(text.getBytes());
		return bytesToHex(digest.digest());
	}

	/**
	 * Each byte becomes two lowercase hex digits: b & 0xFF maps -1 to 255, giving "ff", and 10
	 * gives "a", padded to "0a".
	 */
	private static String bytesToHex(byte[] digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			String hex = Integer.toHexString(b & 0xFF);
			while (hex.length() < 2) {
				hex = "0" + hex;
			}
			builder.append(hex);
		}
		return builder.toString();
	}

	public static String getMessageOrNull(Exception e) {
		return e == null ? null : e.getMessage();
	}

	public static <T> T getReferent(WeakReference<T> handler) {
		return handler == null ? null : handler.get();
	}

	/**
	 * Tests direct children only, in child order.
	 */
	public static List<View> getChildrenMatching(ViewGroup viewGroup, Mapper<View, Boolean> isTabList) {
		List<View> result = CommonUtils.newArrayList();
		for (int i = 0, n = viewGroup.getChildCount(); i < n; i++) {
			View view = viewGroup.getChildAt(i);
			if (isTabList.map(view)) {
				result.add(view);
			}
		}
		return result;
	}

	/**
	 * Calls isScreenOn by name through ReflectionUtils and unboxes the Boolean result.
	 */
	public static boolean isScreenOn(PowerManager powerManager) {
		return (Boolean) ReflectionUtils.invokeMethod(powerManager, "isScreenOn");
	}

	/**
	 * Throws UnexpectedException instead of setting elevation when the theme's hardwareAccelerated
	 * attribute is false or the view has no background.
	 */
	public static void setElevationChecked(View view, float value) {
		Resources.Theme theme = view.getContext().getTheme();
		if (!ThemeUtils.getBooleanAttr(theme, android.R.attr.hardwareAccelerated, true)) {
			throw new UnexpectedException("setElevation() / hardwareAccelerated can't be 'false'");
		} else if (view.getBackground() == null) {
			throw new UnexpectedException("setElevation() / Background should not be transparent.");
		} else {
			view.setElevation(value);
		}
	}

	/**
	 * A null builder becomes null before it is trimmed.
	 */
	public static String trimmedText(StringBuilder sb) {
		return trimString(toStringOrNull(sb));
	}

	public static void sortInts(int[] array) {
		Arrays.sort(array);
	}

	/**
	 * dismissAllowingStateLoss does not throw when the activity state is already saved. Plain
	 * dismiss is used before API 12.
	 */
	public static void dismissSafely(DialogFragment dialogFragment) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			dialogFragment.dismissAllowingStateLoss();
		} else {
			dialogFragment.dismiss();
		}
	}

}
