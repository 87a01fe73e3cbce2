/*
 * Defines a flat text file class that owns at most one flat file descriptor, linked both ways.
 * This file's field and the descriptor's hasFlatTextFile field are set together by
 * addFlatFileDescriptor and cleared together by removeFlatFileDescriptor. Every check runs before
 * either field is written, so a failed add leaves both ends unchanged.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A class stored as a flat text file; it owns the descriptor of the file layout.
 */
public class MIRFlatTextFile extends MIRClass
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRFlatTextFile()
    {
    }

    public short getElementType()
    {
        return 209;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRFlatFileDescriptor hasFlatFileDescriptor = null;

    /**
     * Rejects null, a second descriptor and a descriptor that belongs to another file.
     */
    public final void addFlatFileDescriptor( MIRFlatFileDescriptor hasFlatFileDescriptor )
    {
        if ( hasFlatFileDescriptor == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "FlatTextFile", "FlatFileDescriptor" ));
        if ( hasFlatFileDescriptor._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "FlatTextFile", "FlatFileDescriptor" ));
        // The same descriptor gives CANNOT_ADD_TWICE and a different one gives ALREADY_LINKED, so
        // the current descriptor must be removed before another is added.
        if ( this.hasFlatFileDescriptor != null )
        {
            if ( this.hasFlatFileDescriptor._equals( hasFlatFileDescriptor ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "FlatTextFile", "FlatFileDescriptor" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "FlatTextFile", "FlatFileDescriptor" ));
        }
        // Refuses a descriptor that another flat text file already owns.
        if ( hasFlatFileDescriptor.hasFlatTextFile != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "FlatFileDescriptor", "FlatTextFile" ));

        // Both ends are written only after every check has passed.
        this.hasFlatFileDescriptor = hasFlatFileDescriptor;
        hasFlatFileDescriptor.hasFlatTextFile = this;
    }

    public final MIRFlatFileDescriptor getFlatFileDescriptor()
    {
        return hasFlatFileDescriptor;
    }

    /**
     * Unlinks the descriptor from both ends; it is not deleted.
     *
     * @return true if there was a descriptor
     */
    public final boolean removeFlatFileDescriptor()
    {
        if ( hasFlatFileDescriptor == null )
            return false;

        // Clears the descriptor's back link first, while the field still refers to it.
        hasFlatFileDescriptor.hasFlatTextFile = null;
        hasFlatFileDescriptor = null;
        return true;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRClass.staticGetMetaClass(), (short) 209, "FlatTextFile", false );

            // Pairs with link 2508 in MIRFlatFileDescriptor, whose element type 448 appears here
            // as the target.
            new MIRMetaLink( metaClass, (short) 2507, "FlatFileDescriptor", true, (byte) 3, (short) 448, (short) 2508 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFlatTextFile.staticGetMetaClass();
    }

}
