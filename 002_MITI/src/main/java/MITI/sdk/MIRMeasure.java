/*
 * Describes a measure that owns a collection of aggregation rules, reached through an accessor
 * that fetches the collection on demand. The class registers meta class 97 under MIRModelObject,
 * with one composition link for those rules.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A measure; it owns the rules that aggregate it along the dimensions
 * (MIRAggregationRule.addMeasure writes both ends).
 */
public class MIRMeasure extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRMeasure()
    {
    }

    public short getElementType()
    {
        return 97;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while the measure has no aggregation rules. */
    protected transient MIRObjectCollection<MIRAggregationRule> aggregationRules = null;

    protected MIRObjectCollection<MIRAggregationRule> getAggregationRuleCollection()
    {
        // The result of MIRObjectCollections.get is stored back in the field, so later calls reuse
        // the collection it returned.
        aggregationRules = MIRObjectCollections.get( aggregationRules, MIRSdkCollection.Type.OBJECT );
        return aggregationRules;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built only once, because MIRMetaClass rejects a second class with id 97 by throwing
        // IllegalStateException.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 97, "Measure", false );

            // Kind 3 marks this end as owning its targets (composition). The link adds itself to
            // metaClass, so the new object needs no variable.
            new MIRMetaLink( metaClass, (short) 168, "AggregationRule", false, (byte) 3, (short) 83, (short) 0 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRMeasure.staticGetMetaClass();
    }

}
