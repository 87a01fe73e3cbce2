package MITI.sdk;

/**
 * A set of data described by its data attributes; it may be the result or the parameters of a
 * stored procedure (MIRStoredProcedure.addResultDataSet / addParametersDataSet write both ends).
 */
public class MIRDataSet extends MIRClassifier
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDataSet()
    {
    }

    public short getElementType()
    {
        return 106;
    }

    /**
     * The stored procedure returning or taking this data set comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasResultOfStoredProcedure != null )
            return hasResultOfStoredProcedure;
        if ( hasParametersOfStoredProcedure != null )
            return hasParametersOfStoredProcedure;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasResultOfStoredProcedure != null ? 1 : 0 ) + ( hasParametersOfStoredProcedure != null ? 1 : 0 )
            + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRStoredProcedure hasResultOfStoredProcedure = null;

    protected transient MIRStoredProcedure hasParametersOfStoredProcedure = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRClassifier.staticGetMetaClass(), (short) 106, "DataSet", false );

            new MIRMetaLink( metaClass, (short) 2512, "ResultOfStoredProcedure", true, (byte) 2, (short) 67, (short) 2513 );
            new MIRMetaLink( metaClass, (short) 2514, "ParametersOfStoredProcedure", true, (byte) 2, (short) 67, (short) 2515 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDataSet.staticGetMetaClass();
    }

}
