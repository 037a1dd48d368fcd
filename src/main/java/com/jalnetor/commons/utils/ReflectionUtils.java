/*
 * Wraps Java reflection to read, write, compare, copy and hash fields and to call methods and
 * constructors by name. Varargs parameter lists go through toMethodArgs, which splits alternating
 * type/value pairs into a MethodArgs, so lookup uses the types and invocation uses the values. In
 * invokeMethod, invokeMethodAccessible and getFieldValue, a target that is itself a Class sends
 * the lookup to that class, so static members are reached. Checked reflection exceptions are
 * rethrown inside RuntimeException, except in newInstance2, which declares them.
 */
package com.jalnetor.commons.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {

	/**
	 * Matches only the primitive void, whose type name is "void"; a method returning
	 * java.lang.Void gives false.
	 */
	public static boolean isVoidReturn(Method method) {
		return method.getReturnType().getName().equals("void");
	}

	public static boolean hasParameters(Method method) {
		Class<?>[] parameters = method.getParameterTypes();
		return parameters.length != 0;
	}

	public static boolean isFinal(Field field) {
		int modifiers = field.getModifiers();
		boolean result = Modifier.isFinal(modifiers);
		return result;
	}

	public static boolean isStatic(Field field) {
		return Modifier.isStatic(field.getModifiers());
	}

	public static <T> T[] newArray(Class<T> type, int length) {
		return (T[]) Array.newInstance(type, length);
	}

	/**
	 * Compares every field that getFields returns for left's class, which means public fields
	 * only, inherited and static ones included. Values are read from right through those same
	 * Field objects and compared with safeEquals, and the first unequal pair returns false. Two
	 * nulls are equal; a single null is not.
	 */
	public static boolean equalPublicFields(Object left, Object right) {
		if (left == null && right == null) {
			return true;
		}

		if (left == null || right == null) {
			return false;
		}

		try {
			Class<?> type = left.getClass();
			Field[] fields = type.getFields();
			for (Field field : fields) {
				if (!isPublic(field)) {
					continue;
				}

				Object leftValue = field.get(left);
				Object rightValue = field.get(right);

				if (!safeEquals(leftValue, rightValue)) {
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isPublic(Field field) {
		int modifiers = field.getModifiers();
		return Modifier.isPublic(modifiers);
	}

	private static boolean safeEquals(Object left, Object right) {
		if (left == null && right == null) {
			return true;
		}

		if (left == null || right == null) {
			return false;
		}

		return left.equals(right);
	}

	public static boolean isInstanceOf(Object result, Class<?> type) {
		return type.isInstance(result);
	}

	public static boolean isAssignable(Class<?> fromClass, Class<?> toClass) {
		return toClass.isAssignableFrom(fromClass);
	}

	/**
	 * Parameters alternate between a parameter type and its value.
	 */
	public static <T> T invokeMethod(Object target, String name,
			Object... parameters) {
		try {
			Class<?> type;

			// A Class target means a static call on that class; the Class object is then passed as
			// the receiver, which Method.invoke ignores for static methods.
			if (target instanceof Class<?>) {
				type = (Class<?>) target;
			} else {
				type = target.getClass();
			}

			MethodArgs args = toMethodArgs(parameters);

			// getMethod finds public methods only, inherited ones included, and needs the exact
			// declared parameter types, so int.class and Integer.class are not interchangeable.
			Method method = type.getMethod(name, args.types);
			Object result = method.invoke(target, args.values);

			return (T) result;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			// Whatever the called method threw is the cause of the InvocationTargetException, so
			// it sits two levels down in the causes of the thrown RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public static <T> T invokeMethodAccessible(Object target, String name,
			Object... parameters) {
		try {
			Class<?> type;

			if (target instanceof Class<?>) {
				type = (Class<?>) target;
			} else {
				type = target.getClass();
			}

			MethodArgs args = toMethodArgs(parameters);

			Method method = type.getMethod(name, args.types);
			// Turning off access checks lets a public method declared in a non-public class be
			// invoked; lookup still goes through getMethod, so only public methods are found.
			method.setAccessible(true);
			Object result = method.invoke(target, args.values);

			return (T) result;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T getFieldValue(Object target, String name) {
		try {
			Class<?> type;

			if (target instanceof Class<?>) {
				type = (Class<?>) target;
			} else {
				type = target.getClass();
			}
			// getField resolves public fields only, inherited ones included; with a Class target
			// only a static field can be read.
			Field field = type.getField(name);
			Object result = field.get(target);

			return (T) result;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T newInstance2(Class<T> type, Object... params)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		// An odd-length params array fails in toMethodArgs before any constructor lookup.
		MethodArgs args = toMethodArgs(params);

		Constructor<T> constructor = type.getConstructor(args.types);
		T result = constructor.newInstance(args.values);

		return result;
	}

	protected static MethodArgs toMethodArgs(Object... parameters) {
		// Pairs must be complete: (String.class, "a", int.class, 3) gives count 2, types
		// {String.class, int.class} and values {"a", 3}, while three entries throw here.
		if (parameters.length % 2 != 0) {
			throw new RuntimeException(
					"The 'types' and 'values' should match.");
		}

		MethodArgs result = new MethodArgs();

		result.count = parameters.length / 2;
		result.types = new Class<?>[result.count];
		result.values = new Object[result.count];

		for (int i = 0; i < result.count; i++) {
			result.types[i] = (Class<?>) parameters[i * 2];
			result.values[i] = parameters[i * 2 + 1];
		}

		return result;
	}

	public static <T> T getDeclaredFieldValue(Object target,
			String publicOrPrivateFieldName) {
		// Only fields declared directly by the runtime class are found, not inherited ones;
		// readDeclaredField with a superclass reaches those.
		Class<?> type = target.getClass();
		T result = readDeclaredField(type, target, publicOrPrivateFieldName);

		return result;
	}

	/**
	 * This method could access both public and private fields
	 * 
	 * @param type
	 *            - specified type to read the field
	 */
	public static <T> T readDeclaredField(Class<?> type, Object target,
			String publicOrPrivateFieldName) {
		try {
			// getDeclaredField sees fields of this exact type only; setAccessible lifts the
			// private check before the read.
			Field field = type.getDeclaredField(publicOrPrivateFieldName);
			field.setAccessible(true);
			T result = (T) field.get(target);
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> Field findDeclaredField(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets a field declared by the target's own class, private ones included.
	 */
	public static void setFieldValue(Object target, String fieldName, Object value) {
		setDeclaredFieldValue(target.getClass(), target, fieldName, value);
	}

	/**
	 * Sets a field declared by the given type, private ones included.
	 */
	public static void setDeclaredFieldValue(Class<?> type, Object target,
			String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T invokeDeclaredMethod(Class<?> type, Object target,
			String name, Object... parameters) {
		try {
			MethodArgs args = toMethodArgs(parameters);

			// getDeclaredMethod looks only at methods declared by type itself, of any visibility;
			// pass null as the target for a static method.
			Method method = type.getDeclaredMethod(name, args.types);
			method.setAccessible(true);

			Object result = method.invoke(target, args.values);
			return (T) result;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	public static void copyPublicFields(Object destination, Object source) {
		Class<?> type = source.getClass();

		try {
			// Fields come from source's class, so Field.set throws IllegalArgumentException,
			// rethrown wrapped, when destination is not an instance of that class. Final fields
			// are skipped because Field.set refuses them without setAccessible.
			Field[] fields = type.getFields();
			for (Field field : fields) {
				int modifiers = field.getModifiers();

				if (!Modifier.isPublic(modifiers)) {
					continue;
				}

				if (Modifier.isFinal(modifiers)) {
					continue;
				}

				copyField(field, destination, source);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void copyField(Field field, Object destination, Object source)
			throws IllegalAccessException {
		Object value = field.get(source);
		field.set(destination, value);
	}

	public static void setStaticFieldValue(Class<?> type, String name,
			Object value) {
		try {
			// Only a field declared by type itself is found, and no setAccessible call is made, so
			// a non-public field fails with IllegalAccessException. The type argument to set is
			// ignored for a static field.
			Field field = type.getDeclaredField(name);
			field.set(type, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static int hashPublicFields(Object source) {
		// Null hashes to 0. Otherwise each public field value, static ones included, is folded
		// into CommonUtils.hashSeed() with CommonUtils.combineHash, in getFields order, which the
		// JDK does not specify.
		if (source == null) {
			return 0;
		}

		try {
			Class<?> type = source.getClass();
			Field[] fields = type.getFields();
			int result = CommonUtils.hashSeed();

			for (Field field : fields) {
				if (!isPublic(field)) {
					continue;
				}

				result = CommonUtils.combineHash(result, field.get(source));
			}

			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> Class<T> loadClass(String className) {
		try {
			Class<T> aClass = (Class<T>) Class.forName(className);
			return aClass;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

}
