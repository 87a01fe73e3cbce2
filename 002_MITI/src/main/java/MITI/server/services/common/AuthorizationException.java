package MITI.server.services.common;

/** The caller is not allowed to do what it asked. Not related to AuthenticationException. */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}
