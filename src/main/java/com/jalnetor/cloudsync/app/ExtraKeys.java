/*
 * Key names for values passed between components, such as the OAuth provider class or id, URL,
 * cookie, path, adapter and account id.
 */
package com.jalnetor.cloudsync.app;

public interface ExtraKeys {
    public String oauthProviderClassNameKey = "OAuthProviderClassName";
    public String urlKey = "Url";
    public String urlContentKey = "UrlContent";
    public String redirectUrlKey = "RedirectUrl";
    public String cookieKey = "Cookie";
    public String pathKey = "Path";
    public String adapterIdKey = "AdapterId";
    public String redirectIntentKey = "RedirectIntent";
    public String oauthProviderIdKey = "OAuthProviderId";
    public String accountIdKey = "AccountId";
}
