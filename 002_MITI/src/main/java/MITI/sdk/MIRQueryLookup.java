package MITI.sdk;

/**
 * A lookup of a query table, held as a feature of it; its expression comes from the feature map
 * made into it.
 */
public class MIRQueryLookup extends MIRFeature
{

    public MIRQueryLookup()
    {
    }

    public short getElementType()
    {
        return 335;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 335, "QueryLookup", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRQueryLookup.staticGetMetaClass();
    }

}
