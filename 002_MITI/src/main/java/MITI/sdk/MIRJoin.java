/*
 * Defines a join whose only state of its own is its collection of join roles. The collection is
 * created lazily by getJoinRoleCollection and stays null while there are no roles. The role side
 * writes both ends.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A join between classifiers; it owns the join roles, one for each joined classifier
 * (MIRJoinRole.addJoin writes both ends).
 */
public class MIRJoin extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRJoin()
    {
    }

    public short getElementType()
    {
        return 92;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while the join has no roles. */
    protected transient MIRObjectCollection<MIRJoinRole> joinRoles = null;

    protected MIRObjectCollection<MIRJoinRole> getJoinRoleCollection()
    {
        // Assigns back what MIRObjectCollections.get returns, so code adding roles must use this
        // getter rather than the possibly null field.
        joinRoles = MIRObjectCollections.get( joinRoles, MIRSdkCollection.Type.OBJECT );
        return joinRoles;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 92, "Join", false );

            // Registers the join role link once, when the static field initializer first builds
            // the meta class.
            new MIRMetaLink( metaClass, (short) 148, "JoinRole", false, (byte) 3, (short) 93, (short) 151 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRJoin.staticGetMetaClass();
    }

}
