/*
 * Abstract base for transformations that carry a design of their own. It only fixes an element
 * type id and a meta class, flagged abstract and chained under the transformation meta class.
 */
package MITI.sdk;

/**
 * A transformation holding a design of its own: an SQL query or an embedded call.
 */
public abstract class MIREmbeddedTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // Concrete subclasses override this; MIREmbeddedCallTransformation returns its own id.
        return 470;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 470, "EmbeddedTransformation", true );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIREmbeddedTransformation.staticGetMetaClass();
    }

}
