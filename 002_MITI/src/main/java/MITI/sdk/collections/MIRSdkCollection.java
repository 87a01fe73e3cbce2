package MITI.sdk.collections;

/**
 * A collection of MIR objects held by a link.
 */
public interface MIRSdkCollection<T> extends Iterable<T>
{
    /**
     * The kinds of collection; OBJECT holds objects keyed by name.
     */
    enum Type
    {
        OBJECT
    }

    int size();

    boolean isEmpty();

    boolean contains( Object object );
}
