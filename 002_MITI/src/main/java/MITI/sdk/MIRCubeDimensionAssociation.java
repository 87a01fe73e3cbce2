package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * The association of a cube with one of its dimensions; the aggregation rules along that dimension
 * refer to it (MIRAggregationRule.addCubeDimensionAssociation writes both ends).
 */
public class MIRCubeDimensionAssociation extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRCubeDimensionAssociation()
    {
    }

    public short getElementType()
    {
        return 86;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while no aggregation rule refers to this association. */
    protected transient MIRObjectCollection<MIRAggregationRule> aggregationRules = null;

    protected MIRObjectCollection<MIRAggregationRule> getAggregationRuleCollection()
    {
        aggregationRules = MIRObjectCollections.get( aggregationRules, MIRSdkCollection.Type.OBJECT );
        return aggregationRules;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 86, "CubeDimensionAssociation", false );

            new MIRMetaLink( metaClass, (short) 81, "AggregationRule", false, (byte) 0, (short) 83, (short) 1 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRCubeDimensionAssociation.staticGetMetaClass();
    }

}
