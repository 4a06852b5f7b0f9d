/*
 * Moves data between objects and maps by reflection: dumping fields to maps, filling a new
 * instance from a map, copying fields by name into another type, and setting static fields from a
 * map. Values that need converting go through setFiledValue, which matches the field's declared
 * type and parses the value's toString form into numbers, booleans, Date or java.time values.
 * Failures for a single field are caught so that the remaining fields are still processed. The
 * walk over superclasses differs by method: toStringMap, toMap and beanFromDataRecord include
 * superclasses, while fromMap and copy look only at the class's own declared fields.
 */
package cn.ixvito.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类型转换帮助类
 *
 */
public class BeanHelper {
    /**
     * 将实体的所有字段及值以字符串返回
     *
     * @param entity
     * @return
     */
    public static Map<String, String> toStringMap(Object entity, boolean class_name) {
        // Reads every declared field, whatever its modifiers and including static ones, from the
        // entity's class and then each superclass. Null values are left out. A null entity throws
        // NullPointerException at getClass.
        Map<String, String> map = new LinkedHashMap<String, String>();
        Class<?> clazz = entity.getClass();
        // The loop ends at the first class whose simple name equals "Object", ignoring case.
        while (!clazz.getSimpleName().equalsIgnoreCase("Object")) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    Object o = f.get(entity);
                    if (o != null) {
                        // Subclass fields are read first. A superclass field with the same name
                        // replaces the value but keeps the key's original position.
                        map.put(class_name ? StringHelper.toClassName(f.getName()) : f.getName(), o.toString());
                    }
                } catch (Exception e) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return map;
    }


    /**
     * 将实体的所有字段及值以字符串返回
     *
     * @param entity
     * @return
     */
    public static Map<String, String> toStringMap(Object entity) {
        return toStringMap(entity, false);
    }

    /**
     * 转换成map数据
     *
     * @param entity 对象实体
     * @return 返回转换成Map数据的结果
     */
    public static Map<String, Object> toMap(Object entity) {
        return toMap(entity, false);
    }

    /**
     * 转换成Map数据
     *
     * @param entity
     * @param nullable：是否将值为null的数据加入到返回的结果中
     * @return
     */
    public static Map<String, Object> toMap(Object entity, boolean nullable) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();

        // A null entity yields an empty map rather than an exception.
        if (entity == null) {
            return map;
        }
        Class<?> clazz = entity.getClass();
        while (!clazz.getSimpleName().equalsIgnoreCase("Object")) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                // Only fields that are exactly private are read: private final, private static,
                // protected and public fields are all skipped.
                if (f.getModifiers() != Modifier.PRIVATE) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object o = f.get(entity);
                    // When nullable is true, null fields appear as keys with null values. When it
                    // is false, they are left out.
                    if (o != null || nullable) {
                        map.put(f.getName(), o);
                    }
                } catch (Exception e) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return map;
    }

    /**
     * 从map数据中赋值数据
     *
     * @param map
     * @param clazz
     * @return
     */
    public static <T> T fromMap(Map<String, Object> map, Class<T> clazz) {
        // Needs an accessible no-argument constructor. If creating the instance fails, the method
        // returns null instead of throwing.
        T entity = null;
        try {
            entity = clazz.newInstance();
        } catch (Exception ex) {
        }
        if (entity == null) {
            return null;
        }
        // Looks only at fields declared on clazz itself, so inherited fields are never filled. Map
        // keys that match no field are ignored.
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            if (f.getModifiers() == Modifier.PRIVATE && map.containsKey(f.getName())) {
                f.setAccessible(true);
                try {
                    Object o = map.get(f.getName());
                    if (o != null) {
                        // A map value of another type is converted by name of the field type. For
                        // example, "12" becomes 12 for an Integer field, while a failed parse
                        // leaves the field at its default.
                        setFiledValue(entity, f, o);
                    }
                } catch (Exception e) {
                }
            }
        }
        return entity;
    }

    /**
     * 根据对象复制赋值内容
     *
     * @param clazz
     * @param object
     * @return
     */
    public static <T> T copy(Class<T> clazz, Object object) {
        // Returns null if clazz cannot be instantiated. Returns a fresh instance with no fields
        // copied if object is null.
        T entity = null;
        try {
            entity = clazz.newInstance();
        } catch (Exception ex) {
        }
        if (entity == null) {
            return null;
        }
        if (object == null) {
            return entity;
        }
        // Fields pair up by name between the source's own declared fields and clazz's own declared
        // fields, with any modifiers. Inherited fields are not considered.
        for (Field field : object.getClass().getDeclaredFields()) {
            Field cField = null;
            try {
                cField = clazz.getDeclaredField(field.getName());
            } catch (Exception ex) {
            }
            if (cField != null) {
                field.setAccessible(true);
                cField.setAccessible(true);
                try {
                    // The value is assigned as-is, with no conversion. For example, a String
                    // source field copied into an Integer target throws, is caught, and the target
                    // keeps its default.
                    cField.set(entity, field.get(object));
                } catch (Exception ex) {
                }
            }
        }
        return entity;
    }

    /**
     * 设置静态变量
     *
     * @param clazz
     * @param paramMap
     */
    public static void setStaticFields(Class<?> clazz, Map<String, ?> paramMap) {
        // Superclasses are handled first, all the way up. If clazz is Object or an interface,
        // getSuperclass returns null and the equals call throws NullPointerException.
        Class<?> superClass = clazz.getSuperclass();
        if (!superClass.equals(Object.class)) {
            setStaticFields(superClass, paramMap);
        }
        for (Field field : clazz.getDeclaredFields()) {
            // The modifier bits must be exactly public static or private static, so a static final
            // field, or one with any other extra modifier, is never set.
            if ((field.getModifiers() == Modifier.PUBLIC + Modifier.STATIC
                    || field.getModifiers() == Modifier.PRIVATE + Modifier.STATIC) && paramMap.containsKey(field.getName())) {
                try {
                    // Passing null as the target is how reflection sets a static field. A null map
                    // value leaves the field unchanged.
                    setFiledValue(null, field, paramMap.get(field.getName()));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 数据表的数据赋值给Bean
     *
     * @param entity
     * @param fieldName
     * @param value
     */
    public static void beanFromDataRecord(Object entity, String fieldName, Object value) {
        // Searches the entity's class and then its superclasses for a field with this name, and
        // the nearest declaration wins. An unknown name returns silently.
        Field field = null;
        Class<?> clazz = entity.getClass();
        while (field == null && !clazz.equals(Object.class)) {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception ex) {
            }
            clazz = clazz.getSuperclass();
        }
        if (field == null) {
            return;
        }
        setFiledValue(entity, field, value);
    }

    public static void setFiledValue(Object object, Field field, Object value) {
        // With nullable false, a null value leaves the field as it was instead of clearing it.
        setFiledValue(object, field, value, false);
    }

    /**
     * 为子段赋值
     *
     * @param object
     * @param field
     * @param value
     */
    public static void setFiledValue(Object object, Field field, Object value, boolean nullable) {
        try {
            field.setAccessible(true);
        } catch (Exception ex) {
        }
        if (value == null) {
            if (nullable) {
                try {
                    field.set(object, null);
                } catch (Exception ex) {

                }
            }
            return;
        }
        try {
            Class<?> fClass = field.getType();
            // Only an exact class match is assigned directly. An Integer value for an int field
            // does not match int.class and goes through the string path below.
            if (fClass.equals(value.getClass())) {
                field.set(object, value);
                return;
            }
            // Every other case converts from toString. A field type not handled below is left
            // unchanged without any error.
            String vValue = value.toString();
            if (fClass.equals(String.class)) {
                field.set(object, vValue);
            } else if (fClass.equals(Integer.class) || fClass.equals(int.class)) {
                // Parses with the integer parser, so a Double 5.0 becomes "5.0", throws
                // NumberFormatException, and the field keeps its old value.
                field.set(object, Integer.parseInt(vValue));
            } else if (fClass.equals(Float.class) || fClass.equals(float.class)) {
                field.set(object, Float.parseFloat(vValue));
            } else if (fClass.equals(Double.class) || fClass.equals(double.class)) {
                field.set(object, Double.parseDouble(vValue));
            } else if (fClass.equals(BigDecimal.class)) {
                // Goes through double first. For example, "0.1" becomes the double 0.1, and
                // valueOf gives 0.1 from its shortest decimal form; digits beyond double precision
                // are lost.
                field.set(object, BigDecimal.valueOf(Double.parseDouble(vValue)));
            } else if (fClass.equals(Boolean.class) || fClass.equals(boolean.class)) {
                String v = value.toString();
                // "true" and "false" match in any case. Any other text is read as a number, where
                // more than zero means true; "1" gives true, while "0", "-2" and "yes" give false.
                if (v.equalsIgnoreCase("false")) {
                    field.set(object, false);
                } else if (v.equalsIgnoreCase("true")) {
                    field.set(object, true);
                } else {
                    double sValue = 0;
                    try {
                        sValue = Double.parseDouble(value.toString());
                    } catch (Exception ex) {
                        sValue = 0;
                    }
                    if (sValue > 0) {
                        field.set(object, true);
                    } else {
                        field.set(object, false);
                    }
                }
            } else if (fClass.equals(Date.class)) {
                // The format is chosen only by string length: 8, 10, 14 and 19 use the named
                // formatters, and 13 digits are read as epoch milliseconds. Any other length
                // leaves the field unset.
                if (vValue.length() == 8) {
                    field.set(object, DateHelper.getFormatter(DateHelper.ShortDateStringWithoutSplit).parse(vValue));
                } else if (vValue.length() == 10) {
                    field.set(object, DateHelper.getFormatter(DateHelper.ShortDateString).parse(vValue));
                } else if (vValue.length() == 13) {
                    field.set(object, new Date(Long.parseLong(vValue)));
                } else if (vValue.length() == 14) {
                    field.set(object, DateHelper.getFormatter(DateHelper.LongDateStringWithoutSplit).parse(vValue));
                } else if (vValue.length() == 19) {
                    field.set(object, DateHelper.getFormatter(DateHelper.LongDateString).parse(vValue));
                }
            } else if (fClass.equals(LocalDateTime.class)) {
                // With a "T", length 23 removes the T altogether and parses with ISO8601Formatter.
                // Length 19 replaces it with a space. Length 16, which has no seconds, also gets
                // ":00" appended.
                if (vValue.indexOf("T") > -1) {
                    if (vValue.length() == 23) {
                        field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", ""), LocalDateHelper.ISO8601Formatter));
                    } else if (vValue.length() == 19) {
                        field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", " ")));
                    } else if (vValue.length() == 16) {
                        field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", " ") + ":00"));
                    }
                } else {
                    if (vValue.length() == 8) {
                        // Values with only a date, at lengths 8 and 10, are set to the start of
                        // that day through LocalTime.MIN.
                        field.set(object, LocalDateHelper.toLocalDateTime(LocalDateHelper.parseDateNoSplit(vValue), LocalTime.MIN));
                    } else if (vValue.length() == 10) {
                        field.set(object, LocalDateHelper.toLocalDateTime(LocalDateHelper.parseDate(vValue), LocalTime.MIN));
                    } else if (vValue.length() == 13) {
                        field.set(object, LocalDateHelper.fromMillis(Long.parseLong(vValue)));
                    } else if (vValue.length() == 14) {
                        field.set(object, LocalDateHelper.parseDateTimeNoSplit(vValue));
                    } else if (vValue.length() == 19) {
                        field.set(object, LocalDateHelper.parseDateTime(vValue));
                    }
                }
            } else if (fClass.equals(LocalDate.class)) {
                // Uses the same length rules as LocalDateTime, keeping only the date part for the
                // 13, 14 and 19 forms.
                if (vValue.length() == 8) {
                    field.set(object, LocalDateHelper.parseDateNoSplit(vValue));
                } else if (vValue.length() == 10) {
                    field.set(object, LocalDateHelper.parseDate(vValue));
                } else if (vValue.length() == 13) {
                    field.set(object,
                            LocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalDate());
                } else if (vValue.length() == 14) {
                    field.set(object,
                            LocalDateHelper.parseDateTimeNoSplit(vValue).toLocalDate());
                } else if (vValue.length() == 19) {
                    field.set(object, LocalDateHelper.parseDateTime(vValue).toLocalDate());
                }
            } else if (fClass.equals(LocalTime.class)) {
                // The 13, 14 and 19 forms are read as a full date-time and keep only the time
                // part. Lengths 10 and 23 are not handled here.
                if (vValue.length() == 8) {// 12:00:24
                    field.set(object, LocalDateHelper.parseTime(vValue));
                } else if (vValue.length() == 13) {
                    field.set(object,
                            LocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalTime());
                } else if (vValue.length() == 14) {
                    field.set(object,
                            LocalDateHelper.parseDateTimeNoSplit(vValue).toLocalTime());
                } else if (vValue.length() == 19) {
                    field.set(object, LocalDateHelper.parseDateTime(vValue).toLocalTime());
                }
            }
        } catch (Exception e) {
            // A failed parse or assignment is printed and swallowed, so the field keeps whatever
            // value it had before.
            e.printStackTrace();
        }
    }
}
