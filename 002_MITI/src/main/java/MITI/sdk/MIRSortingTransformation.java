/*
 * Declares the sorting transformation as a concrete subclass of MIRTransformation that adds no
 * fields or links, only its element id 253 and a meta class chained under the transformation's.
 */
package MITI.sdk;

/**
 * A transformation that sorts its single input into its single output.
 */
public class MIRSortingTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 253;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The null check builds the meta class once. The static field's initializer makes the
        // first call, and later calls return that same object.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 253, "SortingTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRSortingTransformation.staticGetMetaClass();
    }

}
