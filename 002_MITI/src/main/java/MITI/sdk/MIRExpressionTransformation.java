package MITI.sdk;

/**
 * A transformation computing its output row by row from its input; it has one input, one output and a variable data set.
 */
public class MIRExpressionTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 236;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 236, "ExpressionTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRExpressionTransformation.staticGetMetaClass();
    }

}
