package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Static helpers for the to-many link fields, which stay null while empty.
 */
public final class MIRObjectCollections
{
    private static volatile boolean smvCaseSensitive = false;

    private MIRObjectCollections()
    {
    }

    /**
     * Switches name lookup and name collisions in every collection between case-sensitive (true)
     * and case-insensitive (false, the default).
     */
    public static void __setSdkCaseSensitive( boolean caseSensitive )
    {
        smvCaseSensitive = caseSensitive;
    }

    public static boolean isSdkCaseSensitive()
    {
        return smvCaseSensitive;
    }

    /**
     * @return the given collection, or a new one of the given kind when it is null
     */
    public static <T extends MIR_Object> MIRObjectCollection<T> get( MIRObjectCollection<T> collection, MIRSdkCollection.Type type )
    {
        return collection != null ? collection : new MIRObjectCollection<T>();
    }

    /**
     * @return a new set of the objects in their natural order (name, then creation); empty for null
     */
    public static <T extends MIR_Object> SortedSet<T> sortedSet( MIRObjectCollection<T> collection )
    {
        SortedSet<T> set = new SdkSortedSet<T>();
        if ( collection != null )
            set.addAll( collection.values() );
        return set;
    }

    /**
     * @return a new set holding the object, or an empty one for null
     */
    public static <T extends MIR_Object> SortedSet<T> singleton( T object )
    {
        SortedSet<T> set = new SdkSortedSet<T>();
        if ( object != null )
            set.add( object );
        return set;
    }

    /**
     * Raw, so that both emptySet().iterator() and MIRObjectCollections.&lt;T&gt;emptySet().iterator()
     * can be returned as an Iterator&lt;T&gt;.
     */
    @SuppressWarnings( "rawtypes" )
    public static SortedSet emptySet()
    {
        return new SdkSortedSet();
    }

    public static <T> List<T> emptyList()
    {
        return Collections.emptyList();
    }

    public static <T> void sort( List<T> list, Comparator<? super T> comparator )
    {
        list.sort( comparator );
    }

    /**
     * The callers read first() and last() of a link's set and test the result for null, so an
     * empty set answers null there instead of throwing.
     */
    private static class SdkSortedSet<T> extends TreeSet<T>
    {
        public T first()
        {
            return isEmpty() ? null : super.first();
        }

        public T last()
        {
            return isEmpty() ? null : super.last();
        }
    }
}
