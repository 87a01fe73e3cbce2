package MITI.server.services.common;

/** The caller could not be authenticated by a service. Not related to AuthorizationException. */
public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
