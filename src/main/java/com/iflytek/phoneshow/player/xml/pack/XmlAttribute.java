/*
 * Holds one name and value pair for an XmlElement; the name is fixed at construction while the
 * value can be replaced, and XmlPacker skips the pair when its value is null or empty.
 */
package com.iflytek.phoneshow.player.xml.pack;

/***
 * XML属性对象
 */
public final class XmlAttribute {

    /**
     * 属性名
     */
    private String _name = null;

    public final String getName() {
        return this._name;
    }

    /**
     * 属性值
     */
    private String _value = null;

    public final String getValue() {
        return this._value;
    }

    public final void setValue(String value) {
        this._value = value;
    }

    public XmlAttribute(String name, String value) {
        this._name = name;
        this._value = value;
    }
}
