/*
 * Marks a field that DbMapper leaves out of columns, saves and queries. Runtime retention lets
 * reflection see the mark.
 */
package com.jalnetor.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignored {
}
