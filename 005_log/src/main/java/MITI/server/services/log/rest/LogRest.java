/*
 * Implements the log service by sending each call as one XML request document to a fixed URL and
 * reading back an XML response. Each remote operation follows the same path: a static
 * append…Request method writes the request element into a StringBuffer, and the text is passed as
 * the "XmlRequest" parameter to callRestXmlApi. If the response's root element has the expected
 * name in the mir:Log namespace, a static parse…Response method turns it into the return value.
 * Event fields live in the mir:ServerUtil namespace and are converted by the private parseLogEvent
 * and parseLogEvents helpers, which three of the read operations share. The URL given to the
 * constructor is the only instance state and is used by every call.
 */
package MITI.server.services.log.rest;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.LogEvent;
import MITI.server.services.common.SessionHandle;
import MITI.server.services.log.Log;
import MITI.server.services.log.LogException;
import MITI.server.services.log.OperationStatus;
import MITI.server.services.log.RepositoryObjectRecord;
import MITI.server.services.log.SessionStatistics;
import MITI.util.XmlUtil.NsName;
import MITI.util.rest.RestUtil.Parameter;

import static MITI.util.XmlUtil.escapeXml;
import static MITI.util.XmlUtil.getChildElements;
import static MITI.util.XmlUtil.getElementValue;
import static MITI.util.XmlUtil.getFirstElement;
import static MITI.util.XmlUtil.getNonNullElementValue;
import static MITI.util.XmlUtil.isElementNode;
import static MITI.util.rest.RestUtil.callRestXmlApi;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LogRest extends Log {

  /**
   * Endpoint that every request in this class is sent to; it is assigned once, in the constructor.
   */
  private URL url;

  public LogRest(URL url) {
    this.url = url;
  }

  /**
   * Matches the operation and response elements of the service, which each request builder
   * declares as the default namespace with xmlns="mir:Log".
   */
  public static final NsName NS_MIR_LOG = new NsName("", "mir:Log");
  /**
   * Matches the per-event fields, which appendLogEventsRequest writes under the ns1 prefix bound
   * to mir:ServerUtil.
   */
  private static final NsName NS_MIR_SU = new NsName("", "mir:ServerUtil");

  /**
   * Each field is taken from the first matching child element, then converted to the LogEvent
   * property type. The numeric fields go through Integer.parseInt or Long.parseLong, which throw
   * NumberFormatException on non-numeric text. A single malformed event therefore aborts parsing
   * of the whole response.
   */
  private static LogEvent parseLogEvent(Element eventElement) {
    Element code = getFirstElement(eventElement, NS_MIR_SU, "code");
    Element level = getFirstElement(eventElement, NS_MIR_SU, "level");
    Element logObjectId = getFirstElement(eventElement, NS_MIR_SU, "logObjectId");
    Element logObjectModelId = getFirstElement(eventElement, NS_MIR_SU, "logObjectModelId");
    Element parameters = getFirstElement(eventElement, NS_MIR_SU, "parameters");
    Element sequenceNumber = getFirstElement(eventElement, NS_MIR_SU, "sequenceNumber");
    Element stackTrace = getFirstElement(eventElement, NS_MIR_SU, "stackTrace");
    Element text = getFirstElement(eventElement, NS_MIR_SU, "text");
    Element threadId = getFirstElement(eventElement, NS_MIR_SU, "threadId");
    Element time = getFirstElement(eventElement, NS_MIR_SU, "time");

    LogEvent result = new LogEvent();
    result.setCode(getNonNullElementValue(code));
    result.setLevel(Integer.parseInt(getNonNullElementValue(level)));
    result.setLogObjectId(Integer.parseInt(getNonNullElementValue(logObjectId)));
    result.setLogObjectModelId(Integer.parseInt(getNonNullElementValue(logObjectModelId)));
    // The text of the parameters element is stored as the only entry of a one-element array.
    result.setParameters(new String[]{getNonNullElementValue(parameters)});
    result.setSequenceNumber(Long.parseLong(getNonNullElementValue(sequenceNumber)));
    // The requests built here always send sessionId as nil, and it is not read back from the
    // response.
    result.setSessionId(null);
    result.setStackTrace(getNonNullElementValue(stackTrace));
    result.setText(getNonNullElementValue(text));
    result.setThreadId(getNonNullElementValue(threadId));
    result.setTime(Long.parseLong(getNonNullElementValue(time)));
    return result;
  }

  /**
   * Keeps the order of the item elements, so result[i] is the i-th element; an empty list yields a
   * zero-length array.
   */
  private static LogEvent[] parseLogEvents(List<Element> itemElements) {
    LogEvent[] result = new LogEvent[itemElements.size()];
    int i = 0;
    for (Element itemElement : itemElements) {
      result[i++] = parseLogEvent(itemElement);
    }
    return result;
  }

  /**
   * An OperationStatus is always returned, even when getOperationStatusReturn is absent, in which
   * case its fields keep their defaults. The logEvents property is set only when a logEvents
   * element is present, with one event per item child.
   */
  public static OperationStatus parseOperationStatusResponse(Element body) {
    OperationStatus status = new OperationStatus();
    Element getOperationStatusReturn = getFirstElement(body, NS_MIR_LOG, "getOperationStatusReturn");
    if (getOperationStatusReturn != null) {
      Element logEvents = getFirstElement(getOperationStatusReturn, NS_MIR_LOG, "logEvents");
      if (logEvents != null) {
        List<Element> itemElements = getChildElements(logEvents, NS_MIR_LOG, "item");
        status.setLogEvents(parseLogEvents(itemElements));
      }
      Element operationId = getFirstElement(getOperationStatusReturn, NS_MIR_LOG, "operationId");
      Element statusCode = getFirstElement(getOperationStatusReturn, NS_MIR_LOG, "statusCode");
      Element thereMoreLogEvents = getFirstElement(getOperationStatusReturn, NS_MIR_LOG, "thereMoreLogEvents");
      // operationId and statusCode throw NumberFormatException on non-numeric text, and statusCode
      // must also fit in a short. Boolean.parseBoolean gives true only for "true" in any letter
      // case; any other text gives false.
      status.setOperationId(Integer.parseInt(getNonNullElementValue(operationId)));
      status.setStatusCode(Short.parseShort(getNonNullElementValue(statusCode)));
      status.setThereMoreLogEvents(Boolean.parseBoolean(getNonNullElementValue(thereMoreLogEvents)));
    }
    return status;
  }
  /**
   * Arguments are written as positional elements in0 to in5, in the same order as the service
   * method's parameters. The numbers go in unescaped because their decimal form needs no escaping.
   * For example, logObjectId 7 and limit 50 produce <in1>7</in1> and <in4>50</in4>.
   */
  public static void appendOperationStatusRequest(
      StringBuffer xml, 
      SessionHandle sessionHandle,
      int logObjectId,
      int logObjectModelId,
      long eventNumber,
      int limit,
      int maximumPriority) {
    xml.append("<getOperationStatus");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    // the session handle is always sent as nil
    xml.append("<in0 xsi:nil=\"true\"/>");  
    xml.append("<in1>"+logObjectId+"</in1>"); 
    xml.append("<in2>"+logObjectModelId+"</in2>"); 
    xml.append("<in3>"+eventNumber+"</in3>"); 
    xml.append("<in4>"+limit+"</in4>"); 
    xml.append("<in5>"+maximumPriority+"</in5>"); 
    xml.append("</getOperationStatus>");
  }
  @Override
  public OperationStatus getOperationStatus(SessionHandle sessionHandle,int logObjectId,
      int logObjectModelId, long eventNumber, int limit, int maximumPriority) throws RemoteException,
      LogException, AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendOperationStatusRequest(xml, sessionHandle, logObjectId, logObjectModelId, eventNumber, limit, maximumPriority);
    
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    // The whole request text travels as the value of one parameter, and the reply is taken as a
    // parsed DOM document.
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    // The root element name is checked before parsing. Any other root makes the method return
    // null, so callers must be ready for a null status.
    if (isElementNode(body, NS_MIR_LOG, "getOperationStatusResponse")) {
      return parseOperationStatusResponse(body);
    }
    
    return null;
  }

  
  public static void parseLogEventsResponse(Element body) {
  }
  /**
   * Each event becomes its own in2 element, so n events produce n repeated in2 elements after in1.
   * Free-text fields are passed through escapeXml so that characters like < or & cannot break the
   * document. Numeric fields are appended directly.
   */
  public static void appendLogEventsRequest(StringBuffer xml,
      SessionHandle sessionHandle, 
      int id,
      LogEvent[] events) {
    xml.append("<logEvents");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+id+"</in1>");
    // A null events array throws NullPointerException here, while an empty array sends a request
    // holding only in0 and in1.
    for (LogEvent event: events) {
      xml.append("<in2>");
      xml.append("<ns1:code xmlns:ns1=\"mir:ServerUtil\">"+escapeXml(event.getCode())+"</ns1:code>");
      xml.append("<ns1:level xmlns:ns1=\"mir:ServerUtil\">"+event.getLevel()+"</ns1:level>");
      xml.append("<ns1:logObjectId xmlns:ns1=\"mir:ServerUtil\">"+event.getLogObjectId()+"</ns1:logObjectId>");
      xml.append("<ns1:logObjectModelId xmlns:ns1=\"mir:ServerUtil\">"+event.getLogObjectModelId()+"</ns1:logObjectModelId>");
      // A null parameters array is sent as an explicit nil element rather than being omitted,
      // which keeps the same field order in every event.
      if (event.getParameters() == null) {
        xml.append("<ns1:parameters xmlns:ns1=\"mir:ServerUtil\" xsi:nil=\"true\"/>");
      } else {
        // Each parameter is its own item element, in array order.
        xml.append("<ns1:parameters xmlns:ns1=\"mir:ServerUtil\">");
        for (String parameter : event.getParameters()) {
          xml.append("<item>"+escapeXml(parameter)+"</item>");
        }
        xml.append("</ns1:parameters>");
      }
      xml.append("<ns1:sequenceNumber xmlns:ns1=\"mir:ServerUtil\">"+event.getSequenceNumber()+"</ns1:sequenceNumber>");
      // sessionId is always written as nil, whatever the event holds.
      xml.append("<ns1:sessionId xmlns:ns1=\"mir:ServerUtil\" xsi:nil=\"true\"/>");
      xml.append("<ns1:stackTrace xmlns:ns1=\"mir:ServerUtil\">"+escapeXml(event.getStackTrace())+"</ns1:stackTrace>");
      xml.append("<ns1:text xmlns:ns1=\"mir:ServerUtil\">"+escapeXml(event.getText())+"</ns1:text>");
      xml.append("<ns1:threadId xmlns:ns1=\"mir:ServerUtil\">"+escapeXml(event.getThreadId())+"</ns1:threadId>");
      xml.append("<ns1:time xmlns:ns1=\"mir:ServerUtil\">"+event.getTime()+"</ns1:time>");
      xml.append("</in2>");
    }
    xml.append("</logEvents>");
  }
  @Override
  public void logEvents(SessionHandle sessionHandle, 
      int id,
      LogEvent[] logEvents) throws RemoteException,
      LogException, AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    // The id argument is sent as in1, and each event still carries its own logObjectId field
    // inside in2.
    appendLogEventsRequest(xml, sessionHandle, id, logEvents);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    if (isElementNode(body, NS_MIR_LOG, "logEventsResponse")) {
      parseLogEventsResponse(body);
    }
  }

  
  /**
   * Here every getEventsPageReturn child of the response root is one event. Operation status
   * responses differ: they nest their events as item elements under logEvents.
   */
  public static LogEvent[] parseEventPageResponse(Element body) {
    List<Element> itemElements = getChildElements(body, NS_MIR_LOG, "getEventsPageReturn");
    return parseLogEvents(itemElements);
  }

  /**
   * pageNumber and linesPerPage are sent as given. For example, page 2 with 25 lines produces
   * <in3>2</in3><in4>25</in4>, and the server decides which events fall on that page.
   */
  public static void appendGetEventsPageRequest(
      StringBuffer xml,
      SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      int pageNumber,
      int linesPerPage) {
    xml.append("<getEventsPage");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+logObjectId+"</in1>");
    xml.append("<in2>"+logObjectModelId+"</in2>");
    xml.append("<in3>"+pageNumber+"</in3>");
    xml.append("<in4>"+linesPerPage+"</in4>");
    xml.append("</getEventsPage>");
  }
  @Override
  public LogEvent[] getEventsPage(SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      int pageNumber,
      int linesPerPage) throws RemoteException, LogException, AuthenticationException,
      AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendGetEventsPageRequest(xml, sessionHandle, logObjectId, logObjectModelId, pageNumber, linesPerPage);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    // A root element other than getEventsPageResponse makes the method return null rather than an
    // empty array.
    if (isElementNode(body, NS_MIR_LOG, "getEventsPageResponse")) {
      return parseEventPageResponse(body);
    }

    return null;
  }

  /**
   * Every getNextEventsReturn child of the response root becomes one event, kept in document
   * order.
   */
  public static LogEvent[] parseNextEventsResponse(Element body) {
    List<Element> itemElements = getChildElements(body, NS_MIR_LOG, "getNextEventsReturn");
    return parseLogEvents(itemElements);

  }

  
  /**
   * eventNumber is a long and is written in full decimal form, so values above the int range are
   * sent unchanged.
   */
  public static void appendGetNextEventsRequest(StringBuffer xml, 
      SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      long eventNumber,
      int limit) {
    xml.append("<getNextEvents");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+logObjectId+"</in1>");
    xml.append("<in2>"+logObjectModelId+"</in2>");
    xml.append("<in3>"+eventNumber+"</in3>");
    xml.append("<in4>"+limit+"</in4>");
    xml.append("</getNextEvents>");
  }
  @Override
  public LogEvent[] getNextEvents(SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      long eventNumber,
      int limit) throws RemoteException, LogException,
      AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendGetNextEventsRequest(xml, sessionHandle, logObjectId, logObjectModelId, eventNumber, limit);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    // A root element other than getNextEventsResponse makes the method return null.
    if (isElementNode(body, NS_MIR_LOG, "getNextEventsResponse")) {
      return parseNextEventsResponse(body);
    }

    return null;    
  }

  /**
   * When getElementValue gives null for the return element, the result is 0 instead of a parse.
   * Text that is present but not numeric throws NumberFormatException.
   */
  public static int parseEventPositionResponse(Element body) {
    Element getEventPositionReturn = getFirstElement(body, NS_MIR_LOG, "getEventPositionReturn");
    String value = getElementValue(getEventPositionReturn);
    return value != null? Integer.parseInt(value): 0;
  }

  
  /**
   * Sends the object, its model and the event number as in1 to in3, in the order used by
   * getEventPosition.
   */
  public static void appendGetEventPositionRequest(StringBuffer xml, 
      SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      long eventNumber) {
    xml.append("<getEventPosition");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+logObjectId+"</in1>");
    xml.append("<in2>"+logObjectModelId+"</in2>");
    xml.append("<in3>"+eventNumber+"</in3>");
    xml.append("</getEventPosition>");
  }
  @Override
  public int getEventPosition(SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId,
      long firstEventNumber) throws RemoteException, LogException,
      AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendGetEventPositionRequest(xml, sessionHandle, logObjectId, logObjectModelId, firstEventNumber);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    if (isElementNode(body, NS_MIR_LOG, "getEventPositionResponse")) {
      return parseEventPositionResponse(body);
    }
    // An unexpected root element also gives 0, so a caller cannot tell it apart from position 0 or
    // from a missing value.
    return 0;
  }

  /**
   * A missing getEventsCountReturn element gives a count of 0. Text that is present must parse as
   * an int, or NumberFormatException is thrown.
   */
  public static int parseEventsCountResponse(Element body) {
    Element getEventsCountReturn = getFirstElement(body, NS_MIR_LOG, "getEventsCountReturn");
    if (getEventsCountReturn != null) {
      String count = getNonNullElementValue(getEventsCountReturn);
      return Integer.parseInt(count);
    }
    return 0;
  }

  
  /**
   * Identifies the log by object id and model id only, with no range or paging arguments.
   */
  public static void appendGetEventCountRequest(StringBuffer xml, 
      SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId) {
    xml.append("<getEventsCount");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+logObjectId+"</in1>");
    xml.append("<in2>"+logObjectModelId+"</in2>");
    xml.append("</getEventsCount>");  
  }
  @Override
  public int getEventsCount(SessionHandle sessionHandle, 
      int logObjectId,
      int logObjectModelId) throws RemoteException, LogException,
      AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendGetEventCountRequest(xml, sessionHandle, logObjectId, logObjectModelId);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    // An unexpected root element yields 0, the same value as an empty log.
    if (isElementNode(body, NS_MIR_LOG, "getEventsCountResponse")) {
      return parseEventsCountResponse(body);
    }
    return 0;
  }

  public static void parsePurgeLogEventsResponse(Element body) {
  }

  
  /**
   * Purging is keyed only by the object id in in1, and no model id is sent.
   */
  public static void appendPurgeLogEventsRequest(StringBuffer xml, 
      SessionHandle sessionHandle, 
      int id) {
    xml.append("<purgeLogEvents");
    xml.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    xml.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    xml.append(" xmlns=\"mir:Log\">");
    xml.append("<in0 xsi:nil=\"true\"/>");
    xml.append("<in1>"+id+"</in1>");
    xml.append("</purgeLogEvents>");
  }
  @Override
  public void purgeLogEvents(SessionHandle sessionHandle, 
      int id) throws RemoteException, LogException,
      AuthenticationException, AuthorizationException {
    StringBuffer xml = new StringBuffer();
    appendPurgeLogEventsRequest(xml, sessionHandle, id);
    String xmlRequest = xml.toString();
    Parameter parameter = new Parameter("XmlRequest", xmlRequest);
    Document document = callRestXmlApi(url, parameter);
    Element body = document.getDocumentElement();
    // Only the root element name of the response is checked, and no value is taken from its
    // content.
    if (isElementNode(body, NS_MIR_LOG, "purgeLogEventsResponse")) {
      parsePurgeLogEventsResponse(body);
    }
  }
  @Override
  public void flush() throws LogException, AuthenticationException {
  }
  @Override
  public SessionStatistics[] getUserStatistics(SessionHandle sessionHandle, long fromTime, long toTime)
      throws RemoteException, LogException, AuthenticationException, AuthorizationException {
    return null;
  }
  @Override
  public RepositoryObjectRecord getRepositoryObjectsStatistic(SessionHandle sessionHandle, int model)
      throws RemoteException, AuthorizationException, AuthenticationException, LogException {
    return null;
  }
}
