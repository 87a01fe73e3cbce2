/*
 * Models one argument of an operation and its link to a type. The argument reports its operation
 * as its first parent. addType writes both ends of the type link, adding the argument to the
 * type's arguments collection, which it creates on first use. The meta class, built once on top of
 * MIRModelObject's, lists the Operation and Type links so generic code can walk them.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * An argument of an operation, with its type.
 */
public class MIRArgument extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRArgument()
    {
    }

    /**
     * Same value as the id given to the meta class below; the two must change together.
     */
    public short getElementType()
    {
        return 447;
    }

    /**
     * The operation comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasOperation != null )
            return hasOperation;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts the operation as one extra parent, so the count can exceed the inherited count by
        // one while getParent still returns a single object.
        return ( hasOperation != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIROperation hasOperation = null;


    protected transient MIRType hasType = null;

    public final MIRType getType()
    {
        return hasType;
    }

    /**
     * Rejects null, the same type twice (CANNOT_ADD_TWICE) and any other type once one is set
     * (ALREADY_LINKED). No remove is defined here, so the first type stays.
     */
    public final void addType( MIRType hasType )
    {
        if ( hasType == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Argument", "Type" ));
        if ( this.hasType != null )
        {
            if ( this.hasType._equals( hasType ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Argument", "Type" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Argument", "Type" ));
        }

        // The parameter shadows the field, hence the explicit this; all checks have passed before
        // either end is written.
        this.hasType = hasType;
        // The type's collection is created only when its first argument arrives, then reused.
        hasType.arguments = MIRObjectCollections.get( hasType.arguments, MIRSdkCollection.Type.OBJECT );
        hasType.arguments.add( this );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 447, "Argument", false );

            new MIRMetaLink( metaClass, (short) 2534, "Operation", true, (byte) 2, (short) 446, (short) 2533 );
            // Both links are held in single fields, and both carry the true flag.
            new MIRMetaLink( metaClass, (short) 2535, "Type", true, (byte) 1, (short) 444, (short) 2536 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRArgument.staticGetMetaClass();
    }

}
