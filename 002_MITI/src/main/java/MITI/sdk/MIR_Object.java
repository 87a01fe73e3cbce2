package MITI.sdk;

import MITI.MIRException;
import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.util.FieldAccess;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The root of every MIR object: name, type tests, attribute copy, rename protocol, delete and
 * depth traversal.
 * <p>Links are fields found by reflection over the class chain: a to-one link is a field named
 * "has" + role of a MIR_Object type, a to-many link is a field of type MIRObjectCollection. The
 * meta links of kind 3 (the owner's side of a composition) name the fields that hold the contained
 * objects: "has" + role when to-one, lowerFirst(plural(role)) when to-many.
 * <p>Objects compare by identity; the natural order is by name, then by creation.
 */
public abstract class MIR_Object implements Comparable<MIR_Object>
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    private static final AtomicInteger smvNextId = new AtomicInteger();

    /** Unique in the running program; the tie-break of the natural order and the hash. */
    final transient int imvObjectId = smvNextId.incrementAndGet();

    public abstract short getElementType();

    public abstract MIRMetaClass getMetaClass();

    /**
     * @return true if the meta class of this object or one of its ancestors has the given id
     */
    public boolean isInstanceOf( short elementTypeId )
    {
        return getMetaClass().isInstanceOf( elementTypeId );
    }

    /**
     * Copies the attribute values of the source, never its links. Overrides call this first, then
     * copy their own attributes when the source is an instance of their class.
     */
    public void setFrom( MIR_Object source )
    {
        setName( source.getName() );
    }

    /**
     * A new object of the same class holding the same attribute values and no links.
     */
    public Object clone()
    {
        try
        {
            MIR_Object copy = getClass().getDeclaredConstructor().newInstance();
            copy.setFrom( this );
            return copy;
        }
        catch ( ReflectiveOperationException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public boolean _equals( Object other )
    {
        return this == other;
    }

    public final boolean equals( Object other )
    {
        return this == other;
    }

    public final int hashCode()
    {
        return imvObjectId;
    }

    /**
     * Orders by name (case-insensitive, then exact), then by creation, so two distinct objects
     * never compare equal.
     */
    public int compareTo( MIR_Object other )
    {
        int result = String.CASE_INSENSITIVE_ORDER.compare( aName, other.aName );
        if ( result == 0 )
            result = aName.compareTo( other.aName );
        return result != 0 ? result : Integer.compare( imvObjectId, other.imvObjectId );
    }

    /**
     * @return the owner of this object; overrides return their owner links in priority order
     */
    public MIRObject getParent()
    {
        return null;
    }

    public int getParentCount()
    {
        return 0;
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aName = "";

    public final String getName()
    {
        return aName;
    }

    /**
     * Renames through _rename, so every collection keyed by the name follows. Throws
     * CANNOT_RENAME when the new name is not allowed among the siblings (_isValidName).
     */
    public final void setName( String name )
    {
        if ( name == null )
            name = "";
        if ( name.equals( aName ) )
            return;

        String oldName = aName;
        aName = name;
        boolean valid = _isValidName();
        aName = oldName;
        if ( !valid )
            throw new IllegalArgumentException( MIRSDK.CANNOT_RENAME.getMessage( "Name", ( (MIRObject) this ).getPath(), oldName, name ));

        _rename( name );
    }


//------------------------------------------------------------------------------
// DELETE AND TRAVERSAL
//------------------------------------------------------------------------------

    /**
     * Unlinks this object from every object it is linked to, on both ends, and deletes what it
     * contains through its composition links.
     */
    public void delete()
    {
        Set<MIR_Object> contained = _contained();

        for ( Field field : _linkFields( getClass() ) )
        {
            Object value = FieldAccess.get( field, this );
            if ( value == null )
                continue;
            FieldAccess.set( field, this, null );
            if ( value instanceof MIRObjectCollection )
            {
                for ( Object other : ( (MIRObjectCollection<?>) value ).values().toArray() )
                    ( (MIR_Object) other )._unlink( this );
            }
            else
                ( (MIR_Object) value )._unlink( this );
        }

        for ( MIR_Object child : contained )
            child.delete();
    }

    /**
     * Visits this object and, depth first, everything it contains through its composition links.
     * For each object: pre_process(object, whether it contains objects), then traverse(object);
     * when that returns true, the contained objects are visited and post_process(object) follows.
     * An object reached twice is visited once.
     */
    public void depthTraversal( MIRTraversalOperation operation ) throws MIRException
    {
        _traverse( operation, new HashSet<MIR_Object>() );
    }

    private void _traverse( MIRTraversalOperation operation, Set<MIR_Object> visited ) throws MIRException
    {
        if ( !visited.add( this ) )
            return;

        MIRObject self = (MIRObject) this;
        Set<MIR_Object> contained = _contained();
        operation.pre_process( self, !contained.isEmpty() );
        if ( operation.traverse( self ) && !contained.isEmpty() )
        {
            for ( MIR_Object child : contained )
                child._traverse( operation, visited );
            operation.post_process( self );
        }
    }

    /**
     * An operation applied by depthTraversal.
     */
    public interface MIRTraversalOperation
    {
        void pre_process( MIRObject object, boolean isComposite );

        /**
         * @return true to visit the objects contained in the given one
         */
        boolean traverse( MIRObject object ) throws MIRException;

        void post_process( MIRObject container );
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /**
     * Changes the name. Overrides first re-key the collections of their owners, then call this.
     * This re-keys every collection of a linked object that holds this object.
     */
    protected void _rename( String newName )
    {
        for ( MIR_Object other : _linked() )
        {
            for ( Field field : _linkFields( other.getClass() ) )
            {
                Object value = FieldAccess.get( field, other );
                if ( value instanceof MIRObjectCollection )
                    ( (MIRObjectCollection<?>) value ).rename( this, newName );
            }
        }
        aName = newName;
    }

    /**
     * @return true if the current name is allowed among the siblings in every parent
     */
    protected boolean _isValidName()
    {
        return true;
    }

    /**
     * The checks of an add before anything is written: a null or self value, the value already
     * held (current equal to it) or another one held (current set). For a to-many link, current is
     * the value when the collection holds it, else null.
     */
    static void _checkAdd( MIR_Object owner, MIR_Object value, MIR_Object current, String ownerRole, String role )
    {
        if ( value == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( ownerRole, role ));
        if ( value._equals( owner ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( ownerRole, role ));
        if ( current != null )
        {
            if ( current._equals( value ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( ownerRole, role ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( ownerRole, role ));
        }
    }

    /** @return the object when the collection holds it, else null; for _checkAdd */
    static MIR_Object _held( MIRObjectCollection<?> collection, MIR_Object object )
    {
        return collection != null && collection.contains( object ) ? object : null;
    }

    /**
     * Called on the container. An empty name never collides.
     *
     * @return false if another object of the collection has the name of the given object
     */
    protected boolean _allowName( MIRObjectCollection<?> collection, MIR_Object object )
    {
        return collection == null || object.getName().isEmpty() || !collection.collides( object );
    }

    /** Removes every reference to the given object from the link fields of this object. */
    private void _unlink( MIR_Object other )
    {
        for ( Field field : _linkFields( getClass() ) )
        {
            Object value = FieldAccess.get( field, this );
            if ( value == other )
                FieldAccess.set( field, this, null );
            else if ( value instanceof MIRObjectCollection )
            {
                MIRObjectCollection<?> collection = (MIRObjectCollection<?>) value;
                if ( collection.remove( other ) && collection.isEmpty() )
                    FieldAccess.set( field, this, null );
            }
        }
    }

    /** The objects linked to this one, each once. */
    private Set<MIR_Object> _linked()
    {
        Set<MIR_Object> result = new LinkedHashSet<MIR_Object>();
        for ( Field field : _linkFields( getClass() ) )
            _addValues( FieldAccess.get( field, this ), result );
        return result;
    }

    /** The objects this one contains through its composition links, each once. */
    private Set<MIR_Object> _contained()
    {
        Set<MIR_Object> result = new LinkedHashSet<MIR_Object>();
        for ( Field field : smvCompositeFields.computeIfAbsent( getClass(), c -> _compositeFields( c, getMetaClass() ) ) )
            _addValues( FieldAccess.get( field, this ), result );
        return result;
    }

    private static void _addValues( Object value, Set<MIR_Object> result )
    {
        if ( value instanceof MIRObjectCollection )
            result.addAll( ( (MIRObjectCollection<?>) value ).values() );
        else if ( value != null )
            result.add( (MIR_Object) value );
    }

    private static final Map<Class<?>, Field[]> smvLinkFields = new ConcurrentHashMap<Class<?>, Field[]>();
    private static final Map<Class<?>, Field[]> smvCompositeFields = new ConcurrentHashMap<Class<?>, Field[]>();

    /** The link fields of a class and its superclasses, most derived first. */
    private static Field[] _linkFields( Class<?> type )
    {
        return smvLinkFields.computeIfAbsent( type, c ->
        {
            List<Field> fields = new ArrayList<Field>();
            for ( Class<?> k = c; k != MIR_Object.class; k = k.getSuperclass() )
            {
                for ( Field field : k.getDeclaredFields() )
                {
                    if ( Modifier.isStatic( field.getModifiers() ) )
                        continue;
                    if ( MIRObjectCollection.class.isAssignableFrom( field.getType() )
                        || ( field.getName().startsWith( "has" ) && MIR_Object.class.isAssignableFrom( field.getType() ) ) )
                    {
                        field.setAccessible( true );
                        fields.add( field );
                    }
                }
            }
            return fields.toArray( new Field[ fields.size() ] );
        } );
    }

    /** The fields named by the composition links (kind 3) of the meta class chain. */
    private static Field[] _compositeFields( Class<?> type, MIRMetaClass metaClass )
    {
        List<Field> result = new ArrayList<Field>();
        Field[] fields = _linkFields( type );
        for ( MIRMetaLink link : metaClass.getAllLinks() )
        {
            if ( link.getKind() != MIRMetaLink.COMPOSITION )
                continue;
            String name = link.getFieldName();
            Field found = null;
            for ( Field field : fields )
            {
                if ( field.getName().equals( name ) )
                {
                    found = field;
                    break;
                }
            }
            if ( found == null )
                throw new IllegalStateException( type.getName() + " has no field " + name + " for the link " + link.getName() );
            result.add( found );
        }
        return result.toArray( new Field[ result.size() ] );
    }

}
