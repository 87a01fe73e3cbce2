package MITI.server.services.common;

/** Opaque handle of a service session. */
public class SessionHandle {
}
