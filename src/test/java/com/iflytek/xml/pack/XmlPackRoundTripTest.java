/*
 * Builds one request twice: as an XmlDocument tree serialised by XmlSerializer, and through
 * XmlStreamWriter's begin, write and end calls. Both are parsed back with Android's pull parser.
 * read() flattens the parsed document into a map from name to text, so it only suits documents
 * whose leaf names are unique. The expectations show one difference between the writers: the tree
 * writes a node with no value as empty text, while writeElement with a null value writes no
 * element at all.
 */
package com.iflytek.xml.pack;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import com.iflytek.xml.XmlUtils;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A request written with the protocol XML writers reads back to the same values, CDATA and markup
 * characters included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlPackRoundTripTest {

    /**
     * A LinkedHashMap keeps document order, so the map's toString lists elements in the order they
     * were written.
     */
    private static Map<String, String> read(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Map<String, String> values = new LinkedHashMap<String, String>();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // The container elements request, base and param are skipped. Every other start tag is
            // read as a leaf through XmlUtils.readText.
            if (type == XmlPullParser.START_TAG && !"request".equals(name) && !"base".equals(name)
                    && !"param".equals(name)) {
                values.put(name, XmlUtils.readText(parser, name));
            }
        }
        return values;
    }

    @Test
    public void documentAndStreamWritersReadBackTheSameValues() throws Exception {
        XmlDocument doc = new XmlDocument();
        XmlNode root = doc.createRoot("request");
        XmlNode base = root.addChild("base");
        // The value is given already wrapped in CDATA, and must read back as the inner text alone.
        // So the writer has to pass it through rather than escape its brackets.
        base.addChild("ua").value = "<![CDATA[Acme|X1|x1p|ANDROID4.4]]>";
        base.addChild("caller").value = "13800000000";
        // No value is set here, and this node must read back as "".
        base.addChild("empty");
        XmlNode param = root.addChild("param");
        // The ampersand and angle brackets must be escaped on write and restored on read.
        param.addChild("name").value = "A & B <c>";
        String docXml = XmlSerializer.serialize(doc);

        XmlStreamWriter sw = new XmlStreamWriter();
        // Begin and end calls pair up in nesting order: root, then base, then param.
        sw.beginRoot("request");
        sw.beginElement("base");
        sw.writeElement("<![CDATA[Acme|X1|x1p|ANDROID4.4]]>", "ua");
        sw.writeElement("13800000000", "caller");
        // A null value writes nothing, which is why the stream map has only three entries.
        sw.writeElement(null, "skipped");
        sw.endElement("base");
        sw.beginElement("param");
        sw.writeElement("A & B <c>", "name");
        sw.endElement("param");
        String streamXml = sw.toXmlString();

        Map<String, String> fromDoc = read(docXml);
        assertEquals("Acme|X1|x1p|ANDROID4.4", fromDoc.get("ua"));
        assertEquals("13800000000", fromDoc.get("caller"));
        assertEquals("", fromDoc.get("empty"));
        assertEquals("A & B <c>", fromDoc.get("name"));

        Map<String, String> fromStream = read(streamXml);
        // Comparing the whole map string checks the values, their order and that no element named
        // skipped exists.
        assertEquals("{ua=Acme|X1|x1p|ANDROID4.4, caller=13800000000, name=A & B <c>}", fromStream.toString());
    }
}
