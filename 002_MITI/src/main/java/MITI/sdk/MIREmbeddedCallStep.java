/*
 * Declares the embedded-call kind of activity step. It adds no state of its own, only its element
 * type id and a meta class chained under the activity step's.
 */
package MITI.sdk;

/**
 * An activity step that runs an embedded design.
 */
public class MIREmbeddedCallStep extends MIRActivityStep
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 313;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRActivityStep.staticGetMetaClass(), (short) 313, "EmbeddedCallStep", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIREmbeddedCallStep.staticGetMetaClass();
    }

}
