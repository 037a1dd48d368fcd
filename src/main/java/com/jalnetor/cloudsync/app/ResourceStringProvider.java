/*
 * Turns a string resource id into its text through CommonUtils.getResources2; AppInjectorModule
 * binds it as StringResolver.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.StringResolver;

public class ResourceStringProvider implements StringResolver {
    @Override
    public String getString2(int resourceId) {
        return CommonUtils.getResources2().getString(resourceId);
    }
}
