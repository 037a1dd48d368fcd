/*
 * Marker annotation with no members, readable at runtime and allowed only on types.
 */
package com.jalnetor.cloudsync.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderMarker {
}
