/*
 * Declares the transformation data attribute as a data attribute with its own element type,
 * registering a meta class under the data attribute meta class with no attributes or links of its
 * own.
 */
package MITI.sdk;

/**
 * An attribute of a transformation data set.
 */
public class MIRTransformationDataAttribute extends MIRDataAttribute
{

    /**
     * MIR_Object.clone creates copies through this no-argument constructor by reflection, so it
     * must stay.
     */
    public MIRTransformationDataAttribute()
    {
    }

    public short getElementType()
    {
        return 442;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRDataAttribute.staticGetMetaClass(), (short) 442, "TransformationDataAttribute", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRTransformationDataAttribute.staticGetMetaClass();
    }

}
