/*
 * Links one embedding between two design contents: a client content, which becomes its parent, and
 * a supplier content. addSupplierDiDesignContent validates the supplier, stores it, and adds the
 * embedding to the supplier's supplierOfDiEmbeddings collection, so the link is readable from both
 * ends. staticGetMetaClass describes the same two links to code that works from metadata.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRSdkCollection;

/**
 * The embedding of a supplier design into a client design, named by the path of the calling step
 * or transformation in the client ('/' between steps, '.' between queries).
 */
public class MIRDiEmbedding extends MIRElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDiEmbedding()
    {
    }

    public short getElementType()
    {
        return 423;
    }

    public MIRObject getParent()
    {
        // When a client content is set, it is reported as the parent ahead of whatever the
        // inherited parent chain gives.
        if ( hasClientDiDesignContent != null )
            return hasClientDiDesignContent;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Kept in step with getParent: the client counts as one extra parent only when it is set,
        // so the result is 1 plus the inherited count, or the inherited count alone.
        return ( hasClientDiDesignContent != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRDiDesignContent hasClientDiDesignContent = null;

    protected transient MIRDiDesignContent hasSupplierDiDesignContent = null;

    public final MIRDiDesignContent getSupplierDiDesignContent()
    {
        return hasSupplierDiDesignContent;
    }

    public final void addSupplierDiDesignContent( MIRDiDesignContent hasSupplierDiDesignContent )
    {
        // _checkAdd receives both the new supplier and the one already stored, and runs before any
        // field is written, so if it throws neither end has changed.
        _checkAdd( this, hasSupplierDiDesignContent, this.hasSupplierDiDesignContent, "DiEmbedding", "SupplierDiDesignContent" );

        this.hasSupplierDiDesignContent = hasSupplierDiDesignContent;
        // The supplier's collection is fetched through MIRObjectCollections.get and stored back
        // before add is called, so a supplier whose collection field is still null gets one first.
        hasSupplierDiDesignContent.supplierOfDiEmbeddings = MIRObjectCollections.get( hasSupplierDiDesignContent.supplierOfDiEmbeddings, MIRSdkCollection.Type.OBJECT );
        hasSupplierDiDesignContent.supplierOfDiEmbeddings.add( this );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The superclass metaclass is obtained first and passed as parent; the id 423 is the
            // same value getElementType returns.
            metaClass = new MIRMetaClass( MIRElement.staticGetMetaClass(), (short) 423, "DiEmbedding", false );

            // The MIRMetaLink objects are not kept in a variable here; they take effect only
            // through the metaClass passed to them.
            new MIRMetaLink( metaClass, (short) 2229, "ClientDiDesignContent", true, (byte) 2, (short) 278, (short) 2228 );
            new MIRMetaLink( metaClass, (short) 2231, "SupplierDiDesignContent", true, (byte) 1, (short) 278, (short) 2230 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        // Every instance returns the single shared metaclass built during class initialization.
        return MIRDiEmbedding.staticGetMetaClass();
    }

}
