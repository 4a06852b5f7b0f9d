/*
 * Marks an entity type with its table name, an optional key column and an optional sequence name.
 * Each optional value is empty when not set, and runtime retention keeps them readable by
 * reflection.
 */
package cn.ixvito.jdbc.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String tableName();

	String keyColumn() default "";

	String sequenceName() default "";
}
