/*
 * Runnable form of the screen's reload(), kept in the screen's refresher field.
 */
package com.elmelia.prefs.accountlist;

class RefreshRunnable implements Runnable {
	final AbstractAccountListScreen outer;

	RefreshRunnable(AbstractAccountListScreen outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.reload();
	}
}
