/*
 * Names, on a class, the column DbMapper uses instead of id for updates, deletes and select lists.
 */
package com.jalnetor.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PrimaryKey {
	String name();
}
