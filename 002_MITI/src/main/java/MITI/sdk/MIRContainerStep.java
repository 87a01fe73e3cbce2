/*
 * Models an activity step that contains other activity steps and lets callers look one up by name.
 * The contained list starts null and is filled only through getActivityStepCollection, which the
 * contained steps' own linking code calls. Lookups read the field as it is. staticGetMetaClass
 * registers the type code and a single link during static initialisation.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * An activity step holding other activity steps; they link themselves to it through
 * MIRActivityStep.addContainerStep.
 */
public class MIRContainerStep extends MIRActivityStep
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // Must equal the code passed to the MIRMetaClass built in staticGetMetaClass.
        return 315;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRActivityStep> activitySteps = null;

    protected MIRObjectCollection<MIRActivityStep> getActivityStepCollection()
    {
        activitySteps = MIRObjectCollections.get( activitySteps, MIRSdkCollection.Type.OBJECT );
        return activitySteps;
    }

    /**
     * @return the step with this name, or null
     */
    public final MIRActivityStep getActivityStep( String activityStepName )
    {
        // While no step has been added, the list is still null, and null is returned without
        // creating it.
        return activitySteps != null ? activitySteps.get( activityStepName ) : null;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The inherited activity step meta-class is built first and passed in as the parent.
            metaClass = new MIRMetaClass( MIRActivityStep.staticGetMetaClass(), (short) 315, "ContainerStep", false );

            // ActivityStep.ContainerStep (934) is the owned side.
            new MIRMetaLink( metaClass, (short) 935, "ActivityStep", false, (byte) 3, (short) 297, (short) 934 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRContainerStep.staticGetMetaClass();
    }

}
