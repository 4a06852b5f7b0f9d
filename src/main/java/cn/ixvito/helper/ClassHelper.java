/*
 * Finds the class given as the first type argument of the nearest parameterized superclass.
 */
package cn.ixvito.helper;

import java.lang.reflect.ParameterizedType;

/**
 * 类帮助类
 */
public class ClassHelper {

	/**
	 * 获取父类声明的第一个泛型参数的类
	 */
	public static Class<?> getGenericsClass(Class<?> clazz) {
		// Climbs the hierarchy until a parameterized superclass is found; with none, it reaches
		// null past Object and throws a NullPointerException.
		while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			clazz = clazz.getSuperclass();
		}
		return (Class<?>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
