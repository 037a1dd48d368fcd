/*
 * Writes SQL text to the "Sql" log when sqlLogEnabled is set. It can add either the first caller
 * frame or up to 15 frames, skipping SqlTrace, SQLiteDatabaseWrapper and the class passed in. The
 * flags are mutable statics read on every call.
 */
package com.elmelia;

import com.jalnetor.commons.diagnostic.StackTrace;
import com.jalnetor.commons.diagnostic.Track;
import com.elmelia.database.SQLiteDatabaseWrapper;

import java.util.List;

public class SqlTrace {
	public static boolean sqlLogEnabled = false;
	public static boolean sqlCallerTrace = false;
	public static boolean sqlStackTrace = false;
	public static boolean sqlDebugFlag = false;

	public static void logSql(String sql, Class<?> c) {
		if (!sqlLogEnabled) {
			return;
		}

		// Nothing is logged, not even caller frames, unless sqlLogEnabled is on.
		Track.it(sql, "Sql");

		if (sqlCallerTrace) {
			Class<?>[] ignore = new Class<?>[] { SqlTrace.class, SQLiteDatabaseWrapper.class, c };
			StackTraceElement e = StackTrace.findFirstFrameOutside(ignore);
			Track.it(String.format("    '-> %s.%s", e.getClassName(), e.getMethodName()), "Sql");
		}

		if (sqlStackTrace) {
			// StackTrace is skipped here as well, so its own frames do not fill the 15-frame
			// limit.
			Class<?>[] ignore = new Class<?>[] { StackTrace.class, SqlTrace.class, SQLiteDatabaseWrapper.class, c };
			List<StackTraceElement> es = StackTrace.getFramesOutside(15, ignore);
			Track.it(StackTrace.formatFrames(es), "Sql");
		}
	}
}
