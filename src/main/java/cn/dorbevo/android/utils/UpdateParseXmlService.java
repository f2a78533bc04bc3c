package cn.dorbevo.android.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the version file of the update check, e.g.
 * <pre>
 * &lt;update&gt;
 *     &lt;version&gt;2&lt;/version&gt;                     version code
 *     &lt;name&gt;1.1&lt;/name&gt;                           version name
 *     &lt;url&gt;http://.../shop.apk&lt;/url&gt;            the package
 *     &lt;mustupdate&gt;1&lt;/mustupdate&gt;               1: the user may not skip it
 *     &lt;info&gt;what is new&lt;/info&gt;
 * &lt;/update&gt;
 * </pre>
 */
public class UpdateParseXmlService {

    /**
     * @return each child element of the root by its tag name, with its text
     */
    public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(inStream);
        Element root = document.getDocumentElement();
        NodeList childNodes = root.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                hashMap.put(childNode.getNodeName(), childNode.getTextContent().trim());
            }
        }
        return hashMap;
    }
}
