package MITI.sdk.collections;

import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIR_Object;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The objects of a to-many link, in the order they were added, indexed by name. Several objects
 * may share a name. Names match case-insensitively unless MIRObjectCollections was switched to
 * case-sensitive names.
 */
public class MIRObjectCollection<T extends MIR_Object> implements MIRSdkCollection<T>
{
    private final Set<T> imvObjects = new LinkedHashSet<T>();

    /** Objects by lower-cased name, so that the case switch may change at any time. */
    private final Map<String, List<T>> imvByName = new HashMap<String, List<T>>();

    /**
     * @return false if the object was already in the collection
     */
    public boolean add( T object )
    {
        if ( object == null )
            throw new IllegalArgumentException( "null" );
        if ( !imvObjects.add( object ) )
            return false;
        imvByName.computeIfAbsent( key( object.getName() ), k -> new ArrayList<T>( 1 ) ).add( object );
        return true;
    }

    /**
     * @return true if the object was in the collection
     */
    public boolean remove( Object object )
    {
        if ( object == null || !imvObjects.remove( object ) )
            return false;
        unindex( (MIR_Object) object );
        return true;
    }

    public boolean contains( Object object )
    {
        return object != null && imvObjects.contains( object );
    }

    public int size()
    {
        return imvObjects.size();
    }

    public boolean isEmpty()
    {
        return imvObjects.isEmpty();
    }

    /**
     * @return the first object added with the given name, or null
     */
    public T get( String name )
    {
        if ( name == null )
            return null;
        List<T> named = imvByName.get( key( name ) );
        if ( named != null )
        {
            for ( T object : named )
            {
                if ( sameName( object.getName(), name ) )
                    return object;
            }
        }
        return null;
    }

    /**
     * @return true if another object of the collection has the name of the given object
     */
    public boolean collides( MIR_Object object )
    {
        List<T> named = imvByName.get( key( object.getName() ) );
        if ( named != null )
        {
            for ( T other : named )
            {
                if ( other != object && sameName( other.getName(), object.getName() ) )
                    return true;
            }
        }
        return false;
    }

    /**
     * Files the object under its new name. Called while the object still has its old name; does
     * nothing when the object is not in the collection.
     */
    public void rename( MIR_Object object, String newName )
    {
        if ( !imvObjects.contains( object ) )
            return;
        List<T> named = imvByName.get( key( newName ) );
        if ( named != null && named.contains( object ) )
            return;
        unindex( object );
        @SuppressWarnings( "unchecked" )
        T member = (T) object;
        imvByName.computeIfAbsent( key( newName ), k -> new ArrayList<T>( 1 ) ).add( member );
    }

    /**
     * A snapshot: the collection may change while it is iterated. The iterator cannot remove.
     */
    public Iterator<T> iterator()
    {
        return List.copyOf( imvObjects ).iterator();
    }

    /**
     * @return an unmodifiable view of the objects
     */
    public Collection<T> values()
    {
        return Collections.unmodifiableSet( imvObjects );
    }

    private void unindex( MIR_Object object )
    {
        String key = key( object.getName() );
        List<T> named = imvByName.get( key );
        if ( named == null || !named.remove( object ) )
        {
            // Filed under a name it no longer has: look everywhere.
            for ( Map.Entry<String, List<T>> entry : imvByName.entrySet() )
            {
                if ( entry.getValue().remove( object ) )
                {
                    key = entry.getKey();
                    named = entry.getValue();
                    break;
                }
            }
        }
        if ( named != null && named.isEmpty() )
            imvByName.remove( key );
    }

    private static String key( String name )
    {
        return name.toLowerCase( Locale.ROOT );
    }

    private static boolean sameName( String a, String b )
    {
        return MIRObjectCollections.isSdkCaseSensitive() ? a.equals( b ) : a.equalsIgnoreCase( b );
    }
}
