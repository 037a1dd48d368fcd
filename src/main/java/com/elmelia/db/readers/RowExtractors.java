/*
 * Two shared Extractor instances that pull a String or an Integer from a RowAccessor through its
 * getString and getInteger methods.
 */
package com.elmelia.db.readers;

import com.elmelia.db.RowAccessor;

public class RowExtractors {
	public static final Extractor<String> stringExtractor = new Extractor<String>() {
		@Override
		public String extract(RowAccessor accessor) {
			return readString(accessor);
		}

		// Reachable only through extract, since the anonymous type is seen from outside as plain
		// Extractor.
		public String readString(RowAccessor accessor) {
			String result = accessor.getString();
			return result;
		}
	};

	public static final Extractor<Integer> integerExtractor = new Extractor<Integer>() {
		@Override
		public Integer extract(RowAccessor accessor) {
			return readInteger(accessor);
		}

		public Integer readInteger(RowAccessor accessor) {
			Integer result = accessor.getInteger();
			return result;
		}
	};

}
