/*
 * Builds an in-memory XML tree in which each element has a name, a text value, attributes keyed by
 * name and children grouped by name; XmlPacker walks it into a string. Both maps keep insertion
 * order, which sets the output order. The getters return the live maps and lists, so changes made
 * through them reach the packer.
 */
package com.iflytek.phoneshow.player.xml.pack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * XMl元素对象
 */
public class XmlElement {

    /**
     * 元素名
     */
    private String _name = null;

    /**
     * 字段值
     */
    private String _value = null;

    /**
     * 属性
     */
    private LinkedHashMap<String, XmlAttribute> _attributes = null;

    /**
     * 子元素
     */
    private LinkedHashMap<String, List<XmlElement>> _subElements = null;

    public XmlElement(String name) {
        _attributes = new LinkedHashMap<String, XmlAttribute>();
        _subElements = new LinkedHashMap<String, List<XmlElement>>();
        this._name = name;
    }

    /**
     * 得到当前XmlElement的名称信息
     * 
     * @return 当前XmlElement的名称
     */
    public String getName() {
        return _name;
    }

    /**
     * 设置当前XmlElement的Value值
     * 
     * @param v XmlElement的Value值
     */
    public void setValue(String v) {
        this._value = v;
    }

    /**
     * 获得当前XmlElement的Value值
     * 
     * @return 当前XmlElement的Value值
     */
    public String getValue() {
        return this._value;
    }

    /**
     * 为当前XMLElement添加一个属性
     * 
     * @param name 属性的名称
     * @param value 属性的值
     */
    public XmlAttribute addAttribute(String name, String value) {
        XmlAttribute attr = new XmlAttribute(name, value);
        // A second attribute with the same name replaces the first but keeps the first one's place
        // in the order.
        _attributes.put(name, attr);
        return attr;
    }

    /**
     * 获取当前XmlElement的属性
     * 
     * @param name 属性名
     * @return 属性
     */
    public XmlAttribute getAttribute(String name) {
        return _attributes.get(name);
    }

    /**
     * 获取所有属性
     * 
     * @return 属性列表
     */
    public LinkedHashMap<String, XmlAttribute> getAttributes() {
        return _attributes;
    }

    /**
     * 移除当前XmlElement的属性
     * 
     * @param name 当前XmlElement的属性名称
     */
    public XmlAttribute removeAttribute(String name) {
        return _attributes.remove(name);
    }

    /**
     * 添加子级元素
     * 
     * @param name 子级元素名称
     * @return
     */
    public XmlElement addSubElement(String name) {
        XmlElement element = new XmlElement(name);
        List<XmlElement> elements = _subElements.get(name);
        if (elements == null) {
            // A copy-on-write list lets a caller keep iterating it while children are added or
            // removed.
            elements = new CopyOnWriteArrayList<XmlElement>();
            elements.add(element);
        } else {
            elements.add(element);
        }
        // Putting an existing key again keeps its original position, so children come out grouped
        // by name: adding b, c, then b packs as b, b, c.
        _subElements.put(name, elements);
        return element;
    }

    /***
     * 获取子级元素
     * 
     * @param name 子级元素名称
     * @return
     */
    public List<XmlElement> getSubElement(String name) {
        return _subElements.get(name);
    }

    /**
     * 获取所有子级元素
     * 
     * @return
     */
    public LinkedHashMap<String, List<XmlElement>> getSubElements() {
        return _subElements;
    }

    /**
     * 移除子级元素
     * 
     * @param name 子级元素名称
     * @return
     */
    public List<XmlElement> removeSubElement(String name) {
        return _subElements.remove(name);
    }

    /***
     * 移除子级元素
     * 
     * @param element 元素
     */
    public boolean removeSubElement(XmlElement element) {
        // Matching uses equals, which XmlElement does not override, so only that same instance is
        // removed; its list stays in the map even when emptied, and the packer skips empty lists.
        boolean result = false;
        if (element == null) {
            return result;
        }
        List<XmlElement> elements = _subElements.get(element.getName());
        if (elements == null || elements.isEmpty()) {
            return result;
        }
        result = elements.remove(element);
        return result;
    }
}
