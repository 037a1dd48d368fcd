/*
 * Annotation readable at runtime that holds one class as its value.
 */
package com.jalnetor.cloudsync.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderFor {
	public Class<?> value();
}
