/*
 * Compares two collections either by key or by pairwise equality. The key-based path indexes each
 * side into a map from the string form of each item's key. It then walks both sides to sort items
 * into left-only, right-only and common keys, and finally tests each common key's pair with an
 * equality predicate to collect changed keys. Every public key-based entry point ends in
 * diffByKeysWithEquality, either supplying the default equality or wrapping a comparator.
 * subtractCommon instead removes matching pairs one to one from copies of both collections,
 * leaving the items that found no partner.
 */
package com.elmelia.diff;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.BiPredicate;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Diff {
	/**
	 * Key extractor for string collections: each string is its own key.
	 */
	public final static KeyExtractor<String> identityKey = new KeyExtractor<String>() {
		@Override
		public String key(String s) {
			return s;
		}
	};

	public static <T> MapDiff<T, T> diffByKey(Iterable<T> left, Iterable<T> right, KeyExtractor<T> keyExtractor) throws Exception {
		return diffByKeyWithEquality(left, right, keyExtractor, Diff.<T, T> defaultEquality());
	}

	public static <T> MapDiff<T, T> diffByKeyWithEquality(Iterable<T> left, Iterable<T> right, KeyExtractor<T> keyExtractor, BiPredicate<T, T> equality) throws Exception {
		return diffByKeysWithEquality(left, right, keyExtractor, keyExtractor, equality);
	}

	public static <L, R> MapDiff<L, R> diffByKeys(Iterable<L> left, Iterable<R> right, KeyExtractor<L> leftKey, KeyExtractor<R> rightKey) throws Exception {
		return diffByKeysWithEquality(left, right, leftKey, rightKey, Diff.<R, L> defaultEquality());
	}

	public static <L, R> MapDiff<L, R> diffByKeys(Iterable<L> left, Iterable<R> right, KeyExtractor<L> leftKey, KeyExtractor<R> rightKey, final ObjectComparator comparator)
			throws Exception {
		return diffByKeysWithEquality(left, right, leftKey, rightKey, new BiPredicate<L, R>() {
			@Override
			public boolean test(L l, R r) {
				return comparator.isSame(l, r);
			}
		});
	}

	/**
	 * When several items on one side share a key, the index keeps the last one put. leftOnly and
	 * rightOnly still list every such item, while commonKeys holds the key only once.
	 */
	public static <L, R> MapDiff<L, R> diffByKeysWithEquality(Iterable<L> left, Iterable<R> right, KeyExtractor<L> leftKey, KeyExtractor<R> rightKey, BiPredicate<L, R> equality)
			throws Exception {
		MapDiff<L, R> diff = new MapDiff<L, R>();
		diff.leftByKey.putAll(indexByKey(left, leftKey));
		diff.rightByKey.putAll(indexByKey(right, rightKey));

		for (L leftItem : left) {
			String key = keyOf(leftKey, leftItem);
			if (!diff.rightByKey.containsKey(key)) {
				diff.leftOnly.add(leftItem);
				continue;
			}
			diff.commonKeys.add(key);
		}

		for (R rightItem : right) {
			String key = keyOf(rightKey, rightItem);
			if (!diff.leftByKey.containsKey(key))
				diff.rightOnly.add(rightItem);
		}

		for (String key : diff.commonKeys) {
			if (!equality.test(diff.leftByKey.get(key), diff.rightByKey.get(key)))
				diff.changedKeys.add(key);
		}
		return diff;
	}

	public static <T> HashMap<String, T> indexByKey(Iterable<T> items, KeyExtractor<T> keyExtractor) {
		HashMap<String, T> map = new HashMap<String, T>();
		for (T item : items) {
			map.put(keyOf(keyExtractor, item), item);
		}
		return map;
	}

	private static <T> String keyOf(KeyExtractor<T> keyExtractor, T item) {
		// String.valueOf(Object) turns a null key into "null", so null keys on both sides match
		// each other.
		return String.valueOf(keyExtractor.key(item));
	}

	/**
	 * Type parameters are declared as <B, A> but the predicate is BiPredicate<A, B>, so callers
	 * name them in reverse; diffByKeys passes <R, L> to get a BiPredicate<L, R>.
	 */
	private static <B, A> BiPredicate<A, B> defaultEquality() {
		return new BiPredicate<A, B>() {
			@Override
			public boolean test(A a, B b) {
				return CommonUtils.areEqual(a, b);
			}
		};
	}

	public static <T> ListDiff<T> subtractCommon(Collection<T> left, Collection<T> right, BiPredicate<T, T> equality) throws Exception {
		ListDiff<T> diff = new ListDiff<T>();

		// Copies keep the caller's collections unchanged, and LinkedList makes removal through the
		// iterators cheap.
		List<T> leftCopy = new LinkedList<T>(left);
		List<T> rightCopy = new LinkedList<T>(right);

		// Each left item removes at most one right item, the first equal one, so duplicates pair
		// off one to one: left [a, a] against right [a] leaves left [a] and right empty.
		for (Iterator<T> lit = leftCopy.iterator(); lit.hasNext();) {
			T leftItem = lit.next();
			for (Iterator<T> rit = rightCopy.iterator(); rit.hasNext();) {
				T rightItem = rit.next();
				if (equality.test(leftItem, rightItem)) {
					lit.remove();
					rit.remove();
					break;
				}
			}
		}

		diff.leftRemaining = leftCopy;
		diff.rightRemaining = rightCopy;
		return diff;
	}
}
