/*
 * A class-level annotation whose name DbMapper uses as the table name instead of the simple class
 * name.
 */
package com.jalnetor.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface TableName {
	String name();
}
