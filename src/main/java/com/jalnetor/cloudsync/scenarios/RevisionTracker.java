package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

// Remembers the first revision it is given and fails when a later one differs.
public class RevisionTracker {

	/**
	 * hasRev is kept separately so a null first revision still counts as set and later revisions
	 * must also be null.
	 */
	private String rev;
	private boolean hasRev = false;

	public void setRevision(String revision) {
		if (hasRev) {
			if (CommonUtils.notEqual(rev, revision)) {
				throw new UnexpectedException(String.format("Rev / %s != %s", rev, revision));
			}
		} else {
			rev = revision;
			hasRev = true;
		}
	}
}
