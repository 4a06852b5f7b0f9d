/*
 * Returns the Table annotation of an entity class, and throws TableAnnotationNotDefineException
 * rather than returning null when the class lacks it.
 */
package cn.ixvito.jdbc.generator;

import cn.ixvito.exception.develop.TableAnnotationNotDefineException;
import cn.ixvito.jdbc.entity.Table;

/**
 * 读取实体类的Table注解
 */
public class TableHelper {

	public static Table getTable(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			throw new TableAnnotationNotDefineException(clazz);
		}
		return table;
	}
}
