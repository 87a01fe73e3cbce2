package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.Iterator;
import java.util.SortedSet;

/**
 * A transformation of a data integration model, owned by a DI model or by an embedded call
 * transformation. It owns its classifier maps and its transformation data sets: the inputs, the
 * outputs, an error data set and a variable data set.
 */
public abstract class MIRTransformation extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 79;
    }

    /**
     * The embedded call transformation holding this one takes precedence over the DI model.
     */
    public MIRObject getParent()
    {
        if ( hasEmbeddedCallTransformation != null )
            return hasEmbeddedCallTransformation;
        if ( hasDiModel != null )
            return hasDiModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasEmbeddedCallTransformation != null ? 1 : 0 ) + ( hasDiModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRDiModel hasDiModel = null;

    /**
     * Rejects a name that another transformation of the model already has.
     */
    public final void addDiModel( MIRDiModel hasDiModel )
    {
        _checkAdd( this, hasDiModel, this.hasDiModel, "Transformation", "DiModel" );
        if ( hasDiModel.transformations != null && !hasDiModel._allowName( hasDiModel.transformations, this ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage( "DiModel", hasDiModel.getPath(), "Transformation", "Object", getName() ));

        this.hasDiModel = hasDiModel;

        hasDiModel.getTransformationCollection().add( this );
    }

    public final MIRDiModel getDiModel()
    {
        return hasDiModel;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeDiModel()
    {
        if ( hasDiModel == null )
            return false;

        hasDiModel.transformations.remove( this );
        if ( hasDiModel.transformations.isEmpty() )
            hasDiModel.transformations = null;
        hasDiModel = null;

        return true;
    }


    protected transient MIREmbeddedCallTransformation hasEmbeddedCallTransformation = null;

    /**
     * Rejects a name that another transformation of the embedded call already has.
     */
    public final void addEmbeddedCallTransformation( MIREmbeddedCallTransformation hasEmbeddedCallTransformation )
    {
        _checkAdd( this, hasEmbeddedCallTransformation, this.hasEmbeddedCallTransformation, "Transformation", "EmbeddedCallTransformation" );
        if ( hasEmbeddedCallTransformation.transformations != null
            && !hasEmbeddedCallTransformation._allowName( hasEmbeddedCallTransformation.transformations, this ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage( "EmbeddedCallTransformation",
                hasEmbeddedCallTransformation.getPath(), "Transformation", "Object", getName() ));

        this.hasEmbeddedCallTransformation = hasEmbeddedCallTransformation;

        hasEmbeddedCallTransformation.getTransformationCollection().add( this );
    }

    /**
     * @return the embedded call transformation holding this one, or null when a DI model holds it
     */
    public final MIREmbeddedCallTransformation getEmbeddedCallTransformation()
    {
        return hasEmbeddedCallTransformation;
    }


    /**
     * The classifier maps between the data sets of this transformation. Maps between data sets of
     * different transformations belong to the DI model.
     */
    protected transient MIRObjectCollection<MIRClassifierMap> classifierMaps = null;

    protected MIRObjectCollection<MIRClassifierMap> getClassifierMapCollection()
    {
        classifierMaps = MIRObjectCollections.get( classifierMaps, MIRSdkCollection.Type.OBJECT );
        return classifierMaps;
    }

    public SortedSet<MIRClassifierMap> getClassifierMaps()
    {
        return MIRObjectCollections.sortedSet( classifierMaps );
    }

    /**
     * A classifier map belongs to at most one transformation.
     */
    public final void addClassifierMap( MIRClassifierMap newClassifierMap )
    {
        _checkAdd( this, newClassifierMap, _held( classifierMaps, newClassifierMap ), "Transformation", "ClassifierMap" );
        if ( newClassifierMap.hasTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ClassifierMap", "Transformation" ));

        getClassifierMapCollection().add( newClassifierMap );

        newClassifierMap.hasTransformation = this;
    }


    /**
     * The data sets this transformation reads. A data set is the input of at most one
     * transformation.
     */
    protected transient MIRObjectCollection<MIRTransformationDataSet> inputTransformationDataSets = null;

    protected MIRObjectCollection<MIRTransformationDataSet> getInputTransformationDataSetCollection()
    {
        inputTransformationDataSets = MIRObjectCollections.get( inputTransformationDataSets, MIRSdkCollection.Type.OBJECT );
        return inputTransformationDataSets;
    }

    public final void addInputTransformationDataSet( MIRTransformationDataSet newTransformationDataSet )
    {
        _checkAdd( this, newTransformationDataSet, _held( inputTransformationDataSets, newTransformationDataSet ), "Transformation", "InputTransformationDataSet" );
        if ( newTransformationDataSet.hasInputOfTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "InputOfTransformation" ));

        getInputTransformationDataSetCollection().add( newTransformationDataSet );

        newTransformationDataSet.hasInputOfTransformation = this;
    }

    /*
     * The collection views below are overridden by transformations that hold their data sets
     * through links of their own, such as MIRJoinTransformation.
     */

    /**
     * @return a new set, so changing it does not change the links
     */
    public SortedSet<MIRTransformationDataSet> getInputTransformationDataSets()
    {
        return MIRObjectCollections.sortedSet( inputTransformationDataSets );
    }

    public int getInputTransformationDataSetCount()
    {
        return inputTransformationDataSets != null ? inputTransformationDataSets.size() : 0;
    }

    public boolean containsInputTransformationDataSet( MIRTransformationDataSet inputTransformationDataSet )
    {
        return inputTransformationDataSets != null && inputTransformationDataSets.contains( inputTransformationDataSet );
    }

    public MIRTransformationDataSet getInputTransformationDataSet( String name )
    {
        return inputTransformationDataSets != null ? inputTransformationDataSets.get( name ) : null;
    }

    public Iterator<MIRTransformationDataSet> getInputTransformationDataSetIterator()
    {
        return getInputTransformationDataSets().iterator();
    }

    /**
     * For the transformations that read a single data set.
     *
     * @return the input, the first one in name order when there are several, or null
     */
    public MIRTransformationDataSet getInputTransformationDataSet()
    {
        return _first( getInputTransformationDataSets() );
    }


    /**
     * The data sets this transformation writes. A data set is the output of at most one
     * transformation.
     */
    protected transient MIRObjectCollection<MIRTransformationDataSet> outputTransformationDataSets = null;

    protected MIRObjectCollection<MIRTransformationDataSet> getOutputTransformationDataSetCollection()
    {
        outputTransformationDataSets = MIRObjectCollections.get( outputTransformationDataSets, MIRSdkCollection.Type.OBJECT );
        return outputTransformationDataSets;
    }

    /**
     * MIRJoinTransformation overrides this with its single output link.
     */
    public void addOutputTransformationDataSet( MIRTransformationDataSet newTransformationDataSet )
    {
        _checkAdd( this, newTransformationDataSet, _held( outputTransformationDataSets, newTransformationDataSet ), "Transformation", "OutputTransformationDataSet" );
        if ( newTransformationDataSet.hasOutputOfTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "OutputOfTransformation" ));

        getOutputTransformationDataSetCollection().add( newTransformationDataSet );

        newTransformationDataSet.hasOutputOfTransformation = this;
    }

    public SortedSet<MIRTransformationDataSet> getOutputTransformationDataSets()
    {
        return MIRObjectCollections.sortedSet( outputTransformationDataSets );
    }

    public int getOutputTransformationDataSetCount()
    {
        return outputTransformationDataSets != null ? outputTransformationDataSets.size() : 0;
    }

    public boolean containsOutputTransformationDataSet( MIRTransformationDataSet outputTransformationDataSet )
    {
        return outputTransformationDataSets != null && outputTransformationDataSets.contains( outputTransformationDataSet );
    }

    public MIRTransformationDataSet getOutputTransformationDataSet( String name )
    {
        return outputTransformationDataSets != null ? outputTransformationDataSets.get( name ) : null;
    }

    public Iterator<MIRTransformationDataSet> getOutputTransformationDataSetIterator()
    {
        return getOutputTransformationDataSets().iterator();
    }

    /**
     * For the transformations that write a single data set.
     *
     * @return the output, the first one in name order when there are several, or null
     */
    public MIRTransformationDataSet getOutputTransformationDataSet()
    {
        return _first( getOutputTransformationDataSets() );
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeOutputTransformationDataSet( MIRTransformationDataSet existingTransformationDataSet )
    {
        if ( existingTransformationDataSet == null || outputTransformationDataSets == null
            || !outputTransformationDataSets.remove( existingTransformationDataSet ) )
            return false;

        existingTransformationDataSet.hasOutputOfTransformation = null;
        if ( outputTransformationDataSets.isEmpty() )
            outputTransformationDataSets = null;

        return true;
    }


    /**
     * The data set receiving the rejected rows; it is not one of the outputs.
     */
    protected transient MIRTransformationDataSet hasErrorTransformationDataSet = null;

    public final void addErrorTransformationDataSet( MIRTransformationDataSet hasErrorTransformationDataSet )
    {
        _checkAdd( this, hasErrorTransformationDataSet, this.hasErrorTransformationDataSet, "Transformation", "ErrorTransformationDataSet" );
        if ( hasErrorTransformationDataSet.hasErrorOfTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "ErrorOfTransformation" ));

        this.hasErrorTransformationDataSet = hasErrorTransformationDataSet;

        hasErrorTransformationDataSet.hasErrorOfTransformation = this;
    }

    public final MIRTransformationDataSet getErrorTransformationDataSet()
    {
        return hasErrorTransformationDataSet;
    }


    /**
     * The variables of an aggregation, expression or embedded call transformation; neither an
     * input nor an output.
     */
    protected transient MIRTransformationDataSet hasVariableTransformationDataSet = null;

    public final void addVariableTransformationDataSet( MIRTransformationDataSet hasVariableTransformationDataSet )
    {
        _checkAdd( this, hasVariableTransformationDataSet, this.hasVariableTransformationDataSet, "Transformation", "VariableTransformationDataSet" );
        if ( hasVariableTransformationDataSet.hasVariableOfTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "VariableOfTransformation" ));

        this.hasVariableTransformationDataSet = hasVariableTransformationDataSet;

        hasVariableTransformationDataSet.hasVariableOfTransformation = this;
    }

    public final MIRTransformationDataSet getVariableTransformationDataSet()
    {
        return hasVariableTransformationDataSet;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 79, "Transformation", true );

            new MIRMetaLink( metaClass, (short) 2800, "DiModel", true, (byte) 2, (short) 258, (short) 2213 );
            new MIRMetaLink( metaClass, (short) 2801, "EmbeddedCallTransformation", true, (byte) 2, (short) 320, (short) 2820 );
            new MIRMetaLink( metaClass, (short) 2802, "ClassifierMap", false, (byte) 3, (short) 490, (short) 3165 );
            new MIRMetaLink( metaClass, (short) 2803, "InputTransformationDataSet", false, (byte) 3, (short) 256, (short) 2517 );
            new MIRMetaLink( metaClass, (short) 2804, "OutputTransformationDataSet", false, (byte) 3, (short) 256, (short) 2518 );
            new MIRMetaLink( metaClass, (short) 2805, "ErrorTransformationDataSet", true, (byte) 3, (short) 256, (short) 2519 );
            new MIRMetaLink( metaClass, (short) 2806, "VariableTransformationDataSet", true, (byte) 3, (short) 256, (short) 2537 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRTransformation.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /**
     * The name must be free among the transformations of every owner.
     */
    protected boolean _isValidName()
    {
        if ( hasEmbeddedCallTransformation != null
            && !hasEmbeddedCallTransformation._allowName( hasEmbeddedCallTransformation.transformations, this ) )
            return false;
        if ( hasDiModel != null && !hasDiModel._allowName( hasDiModel.transformations, this ) )
            return false;

        return super._isValidName();
    }

    private static MIRTransformationDataSet _first( SortedSet<MIRTransformationDataSet> set )
    {
        return set.isEmpty() ? null : set.first();
    }

}
