package MITI.sdk;

/**
 * A transformation that groups and aggregates its input; it has one input, one output and a variable data set.
 */
public class MIRAggregationTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 219;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 219, "AggregationTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRAggregationTransformation.staticGetMetaClass();
    }

}
