/*
 * Defines the delimited variant of a flat file descriptor, adding only a type code and a
 * meta-class derived from the flat file descriptor one.
 */
package MITI.sdk;

/**
 * The layout of a flat file whose records hold fields separated by a delimiter.
 */
public class MIRDelimitedFileDescriptor extends MIRFlatFileDescriptor
{

    public MIRDelimitedFileDescriptor()
    {
    }

    public short getElementType()
    {
        // Kept equal to the code registered in staticGetMetaClass below.
        return 325;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once during static initialisation; later calls return the stored meta-class.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFlatFileDescriptor.staticGetMetaClass(), (short) 325, "DelimitedFileDescriptor", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDelimitedFileDescriptor.staticGetMetaClass();
    }

}
