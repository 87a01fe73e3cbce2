package MITI.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** DOM helpers for namespace-aware documents. */
public final class XmlUtil {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private XmlUtil() {
    }

    /** A namespace, with the prefix that requests bind it to. */
    public static class NsName {
        private final String prefix;
        private final String namespace;

        public NsName(String prefix, String namespace) {
            this.prefix = prefix;
            this.namespace = namespace;
        }
    }

    /** Escapes the markup characters of a text for element content or attributes; null gives "". */
    public static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': result.append("&amp;"); break;
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '"': result.append("&quot;"); break;
            case '\'': result.append("&apos;"); break;
            case '\r': result.append("&#13;"); break;
            default: result.append(c);
            }
        }
        return result.toString();
    }

    /** True when the node is an element with the given namespace and local name. */
    public static boolean isElementNode(Node node, NsName ns, String localName) {
        return node != null && node.getNodeType() == Node.ELEMENT_NODE
                && Objects.equals(ns.namespace, node.getNamespaceURI())
                && localName.equals(node.getLocalName());
    }

    /** The first child element with that name, or null. */
    public static Element getFirstElement(Element parent, NsName ns, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isElementNode(n, ns, localName)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The child elements with that name, in document order. */
    public static List<Element> getChildElements(Element parent, NsName ns, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isElementNode(n, ns, localName)) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** The element's text; null for a missing or xsi:nil element. */
    public static String getElementValue(Element element) {
        if (element == null || "true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        return element.getTextContent();
    }

    /** The element's text, or "" where getElementValue gives null. */
    public static String getNonNullElementValue(Element element) {
        String value = getElementValue(element);
        return value == null ? "" : value;
    }
}
