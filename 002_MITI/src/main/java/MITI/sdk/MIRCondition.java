package MITI.sdk;

/**
 * A condition of a classifier, e.g. the filter condition of a data set; its value comes from the
 * feature map made into it.
 */
public class MIRCondition extends MIRFeature
{

    public MIRCondition()
    {
    }

    public short getElementType()
    {
        return 84;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 84, "Condition", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRCondition.staticGetMetaClass();
    }

}
