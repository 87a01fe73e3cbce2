/*
 * STAND-IN for the remote log service. The real log service is another program, not part of this
 * project; this small server only answers the requests that MITI.server.services.log.rest.LogRest
 * sends, so the client can be run and tested. It keeps events in memory.
 */
package MITI.stubs.log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Listens on the loopback address. Port: system property miti.log.port (default 8089; 0 picks a
 * free one). The log URL is http://127.0.0.1:PORT/ (any path).
 */
public class StandInLogServer {

    private static final String LOG = "mir:Log";
    private static final String SU = "mir:ServerUtil";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private static class Event {
        String code, stackTrace, text, threadId;
        List<String> parameters;
        int level, modelId;
        long time, seq;
    }

    private final HttpServer server;
    private final Map<Integer, List<Event>> events = new LinkedHashMap<>();
    private long lastSeq;

    private StandInLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInLogServer start(int port) throws IOException {
        return new StandInLogServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInLogServer s = start(Integer.parseInt(System.getProperty("miti.log.port", "8089")));
        System.out.println("Stand-in log server at " + s.getUri());
    }

    public URI getUri() {
        InetSocketAddress a = server.getAddress();
        return URI.create("http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String form = "POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            Element request = parse(formField(form, "XmlRequest"));
            synchronized (this) {
                reply = answer(request);
            }
        } catch (Exception e) {
            status = 400;
            reply = "<error>" + escape(String.valueOf(e.getMessage())) + "</error>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formField(String form, String name) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no " + name + " field");
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        if (!LOG.equals(root.getNamespaceURI())) {
            throw new IllegalArgumentException("not a log request");
        }
        return root;
    }

    private String answer(Element request) {
        String op = request.getLocalName();
        int objId = (int) number(request, LOG, "in1");
        StringBuilder body = new StringBuilder();
        switch (op) {
        case "logEvents":
            List<Event> list = events.computeIfAbsent(objId, k -> new ArrayList<>());
            for (Element in : children(request, LOG, "in2")) {
                Event e = new Event();
                e.code = text(in, SU, "code");
                e.level = (int) number(in, SU, "level");
                e.modelId = (int) number(in, SU, "logObjectModelId");
                e.stackTrace = text(in, SU, "stackTrace");
                e.text = text(in, SU, "text");
                e.threadId = text(in, SU, "threadId");
                for (Element parameters : children(in, SU, "parameters")) {
                    if (!"true".equals(parameters.getAttributeNS(XSI, "nil"))) {
                        e.parameters = new ArrayList<>();
                        for (Element item : children(parameters, LOG, "item")) {
                            e.parameters.add(item.getTextContent());
                        }
                    }
                }
                e.time = number(in, SU, "time");
                e.seq = ++lastSeq;
                list.add(e);
            }
            break;
        case "purgeLogEvents":
            events.remove(objId);
            break;
        case "getEventsCount":
            body.append(element("getEventsCountReturn", select(request).size()));
            break;
        case "getEventPosition": {
            List<Event> selected = select(request);
            int position = 0;
            while (position < selected.size() && selected.get(position).seq < number(request, LOG, "in3")) {
                position++;
            }
            body.append(element("getEventPositionReturn", position));
            break;
        }
        case "getNextEvents": {
            List<Event> found = next(select(request), number(request, LOG, "in3"), Integer.MAX_VALUE);
            for (Event e : cut(found, (int) number(request, LOG, "in4"))) {
                appendEvent(body, "getNextEventsReturn", objId, e);
            }
            break;
        }
        case "getEventsPage": {
            List<Event> selected = select(request);
            int page = Math.max(1, (int) number(request, LOG, "in3"));
            int lines = (int) number(request, LOG, "in4");
            int from = lines <= 0 ? 0 : (int) Math.min(selected.size(), (long) (page - 1) * lines);
            int to = lines <= 0 ? selected.size() : Math.min(selected.size(), from + lines);
            for (Event e : selected.subList(from, to)) {
                appendEvent(body, "getEventsPageReturn", objId, e);
            }
            break;
        }
        case "getOperationStatus": {
            List<Event> found = next(select(request), number(request, LOG, "in3"), (int) number(request, LOG, "in5"));
            List<Event> shown = cut(found, (int) number(request, LOG, "in4"));
            boolean more = shown.size() < found.size();
            body.append("<getOperationStatusReturn><logEvents>");
            for (Event e : shown) {
                appendEvent(body, "item", objId, e);
            }
            body.append("</logEvents>").append(element("operationId", objId)).append(element("statusCode", 0))
                    .append(element("thereMoreLogEvents", more)).append("</getOperationStatusReturn>");
            break;
        }
        default:
            throw new IllegalArgumentException("unknown operation " + op);
        }
        return "<" + op + "Response xmlns=\"" + LOG + "\" xmlns:su=\"" + SU + "\" xmlns:xsi=\"" + XSI + "\">"
                + body + "</" + op + "Response>";
    }

    /** Events of the object in1 whose model is in2, or of any model when in2 <= 0. */
    private List<Event> select(Element request) {
        long modelId = number(request, LOG, "in2");
        List<Event> result = new ArrayList<>();
        for (Event e : events.getOrDefault((int) number(request, LOG, "in1"), List.of())) {
            if (modelId <= 0 || e.modelId == modelId) {
                result.add(e);
            }
        }
        return result;
    }

    private static List<Event> next(List<Event> selected, long fromSeq, int maximumLevel) {
        List<Event> result = new ArrayList<>();
        for (Event e : selected) {
            if (e.seq >= fromSeq && e.level <= maximumLevel) {
                result.add(e);
            }
        }
        return result;
    }

    /** The first limit events; all of them when limit <= 0. */
    private static List<Event> cut(List<Event> list, int limit) {
        return limit > 0 && list.size() > limit ? list.subList(0, limit) : list;
    }

    private static void appendEvent(StringBuilder body, String tag, int objId, Event e) {
        body.append('<').append(tag).append('>')
                .append(field("code", escape(e.code))).append(field("level", e.level))
                .append(field("logObjectId", objId)).append(field("logObjectModelId", e.modelId))
                .append(parameters(e.parameters)).append(field("sequenceNumber", e.seq))
                .append("<su:sessionId xsi:nil=\"true\"/>").append(field("stackTrace", escape(e.stackTrace)))
                .append(field("text", escape(e.text))).append(field("threadId", escape(e.threadId)))
                .append(field("time", e.time)).append("</").append(tag).append('>');
    }

    private static String parameters(List<String> parameters) {
        if (parameters == null) {
            return "<su:parameters xsi:nil=\"true\"/>";
        }
        StringBuilder items = new StringBuilder();
        for (String parameter : parameters) {
            items.append(element("item", escape(parameter)));
        }
        return field("parameters", items);
    }

    private static String field(String name, Object value) {
        return "<su:" + name + ">" + value + "</su:" + name + ">";
    }

    private static String element(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static List<Element> children(Element parent, String ns, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ns.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static String text(Element parent, String ns, String name) {
        List<Element> found = children(parent, ns, name);
        return found.isEmpty() || "true".equals(found.get(0).getAttributeNS(XSI, "nil"))
                ? "" : found.get(0).getTextContent();
    }

    private static long number(Element parent, String ns, String name) {
        String value = text(parent, ns, name).trim();
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String escape(String s) {
        StringBuilder result = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
            case '&': result.append("&amp;"); break;
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '\r': result.append("&#13;"); break;
            default: result.append(c);
            }
        }
        return result.toString();
    }
}
