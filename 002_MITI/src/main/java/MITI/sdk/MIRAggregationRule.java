package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * An aggregation rule for the given dimension and measure.
 */
public class MIRAggregationRule
extends MIRModelObject
{
	/** Make a clone */
	public Object clone()
	{
		// Cloning goes through the copy constructor, so the copy holds only what setFrom copies.
		return new MIRAggregationRule(this);
	}

	/** Make a copy of the given object. */
	public MIRAggregationRule(MIRAggregationRule original)
	{
		// Default construction runs first, then the attributes are copied from the original.
		this();
		setFrom(original);
	}

  /** Construct an object */
  public MIRAggregationRule()
	{
		super();
 	}
 	
  /**
   * Returns the element type id.
   */
  public short getElementType() { return ELEMENT_TYPE_ID; }
  /**
   * Also used by setFrom's isInstanceOf check and as this metaclass's id.
   */
  static final short ELEMENT_TYPE_ID = 83;

  /**
   * Sets the value from another object of a compatible class.
   */
  public void setFrom(MIR_Object source)
  {
    super.setFrom(source);

    // Rule is copied only from AggregationRule sources, and the cast below relies on this check.
    if ( source.isInstanceOf( ELEMENT_TYPE_ID ) )
    {
      MIRAggregationRule src = (MIRAggregationRule) source;
      setRule( src.getRule() );
    }
  }

  /**
   * Returns the parent object:
   */
  public MIRObject getParent()
  {
    // Only the Measure link counts as a parent. CubeDimensionAssociation is not reported here or
    // in getParentCount.
    if ( hasMeasure != null ) { return hasMeasure; }
    return super.getParent();
  }

  /**
   * Returns the number of parent objects:
   */
  public int getParentCount()
  {
    return (hasMeasure != null ? 1 : 0) + super.getParentCount();
  }

  /**
   * Aggregation operator.
   */
  protected transient byte aRule;
  /** Sets aRule to byte value. */
  public final void setRule(byte value) { aRule = value; }

  /**
   * Aggregation operator.
   */
  public final byte getRule() { return aRule; }

  /** 
   * Aggregating dimension.
   */
  protected transient MIRCubeDimensionAssociation hasCubeDimensionAssociation = null;

  /**
   * Adds an CubeDimensionAssociation.
   */
  public final void addCubeDimensionAssociation (MIRCubeDimensionAssociation value)
  {
    // Validated invariants:
    if ( value == null )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage("AggregationRule", "CubeDimensionAssociation") );
    }
    else if ( value._equals(this) )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage("AggregationRule", "CubeDimensionAssociation") );
    }
    else if ( hasCubeDimensionAssociation != null )
    {
      if ( hasCubeDimensionAssociation._equals(value) )
      {
        throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage("AggregationRule", "CubeDimensionAssociation") );
      }
      // A different association is already linked. removeCubeDimensionAssociation must be called
      // before linking another.
      throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage("AggregationRule", "CubeDimensionAssociation") );
    }

    // establish the link:
    hasCubeDimensionAssociation = value;
    // As for Measure, there is no name-collision check before linking an association.
    value.getAggregationRuleCollection().add(this);
  }

  /**
   * Returns the CubeDimensionAssociation.
   */
  public final MIRCubeDimensionAssociation getCubeDimensionAssociation  ()
  {
    return hasCubeDimensionAssociation;
  }

  /**
   * Removes the specified CubeDimensionAssociation.
   */
  public final boolean removeCubeDimensionAssociation ()
  {
    if ( hasCubeDimensionAssociation != null )
    {
    	hasCubeDimensionAssociation.aggregationRules.remove(this);
      // An empty collection is replaced by null, so add goes through
      // getAggregationRuleCollection().
      if (hasCubeDimensionAssociation.aggregationRules.isEmpty()) { hasCubeDimensionAssociation.aggregationRules = null; }
      hasCubeDimensionAssociation = null;
      return true;
    }
    return false;
  }

  /** Measure being aggregated. */
  protected transient MIRMeasure hasMeasure = null;

  /**
   * Adds a Measure
   */
  public final void addMeasure(MIRMeasure value)
  {
    // Validated invariants:
    if ( value == null )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage("AggregationRule", "Measure") );
    }
    else if ( value._equals(this) )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage("AggregationRule", "Measure") );
    }
    else if ( hasMeasure != null )
    {
      if ( hasMeasure._equals(value) )
      {
        throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage("AggregationRule", "Measure") );
      }
      // A different Measure is already linked. removeMeasure must be called before linking
      // another.
      throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage("AggregationRule", "Measure") );
    }

    // establish the link:
    hasMeasure = value;
    // The back link goes through the getter because removeMeasure can leave the field null.
    value.getAggregationRuleCollection().add(this);
  }

  /**
   * Returns the Measure.
   */
  public final MIRMeasure getMeasure()
  {
    return hasMeasure;
  }

  /**
   * Removes the specified Measure.
   */
  public final boolean removeMeasure()
  {
    if ( hasMeasure != null )
    {
    	hasMeasure.aggregationRules.remove(this);
      if (hasMeasure.aggregationRules.isEmpty()) { hasMeasure.aggregationRules = null; }
      hasMeasure = null;
      return true;
    }
    return false;
  }

  /**
   * Returns the metaclass.
   * @see MIR_Object#getMetaClass()
   */
  public MIRMetaClass getMetaClass() { return staticGetMetaClass(); }

  /**
   * Returns the static metaclass.
   */
  public static MIRMetaClass staticGetMetaClass()
  {
    if (metaClass ==null)
    {
      metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), ELEMENT_TYPE_ID, "AggregationRule", false);

      // Rule defaults to 0, and its values are typed by MIRAggregationOperatorType.
      new MIRMetaAttribute( metaClass, (short)0, "Rule", "java.lang.Byte", MIRAggregationOperatorType.class, new Byte( (byte) 0 ) );

      new MIRMetaLink(metaClass, (short) 1, "CubeDimensionAssociation", true, (byte) 1, (short) 86, (short) 81);

      new MIRMetaLink(metaClass, (short) 0, "Measure", true, (byte) 2, (short) 97, (short) 168);
    }
    return metaClass;
  }
  /** metaclass object */
  private static  MIRMetaClass metaClass = staticGetMetaClass();

  /**
   * Renames the object.
   * @see MIR_Object#_rename(java.lang.String)
   */
  protected void _rename(String newName)
  {
    // Both parent collections are re-keyed before the object's own name changes.
    if ( hasCubeDimensionAssociation != null ) { hasCubeDimensionAssociation.aggregationRules.rename(this, newName); }
    if ( hasMeasure != null ) { hasMeasure.aggregationRules.rename(this, newName); }
    
    // rename the object:
    super._rename(newName);
  }

}
