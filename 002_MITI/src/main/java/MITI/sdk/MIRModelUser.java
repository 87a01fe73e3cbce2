/*
 * Represents a repository user with a collection of the notes it created, which
 * MIRNote.addCreatedByModelUser fills and which is fetched on demand. Its meta class 201 sits
 * under MIRRepositoryObject and declares a many-valued association link for those notes.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A user of the repository, who may have created notes.
 */
public class MIRModelUser extends MIRRepositoryObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRModelUser()
    {
    }

    public short getElementType()
    {
        return 201;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRNote.addCreatedByModelUser. */
    protected transient MIRObjectCollection<MIRNote> createdNotes = null;

    protected MIRObjectCollection<MIRNote> getCreatedNoteCollection()
    {
        // Reassigning the field keeps the collection that MIRObjectCollections.get returns, so
        // later calls reuse it.
        createdNotes = MIRObjectCollections.get( createdNotes, MIRSdkCollection.Type.OBJECT );
        return createdNotes;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The null check builds the meta class once, since a second MIRMetaClass with id 201 or
        // the name ModelUser would throw IllegalStateException.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRRepositoryObject.staticGetMetaClass(), (short) 201, "ModelUser", false );

            // Kind 0 is a plain association, so the user does not own the notes, and the reverse
            // link is id 589.
            new MIRMetaLink( metaClass, (short) 590, "CreatedNote", false, (byte) 0, (short) 1, (short) 589 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRModelUser.staticGetMetaClass();
    }

}
