package com.jalnetor.cloudsync.app;

/**
 * The app's tracks under the app's name; Track.isEnabled is reached through it.
 */
public class AppTrack extends TrackTags {
}
