package com.iflytek.phoneshow.player.xml.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The module's answer parser: a whole answer gives its document, a cut-off one none.
 */
public class XmlParserTest {

    @Test
    public void aCutOffAnswerGivesNoDocument() {
        String whole = "<result><status>0</status><descinfo>ok</descinfo></result>";
        assertEquals("0", XmlParser.parse(whole).getRoot().getSubElement("status").get(0).getValue());
        assertNull(XmlParser.parse(whole.substring(0, whole.indexOf("<descinfo>") + 12)));
    }
}
