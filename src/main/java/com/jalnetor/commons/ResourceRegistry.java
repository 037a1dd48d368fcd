package com.jalnetor.commons;

import android.content.Context;

import com.jalnetor.commons.ioc.ServiceLocator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a library's R-style holder (nested classes named after resource types, holding static
 * int fields named after resources) with the ids the app's resources give those names.
 */
public class ResourceRegistry {

	public static void register(Class<?> rClass) {
		// Runs only once the injector can give a Context.
		Context context = ServiceLocator.get(Context.class);
		for (Class<?> typeClass : rClass.getDeclaredClasses()) {
			// The nested class name, such as "drawable", is used as the resource type.
			String type = typeClass.getSimpleName();
			for (Field field : typeClass.getDeclaredFields()) {
				int m = field.getModifiers();
				// Only static, non-final int fields are set: final ones cannot be set through
				// reflection, and other field types are left alone.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == int.class) {
					int id = context.getResources().getIdentifier(field.getName(), type, context.getPackageName());
					// 0 means the app has no resource with this name and type; the field then
					// keeps its value.
					if (id != 0) {
						try {
							field.setAccessible(true);
							field.setInt(null, id);
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
	}
}
