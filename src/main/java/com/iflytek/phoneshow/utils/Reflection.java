package com.iflytek.phoneshow.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：按名称访问属性、方法和构造器，属性和方法会沿父类向上查找。
 */
public final class Reflection {

	/**
	 * 获取属性。
	 * 
	 * @param instance
	 * @param name
	 * @return
	 * @throws NoSuchFieldException
	 */
	public static Object getProperty(Object instance, String name) throws NoSuchFieldException {
		Object result = null;
		Field field = null;
		// Starts from the runtime class and walks up to Object, so the first field with this name
		// wins, and a subclass field hides a superclass field of the same name.
		Class<?> clazz = instance.getClass();
		do {
			try {
				field = clazz.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				// 假设需要的是父类属性
			}

			// Once a field is found, access errors are only printed and result stays null; the
			// loop still stops. A null return can mean either a null value or a failed read.
			if (field != null) {
				field.setAccessible(true);
				try {
					result = field.get(instance);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		// Thrown only when no class in the chain declares the name, and with no message.
		if (field == null) {
			throw new NoSuchFieldException();
		}
		return result;
	}

	/**
	 * 设置属性。
	 * 
	 * @param instance
	 * @param name
	 * @param value
	 * @throws NoSuchFieldException
	 */
	public static void setProperty(Object instance, String name, Object value) throws NoSuchFieldException {
		Field field = null;
		Class<?> clazz = instance.getClass();
		do {
			try {
				field = clazz.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				// 假设需要的是父类属性
			}

			if (field != null) {
				field.setAccessible(true);
				try {
					// A type mismatch throws IllegalArgumentException, which is not caught here
					// and reaches the caller.
					field.set(instance, value);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		if (field == null) {
			throw new NoSuchFieldException();
		}
	}
	
	/**
	 * 获取静态属性
	 * @param clazzName
	 * @param name
	 * @return
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 */
	public static Object getStaticProperty(String clazzName, String name) throws ClassNotFoundException, NoSuchFieldException {
		return getStaticProperty(Class.forName(clazzName), name);
	}
	
	/**
	 * 获取静态属性
	 * 
	 * @param clazz
	 * @param name
	 * @return
	 * @throws NoSuchFieldException
	 */
	public static Object getStaticProperty(Class<?> clazz, String name) throws NoSuchFieldException {
		// The lookup also searches superclasses of the given class, not only the class itself.
		Object result = null;
		Field field = null;
		do {
			try {
				field = clazz.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				// 假设需要的是父类属性
			}

			if (field != null) {
				field.setAccessible(true);
				try {
					// For a static field the object argument is ignored, so passing the class is
					// harmless.
					result = field.get(clazz);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		if (field == null) {
			throw new NoSuchFieldException();
		}
		return result;
	}
	
	/**
	 * 设置静态属性
	 * @param clazzName
	 * @param name
	 * @param value
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 */
	public static void setStaticProperty(String clazzName, String name, Object value) throws ClassNotFoundException, NoSuchFieldException {
		setStaticProperty(Class.forName(clazzName), name, value);
	}
	
	/**
	 * 设置静态属性
	 * 
	 * @param clazz
	 * @param name
	 * @param value
	 * @throws NoSuchFieldException
	 */
	public static void setStaticProperty(Class<?> clazz, String name, Object value)
			throws NoSuchFieldException {
		Field field = null;
		do {
			try {
				field = clazz.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				// 假设需要的是父类属性
			}

			if (field != null) {
				field.setAccessible(true);
				try {
					// The null instance works only for static fields; an instance field fails with
					// an uncaught exception.
					field.set(null, value);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		if (field == null) {
			throw new NoSuchFieldException();
		}
	}
	
	/**
	 * 执行成员方法
	 * @param instance
	 * @param name
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object invokeMethod(Object instance, String name, Class<?>[] parameterTypes, Object[] args) 
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// getMethod already makes the method accessible, so the second setAccessible is redundant
		// but harmless.
		Method method = getMethod(instance.getClass(), name, parameterTypes);
		method.setAccessible(true);
		// Exceptions thrown by the target arrive wrapped in InvocationTargetException.
		return method.invoke(instance, args);
	}
	
	/**
	 * 执行静态方法
	 * @param clazzName
	 * @param name
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object invokeStaticMethod(String clazzName, String name, Class<?>[] parameterTypes,
			Object[] args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
		return invokeStaticMethod(Class.forName(clazzName), name, parameterTypes, args);
	}
	
	/**
	 * 执行静态方法
	 * @param clazz
	 * @param name
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object invokeStaticMethod(Class<?> clazz, String name, Class<?>[] parameterTypes,
			Object[] args) throws NoSuchMethodException, InvocationTargetException {
		Object result = null;
		// A method that is not static would need an instance; invoking it with null fails.
		Method method = getMethod(clazz, name, parameterTypes);
		try {
			method.setAccessible(true);
			// Access failures are only printed and null is returned, the same as for a void
			// method.
			result = method.invoke(null, args);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
		return result;	
	}
	
	/**
	 * 创建类实例
	 * @param clazzName
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object newInstance(String clazzName, Class<?>[] parameterTypes, Object[] args)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// getConstructor finds only public constructors, unlike the member lookups, which also
		// reach non-public ones.
		return Class.forName(clazzName).getConstructor(parameterTypes).newInstance(args);
	}
	
	/**
	 * 创建类实例
	 * @param clazz
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes, Object[] args)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return clazz.getConstructor(parameterTypes).newInstance(args);
	}
	
	/**
	 * 检查该方法是否存在。
	 * 
	 * @param instance
	 *          对象实例
	 * @param name
	 * @param parameterTypes
	 * @return
	 */
	public static boolean hasMethod(Object instance, String name, Class<?>[] parameterTypes) {
		Class<?> clazz = instance.getClass();
		Method method = null;
		try {
			// A miss is printed as a stack trace as well as returning false.
			method = getMethod(clazz, name, parameterTypes);
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		}
		return method != null;
	}

	/**
	 * getMethod
	 * 
	 * @param clazz
	 * @param name
	 * @param parameterTypes
	 * @return
	 */
	public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes)
			throws NoSuchMethodException {
		Method method = null;
		do {
			try {
				// getDeclaredMethod needs exact parameter types: an int parameter must be given as
				// int.class, not Integer.class. Inherited methods are found by walking up the
				// class chain.
				method = clazz.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException ex) {
				// 假设需要的是父类方法
			}

			if (method != null) {
				method.setAccessible(true);
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		if (method == null) {
			throw new NoSuchMethodException();
		}

		return method;
	}
}
