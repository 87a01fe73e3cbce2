/*
 * Defines the fixed-width flat file layout as a descriptor subtype with no state of its own beyond
 * its element type and meta class.
 */
package MITI.sdk;

/**
 * The layout of a flat file whose records hold fields at fixed widths.
 */
public class MIRFixedWidthFileDescriptor extends MIRFlatFileDescriptor
{

    public MIRFixedWidthFileDescriptor()
    {
    }

    public short getElementType()
    {
        // Overrides the descriptor base value with this subtype's own one.
        return 326;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once on the flat file descriptor's meta class, so it inherits the three owner
        // links.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFlatFileDescriptor.staticGetMetaClass(), (short) 326, "FixedWidthFileDescriptor", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFixedWidthFileDescriptor.staticGetMetaClass();
    }

}
