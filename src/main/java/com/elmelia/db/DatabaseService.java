package com.elmelia.db;

/**
 * The injectable database service; it opens databases for their providers.
 */
public interface DatabaseService extends DatabaseFactory {
}
