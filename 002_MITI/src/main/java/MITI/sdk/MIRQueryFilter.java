package MITI.sdk;

/**
 * The filter (where clause) of a query table, held as a feature of it; its expression comes from
 * the feature map made into it.
 */
public class MIRQueryFilter extends MIRFeature
{

    public MIRQueryFilter()
    {
    }

    public short getElementType()
    {
        return 333;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 333, "QueryFilter", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRQueryFilter.staticGetMetaClass();
    }

}
