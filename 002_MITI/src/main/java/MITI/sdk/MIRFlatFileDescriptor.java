/*
 * Abstract base for flat file layouts, holding back links to up to three kinds of owner, which
 * only the owners' code sets. getParent returns the first owner set, in a fixed order.
 * getParentCount counts every owner that is set, so with two owners set the count includes both
 * but only one is returned.
 */
package MITI.sdk;

/**
 * The layout of a flat file, owned by a flat text file, a query table or a connected
 * transformation; the owner's add method writes both ends.
 */
public abstract class MIRFlatFileDescriptor extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // MIRFixedWidthFileDescriptor overrides this with its own value.
        return 448;
    }

    /**
     * The flat text file comes first, then the query table, then the connected transformation.
     */
    public MIRObject getParent()
    {
        // Example: with both a flat text file and a query table set, the flat text file is
        // returned.
        if ( hasFlatTextFile != null )
            return hasFlatTextFile;
        if ( hasQueryTable != null )
            return hasQueryTable;
        if ( hasConnectedTransformation != null )
            return hasConnectedTransformation;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasFlatTextFile != null ? 1 : 0 ) + ( hasQueryTable != null ? 1 : 0 )
            + ( hasConnectedTransformation != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRFlatTextFile hasFlatTextFile = null;

    /**
     * Like the other owner fields, this is not written in this class;
     * MIRFlatTextFile.addFlatFileDescriptor shows how an owner sets its field.
     */
    protected transient MIRQueryTable hasQueryTable = null;

    protected transient MIRConnectedTransformation hasConnectedTransformation = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 448, "FlatFileDescriptor", true );

            // Link 2508 pairs with link 2507 in MIRFlatTextFile, each naming the other's id as its
            // last argument, and 209 matches MIRFlatTextFile.getElementType.
            new MIRMetaLink( metaClass, (short) 2508, "FlatTextFile", true, (byte) 2, (short) 209, (short) 2507 );
            new MIRMetaLink( metaClass, (short) 2510, "QueryTable", true, (byte) 2, (short) 243, (short) 2509 );
            new MIRMetaLink( metaClass, (short) 2511, "ConnectedTransformation", true, (byte) 2, (short) 220, (short) 2811 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFlatFileDescriptor.staticGetMetaClass();
    }

}
