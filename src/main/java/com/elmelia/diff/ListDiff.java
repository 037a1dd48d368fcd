/*
 * Holds each side's items left unmatched by Diff.subtractCommon.
 */
package com.elmelia.diff;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class ListDiff<T> {
	public List<T> leftRemaining = CommonUtils.newArrayList();
	public List<T> rightRemaining = CommonUtils.newArrayList();
}
