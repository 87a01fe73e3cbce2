/*
 * Declares the abstract base of control-flow step elements, adding no state to MIRModelObject
 * beyond its element id 471 and its meta class.
 */
package MITI.sdk;

/**
 * An element of the control flow of a DI model.
 */
public abstract class MIRStepElement extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 471;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The parent meta class is fetched first so that this one is registered under it; the true
        // flag matches the Java class being abstract.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 471, "StepElement", true );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStepElement.staticGetMetaClass();
    }

}
