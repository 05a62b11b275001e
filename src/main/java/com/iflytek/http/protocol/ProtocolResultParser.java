/*
 * Generic parser that fills a result class by reflection instead of hand-written parseTag code.
 * Raw bytes are decoded and checked: text that starts with a brace goes to parseJson, and anything
 * else goes to the inherited XML walk, whose parseTag hook maps each direct child of result onto a
 * field through fillTag. Both paths share findField and normalize for name matching, and they
 * recurse into nested objects and lists through readXmlObject or jsonValue. A value that fails to
 * convert is dropped and leaves its field unchanged, while a failing custom XML parse method stops
 * the whole parse.
 */
package com.iflytek.http.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 把返回包读进一个接口的结果类。返回包可以是 XML（{@code <result>...</result>}）或 JSON（{@code {...}}）：
 * <ul>
 * <li>结果类用 fastjson 注解（JSONField）的，JSON 包直接按注解读；</li>
 * <li>否则按字段读：标签（或 JSON 键）是字段名去掉前缀 m/_ 后的小写（有 JSONField 注解时用注解的名字）；
 * 列表字段的每个子标签（或数组元素）是一项；一项（或一个对象字段）由它的类自己的
 * parse(XmlPullParser, String) / parse(XmlPullParser) 或构造函数(JSONObject) 读，没有时同样按字段读。</li>
 * </ul>
 */
public class ProtocolResultParser extends BaseResultParser {

    /**
     * The result type produced. It needs a no-arg constructor unless it is read from JSON through
     * annotations or a JSONObject constructor.
     */
    private final Class<? extends BaseResult> mResultClass;

    public ProtocolResultParser(Class<? extends BaseResult> resultClass) {
        mResultClass = resultClass;
    }

    @Override
    protected BaseResult createResult() {
        // Any declared no-arg constructor works, private ones included, because newInstance makes
        // it accessible.
        return newInstance(mResultClass);
    }

    @Override
    public BaseResult parse(InputStream is) throws IOException, XmlPullParserException {
        // The whole stream is buffered first because the format is only known from its first
        // non-blank character; the stream is not closed here.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            os.write(buf, 0, n);
        }
        return parse(os.toByteArray());
    }

    @Override
    public BaseResult parse(byte[] data) throws IOException, XmlPullParserException {
        // Whitespace is trimmed before the check, so a reply that starts with a newline and then a
        // brace still counts as JSON.
        String text = new String(data, "utf-8").trim();
        if (text.startsWith("{")) {
            try {
                return parseJson(text);
            } catch (RuntimeException e) {
                throw new XmlPullParserException("bad json: " + e.getMessage());
            }
        }
        // Calls the base stream overload directly. Calling this class's parse(InputStream) would
        // buffer the bytes again and come straight back here, recursing without end.
        return super.parse(new java.io.ByteArrayInputStream(data));
    }

    /**
     * 读 JSON 包。结果类有构造函数(JSONObject) 的（如 q_mobile_caller 的结果）由它读整个包；
     * 包里没有 status 时，返回码 retcode 全为 0（"0000"、"000000"）即成功。
     */
    public BaseResult parseJson(String text) {
        // Annotated classes go entirely to fastjson, so neither fillJson nor the retcode rule
        // below applies to them.
        if (hasJsonAnnotation(mResultClass)) {
            return JSON.parseObject(text, mResultClass);
        }
        JSONObject json = JSON.parseObject(text);
        BaseResult result;
        try {
            // A JSONObject constructor, private or not, receives the whole object first. fillJson
            // still runs afterwards and replaces any field whose key matches.
            Constructor<? extends BaseResult> c = mResultClass.getDeclaredConstructor(JSONObject.class);
            c.setAccessible(true);
            result = c.newInstance(json);
        } catch (NoSuchMethodException e) {
            result = createResult();
        } catch (Exception e) {
            // Any other failure, such as the constructor throwing, becomes IllegalStateException,
            // which parse(byte[]) then turns into XmlPullParserException.
            throw new IllegalStateException("bad " + mResultClass.getSimpleName() + ": " + e.getCause(), e);
        }
        fillJson(result, json);
        String code = json.getString("retcode");
        // Applies only when the reply set no status. retcode 0000 gives success, while 0001 or an
        // empty string gives failure; returnCode keeps the raw text.
        if (result.status == null && code != null) {
            result.returnCode = code;
            result.status = code.matches("0+") ? BaseResult.REQUEST_SUCCESS_TAG : BaseResult.REQUEST_FAILED_TAG;
        }
        return result;
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        // Only direct children of result are mapped. fillTag consumes the tag's whole subtree, so
        // the inherited loop resumes at its end tag.
        if (parser.getDepth() == 2) {
            fillTag(result, parser, tag);
        }
    }

    // ---- XML ----

    private static void fillTag(Object target, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        // With no matching field, the subtree is skipped, so an unknown tag and its children never
        // reach the loop.
        Field f = findField(target.getClass(), tag);
        if (f == null) {
            skip(parser);
            return;
        }
        try {
            Class<?> type = f.getType();
            if (isScalar(type)) {
                String text = getText(parser);
                try {
                    // Conversion uses fastjson TypeUtils.cast; for example, text 5 for an int
                    // field gives 5. Text that cannot be cast leaves the field unchanged.
                    f.set(target, TypeUtils.cast(text, type, null));
                } catch (RuntimeException e) {
                    // 一个值读不了不影响别的值
                }
            } else if (Collection.class.isAssignableFrom(type)) {
                // The item type comes from the field's generic argument and falls back to String
                // for a raw collection.
                Class<?> itemType = itemType(f);
                @SuppressWarnings("unchecked")
                Collection<Object> list = (Collection<Object>) f.get(target);
                // An existing collection is reused and appended to, so a field that starts with
                // items, or a tag that appears twice, accumulates. A null field gets a new
                // ArrayList.
                if (list == null) {
                    list = new ArrayList<Object>();
                    f.set(target, list);
                }
                int depth = parser.getDepth();
                int t = parser.next();
                // Each direct child start tag is one item, whatever its name. getText and
                // readXmlObject leave the parser on that child's end tag, so this loop only sees
                // direct children.
                while (!(t == XmlPullParser.END_TAG && parser.getDepth() == depth)
                        && t != XmlPullParser.END_DOCUMENT) {
                    if (t == XmlPullParser.START_TAG) {
                        list.add(isScalar(itemType) ? TypeUtils.cast(getText(parser), itemType, null)
                                : readXmlObject(itemType, parser, parser.getName()));
                    }
                    t = parser.next();
                }
            } else {
                // For a single object field, the tag itself is read as the object.
                f.set(target, readXmlObject(type, parser, tag));
            }
        } catch (IllegalAccessException e) {
            skip(parser);
        }
    }

    /**
     * Reads one object whose start tag is current. A static parse(XmlPullParser, String) declared
     * on the type is preferred over parse(XmlPullParser); either one must leave the parser on the
     * object's end tag, because the caller continues from there.
     */
    private static Object readXmlObject(Class<?> type, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        Method m = staticMethod(type, "parse", XmlPullParser.class, String.class);
        try {
            if (m != null) {
                return m.invoke(null, parser, tag);
            }
            m = staticMethod(type, "parse", XmlPullParser.class);
            if (m != null) {
                return m.invoke(null, parser);
            }
        } catch (Exception e) {
            // Reflection errors and failures inside a custom parse stop the whole parse as
            // XmlPullParserException naming the tag.
            throw new XmlPullParserException("bad item " + tag + ": " + e);
        }
        // Without a custom parse method, a no-arg instance is filled child by child through
        // fillTag.
        Object item = newInstance(type);
        int depth = parser.getDepth();
        int t = parser.next();
        while (!(t == XmlPullParser.END_TAG && parser.getDepth() == depth) && t != XmlPullParser.END_DOCUMENT) {
            if (t == XmlPullParser.START_TAG) {
                fillTag(item, parser, parser.getName());
            }
            t = parser.next();
        }
        return item;
    }

    /**
     * Called with the parser on a start tag; it advances to the matching end tag, or to the
     * document end on truncated input.
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int t = parser.next();
        while (!(t == XmlPullParser.END_TAG && parser.getDepth() == depth) && t != XmlPullParser.END_DOCUMENT) {
            t = parser.next();
        }
    }

    // ---- JSON ----

    private static void fillJson(Object target, JSONObject json) {
        // Keys without a matching field are ignored, and a value that fails leaves its field as it
        // was.
        for (String key : json.keySet()) {
            Field f = findField(target.getClass(), key);
            if (f == null) {
                continue;
            }
            try {
                f.set(target, jsonValue(f.getType(), itemTypeOrNull(f), json.get(key)));
            } catch (Exception e) {
                // 一个值读不了不影响别的值
            }
        }
    }

    /**
     * Converts one JSON value to the field's type. null stays null and scalars are cast.
     */
    private static Object jsonValue(Class<?> type, Class<?> itemType, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (isScalar(type)) {
            return TypeUtils.cast(value, type, null);
        }
        if (Collection.class.isAssignableFrom(type)) {
            // Collections always get a fresh ArrayList, unlike the XML path, which appends. A
            // value that is not an array gives an empty list, and without a known item type the
            // elements stay as fastjson returned them.
            List<Object> list = new ArrayList<Object>();
            if (value instanceof JSONArray) {
                for (Object o : (JSONArray) value) {
                    list.add(itemType == null ? o : jsonValue(itemType, null, o));
                }
            }
            return list;
        }
        // For nested objects, a JSONObject constructor is tried first, then fastjson for annotated
        // classes, then a no-arg instance filled key by key.
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // Constructor failures other than a missing constructor propagate to fillJson, which
            // leaves that field unset.
            try {
                Constructor<?> c = type.getDeclaredConstructor(JSONObject.class);
                c.setAccessible(true);
                return c.newInstance(obj);
            } catch (NoSuchMethodException e) {
                if (hasJsonAnnotation(type)) {
                    return obj.toJavaObject(type);
                }
                Object o = newInstance(type);
                fillJson(o, obj);
                return o;
            }
        }
        // Remaining cases, such as a number given for a non-scalar type, are left to
        // TypeUtils.cast.
        return TypeUtils.cast(value, type, null);
    }

    // ---- 字段 ----

    static String normalize(String name) {
        // Drops a leading m or s only when the next letter is upper case, then removes underscores
        // and lower-cases. mPageId and page_id both give pageid, sTotal gives total, and m_count
        // gives mcount.
        if (name.length() > 1 && (name.charAt(0) == 'm' || name.charAt(0) == 's')
                && Character.isUpperCase(name.charAt(1))) {
            name = name.substring(1);
        }
        return name.replace("_", "").toLowerCase();
    }

    /**
     * Searches the class and then its superclasses, so a subclass field wins over a parent field
     * with the same key; static and final fields are never targets. A JSONField name replaces the
     * field name in the normalized comparison, but the raw field name is still accepted
     * case-insensitively.
     */
    private static Field findField(Class<?> cls, String tag) {
        String key = normalize(tag);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                JSONField jf = f.getAnnotation(JSONField.class);
                String name = jf != null && jf.name().length() > 0 ? jf.name() : f.getName();
                if (normalize(name).equals(key) || f.getName().equalsIgnoreCase(tag)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Stops at BaseResult and BasePageResult, so only fields declared in the concrete result
     * classes switch a class to the fastjson path.
     */
    private static boolean hasJsonAnnotation(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != BaseResult.class && c != BasePageResult.class
                && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(JSONField.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Primitives, String, every Number subclass, Boolean and Character count as single values.
     */
    private static boolean isScalar(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    /**
     * List<Item> yields Item; raw types, wildcards and nested generics such as List<List<String>>
     * yield null.
     */
    private static Class<?> itemTypeOrNull(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    /**
     * XML items default to String, so each child's text is kept.
     */
    private static Class<?> itemType(Field f) {
        Class<?> c = itemTypeOrNull(f);
        return c != null ? c : String.class;
    }

    /**
     * Finds only methods declared on the type itself, not inherited ones, and ignores an instance
     * method with that name.
     */
    private static Method staticMethod(Class<?> type, String name, Class<?>... params) {
        try {
            Method m = type.getDeclaredMethod(name, params);
            if (Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                return m;
            }
        } catch (NoSuchMethodException e) {
            // 没有自己的读法
        }
        return null;
    }

    /**
     * Needs a declared no-arg constructor of any visibility. If there is none, or it throws, the
     * caller gets IllegalStateException.
     */
    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
