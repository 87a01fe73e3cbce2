package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A data set read or written by a connected transformation through a connection; it sits in a
 * connection package and may be the left or right side of join relationships.
 */
public class MIRConnectionDataSet extends MIRDataSet
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRConnectionDataSet()
    {
    }

    public short getElementType()
    {
        return 254;
    }

    /**
     * The connected transformation comes before the DI model holding its variables.
     */
    public MIRObject getParent()
    {
        if ( hasConnectedTransformation != null )
            return hasConnectedTransformation;
        if ( hasVariableOfDiModel != null )
            return hasVariableOfDiModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasConnectedTransformation != null ? 1 : 0 ) + ( hasVariableOfDiModel != null ? 1 : 0 )
            + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRConnectedTransformation.addConnectionDataSet. */
    protected transient MIRConnectedTransformation hasConnectedTransformation = null;

    public final MIRConnectedTransformation getConnectedTransformation()
    {
        return hasConnectedTransformation;
    }


    /** The DI model whose task variables this data set holds. */
    protected transient MIRDiModel hasVariableOfDiModel = null;


    /** Written by MIRJoinRelationship.addLeftConnectionDataSet; null while empty. */
    protected transient MIRObjectCollection<MIRJoinRelationship> leftOfJoinRelationships = null;

    protected MIRObjectCollection<MIRJoinRelationship> getLeftOfJoinRelationshipCollection()
    {
        leftOfJoinRelationships = MIRObjectCollections.get( leftOfJoinRelationships, MIRSdkCollection.Type.OBJECT );
        return leftOfJoinRelationships;
    }


    /** Written by MIRJoinRelationship.addRightConnectionDataSet; null while empty. */
    protected transient MIRObjectCollection<MIRJoinRelationship> rightOfJoinRelationships = null;

    protected MIRObjectCollection<MIRJoinRelationship> getRightOfJoinRelationshipCollection()
    {
        rightOfJoinRelationships = MIRObjectCollections.get( rightOfJoinRelationships, MIRSdkCollection.Type.OBJECT );
        return rightOfJoinRelationships;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRDataSet.staticGetMetaClass(), (short) 254, "ConnectionDataSet", false );

            new MIRMetaLink( metaClass, (short) 2516, "ConnectedTransformation", true, (byte) 2, (short) 220, (short) 2810 );
            new MIRMetaLink( metaClass, (short) 2246, "VariableOfDiModel", true, (byte) 2, (short) 258, (short) 2245 );
            new MIRMetaLink( metaClass, (short) 1104, "LeftOfJoinRelationship", false, (byte) 3, (short) 346, (short) 1107 );
            new MIRMetaLink( metaClass, (short) 1105, "RightOfJoinRelationship", false, (byte) 0, (short) 346, (short) 1108 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnectionDataSet.staticGetMetaClass();
    }

}
