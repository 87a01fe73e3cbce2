package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A transformation that routes the rows of its single input into its outputs by conditions. The
 * default output, which receives the rows no other condition takes, is one of the outputs.
 */
public class MIRFilteringTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 237;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRTransformationDataSet hasDefaultOutputTransformationDataSet = null;

    /**
     * Also adds the data set to the outputs when it is not one of them yet.
     */
    public final void addDefaultOutputTransformationDataSet( MIRTransformationDataSet hasDefaultOutputTransformationDataSet )
    {
        _checkAdd( this, hasDefaultOutputTransformationDataSet, this.hasDefaultOutputTransformationDataSet, "FilteringTransformation", "DefaultOutputTransformationDataSet" );
        if ( hasDefaultOutputTransformationDataSet.hasDefaultOutputOfFilteringTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "DefaultOutputOfFilteringTransformation" ));
        if ( !containsOutputTransformationDataSet( hasDefaultOutputTransformationDataSet ) )
            addOutputTransformationDataSet( hasDefaultOutputTransformationDataSet );

        this.hasDefaultOutputTransformationDataSet = hasDefaultOutputTransformationDataSet;

        hasDefaultOutputTransformationDataSet.hasDefaultOutputOfFilteringTransformation = this;
    }

    public final MIRTransformationDataSet getDefaultOutputTransformationDataSet()
    {
        return hasDefaultOutputTransformationDataSet;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 237, "FilteringTransformation", false );

            // A reference: the data set is owned through OutputTransformationDataSet.
            new MIRMetaLink( metaClass, (short) 2818, "DefaultOutputTransformationDataSet", true, (byte) 1, (short) 256, (short) 2538 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFilteringTransformation.staticGetMetaClass();
    }

}
