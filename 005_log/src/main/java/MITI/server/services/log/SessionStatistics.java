package MITI.server.services.log;

/** Usage statistics of one session, as Log.getUserStatistics returns them. */
public class SessionStatistics {
}
