// Part of the Firestore stand-in (Firebase is not served here): converts between app objects and
// stored values, copies them, and compares them in Firestore's cross-type order.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stored values are null, String, Boolean, Long, Double, Timestamp, List and Map<String, Object>.
 * Other integers become Long, other numbers Double, Dates Timestamps, arrays Lists and any other
 * object a map of its public fields and getters.
 */
final class DataMapper {

    private static final Object SKIP = new Object();

    private DataMapper() {
    }

    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp) {
            return v;
        }
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Date) {
            return new Timestamp((Date) v);
        }
        if (v instanceof FieldValue) {
            throw new IllegalArgumentException("FieldValue.arrayUnion()/arrayRemove() can only be a field value, not inside an array.");
        }
        List<Object> list = new ArrayList<>();
        if (v instanceof Collection) {
            for (Object item : (Collection<?>) v) {
                list.add(encode(item));
            }
            return list;
        }
        // An array is stored here as a List, unlike Firestore's own mapper, which rejects arrays
        // and asks for Lists instead.
        if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) {
                list.add(encode(Array.get(v, i)));
            }
            return list;
        }
        return encodeFields(v instanceof Map ? (Map<?, ?>) v : pojoToMap(v), null);
    }

    /** Encodes a map of fields; a FieldValue entry is applied to the same field of old (null when replacing). */
    static Map<String, Object> encodeFields(Map<?, ?> fields, Map<String, Object> old) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            if (!(e.getKey() instanceof String)) {
                throw new IllegalArgumentException("Map keys must be strings, got " + e.getKey());
            }
            Object v = e.getValue();
            out.put((String) e.getKey(), v instanceof FieldValue
                    ? ((FieldValue) v).apply(old == null ? null : old.get(e.getKey())) : encode(v));
        }
        return out;
    }

    /** The object's public instance fields and getters (getX(), or isX() returning boolean); getters win. */
    static Map<String, Object> pojoToMap(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Map<String, Object> map = new HashMap<>();
        try {
            // Fields and getters are read by name alone; annotations such as @Exclude and
            // @PropertyName, which Firestore's mapper honours to skip or rename a property, have
            // no effect in this stub.
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    map.put(f.getName(), f.get(o));
                }
            }
            for (Method m : o.getClass().getMethods()) {
                String n = m.getName();
                Class<?> r = m.getReturnType();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getDeclaringClass() == Object.class || r == void.class) {
                    continue;
                }
                String prop = n.startsWith("get") && n.length() > 3 ? n.substring(3)
                        : n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class) ? n.substring(2) : null;
                if (prop != null) {
                    map.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), m.invoke(o));
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Could not serialize object of " + o.getClass().getName(), e);
        }
        return map;
    }

    /** Fills a new instance (no-arg constructor) through setX(value) or public field x; unknown keys are ignored. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        T obj;
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            obj = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!e.getKey().isEmpty()) {
                assign(obj, e.getKey(), e.getValue());
            }
        }
        return obj;
    }

    private static void assign(Object obj, String key, Object value) {
        // The setter name is formed from the stored key with only its first letter upper-cased,
        // and annotations such as @PropertyName are not consulted. Firestore's mapper honours
        // those annotations when it finds a property.
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        RuntimeException failure = null;
        try {
            for (Method m : obj.getClass().getMethods()) {
                if (m.getName().equals(setter) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                    try {
                        Object converted = convert(value, m.getGenericParameterTypes()[0]);
                        if (converted != SKIP) {
                            m.invoke(obj, converted);
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                }
            }
            if (failure == null) {
                Field f = obj.getClass().getField(key);
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    Object converted = convert(value, f.getGenericType());
                    if (converted != SKIP) {
                        f.set(obj, converted);
                    }
                }
                return;
            }
        } catch (NoSuchFieldException e) {
            return;
        } catch (IllegalArgumentException e) {
            failure = e;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Could not deserialize object. Setting " + key + " failed.", e);
        }
        throw new RuntimeException("Could not deserialize object. Field " + key + ": " + failure.getMessage(), failure);
    }

    /** Converts a stored value to the target type, or returns SKIP for null into a primitive. */
    private static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw.isPrimitive() ? SKIP : null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (raw == int.class || raw == Integer.class) {
                return n.intValue();
            } else if (raw == long.class || raw == Long.class) {
                return n.longValue();
            } else if (raw == double.class || raw == Double.class) {
                return n.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return n.floatValue();
            } else if (raw == short.class || raw == Short.class) {
                return n.shortValue();
            } else if (raw == byte.class || raw == Byte.class) {
                return n.byteValue();
            }
        }
        if ((raw == boolean.class || raw == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if (raw == Date.class && value instanceof Timestamp) {
            return ((Timestamp) value).toDate();
        }
        if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                Object converted = convert(item, typeArgument(type, 0));
                list.add(converted == SKIP ? null : converted);
            }
            return list;
        }
        if (value instanceof Map && raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        if (value instanceof Map && !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers()) && !raw.isPrimitive()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> fields = (Map<String, Object>) value;
            return toObject(fields, raw);
        }
        if (raw.isInstance(value) && !(value instanceof List) && !(value instanceof Map)) {
            return value;
        }
        throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName()
                + " to " + raw.getSimpleName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            copy.put(e.getKey(), copyValue(e.getValue()));
        }
        return copy;
    }

    static List<Object> copyList(List<?> list) {
        List<Object> copy = new ArrayList<>();
        for (Object item : list) {
            copy.add(copyValue(item));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object v) {
        return v instanceof Map ? copyMap((Map<String, Object>) v) : v instanceof List ? copyList((List<?>) v) : v;
    }

    /**
     * Firestore's value order: null < booleans < numbers (NaN first, integers and doubles by value)
     * < timestamps < strings (by code point, as UTF-8 bytes) < arrays (element-wise, shorter first)
     * < maps (by sorted keys, then values).
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return compareStrings((String) a, (String) b);
            case 5:
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            case 6:
                Map<String, Object> ma = (Map<String, Object>) a;
                Map<String, Object> mb = (Map<String, Object>) b;
                List<String> ka = new ArrayList<>(sortedKeys(ma));
                List<String> kb = new ArrayList<>(sortedKeys(mb));
                for (int i = 0; i < Math.min(ka.size(), kb.size()); i++) {
                    int c = compareStrings(ka.get(i), kb.get(i));
                    if (c == 0) {
                        c = compare(ma.get(ka.get(i)), mb.get(kb.get(i)));
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(ka.size(), kb.size());
            default:
                return 0;
        }
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Timestamp ? 3
                : v instanceof String ? 4 : v instanceof List ? 5 : v instanceof Map ? 6 : 7;
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Long && b instanceof Long) {
            return Long.compare(a.longValue(), b.longValue());
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return Boolean.compare(!Double.isNaN(x), !Double.isNaN(y));
        }
        return x < y ? -1 : x > y ? 1 : 0;
    }

    private static int compareStrings(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i);
            int cb = b.codePointAt(j);
            if (ca != cb) {
                return Integer.compare(ca, cb);
            }
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Boolean.compare(i < a.length(), j < b.length());
    }

    private static TreeSet<String> sortedKeys(Map<String, Object> map) {
        TreeSet<String> keys = new TreeSet<>(DataMapper::compareStrings);
        keys.addAll(map.keySet());
        return keys;
    }
}
