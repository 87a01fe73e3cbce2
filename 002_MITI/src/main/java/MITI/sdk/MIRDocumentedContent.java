/*
 * Adds to MIRContent one link to the naming standards that apply to it. The MIRNamingStandards
 * side writes the link, and the class registers it in its own metaclass.
 */
package MITI.sdk;

/**
 * A content that documents its model and may carry the naming standards that apply to it.
 */
public class MIRDocumentedContent extends MIRContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDocumentedContent()
    {
    }

    public short getElementType()
    {
        return 349;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRNamingStandards.addDocumentedContent. */
    protected transient MIRNamingStandards hasNamingStandards = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The MIRContent metaclass is built first as the parent; 349 is the same value
            // getElementType returns, so the metadata and the instances agree.
            metaClass = new MIRMetaClass( MIRContent.staticGetMetaClass(), (short) 349, "DocumentedContent", false );

            // This one link corresponds to the hasNamingStandards field.
            new MIRMetaLink( metaClass, (short) 1026, "NamingStandards", true, (byte) 3, (short) 331, (short) 1027 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        // All instances share the one metaclass built during class initialization.
        return MIRDocumentedContent.staticGetMetaClass();
    }

}
