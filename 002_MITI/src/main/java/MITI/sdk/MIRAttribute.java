/*
 * Models an attribute of a class, with the two reverse collections that keys and index members
 * write when they take the attribute. Both collections stay null until first needed. The meta
 * class declares them as the Key and IndexMember links on top of the structural feature's meta
 * class.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * An attribute of a class; keys and index members refer to it (MIRKey.addAttribute and
 * MIRIndexMember.addAttribute write both ends).
 */
public class MIRAttribute extends MIRStructuralFeature
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRAttribute()
    {
    }

    public short getElementType()
    {
        return 14;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while no key holds the attribute. */
    protected transient MIRObjectCollection<MIRKey> keys = null;

    /**
     * Creates the collection on first call and keeps it in the field, so callers that add through
     * it never see null; code reading the field directly must still allow null.
     */
    protected MIRObjectCollection<MIRKey> getKeyCollection()
    {
        keys = MIRObjectCollections.get( keys, MIRSdkCollection.Type.OBJECT );
        return keys;
    }


    /** Null while no index member refers to the attribute. */
    protected transient MIRObjectCollection<MIRIndexMember> indexMembers = null;

    /**
     * Same lazy creation as getKeyCollection, for index members.
     */
    protected MIRObjectCollection<MIRIndexMember> getIndexMemberCollection()
    {
        indexMembers = MIRObjectCollections.get( indexMembers, MIRSdkCollection.Type.OBJECT );
        return indexMembers;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The field initializer makes the first call, and it builds the parent's meta class before
        // this one.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRStructuralFeature.staticGetMetaClass(), (short) 14, "Attribute", false );

            // Both links hold collections, hence the false flag, matching the two collection
            // fields above.
            new MIRMetaLink( metaClass, (short) 24, "Key", false, (byte) 0, (short) 20, (short) 156 );
            new MIRMetaLink( metaClass, (short) 18, "IndexMember", false, (byte) 0, (short) 52, (short) 146 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRAttribute.staticGetMetaClass();
    }

}
