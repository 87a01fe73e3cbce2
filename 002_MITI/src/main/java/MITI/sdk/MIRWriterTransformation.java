/*
 * Declares the writer transformation as a connected transformation with its own element type and a
 * meta class under the connected transformation meta class, adding no attributes, links or
 * behavior.
 */
package MITI.sdk;

/**
 * A connected transformation writing its input into the data sets of its connection.
 */
public class MIRWriterTransformation extends MIRConnectedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 260;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    /**
     * Built at class load by the static initializer; the null check makes later calls return that
     * same instance.
     */
    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRConnectedTransformation.staticGetMetaClass(), (short) 260, "WriterTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRWriterTransformation.staticGetMetaClass();
    }

}
