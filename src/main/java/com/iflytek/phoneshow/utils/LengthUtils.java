package com.iflytek.phoneshow.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;
import java.util.Map;

/**
 * Null-tolerant size and emptiness checks: every overload treats a null argument as length 0, so
 * callers never need their own null check.
 */
public final class LengthUtils {
	private static final String SAFE_STRING = "";
	
	/**
	 * 判断字符串是否为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value)  
	{  
	    return length(value) == 0;  
	}  
	
	/**
	 * 非空判断方法。
	 * @param value
	 * @return 如果对象为null，或者对象转换为字符串后是空，返回true；否则返回false。
	 */
	public static boolean isEmpty(Object value) {
		// A non-null object counts as empty when its toString() is "", so an empty StringBuilder
		// is empty here; a null toString() result also yields true.
		return value == null ? true : isEmpty(value.toString());
	}
	
	/**
	 * 判断字符串列表中至少有一个为空
	 * 
	 * @param strings
	 * @return
	 */
	public static boolean isAnyEmpty(String... strings) {
		// A zero-length varargs call returns false, since no element was found empty.
		for (String str : strings){
			if(length(str) == 0) 
				return true;
		}
		return false;
	}
	
	/**
	 * 判断字符串列表全部为空
	 * 
	 * @param strings
	 * @return
	 */
	public static boolean isAllEmpty(String... strings) {
		// A zero-length varargs call returns true, so isAllEmpty() and isAllNotEmpty() are both
		// true for no arguments.
		for (String str : strings){
			if(length(str) != 0) 
				return false;
		}
		return true;
	}
	
	/**
	 * 判断字符串列表全部不为空
	 * 
	 * @param strings
	 * @return
	 */
	public static boolean isAllNotEmpty(String... strings) {
		for (String str : strings){
			if(length(str) == 0) 
				return false;
		}
		return true;
	}
	
	/**
	 * 判断字符串是否非空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNotEmpty(String value) {
		return length(value) > 0;
	}
	
	/**
     * 判断输入的对象数组是否为空
     * @param value  可变数组
     * @return
     */  
    public static boolean isEmpty(final Object[] value) {  
        return length(value) == 0;  
    }  
    public static boolean isEmpty(final JSONArray array) {
        return length(array) == 0;	
    }
    /**
     * 判断输入的是（boolean）变长数组非空
     * @param value  可变数组
     * @return
     */
    public static boolean isNotEmpty(final boolean[] value) {  
    	return length(value) > 0;
    }
    /**
     * 判断输入的是（boolean）变长数组是否为空
     * @param value  可变数组
     * @return
     */
	public static boolean isEmpty(final boolean[] value) {
		return length(value) == 0;	
    }
	public static boolean isEmpty(final byte[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final short[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final int[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final long[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final float[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final double[] value){
		return length(value) == 0;
	}
	public static boolean isEmpty(final Collection<?> value) {
		return value == null || value.isEmpty();
	}
	public static boolean isEmpty(final Map<?,?> value) {
		return value == null || value.isEmpty();
	}
    public static boolean isNotEmpty(final byte[] value){
		return length(value) > 0;
	}
	public static boolean isNotEmpty(final short[] value){
		return length(value) > 0;
	}
	public static boolean isNotEmpty(final int[] value){
		return length(value) > 0;
	}
	public static boolean isNotEmpty(final long[] value){
		return length(value) > 0;
	}
	public static boolean isNotEmpty(final float[] value){
		return length(value) > 0;
	}
	public static boolean isNotEmpty(final double[] value){
		return length(value) > 0;
	}
	/**
     * 判断输入的对象数组是否非空
     * @param value  可变数组
     * @return
     */
	public static boolean isNotEmpty(final Object[] value) {
        return length(value) > 0;
    }
	public static boolean isNotEmpty(final JSONArray array) {
		return length(array) > 0;
	}
	public static boolean isNotEmpty(final Collection<?> value) {
		return value != null && !value.isEmpty();
	}
	public static boolean isNotEmpty(final Map<?,?> value) {
		return value != null && !value.isEmpty();
	}

	/**
	 * 计算字符串长度
	 * 
	 * @param value
	 * @return
	 */
	public static int length(final String value) {
		// A null string has length 0, which is what lets every isEmpty/isNotEmpty overload accept
		// null.
		return value != null ? value.length() : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final Object[] a) {
		return a != null ? a.length : 0;
	}
	
	/**
	 * Uses size() because JSONArray is a List, not a Java array.
	 */
	public static int length(final JSONArray a) {
		return a != null ? a.size() : 0;
	}
	
	public static int length(final boolean[] a) {
		return a != null ? a.length : 0;
	}
	
	/**
	 * 计算集合长度
	 * @param a
	 * @return
	 */
	public static int length(final Collection<?> a) {
		return a != null ? a.size() : 0;
	}
	
	/**
	 * 计算集合长度
	 * @param a
	 * @return
	 */
	public static int length(final Map<?,?> a) {
		return a != null ? a.size() : 0;
	}
	

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final byte[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final short[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final int[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final long[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final float[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * 计算数组长度
	 * 
	 * @param a
	 * @return
	 */
	public static int length(final double[] a) {
		return a != null ? a.length : 0;
	}

	/**
	 * Private so the class stays a static-only holder.
	 */
	private LengthUtils() {
		// Cannot be instantiated.
	}
	
    /**
     * 如果输入的字符串为null或空，则返回null。
     * @param value
     * @return isEmpty(value) ? null : value;
     */
    public static String unsafeString(String value) {
    	// Inverse of safeString: turns "" into null, so callers can rely on a non-null result
    	// being non-empty.
    	return isEmpty(value) ? null : value;
    }
    
    /**
     * 获取一个安全的字符串。如果输入的字符串为null或空，则返回空字符串。
     * @param value
     * @return isEmpty(value) ? safeString() : value;
     */
    public static String safeString(String value) {
    	return safeString(value, safeString());
    }
    
    /**
     * 获取一个安全的字符串。如果输入的字符串为null或空，则返回指定的字符串。
     * @param value
     * @param safeString
     * @return isEmpty(value) ? safeString : value;
     */
    public static String safeString(String value, String safeString) {
    	// The fallback is returned as given, so passing null here gives null back for empty input.
    	return isNotEmpty(value) ? value : safeString;
    }
    
    /**
     * 获取一个安全字符串。
     * @return ""
     */
    public static String safeString() {
    	return "";
    }
    
	/**
	 * 构造数组
	 * 
	 * @param a
	 * @return
	 */
	public static <T> T[] toArray(T... a)  
	{  
	    // Returns the varargs array itself; toArray("a", "b") gives a String[] of length 2, and
	    // passing an existing array returns that same array.
	    return a;  
	}
	
	/**
	 * 获取对象的字符串形式。
	 * @param value
	 * @return value == null ? safeString() : value.toString();
	 */
	public static String toString(Object value) {
		// Null becomes "" rather than the text "null".
		return value == null ? safeString() : value.toString();
	}
	
	/**
	 * 获取对象的hashCode。
	 * @param value
	 * @return value == null ? 0 : value.hashCode();
	 */
	public static int hashCode(Object value) {
		return value == null ? 0 : value.hashCode();
	}
}
