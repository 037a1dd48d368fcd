/*
 * Turns an android.util.TypedValue type code into the name of the matching TYPE_ constant.
 */
package com.jalnetor.commons.utils;

import android.util.TypedValue;

public class TypeNames {

	/**
	 * The nested conditionals are checked top to bottom and the first equal constant gives the
	 * name, so where two constants share a value only the earlier name can be returned. A code
	 * that matches none, e.g. 99, comes back as its decimal text "99".
	 */
	public static String getTypeName(int type) {
		return //
		type == TypedValue.TYPE_NULL ? "TYPE_NULL" : //
				type == TypedValue.TYPE_REFERENCE ? "TYPE_REFERENCE" : //
						type == TypedValue.TYPE_ATTRIBUTE ? "TYPE_ATTRIBUTE" : //
								type == TypedValue.TYPE_STRING ? "TYPE_STRING" : //
										type == TypedValue.TYPE_FLOAT ? "TYPE_FLOAT" : //
												type == TypedValue.TYPE_DIMENSION ? "TYPE_DIMENSION" : //
														type == TypedValue.TYPE_FRACTION ? "TYPE_FRACTION" : //
																type == TypedValue.TYPE_FIRST_INT ? "TYPE_FIRST_INT" : //
																		type == TypedValue.TYPE_INT_DEC ? "TYPE_INT_DEC" : //
																				type == TypedValue.TYPE_INT_HEX ? "TYPE_INT_HEX" : //
																						type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																								type == TypedValue.TYPE_FIRST_COLOR_INT ? "TYPE_FIRST_COLOR_INT" : //
																										type == TypedValue.TYPE_INT_COLOR_ARGB8 ? "TYPE_INT_COLOR_ARGB8" : //
																												type == TypedValue.TYPE_INT_COLOR_RGB8 ? "TYPE_INT_COLOR_RGB8" : //
																														type == TypedValue.TYPE_INT_COLOR_ARGB4 ? "TYPE_INT_COLOR_ARGB4" : //
																																type == TypedValue.TYPE_INT_COLOR_RGB4 ? "TYPE_INT_COLOR_RGB4" : //
																																		type == TypedValue.TYPE_LAST_COLOR_INT ? "TYPE_LAST_COLOR_INT" : //
																																				type == TypedValue.TYPE_LAST_INT ? "TYPE_LAST_INT" : //
																																						type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																																								type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																																										type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																																												type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																																														type == TypedValue.TYPE_INT_BOOLEAN ? "TYPE_INT_BOOLEAN" : //
																																																type + "";
	}
}
