/*
 * Abstract base for a key of a class, with three links: to the owning class, to the attributes the
 * key covers, and to a single index. The class link is many-to-one and the attribute link
 * many-to-many, each mirrored in a name-keyed collection on the partner; the index link is
 * one-to-one through a back-pointer on the index. The attribute collection on this side is created
 * on the first add and set back to null once empty, so the read methods treat null as no
 * attributes. Renaming re-keys this key in every partner collection before the superclass renames
 * it.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.Iterator;
import java.util.SortedSet;

/**
 * A key of a class
 * @see MIRClass
 */
public abstract class MIRKey extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 20;
    }

    public MIRObject getParent()
    {
        // The associated class, when set, is reported as parent ahead of any superclass parent.
        if ( hasAssociatedClass != null )
            return hasAssociatedClass;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasAssociatedClass != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRClass hasAssociatedClass = null;

    public final void addAssociatedClass( MIRClass hasAssociatedClass )
    {
        if ( hasAssociatedClass == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Key", "AssociatedClass" ));
        if ( hasAssociatedClass._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Key", "AssociatedClass" ));

        if ( this.hasAssociatedClass != null )
        {
            if ( this.hasAssociatedClass._equals( hasAssociatedClass ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Key", "AssociatedClass" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Key", "AssociatedClass" ));
        }

        this.hasAssociatedClass = hasAssociatedClass;

        // Registers the key in the class's keys collection, which removeAssociatedClass and
        // _rename also update.
        hasAssociatedClass.getKeyCollection().add( this );
    }

    /**
     * @return associated class
     */
    public final MIRClass getAssociatedClass()
    {
        return hasAssociatedClass;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeAssociatedClass()
    {
        if ( hasAssociatedClass != null )
        {
            hasAssociatedClass.keys.remove( this );
            // Drops the class's keys collection once its last key leaves.
            if ( hasAssociatedClass.keys.isEmpty() )
                hasAssociatedClass.keys = null;

            hasAssociatedClass = null;

            return true;
        }

        return false;
    }


    /**
     * Null until the first attribute is added and again after the last is removed; addAttribute
     * obtains it through getAttributeCollection.
     */
    protected transient MIRObjectCollection<MIRAttribute> attributes = null;

    /**
     * @return the collection of the Attributes for the container
     */
    protected MIRObjectCollection<MIRAttribute> getAttributeCollection()
    {
        // Stores whatever MIRObjectCollections.get returns for the current field and the OBJECT
        // type, so the field and the returned collection are the same object.
        attributes = MIRObjectCollections.get(attributes, MIRSdkCollection.Type.OBJECT);
        return attributes;
    }

    public SortedSet<MIRAttribute> getAttributes() {
      return MIRObjectCollections.sortedSet(attributes);
    }

    public final void addAttribute( MIRAttribute newAttribute )
    {
        if ( newAttribute == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Key", "Attribute" ));
        if ( newAttribute._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Key", "Attribute" ));

        // A null collection means no attributes yet, so the duplicate test is skipped without
        // creating one.
        if ( attributes != null && attributes.contains( newAttribute ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Key", "Attribute" ));

        getAttributeCollection().add( newAttribute );

        // Adds the key on the attribute's side too, making the link two-way; removeAttribute and
        // removeAttributes undo both sides.
        newAttribute.getKeyCollection().add( this );
    }

    /**
     * @return Attribute count
     */
    public final int getAttributeCount()
    {
        if ( attributes != null )
            return attributes.size();

       return 0;
    }

    /**
     * @return true if the Attribute is contained in the container
     */
    public final boolean containsAttribute( MIRAttribute searchAttribute )
    {
        // Returns false rather than querying a collection that does not exist yet.
        if ( searchAttribute == null || attributes == null )
            return false;

        return attributes.contains( searchAttribute );
    }

    /**
     * @return the Attribute with the specified name
     */
    public final MIRAttribute getAttribute( String attributeName )
    {
        if ( attributes != null )
            return attributes.get( attributeName );

        return null;
    }

    /**
     * @return an iterator of the Attributes
     */
    public final Iterator<MIRAttribute> getAttributeIterator()
    {
        if ( attributes != null )
            return attributes.iterator();

        // With no attributes, returns an iterator over an empty set rather than null.
        return MIRObjectCollections.<MIRAttribute>emptySet().iterator();
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeAttribute( MIRAttribute existingAttribute )
    {
        if ( existingAttribute != null && attributes != null )
        {
            // The attribute's side is changed only when this key actually held it, so removing an
            // unlinked attribute returns false and leaves both sides untouched.
            if ( attributes.remove( existingAttribute ) )
            {
                existingAttribute.keys.remove( this );
                if ( existingAttribute.keys.isEmpty() )
                    existingAttribute.keys = null;

                if ( attributes.isEmpty() )
                    attributes = null;

                return true;
            }
        }

        return false;
    }

    /**
     * removes all associated Attributes
     */
    public final void removeAttributes()
    {
        if ( attributes != null )
        {
            // Removes this key from every attribute's keys collection, dropping each one that
            // becomes empty, and then discards this side in one step instead of removing entries
            // while iterating.
            for (Iterator<MIRAttribute> it = attributes.iterator(); it.hasNext();)
            {
                MIRAttribute existingAttribute = it.next();
                existingAttribute.keys.remove( this );
                if ( existingAttribute.keys.isEmpty() )
                    existingAttribute.keys = null;
            }

            attributes = null;
        }
    }


    protected transient MIRIndex hasIndex = null;

    public final void addIndex( MIRIndex hasIndex )
    {
        if ( hasIndex == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Key", "Index" ));
        if ( hasIndex._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Key", "Index" ));

        if ( this.hasIndex != null )
        {
            if ( this.hasIndex._equals( hasIndex ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Key", "Index" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Key", "Index" ));
        }

        // Also checks the index's own back-pointer, so an index already tied to another key is
        // refused rather than silently re-pointed.
        if ( hasIndex.hasKey != null ) 
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Index", "Key" ));

        this.hasIndex = hasIndex;

        hasIndex.hasKey = this;
    }

    /**
     * @return associated index
     */
    public final MIRIndex getIndex()
    {
        return hasIndex;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeIndex()
    {
        if ( hasIndex != null )
        {
            // Clears the index's back-pointer first, then this side; false when no index was
            // linked.
            hasIndex.hasKey = null;

            hasIndex = null;
            return true;
        }

        return false;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    /**
     * Initializes a meta-class for MIRKey.
     *
     * @return the meta-class
     */
    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // Registered with true as the last argument, where MIRJoinRole and
            // MIRJoinTransformation pass false; this class is abstract.
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 20, "Key", true );

            new MIRMetaLink( metaClass, (short) 155, "AssociatedClass", true, (byte) 2, (short) 13, (short) 54 );
            new MIRMetaLink( metaClass, (short) 156, "Attribute", false, (byte) 0, (short) 14, (short) 24 );
            new MIRMetaLink( metaClass, (short) 153, "Index", true, (byte) 1, (short) 51, (short) 145 );
        }

        return metaClass;
    }

    /**
     * Returns the meta-class for the MIRKey instance.
     *
     * @return the MIRKey meta class
     */
    public MIRMetaClass getMetaClass()
    {
        return MIRKey.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected void _rename( String newName )
    {
        // Re-keys the entry in the class's keys collection and in each attribute's keys collection
        // before super._rename, so all of them are updated while the key still has its old name.
        if ( hasAssociatedClass != null )
            hasAssociatedClass.keys.rename( this, newName );
        
        if ( attributes != null )
        {
            for (Iterator<MIRAttribute> it = attributes.iterator(); it.hasNext();)
            {
                MIRAttribute attrib = it.next();
                attrib.keys.rename( this, newName );
            }
        }

        super._rename( newName );
    }

}
