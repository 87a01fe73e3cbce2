package MITI.util.text;

/** A possible cause attached to a message literal; the catalogs attach none. */
public class PossibleCause {
}
