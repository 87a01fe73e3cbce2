/*
 * Represents an element of a store connection whose parent, when set, is that store connection,
 * and which lists the elements it defines. The store connection link is only read and cleared
 * here: removeStoreConnection detaches both ends. The defined elements are exposed as a count and
 * a sorted set, and nothing in this class writes them.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;

import java.util.SortedSet;

/**
 * An element of a store connection that stands for store objects by their native ids: it defines
 * the model elements that the store objects are matched with.
 */
public class MIRConnectionElement extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRConnectionElement()
    {
    }

    public short getElementType()
    {
        return 411;
    }

    public MIRObject getParent()
    {
        if ( hasStoreConnection != null )
            return hasStoreConnection;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasStoreConnection != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRStoreConnection hasStoreConnection = null;

    /**
     * @return true if the element was detached from its store connection
     */
    public final boolean removeStoreConnection()
    {
        if ( hasStoreConnection == null )
            return false;

        // This element leaves the store connection's own collection first, so the other end no
        // longer lists it.
        hasStoreConnection.connectionElements.remove( this );
        // An emptied collection is reset to null, so an empty one is stored the same way as one
        // never used.
        if ( hasStoreConnection.connectionElements.isEmpty() )
            hasStoreConnection.connectionElements = null;
        hasStoreConnection = null;
        return true;
    }


    /** Emptied by MIRClassifier.removeDefinedByConnectionElement. */
    protected transient MIRObjectCollection<MIRElement> definedElements = null;

    public final int getDefinedElementCount()
    {
        // A null collection means no defined elements, giving 0 instead of a null dereference.
        return definedElements != null ? definedElements.size() : 0;
    }

    public SortedSet<MIRElement> getDefinedElements()
    {
        return MIRObjectCollections.sortedSet( definedElements );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 411, "ConnectionElement", false );

            new MIRMetaLink( metaClass, (short) 2250, "StoreConnection", true, (byte) 2, (short) 416, (short) 2249 );
            new MIRMetaLink( metaClass, (short) 2201, "DefinedElement", false, (byte) 0, (short) 0, (short) 2506 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnectionElement.staticGetMetaClass();
    }

}
