/*
 * Models a type derived from one concrete base type and links it to that base on both sides.
 * addDerivedFromConcreteType validates the argument, stores it in this type, and then adds this
 * type to the base type's collection of derived types. The meta-class registers the single link to
 * the base type.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A type derived from a concrete (base) type, e.g. a sized string type of a store model.
 */
public class MIRDerivedType extends MIRType
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDerivedType()
    {
    }

    public short getElementType()
    {
        return 445;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRType hasDerivedFromConcreteType = null;

    /**
     * Rejects null and self; re-adding the same type throws CANNOT_ADD_TWICE, and adding another
     * one throws ALREADY_LINKED.
     */
    public final void addDerivedFromConcreteType( MIRType hasDerivedFromConcreteType )
    {
        // Null is rejected before any method is called on the argument, so the self check below
        // cannot fail with a null pointer.
        if ( hasDerivedFromConcreteType == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "DerivedType", "DerivedFromConcreteType" ));
        // Passing the derived type itself fails here, before the current link is looked at.
        if ( hasDerivedFromConcreteType._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "DerivedType", "DerivedFromConcreteType" ));
        // Once a base is set, every later call throws whatever its argument, so the first
        // successful call decides the base.
        if ( this.hasDerivedFromConcreteType != null )
        {
            if ( this.hasDerivedFromConcreteType._equals( hasDerivedFromConcreteType ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "DerivedType", "DerivedFromConcreteType" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "DerivedType", "DerivedFromConcreteType" ));
        }

        // This end is written before the base type's collection is updated; both steps happen only
        // after all checks pass.
        this.hasDerivedFromConcreteType = hasDerivedFromConcreteType;
        hasDerivedFromConcreteType.getDerivedTypeCollection().add( this );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRType.staticGetMetaClass(), (short) 445, "DerivedType", false );

            new MIRMetaLink( metaClass, (short) 2530, "DerivedFromConcreteType", true, (byte) 1, (short) 444, (short) 2531 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDerivedType.staticGetMetaClass();
    }

}
