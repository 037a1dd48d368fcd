/*
 * Names the diagnostic track tags and three preset tag arrays: default, full and screen.
 * MyApplication passes defaultFileTracks to Track.init, then switches to fullFileTracks or to
 * liteFileTracks, which is the same array object as defaultFileTracks, and enables
 * screenFileTracks.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.diagnostic.Track;

public class TrackTags extends Track {
	public static final String tagDex = "Dex";
	public static final String tagWarning = "Warning";
	public static final String tagDatabase = "Database";
	public static final String tagInfo = "Info";
	public static final String tagOAuth = "OAuth";
	public static final String tagTechnical = "Technical";
	public static final String tagScrolling = "Scrolling";
	public static final String tagScreen = "Screen";

    public static final String tagSyncStatus = "SyncStatus";
    public static final String tagConnectionStatus = "ConnectionStatus";
    public static final String tagTechnicalC  ="TechnicalC";
    public static final String tagStorage  ="Storage";
    public static final String tagConnectionManagement = "ConnectionManagement";
    public static final String tagOrdering = "Ordering";
    public static final String tagRefreshToken = "RefreshToken";
    public static final String tagEvents = "Events";
    public static final String tagFileManager = "FileManager";

    /**
     * The arrays are public, non-final statics. Editing one changes what later callers get, and an
     * element changed here also shows through liteFileTracks.
     */
    public static String[] defaultFileTracks =
    {
            "StackTrace",
            "Ioc",
            tagDex,
            tagWarning,
            tagFileManager
    };
    /**
     * StackTrace, Ioc and SystemOut appear only as literals, not as tag constants.
     */
    public static String[] fullFileTracks =
    {
            "StackTrace",
            "Ioc",
            "SystemOut",
            tagDex,
            tagWarning,
            tagDatabase,
            tagInfo,
            tagOAuth,
            tagTechnical,
            tagFileManager
    };
    public static String[] screenFileTracks =
    {
            "StackTrace",
            tagScreen,
            tagFileManager
    };
}
