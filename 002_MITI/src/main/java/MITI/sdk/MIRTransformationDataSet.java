/*
 * Models a data set taking part in transformations, held by up to seven owner links (input,
 * output, error or variable of a transformation, or left, output or right of a join) plus three
 * plain references from filtering and lookup transformations. getParent and getParentCount both
 * walk the owner links through _owners in one fixed order, then defer to the inherited parent
 * logic. MIR_Object finds the link fields by reflection because their names start with "has", so
 * delete and rename reach them without code here. The meta class registers one meta link per
 * field.
 */
package MITI.sdk;

/**
 * A data set of a transformation: one of its inputs or outputs, its error or variable data set,
 * or a side of a join transformation. The transformation's add methods write both ends.
 */
public class MIRTransformationDataSet extends MIRDataSet
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRTransformationDataSet()
    {
    }

    public short getElementType()
    {
        return 256;
    }

    /**
     * The transformation holding the data set comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        // Returns the first non-null owner in _owners order; for a data set that is the output of
        // one transformation and the input of another, the input's transformation wins because
        // input comes first.
        for ( MIRTransformation owner : _owners() )
        {
            if ( owner != null )
                return owner;
        }
        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts every non-null owner link, so the example above gives 2 plus the inherited count;
        // the filtering and lookup references are not in _owners and never count.
        int count = 0;
        for ( MIRTransformation owner : _owners() )
        {
            if ( owner != null )
                count++;
        }
        return count + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRTransformation hasInputOfTransformation = null;

    protected transient MIRTransformation hasOutputOfTransformation = null;

    protected transient MIRTransformation hasErrorOfTransformation = null;

    protected transient MIRTransformation hasVariableOfTransformation = null;

    protected transient MIRJoinTransformation hasLeftOfJoinTransformation = null;

    protected transient MIRJoinTransformation hasOutputOfJoinTransformation = null;

    protected transient MIRJoinTransformation hasRightOfJoinTransformation = null;

    /** References (not owners): the filter's default output, the lookup's control and data. */
    protected transient MIRFilteringTransformation hasDefaultOutputOfFilteringTransformation = null;

    protected transient MIRLookupTransformation hasControlOfLookupTransformation = null;

    protected transient MIRLookupTransformation hasDataOfLookupTransformation = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once: the static initializer calls this at class load and the null check returns
        // that instance afterwards; the parent data set meta class is obtained first so the chain
        // exists before this class is attached to it.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRDataSet.staticGetMetaClass(), (short) 256, "TransformationDataSet", false );

            // Each role name here is its field's name without the "has" prefix.
            new MIRMetaLink( metaClass, (short) 2517, "InputOfTransformation", true, (byte) 2, (short) 79, (short) 2803 );
            new MIRMetaLink( metaClass, (short) 2518, "OutputOfTransformation", true, (byte) 2, (short) 79, (short) 2804 );
            new MIRMetaLink( metaClass, (short) 2519, "ErrorOfTransformation", true, (byte) 2, (short) 79, (short) 2805 );
            new MIRMetaLink( metaClass, (short) 2537, "VariableOfTransformation", true, (byte) 2, (short) 79, (short) 2806 );
            new MIRMetaLink( metaClass, (short) 702, "LeftOfJoinTransformation", true, (byte) 2, (short) 240, (short) 701 );
            new MIRMetaLink( metaClass, (short) 704, "OutputOfJoinTransformation", true, (byte) 2, (short) 240, (short) 703 );
            new MIRMetaLink( metaClass, (short) 706, "RightOfJoinTransformation", true, (byte) 2, (short) 240, (short) 705 );
            new MIRMetaLink( metaClass, (short) 2538, "DefaultOutputOfFilteringTransformation", true, (byte) 0, (short) 237, (short) 2818 );
            new MIRMetaLink( metaClass, (short) 2539, "ControlOfLookupTransformation", true, (byte) 0, (short) 241, (short) 2815 );
            new MIRMetaLink( metaClass, (short) 2540, "DataOfLookupTransformation", true, (byte) 0, (short) 241, (short) 2816 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRTransformationDataSet.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /** The transformation links, in the order getParent tries them. */
    private MIRTransformation[] _owners()
    {
        // A new array on each call; the three join fields fit because the array holds
        // MIRTransformation, and its order sets getParent's priority.
        return new MIRTransformation[] { hasInputOfTransformation, hasOutputOfTransformation, hasErrorOfTransformation,
            hasVariableOfTransformation, hasLeftOfJoinTransformation, hasOutputOfJoinTransformation,
            hasRightOfJoinTransformation };
    }

}
