/*
 * String key constants for extras, so that every user spells each key the same way.
 */
package com.jalnetor.commons;

/**
 * Common extra keys.
 */
public interface ExtraKeys {
    String OAUTH_FACADE_ID = "OAuthFacadeId";
    String OAUTH_PROVIDER_ID = "OAuthProviderId";
    String SHOULD_RESTART_APPLICATION = "ShouldRestartApplication";
    String ALARM_NAME = "AlarmName";
}
