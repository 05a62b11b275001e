/*
 * Holds a single XmlElement root, which callers build with addRoot or replace with setRoot.
 */
package com.iflytek.phoneshow.player.xml.pack;

/**
 * An XML document: its one root element.
 */
public class XmlDoc {

	/**
	 * Null until addRoot or setRoot is called, so getRoot returns null on a new document.
	 */
	private XmlElement _root;

	/**
	 * Makes a new root element of the given name; an earlier root is dropped.
	 */
	public XmlElement addRoot(String name) {
		_root = new XmlElement(name);
		return _root;
	}

	public XmlElement getRoot() {
		return _root;
	}

	public void setRoot(XmlElement root) {
		_root = root;
	}
}
