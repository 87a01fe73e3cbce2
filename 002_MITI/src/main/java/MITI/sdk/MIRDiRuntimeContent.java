/*
 * Models runtime content that hangs under one design content, which it reports as its parent, and
 * that several design contents may execute through a separate collection. The design side writes
 * both links; removeDiDesignContent undoes the ownership link by clearing both ends.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * The content of a runtime: a data integration model built from a design for one set of
 * parameter values. The design content owns it.
 */
public class MIRDiRuntimeContent extends MIRContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDiRuntimeContent()
    {
    }

    public short getElementType()
    {
        return 283;
    }

    /**
     * The design content comes before the folder owners.
     */
    public MIRObject getParent()
    {
        if ( hasDiDesignContent != null )
            return hasDiDesignContent;

        return super.getParent();
    }

    public int getParentCount()
    {
        // The design content counts as one parent only when it is set, matching getParent.
        return ( hasDiDesignContent != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRDiDesignContent.addDiRuntimeContent. */
    protected transient MIRDiDesignContent hasDiDesignContent = null;

    /**
     * @return true if the runtime was detached from its design content
     */
    public final boolean removeDiDesignContent()
    {
        // An unattached runtime has nothing to undo, and the false result tells the caller so.
        if ( hasDiDesignContent == null )
            return false;

        // The runtime leaves the design's collection before the back-link is cleared, because
        // hasDiDesignContent is the only way to reach that collection.
        hasDiDesignContent.diRuntimeContents.remove( this );
        // An emptied collection is reset to null, the same state as a design that never had
        // runtimes, so the null checks elsewhere still read it as empty.
        if ( hasDiDesignContent.diRuntimeContents.isEmpty() )
            hasDiDesignContent.diRuntimeContents = null;
        hasDiDesignContent = null;
        return true;
    }


    /** Written by MIRDiDesignContent.addExecutedDiRuntimeContent. */
    protected transient MIRObjectCollection<MIRDiDesignContent> executedByDiDesignContents = null;

    protected MIRObjectCollection<MIRDiDesignContent> getExecutedByDiDesignContentCollection()
    {
        // The result of MIRObjectCollections.get is stored back, so a null field is replaced
        // before the design side adds to it.
        executedByDiDesignContents = MIRObjectCollections.get( executedByDiDesignContents, MIRSdkCollection.Type.OBJECT );
        return executedByDiDesignContents;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The MIRContent metaclass is built first as the parent; 283 is the same value
            // getElementType returns.
            metaClass = new MIRMetaClass( MIRContent.staticGetMetaClass(), (short) 283, "DiRuntimeContent", false );

            // The two links correspond to the ownership field and the executed-by collection
            // above.
            new MIRMetaLink( metaClass, (short) 2223, "DiDesignContent", true, (byte) 2, (short) 278, (short) 2222 );
            new MIRMetaLink( metaClass, (short) 2225, "ExecutedByDiDesignContent", false, (byte) 0, (short) 278, (short) 2224 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDiRuntimeContent.staticGetMetaClass();
    }

}
