/*
 * Models a join transformation with a SortedInput flag, a byte join type and three one-to-one
 * links to transformation data sets: left operand, right operand and output. Each add method
 * checks the argument, this side, and the data set's matching back-pointer before setting both
 * pointers, and each remove method clears both. Through these methods a data set can be the left,
 * right or output of at most one join transformation. The input accessors merge left and right
 * into a collection-style view, and the output accessors wrap the single output the same way. A
 * lazily built static meta-class records the attributes and links.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRJoinTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// CONSTRUCTION
//------------------------------------------------------------------------------

    /**
     * Instantiates a MIRJoinTransformation object.
     */
    public MIRJoinTransformation()
    {
    }

    /**
     * Instantiates a MIRJoinTransformation object from a source object.
     */
    public MIRJoinTransformation( MIRJoinTransformation source )
    {
        // setFrom copies the superclass state plus SortedInput and Type; none of the three
        // data-set links is copied at this level.
        setFrom( source );
    }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public Object clone()
    {
        return new MIRJoinTransformation( this );
    }

    public short getElementType()
    {
        return 240;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // 240 matches getElementType and the meta-class registration, so the flag and type are
        // copied only from another join transformation.
        if ( source.isInstanceOf( (short) 240 ) )
        {
            setSortedInput( ( (MIRJoinTransformation) source ).getSortedInput() );
            setType( ( (MIRJoinTransformation) source ).getType() );
        }
    }


//------------------------------------------------------------------------------
// MIR ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient boolean aSortedInput = false;

    public final void setSortedInput( boolean aSortedInput )
    {
        this.aSortedInput = aSortedInput;
    }

    /**
     * @return the flag for sorted mode (for optimization)
     */
    public final boolean getSortedInput()
    {
        return aSortedInput;
    }


    /**
     * Stored as a raw byte; setType keeps whatever value it is given, and the Type meta-attribute
     * ties it to MIRJoinType with the same default of 0.
     */
    protected transient byte aType = 0;

    public final void setType( byte aType )
    {
        this.aType = aType;
    }

    /**
     * @return the type of the join
     */
    public final byte getType()
    {
        return aType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRTransformationDataSet hasLeftTransformationDataSet = null;

    public final void addLeftTransformationDataSet( MIRTransformationDataSet hasLeftTransformationDataSet )
    {
        if ( hasLeftTransformationDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "JoinTransformation", "LeftTransformationDataSet" ));
        // Refuses to link the join transformation to itself.
        if ( hasLeftTransformationDataSet._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "JoinTransformation", "LeftTransformationDataSet" ));

        // One left operand per join: re-adding the same data set is reported as a duplicate and a
        // different one as an existing link, so removeLeftTransformationDataSet must run first.
        if ( this.hasLeftTransformationDataSet != null )
        {
            if ( this.hasLeftTransformationDataSet._equals( hasLeftTransformationDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "JoinTransformation", "LeftTransformationDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "JoinTransformation", "LeftTransformationDataSet" ));
        }

        // Also checks the other end, so a data set that is already the left operand of another
        // join transformation is refused rather than having its back-pointer overwritten, which
        // would leave the earlier join pointing at a data set that no longer points back.
        if ( hasLeftTransformationDataSet.hasLeftOfJoinTransformation != null ) 
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "LeftOfJoinTransformation" ));

        this.hasLeftTransformationDataSet = hasLeftTransformationDataSet;

        // Sets the back-pointer directly on the data set, completing the one-to-one link.
        hasLeftTransformationDataSet.hasLeftOfJoinTransformation = this;
    }

    /**
     * @return the left operand
     */
    public final MIRTransformationDataSet getLeftTransformationDataSet()
    {
        return hasLeftTransformationDataSet;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeLeftTransformationDataSet()
    {
        if ( hasLeftTransformationDataSet != null )
        {
            // Clears the data set's back-pointer before this side; when no left operand is linked,
            // nothing changes and false is returned.
            hasLeftTransformationDataSet.hasLeftOfJoinTransformation = null;

            hasLeftTransformationDataSet = null;
            return true;
        }

        return false;
    }


    protected transient MIRTransformationDataSet hasOutputTransformationDataSet = null;

    public final void addOutputTransformationDataSet( MIRTransformationDataSet hasOutputTransformationDataSet )
    {
        if ( hasOutputTransformationDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "JoinTransformation", "OutputTransformationDataSet" ));
        if ( hasOutputTransformationDataSet._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "JoinTransformation", "OutputTransformationDataSet" ));

        if ( this.hasOutputTransformationDataSet != null )
        {
            if ( this.hasOutputTransformationDataSet._equals( hasOutputTransformationDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "JoinTransformation", "OutputTransformationDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "JoinTransformation", "OutputTransformationDataSet" ));
        }

        // Same two-sided check as for the left operand, applied to the data set's output
        // back-pointer.
        if ( hasOutputTransformationDataSet.hasOutputOfJoinTransformation != null ) 
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "OutputOfJoinTransformation" ));

        this.hasOutputTransformationDataSet = hasOutputTransformationDataSet;

        hasOutputTransformationDataSet.hasOutputOfJoinTransformation = this;
    }

    /**
     * @return the output of a transformation
     */
    public final MIRTransformationDataSet getOutputTransformationDataSet()
    {
        return hasOutputTransformationDataSet;
    }

    public SortedSet<MIRTransformationDataSet> getOutputTransformationDataSets() {
      // Wraps the single output in a sorted set from MIRObjectCollections, so the output can be
      // read like a collection holding at most one element.
      return MIRObjectCollections.singleton(hasOutputTransformationDataSet);
    }

    public int getOutputTransformationDataSetCount() {
      // Either 0 or 1, since only one output can be linked.
      return hasOutputTransformationDataSet == null ? 0 : 1;
    }

    public boolean containsOutputTransformationDataSet(final MIRTransformationDataSet outputTransformationDataSet) {
      // Compares by identity, not by name.
      return outputTransformationDataSet != null && hasOutputTransformationDataSet == outputTransformationDataSet;
    }

    public MIRTransformationDataSet getOutputTransformationDataSet(final String name) {
      // A null name matches the output whatever it is called; otherwise the names must be equal.
      // For example, an output named "OUT" is returned for null or "OUT" and null for "X"; with no
      // output linked the result is null for any name.
      if (name != null && hasOutputTransformationDataSet != null && !name.equals(hasOutputTransformationDataSet.getName())) {
        return null;
      }

      return hasOutputTransformationDataSet;
    }

    public Iterator<MIRTransformationDataSet> getOutputTransformationDataSetIterator() {
      return MIRObjectCollections.singleton(hasOutputTransformationDataSet).iterator();
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeOutputTransformationDataSet()
    {
        if ( hasOutputTransformationDataSet != null )
        {
            hasOutputTransformationDataSet.hasOutputOfJoinTransformation = null;

            hasOutputTransformationDataSet = null;
            return true;
        }

        return false;
    }


    protected transient MIRTransformationDataSet hasRightTransformationDataSet = null;

    public final void addRightTransformationDataSet( MIRTransformationDataSet hasRightTransformationDataSet )
    {
        if ( hasRightTransformationDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "JoinTransformation", "RightTransformationDataSet" ));
        if ( hasRightTransformationDataSet._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "JoinTransformation", "RightTransformationDataSet" ));

        if ( this.hasRightTransformationDataSet != null )
        {
            if ( this.hasRightTransformationDataSet._equals( hasRightTransformationDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "JoinTransformation", "RightTransformationDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "JoinTransformation", "RightTransformationDataSet" ));
        }

        // Same two-sided check, applied to the data set's right back-pointer.
        if ( hasRightTransformationDataSet.hasRightOfJoinTransformation != null ) 
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "TransformationDataSet", "RightOfJoinTransformation" ));

        this.hasRightTransformationDataSet = hasRightTransformationDataSet;

        hasRightTransformationDataSet.hasRightOfJoinTransformation = this;
    }

    /**
     * @return right operand
     */
    public final MIRTransformationDataSet getRightTransformationDataSet()
    {
        return hasRightTransformationDataSet;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeRightTransformationDataSet()
    {
        if ( hasRightTransformationDataSet != null )
        {
            // Clears both ends; false when no right operand was linked.
            hasRightTransformationDataSet.hasRightOfJoinTransformation = null;

            hasRightTransformationDataSet = null;
            return true;
        }

        return false;
    }

    public SortedSet<MIRTransformationDataSet> getInputTransformationDataSets() {
      // Builds a new TreeSet on each call, so the result follows the data sets' natural ordering
      // and changing it does not alter the links.
      final SortedSet<MIRTransformationDataSet> sortedSet = new TreeSet<MIRTransformationDataSet>();
    
      if (getLeftTransformationDataSet() != null) {
        sortedSet.add(getLeftTransformationDataSet());
      }

      if (getRightTransformationDataSet() != null) {
        sortedSet.add(getRightTransformationDataSet());
      }

      return sortedSet;
    }

    public int getInputTransformationDataSetCount() {
      // Counts each linked side once: both sides linked give 1 + 1 = 2, only the right gives 0 + 1
      // = 1.
      return (getLeftTransformationDataSet() == null ? 0 : 1) + (getRightTransformationDataSet() == null ? 0 : 1);
    }

    public boolean containsInputTransformationDataSet(final MIRTransformationDataSet inputTransformationDataSet) {
      // Compares by identity against both sides. A null argument never matches, as for the output.
      return inputTransformationDataSet != null && (getLeftTransformationDataSet() == inputTransformationDataSet || getRightTransformationDataSet() == inputTransformationDataSet);
    }

    public MIRTransformationDataSet getInputTransformationDataSet(final String name) {
      // A null name returns the first linked input, left before right; otherwise the left is
      // matched by name before the right, so the left wins if both share the name. For example,
      // with left "A" and right "B", name "B" returns the right and name "C" returns null.
      if (name == null) {
        if (getLeftTransformationDataSet() != null) {
          return getLeftTransformationDataSet();
        } else if (getRightTransformationDataSet() != null) {
          return getRightTransformationDataSet();
        } else {
          return null;
        }
      } else if (getLeftTransformationDataSet() != null && name.equals(getLeftTransformationDataSet().getName())) {
        return getLeftTransformationDataSet();
      } else if (getRightTransformationDataSet() != null && name.equals(getRightTransformationDataSet().getName())) {
        return getRightTransformationDataSet();
      } else {
        return null;
      }
    }

    public Iterator<MIRTransformationDataSet> getInputTransformationDataSetIterator() {
      // Iterates a freshly built sorted set, so it has the same order as
      // getInputTransformationDataSets and later link changes do not affect it.
      return getInputTransformationDataSets().iterator();
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    /**
     * Initializes a meta-class for MIRJoinTransformation.
     *
     * @return the meta-class
     */
    public static MIRMetaClass staticGetMetaClass()
    {
        // Later calls reuse the instance built by the static field initialiser; the
        // MIRTransformation meta-class is obtained first as the parent.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 240, "JoinTransformation", false );

            // Type default 0 and SortedInput default false match the field initialisers and must
            // stay in step with them.
            new MIRMetaAttribute( metaClass, (short) 345, "Type", "java.lang.Byte", MIRJoinType.class, new Byte((byte) 0) );
            new MIRMetaAttribute( metaClass, (short) 344, "SortedInput", "java.lang.Boolean", null, new Boolean(false) );

            new MIRMetaLink( metaClass, (short) 701, "LeftTransformationDataSet", true, (byte) 3, (short) 256, (short) 702 );
            new MIRMetaLink( metaClass, (short) 703, "OutputTransformationDataSet", true, (byte) 3, (short) 256, (short) 704 );
            new MIRMetaLink( metaClass, (short) 705, "RightTransformationDataSet", true, (byte) 3, (short) 256, (short) 706 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRJoinTransformation.staticGetMetaClass();
    }

}
