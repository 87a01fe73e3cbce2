/*
 * Declares a data set attribute as a feature with its own type code and no links of its own,
 * registered as a meta-class derived from the feature meta-class.
 */
package MITI.sdk;

/**
 * An attribute of a data set.
 */
public class MIRDataAttribute extends MIRFeature
{

    public MIRDataAttribute()
    {
    }

    public short getElementType()
    {
        return 440;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once when the static field is initialised, and reused after that.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 440, "DataAttribute", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDataAttribute.staticGetMetaClass();
    }

}
