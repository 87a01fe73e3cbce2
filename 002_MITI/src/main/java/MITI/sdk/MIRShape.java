/*
 * Represents a graphical shape as a model object with element id 151, whose one own association is
 * the note it presents. The field has no setter in this class and is written from the note's side.
 * The meta class registers it as the link SubjectNote so that generic code can reach it by name.
 */
package MITI.sdk;

/**
 * The graphical shape presenting an object.
 */
public class MIRShape extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRShape()
    {
    }

    public short getElementType()
    {
        return 151;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** The note this shape presents; MIRNote.addPresentationShape writes both ends. */
    protected transient MIRNote hasSubjectNote = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 151, "Shape", false );

            // The last argument names the opposite link, 375. MIRQueryTable and MIRSqlQuery pair
            // their links the same way, where 2541 and 2827 name each other.
            new MIRMetaLink( metaClass, (short) 376, "SubjectNote", true, (byte) 0, (short) 1, (short) 375 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRShape.staticGetMetaClass();
    }

}
