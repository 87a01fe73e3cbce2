package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A connected transformation that looks the rows of its control data set up in its data data set,
 * which its connection data sets feed, and writes the matches into its output. The control and
 * data data sets are two of its inputs, marked by their own links.
 */
public class MIRLookupTransformation extends MIRConnectedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 241;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRTransformationDataSet hasControlTransformationDataSet = null;

    /**
     * Also adds the data set to the inputs when it is not one of them yet.
     */
    public final void addControlTransformationDataSet( MIRTransformationDataSet hasControlTransformationDataSet )
    {
        _checkAdd( this, hasControlTransformationDataSet, this.hasControlTransformationDataSet, "LookupTransformation", "ControlTransformationDataSet" );
        if ( hasControlTransformationDataSet.hasControlOfLookupTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "ControlOfLookupTransformation" ));
        if ( !containsInputTransformationDataSet( hasControlTransformationDataSet ) )
            addInputTransformationDataSet( hasControlTransformationDataSet );

        this.hasControlTransformationDataSet = hasControlTransformationDataSet;

        hasControlTransformationDataSet.hasControlOfLookupTransformation = this;
    }

    public final MIRTransformationDataSet getControlTransformationDataSet()
    {
        return hasControlTransformationDataSet;
    }


    protected transient MIRTransformationDataSet hasDataTransformationDataSet = null;

    /**
     * Also adds the data set to the inputs when it is not one of them yet.
     */
    public final void addDataTransformationDataSet( MIRTransformationDataSet hasDataTransformationDataSet )
    {
        _checkAdd( this, hasDataTransformationDataSet, this.hasDataTransformationDataSet, "LookupTransformation", "DataTransformationDataSet" );
        if ( hasDataTransformationDataSet.hasDataOfLookupTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "DataOfLookupTransformation" ));
        if ( !containsInputTransformationDataSet( hasDataTransformationDataSet ) )
            addInputTransformationDataSet( hasDataTransformationDataSet );

        this.hasDataTransformationDataSet = hasDataTransformationDataSet;

        hasDataTransformationDataSet.hasDataOfLookupTransformation = this;
    }

    public final MIRTransformationDataSet getDataTransformationDataSet()
    {
        return hasDataTransformationDataSet;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRConnectedTransformation.staticGetMetaClass(), (short) 241, "LookupTransformation", false );

            // References: the data sets are owned through InputTransformationDataSet.
            new MIRMetaLink( metaClass, (short) 2815, "ControlTransformationDataSet", true, (byte) 1, (short) 256, (short) 2539 );
            new MIRMetaLink( metaClass, (short) 2816, "DataTransformationDataSet", true, (byte) 1, (short) 256, (short) 2540 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRLookupTransformation.staticGetMetaClass();
    }

}
