/*
 * Builds an XmlDoc tree from a SAX parse of a fixed response vocabulary whose root is result, with
 * sms and smscategory records under it. startElement matches each tag name, ignoring case and
 * checking both the local and the qualified name, creates an XmlElement under the right parent and
 * copies its attributes. It also records the canonical tag name in _currentElementName. characters
 * uses that name to pick the element that receives the buffered text, and endElement clears the
 * name so text outside an element is dropped. After parsing, getDoc hands back the tree, and
 * clearHandler drops the document and the listed element references.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.xml.pack.XmlDoc;
import com.iflytek.phoneshow.player.xml.pack.XmlElement;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Xml节点分析工具类，若有新增节点，请在此类中添加解析代码
 * 
 */
public class XmlContentHandler extends DefaultHandler {
	
	/** Xml文档 */
	private XmlDoc _doc;

	/** 当前元素名称 */
	private String _currentElementName;

	/** Text of the current element received so far */
	private final StringBuilder _currentText = new StringBuilder();

	/*----------- 这里开始是一级节点元素变量 ------------*/
	private XmlElement _result_element_root_level;

	/**
	 * Each first-level field holds the element most recently created for its tag, so characters
	 * can write text into it; a repeated tag moves the field to the newer element.
	 */
	private XmlElement _sid_element_1st_level;

	private XmlElement _baseurl_element_1st_level;

	private XmlElement _userinfo_element_1st_level;

	private XmlElement _adstitle_element_1st_level;

	private XmlElement _adscontent_element_1st_level;

	private XmlElement _needupdate_element_1st_level;

	private XmlElement _updateinfo_element_1st_level;

	private XmlElement _downloadurl_element_1st_level;
	
	private XmlElement _updateversion_element_1st_level;

	private XmlElement _status_element_1st_level;

	private XmlElement _descinfo_element_1st_level;

	private XmlElement _count_element_1st_level;
	
	/**
	 * Matched as "dictUrl" without regard to case, so an input tag spelled DICTURL or dicturl is
	 * stored under the name "dictUrl".
	 */
	private XmlElement _dicturl_element_1st_level;
	
	private XmlElement _sysmsg_element_1st_level;
	
	private XmlElement _uid_element_1st_level;
	
	private XmlElement _feeurl_element_1st_level;
	
	private XmlElement _feetype_element_1st_level;
	
	private XmlElement _feedesc_element_1st_level;

	/*----------- 这里开始是二级元素变量 ------------*/
	private XmlElement _sms_element_lst_level;

	/**
	 * Latest smscategory element; categoryid, haschild, categorytype, name and desc are attached
	 * beneath whichever smscategory element opened last.
	 */
	private XmlElement _smscategory_element_lst_level;

	/**
	 * Second-level fields are only valid after their parent tag has been seen; they point into the
	 * subtree of the most recent parent.
	 */
	private XmlElement _categoryid_element_2st_level;

	private XmlElement _haschild_element_2st_level;

	private XmlElement _categorytype_element_2st_level;

	private XmlElement _name_element_2st_level;

	private XmlElement _desc_element_2st_level;

	/**
	 * title and content are children of the most recent sms element rather than of smscategory.
	 */
	private XmlElement _title_element_2st_level;

	private XmlElement _content_element_2st_level;
	
	/**
	 * 开始处理xml文档中元素
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing the buffer on every start tag keeps text from a previous element, or whitespace
		// between tags, out of the new element's value.
		_currentText.setLength(0);
		// 分析根节点 ROOT level

		if (localName.equalsIgnoreCase("result") || qName.equalsIgnoreCase("result")) {
			// Every result start tag creates a fresh XmlDoc, so a second result element replaces
			// the earlier tree and all later children attach to the new root.
			_currentElementName = "result";
			_doc = new XmlDoc();
			_result_element_root_level = _doc.addRoot(_currentElementName);
			putAttribute(attributes, _result_element_root_level);
			//Element level
		} else if (localName.equalsIgnoreCase("sid") || qName.equalsIgnoreCase("sid")) {
			_currentElementName = "sid";
			// Requires that a result start tag has already been seen; otherwise
			// _result_element_root_level is null and this call throws a NullPointerException. Two
			// sid tags give two sid children, and the field ends on the second.
			_sid_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			// Presetting "" gives an element with no text, such as <sid/>, an empty-string value,
			// because characters is never called for it.
			_sid_element_1st_level.setValue("");
			putAttribute(attributes, _sid_element_1st_level);

		} else if (localName.equalsIgnoreCase("baseurl") || qName.equalsIgnoreCase("baseurl")) {
			_currentElementName = "baseurl";
			_baseurl_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_baseurl_element_1st_level.setValue("");
			putAttribute(attributes, _baseurl_element_1st_level);

		} else if (localName.equalsIgnoreCase("userinfo") || qName.equalsIgnoreCase("userinfo")) {
			_currentElementName = "userinfo";
			_userinfo_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_userinfo_element_1st_level.setValue("");
			putAttribute(attributes, _userinfo_element_1st_level);

		} else if (localName.equalsIgnoreCase("adstitle") || qName.equalsIgnoreCase("adstitle")) {
			_currentElementName = "adstitle";
			_adstitle_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_adstitle_element_1st_level.setValue("");
			putAttribute(attributes, _adstitle_element_1st_level);

		} else if (localName.equalsIgnoreCase("adscontent") || qName.equalsIgnoreCase("adscontent")) {
			_currentElementName = "adscontent";
			_adscontent_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_adscontent_element_1st_level.setValue("");
			putAttribute(attributes, _adscontent_element_1st_level);

		} else if (localName.equalsIgnoreCase("needupdate") || qName.equalsIgnoreCase("needupdate")) {
			_currentElementName = "needupdate";
			_needupdate_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_needupdate_element_1st_level.setValue("");
			putAttribute(attributes, _needupdate_element_1st_level);

		} else if (localName.equalsIgnoreCase("updateinfo") || qName.equalsIgnoreCase("updateinfo")) {
			_currentElementName = "updateinfo";
			_updateinfo_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_updateinfo_element_1st_level.setValue("");
			putAttribute(attributes, _updateinfo_element_1st_level);

		} else if (localName.equalsIgnoreCase("downloadurl") || qName.equalsIgnoreCase("downloadurl")) {
			_currentElementName = "downloadurl";
			_downloadurl_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_downloadurl_element_1st_level.setValue("");
			putAttribute(attributes, _downloadurl_element_1st_level);

		} else if (localName.equalsIgnoreCase("updateversion") || qName.equalsIgnoreCase("updateversion")) {
			_currentElementName = "updateversion";
			_updateversion_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_updateversion_element_1st_level.setValue("");
			putAttribute(attributes, _updateversion_element_1st_level);

		} else if (localName.equalsIgnoreCase("status") || qName.equalsIgnoreCase("status")) {
			_currentElementName = "status";
			_status_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_status_element_1st_level.setValue("");
			putAttribute(attributes, _status_element_1st_level);

		} else if (localName.equalsIgnoreCase("descinfo") || qName.equalsIgnoreCase("descinfo")) {
			_currentElementName = "descinfo";
			_descinfo_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_descinfo_element_1st_level.setValue("");
			putAttribute(attributes, _descinfo_element_1st_level);
			
		} else if (localName.equalsIgnoreCase("count") || qName.equalsIgnoreCase("count")) {
			_currentElementName = "count";
			_count_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_count_element_1st_level.setValue("");
			putAttribute(attributes, _count_element_1st_level);
			
		} else if (localName.equalsIgnoreCase("dictUrl") || qName.equalsIgnoreCase("dictUrl")) {
			// The stored name is always the canonical spelling, which is also the key characters
			// compares against with case-sensitive equals.
			_currentElementName = "dictUrl";
			_dicturl_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_dicturl_element_1st_level.setValue("");
			putAttribute(attributes, _dicturl_element_1st_level);
			
		} else if (localName.equalsIgnoreCase("sysmsg") || qName.equalsIgnoreCase("sysmsg")) {
			_currentElementName = "sysmsg";
			_sysmsg_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_sysmsg_element_1st_level.setValue("");
			putAttribute(attributes, _sysmsg_element_1st_level);		
		} else if (localName.equalsIgnoreCase("uid") || qName.equalsIgnoreCase("uid")) {
			_currentElementName = "uid";
			_uid_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_uid_element_1st_level.setValue("");
			putAttribute(attributes, _uid_element_1st_level);
			
		} else if (localName.equalsIgnoreCase("feeurl") || qName.equalsIgnoreCase("feeurl")) {
			_currentElementName = "feeurl";
			_feeurl_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_feeurl_element_1st_level.setValue("");
			putAttribute(attributes, _feeurl_element_1st_level);
			
		}  else if (localName.equalsIgnoreCase("feetype") || qName.equalsIgnoreCase("feetype")) {
			_currentElementName = "feetype";
			_feetype_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_feetype_element_1st_level.setValue("");
			putAttribute(attributes, _feetype_element_1st_level);
			
		}  else if (localName.equalsIgnoreCase("feedesc") || qName.equalsIgnoreCase("feedesc")) {
			_currentElementName = "feedesc";
			_feedesc_element_1st_level = _result_element_root_level.addSubElement(_currentElementName);
			_feedesc_element_1st_level.setValue("");
			putAttribute(attributes, _feedesc_element_1st_level);
			
		}
			//Element 2st level
		else if (localName.equalsIgnoreCase("smscategory") || qName.equalsIgnoreCase("smscategory")) {
			_currentElementName = "smscategory";
			// smscategory hangs off the root, not off another element, so consecutive categories
			// become sibling children of result.
			_smscategory_element_lst_level = _result_element_root_level.addSubElement(_currentElementName);
			_smscategory_element_lst_level.setValue("");
			putAttribute(attributes, _smscategory_element_lst_level);

		} 					else if (localName.equalsIgnoreCase("categoryid") || qName.equalsIgnoreCase("categoryid")) {
			_currentElementName = "categoryid";
			// Attaches to the last opened smscategory; a categoryid before any smscategory would
			// dereference null and throw.
			_categoryid_element_2st_level = _smscategory_element_lst_level.addSubElement(_currentElementName);
			_categoryid_element_2st_level.setValue("");
			putAttribute(attributes, _categoryid_element_2st_level);

		} else if (localName.equalsIgnoreCase("haschild") || qName.equalsIgnoreCase("haschild")) {
			_currentElementName = "haschild";
			_haschild_element_2st_level = _smscategory_element_lst_level.addSubElement(_currentElementName);
			_haschild_element_2st_level.setValue("");
			putAttribute(attributes, _haschild_element_2st_level);

		} else if (localName.equalsIgnoreCase("categorytype") || qName.equalsIgnoreCase("categorytype")) {
			_currentElementName = "categorytype";
			_categorytype_element_2st_level = _smscategory_element_lst_level.addSubElement(_currentElementName);
			_categorytype_element_2st_level.setValue("");
			putAttribute(attributes, _categorytype_element_2st_level);

		} else if (localName.equalsIgnoreCase("name") || qName.equalsIgnoreCase("name")) {
			_currentElementName = "name";
			_name_element_2st_level = _smscategory_element_lst_level.addSubElement(_currentElementName);
			_name_element_2st_level.setValue("");
			putAttribute(attributes, _name_element_2st_level);

		} else if (localName.equalsIgnoreCase("desc") || qName.equalsIgnoreCase("desc")) {
			_currentElementName = "desc";
			_desc_element_2st_level = _smscategory_element_lst_level.addSubElement(_currentElementName);
			_desc_element_2st_level.setValue("");
			putAttribute(attributes, _desc_element_2st_level);

		} else if (localName.equalsIgnoreCase("sms") || qName.equalsIgnoreCase("sms")) {
			_currentElementName = "sms";
			// Like smscategory, each sms becomes a direct child of the root and then serves as the
			// parent for title and content.
			_sms_element_lst_level = _result_element_root_level.addSubElement(_currentElementName);
			_sms_element_lst_level.setValue("");
			putAttribute(attributes, _sms_element_lst_level);

		} else if (localName.equalsIgnoreCase("title") || qName.equalsIgnoreCase("title")) {
			_currentElementName = "title";
			// Attaches to the latest sms; for
			// <sms><title>A</title></sms><sms><title>B</title></sms>, A and B land under different
			// sms elements.
			_title_element_2st_level = _sms_element_lst_level.addSubElement(_currentElementName);
			_title_element_2st_level.setValue("");
			putAttribute(attributes, _title_element_2st_level);

		} else if (localName.equalsIgnoreCase("content") || qName.equalsIgnoreCase("content")) {
			_currentElementName = "content";
			_content_element_2st_level = _sms_element_lst_level.addSubElement(_currentElementName);
			_content_element_2st_level.setValue("");
			putAttribute(attributes, _content_element_2st_level);

		}

		else {
			// 非法元素名称
			_currentElementName = "";
		}

	}

	/**
	 * 为已经构成的XmlElement添加属性
	 * @param attributes 要添加的属性
	 * @param xmlElement 需添加属性的元素
	 */
	private void putAttribute(Attributes attributes, XmlElement xmlElement) {

		//NULL Attribute, Return...
		if (null == attributes) {
			// A null Attributes object is tolerated and leaves the element without attributes.
			return;
		}

		//为每个 xmlElement 配置属性.
		final int attrCount = attributes.getLength();

		if (attrCount > 0) {

			for (int i = 0; i < attrCount; i++) {

				// Attributes are keyed by local name in document order, so two attributes with the
				// same local name are both passed to addAttribute.
				xmlElement.addAttribute(attributes.getLocalName(i), attributes.getValue(i));
			}
		}
	}
	
	/**
	 * 设置节点值
	 */
	@Override
	public void characters(char ch[], int start, int length) {

		// SAX may deliver one element's text in several chunks. The chunks are joined and the
		// whole text received so far is stored.
		_currentText.append(ch, start, length);
		// The whole accumulated text is rebuilt and stored on every chunk, so after the last chunk
		// the element holds the complete value, including any leading or trailing whitespace.
		String str = _currentText.toString();
		// Tags not listed in this chain, such as result, sms and smscategory, get no text value.
		// Neither does an unrecognised tag, whose name was set to "" so that no branch matches.
		if ("sid".equals(_currentElementName)) {
			_sid_element_1st_level.setValue(str);

		} else if ("baseurl".equals(_currentElementName)) {
			_baseurl_element_1st_level.setValue(str);

		} else if ("userinfo".equals(_currentElementName)) {
			_userinfo_element_1st_level.setValue(str);

		} else if ("adstitle".equals(_currentElementName)) {
			_adstitle_element_1st_level.setValue(str);

		} else if ("adscontent".equals(_currentElementName)) {
			_adscontent_element_1st_level.setValue(str);

		} else if ("needupdate".equals(_currentElementName)) {
			_needupdate_element_1st_level.setValue(str);

		} else if ("updateinfo".equals(_currentElementName)) {
			_updateinfo_element_1st_level.setValue(str);

		} else if ("downloadurl".equals(_currentElementName)) {
			_downloadurl_element_1st_level.setValue(str);

		} else if ("updateversion".equals(_currentElementName)) {
			_updateversion_element_1st_level.setValue(str);

		} else if ("status".equals(_currentElementName)) {
			_status_element_1st_level.setValue(str);

		} else if ("descinfo".equals(_currentElementName)) {
			_descinfo_element_1st_level.setValue(str);
			
		} else if ("count".equals(_currentElementName)) {
			_count_element_1st_level.setValue(str);
			
		} else if ("dictUrl".equals(_currentElementName)) {
			_dicturl_element_1st_level.setValue(str);
			
		} else if ("sysmsg".equals(_currentElementName)) {
			_sysmsg_element_1st_level.setValue(str);
			
		} else if ("uid".equals(_currentElementName)) {
			_uid_element_1st_level.setValue(str);

		} else if ("categoryid".equals(_currentElementName)) {
			_categoryid_element_2st_level.setValue(str);

		} else if ("haschild".equals(_currentElementName)) {
			_haschild_element_2st_level.setValue(str);

		} else if ("categorytype".equals(_currentElementName)) {
			_categorytype_element_2st_level.setValue(str);

		} else if ("name".equals(_currentElementName)) {
			_name_element_2st_level.setValue(str);

		} else if ("desc".equals(_currentElementName)) {
			_desc_element_2st_level.setValue(str);

		} else if ("title".equals(_currentElementName)) {
			_title_element_2st_level.setValue(str);

		} else if ("content".equals(_currentElementName)) {
			_content_element_2st_level.setValue(str);
			
		} else if ("feedesc".equals(_currentElementName)) {
			_feedesc_element_1st_level.setValue(str);
			
		} else if ("feetype".equals(_currentElementName)) {
			_feetype_element_1st_level.setValue(str);
			
		} else if ("feeurl".equals(_currentElementName)) {
			_feeurl_element_1st_level.setValue(str);
			
		}

		// The name stays set until the element ends, so later chunks of the same element are
		// joined to the stored value. For example, if "abc" is split into "ab" and "c", the value
		// becomes "abc".
	}

	/**
	 * 元素结束时，清空当前元素名称
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {

		// Clearing the name stops whitespace between sibling tags from reaching the element that
		// just closed. It also means text that a parent has after a nested child's end tag is
		// never stored.
		_currentElementName = "";
	}

	/**
	 * 获取分析后的Xml文档
	 * @return 分析后的Xml文档
	 */
	public XmlDoc getDoc() {
		// Returns null until a result start tag has been parsed, and again after clearHandler;
		// otherwise it returns the tree from the latest result element.
		return _doc;
	}

	/**
	 * 清空xml分析数据
	 */
	public void clearHandler() {
		// Only the document, the root and the first-level references down to descinfo are nulled
		// here; the remaining fields keep their values until the next matching start tag
		// overwrites them.
		_doc = null;
		_result_element_root_level = null;
		_sid_element_1st_level = null;
		_baseurl_element_1st_level = null;
		_userinfo_element_1st_level = null;
		_adstitle_element_1st_level = null;
		_adscontent_element_1st_level = null;
		_needupdate_element_1st_level = null;
		_updateinfo_element_1st_level = null;
		_downloadurl_element_1st_level = null;
		_updateversion_element_1st_level = null;
		_status_element_1st_level = null;
		_descinfo_element_1st_level = null;
		// A null name makes every equals test in characters false, so no text is stored until the
		// next start tag sets the name again. The text buffer itself is emptied by startElement,
		// not here.
		_currentElementName = null;
	}
}
