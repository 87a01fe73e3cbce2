/*
 * Declares an abstract model kind with element type and meta class id 413, whose meta class sits
 * under MIRModel's and adds no attributes or links.
 */
package MITI.sdk;

/**
 * A model that maps data between stores, which its store connections lead to.
 */
public abstract class MIRMappingModel extends MIRModel
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 413;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Building only on null keeps a single meta class, since a second MIRMetaClass with id 413
        // would throw IllegalStateException.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRModel.staticGetMetaClass(), (short) 413, "MappingModel", true );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRMappingModel.staticGetMetaClass();
    }

}
