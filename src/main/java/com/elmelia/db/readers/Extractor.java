/*
 * Interface producing one value of type T from a RowAccessor.
 */
package com.elmelia.db.readers;

import com.elmelia.db.RowAccessor;

public interface Extractor<T> {
	T extract(RowAccessor accessor);
}
