/*
 * Shared single instances of each column reader, ready to pass wherever a CursorReader is needed;
 * booleanReader carries no default value.
 */
package com.elmelia.db.readers;

public class CursorReaders {
	public static final IntegerReader intReader = new IntegerReader();
	/**
	 * The only route outside this package to a NullableIntegerReader, whose class is
	 * package-private.
	 */
	public static final NullableIntegerReader nullableIntReader = new NullableIntegerReader();
	public static final BooleanReader booleanReader = new BooleanReader();
	public static final StringReader stringReader = new StringReader();
	public static final DateReader dateReader = new DateReader();
	public static final LongReader longReader = new LongReader();
	public static final BlobReader blobReader = new BlobReader();
	public static final RawReader rawReader = new RawReader();
}
