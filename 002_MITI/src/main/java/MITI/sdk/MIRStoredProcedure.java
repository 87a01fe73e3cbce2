/*
 * Gives a stored procedure two single-valued, two-way links to data sets, one for its result and
 * one for its parameters. Each add method runs its checks in a fixed order before writing
 * anything. It then sets the field here and the matching back pointer on the data set, so after a
 * successful call both ends agree. The meta class, built once at class initialisation on top of
 * the MIROperation one, describes the two links.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A stored procedure; it owns the data set of its result and the data set of its parameters.
 */
public class MIRStoredProcedure extends MIROperation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRStoredProcedure()
    {
    }

    public short getElementType()
    {
        // Equal to the id passed to MIRMetaClass in staticGetMetaClass.
        return 67;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRDataSet hasResultDataSet = null;

    /**
     * Rejects null, a second result data set and a data set that is another procedure's result.
     */
    public final void addResultDataSet( MIRDataSet hasResultDataSet )
    {
        // Checks run null, self, this procedure's own slot, then the data set's slot; e.g. adding
        // ds once succeeds, adding ds again throws CANNOT_ADD_TWICE, and adding ds2 afterwards
        // throws ALREADY_LINKED for StoredProcedure.
        if ( hasResultDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "StoredProcedure", "ResultDataSet" ));
        if ( hasResultDataSet._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "StoredProcedure", "ResultDataSet" ));
        // The parameter shadows the field, so this. is needed to read the current link; without it
        // the test would see the non-null argument and reject every call.
        if ( this.hasResultDataSet != null )
        {
            if ( this.hasResultDataSet._equals( hasResultDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "StoredProcedure", "ResultDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "StoredProcedure", "ResultDataSet" ));
        }
        // Reached only when this procedure has no result yet, so a set here means another
        // procedure already claimed the data set as its result.
        if ( hasResultDataSet.hasResultOfStoredProcedure != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "DataSet", "ResultOfStoredProcedure" ));

        this.hasResultDataSet = hasResultDataSet;
        // Both ends are written only after every check passes, so a rejected call changes nothing.
        hasResultDataSet.hasResultOfStoredProcedure = this;
    }

    public final MIRDataSet getResultDataSet()
    {
        return hasResultDataSet;
    }


    protected transient MIRDataSet hasParametersDataSet = null;

    /**
     * Rejects null, a second parameters data set and a data set that holds another procedure's
     * parameters.
     */
    public final void addParametersDataSet( MIRDataSet hasParametersDataSet )
    {
        // Same order of checks as addResultDataSet, against the parameters slots on both sides;
        // these slots are separate from the result ones.
        if ( hasParametersDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "StoredProcedure", "ParametersDataSet" ));
        if ( hasParametersDataSet._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "StoredProcedure", "ParametersDataSet" ));
        if ( this.hasParametersDataSet != null )
        {
            if ( this.hasParametersDataSet._equals( hasParametersDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "StoredProcedure", "ParametersDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "StoredProcedure", "ParametersDataSet" ));
        }
        if ( hasParametersDataSet.hasParametersOfStoredProcedure != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "DataSet", "ParametersOfStoredProcedure" ));

        this.hasParametersDataSet = hasParametersDataSet;
        hasParametersDataSet.hasParametersOfStoredProcedure = this;
    }

    public final MIRDataSet getParametersDataSet()
    {
        return hasParametersDataSet;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIROperation.staticGetMetaClass(), (short) 67, "StoredProcedure", false );

            new MIRMetaLink( metaClass, (short) 2513, "ResultDataSet", true, (byte) 3, (short) 106, (short) 2512 );
            new MIRMetaLink( metaClass, (short) 2515, "ParametersDataSet", true, (byte) 3, (short) 106, (short) 2514 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStoredProcedure.staticGetMetaClass();
    }

}
