package MITI.sdk;

/**
 * A connected transformation reading the data sets of its connection into its output. The ETL
 * code tests for its id (251) only; the class lets a model hold one.
 */
public class MIRReaderTransformation extends MIRConnectedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 251;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRConnectedTransformation.staticGetMetaClass(), (short) 251, "ReaderTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRReaderTransformation.staticGetMetaClass();
    }

}
