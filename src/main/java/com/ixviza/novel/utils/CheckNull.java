package com.ixviza.novel.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判断对象是否为空
 */
public class CheckNull {

    public static boolean empty(final Collection<?> collection) {
        return isNull(collection) || collection.size() < 1;
    }

    public static boolean empty(final Map<?, ?> map) {
        return isNull(map) || map.size() < 1;
    }

    /**
     * Overload choice is static, so a Collection or Map passed as Object is routed here at
     * runtime.
     */
    public static boolean empty(final Object object) {
        if (object instanceof Collection<?>) {
            return empty((Collection<?>) object);
        }
        if (object instanceof Map<?, ?>) {
            return empty((Map<?, ?>) object);
        }
        // A String passed as Object counts as empty only when it equals ""; "  " is not empty
        // here, unlike empty(String), which trims.
        return isNull(object) || ("").equals(object);
    }

    public static boolean empty(final Object[] objects) {
        return isNull(objects) || objects.length < 1;
    }

    public static boolean empty(final String str) {
        return isNull(str) || str.trim().length() < 1;
    }

    public static boolean notEmpty(final Collection<?> collection) {
        return !empty(collection);
    }

    public static boolean notEmpty(final Map<?, ?> map) {
        return !empty(map);
    }

    public static boolean notEmpty(final Object object) {
        return !empty(object);
    }

    public static boolean notEmpty(final Object[] objects) {
        return !empty(objects);
    }

    public static boolean notEmpty(final String str) {
        return !empty(str);
    }

    private static boolean isNull(final Object object) {
        return null == object;
    }

    private static boolean notNull(final Object obj) {
        return obj != null;
    }

    /**
     * Check that the given String is neither <code>null</code> nor of length 0.
     * <p>Note: Will return <code>true</code> for a String that purely consists of whitespace.
     *
     * @param str the String to check (may be <code>null</code>)
     * @return <code>true</code> if the String is not null and has length
     */
    public static boolean hasLength(String str) {
        return (str != null && str.length() > 0);
    }
    /**
     * Check whether the given String contains actual <em>text</em>.
     * <p>More specifically, this method returns <code>true</code> if the
     * String is not <code>null</code>, it's <code>length</code> is greater than
     * 0, and it contains at least one non-whitespace character.
     *
     * @param str the String to check (may be <code>null</code>)
     * @return <code>true</code> if the String is not <code>null</code>, its
     * <code>length</code> is greater than 0, and it does not contain whitespace only
     * @see #hasLength(String)
     */
    public static boolean hasText(String str) {
        // "  " passes hasLength but fails here, since every character is whitespace.
        if (!hasLength(str)) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断s是否包含s2
     */
    public static boolean isContain(String s, String s2) {
        // An empty s2 gives false, although String.contains("") would give true.
        if (hasLength(s) && hasLength(s2)) {
            return s.contains(s2);
        }
        return false;
    }

    /***
     * 判断s2是否是从s 派生的子类或实现类
     */
    public static boolean isAssignable(Class<?> s, Class<?> s2) {
        if (notNull(s) && notNull(s2)) {
            // s is the supertype: isAssignable(Object.class, String.class) is true, and the
            // reverse is false.
            return s.isAssignableFrom(s2);
        }
        return false;

    }

    /***
     * 判断s2 是否是s的实例对象
     */
    public static boolean isInstanceOf(Class<?> s, Object s2) {
        if (notNull(s)) {
            // A null s2 gives false, because Class.isInstance returns false for null.
            return s.isInstance(s2);
        }
        return false;
    }


    public static boolean isNumeric(final String str) {
        if (empty(str)) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            // Character.isDigit accepts any Unicode digit, but a sign or decimal point fails, so
            // "-1" is false. Length is unbounded, so a true result may still overflow int.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
