package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * Realizes a child step.
 */
public abstract class MIRActivityStep
extends MIRStepElement
{
  /**
   * Returns the element type id.
   */
  @Override
  public short getElementType() { return ELEMENT_TYPE_ID; }
  /**
   * Also used by setFrom's isInstanceOf check and as this metaclass's id.
   */
  static final short ELEMENT_TYPE_ID = 297;

  /**
   * Sets the attributes from another object of a compatible class.
   * @see MIR_Object#setFrom(MIR_Object)
   */
  @Override
  public void setFrom(MIR_Object source)
  {
    super.setFrom(source);

    // Disabled is copied only when the source is an ActivityStep. Other sources contribute only
    // the superclass attributes, and the cast below relies on this check.
    if ( source.isInstanceOf(ELEMENT_TYPE_ID) )
    {
      MIRActivityStep from = (MIRActivityStep) source;
      setDisabled( from.getDisabled() );
    }
  }

  /**
   * Returns the parent object:
   */
  @Override
  public MIRObject getParent()
  {
    // When both parents are set, the ContainerStep is returned in preference to the DiModel.
    if ( hasContainerStep != null ) { return hasContainerStep; }
    if ( hasDiModel != null ) { return hasDiModel; }
    return super.getParent();
  }

  /**
   * Returns the number of parent objects:
   */
  @Override
  public int getParentCount()
  {
    // Counts each parent link that is set, so this can exceed 1 when both ContainerStep and
    // DiModel are linked.
    return (hasContainerStep != null ? 1 : 0) +
           (hasDiModel != null ? 1 : 0) +
           super.getParentCount();
  }

  /**
   * True to disable the step at the specific location.
   */
  protected transient boolean aDisabled;
  /** Sets aDisabled to a boolean value. */
  public final void setDisabled(boolean value) { aDisabled = value; }

  /**
   * True to disable the step at the specific location.
   */
  public final boolean getDisabled() { return aDisabled; }

  /** Parent container step */
  protected transient MIRContainerStep hasContainerStep = null;

  /**
   * Adds a ContainerStep
   */
  public final void addContainerStep(MIRContainerStep value)
  {
    // Validated invariants:
    if ( value == null )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage("ActivityStep", "ContainerStep") );
    }
    else if ( value._equals(this) )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage("ActivityStep", "ContainerStep") );
    }
    else if ( hasContainerStep != null )
    {
      if ( hasContainerStep._equals(value) )
      {
        throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage("ActivityStep", "ContainerStep") );
      }
      // A different ContainerStep is already linked. The link holds one value, so
      // removeContainerStep must be called before linking another.
      throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage("ActivityStep", "ContainerStep") );
    }

    // check for name collision:
    else if ( value.activitySteps != null && !value._allowName(value.activitySteps, this) )
    {
      throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage(
        "ContainerStep", value.getPath(),
        "ActivityStep", "Object", this.getName()
      ) );
    }

    // establish the link:
    hasContainerStep = value;
    // Goes through the getter, not the field, because removeContainerStep sets the field to null
    // once it empties.
    value.getActivityStepCollection().add(this);
  }

  /**
   * Returns the ContainerStep.
   */
  public final MIRContainerStep getContainerStep()
  {
    return hasContainerStep;
  }

  /**
   * Removes the specified ContainerStep.
   */
  public final boolean removeContainerStep()
  {
    if ( hasContainerStep != null )
    {
    	hasContainerStep.activitySteps.remove(this);
    	
      // An empty collection is replaced by null. The name-collision, validity and rename code all
      // test activitySteps for null first.
      if (hasContainerStep.activitySteps.isEmpty()) { hasContainerStep.activitySteps = null; }
      hasContainerStep = null;
      return true;
    }
    return false;
  }

  /** Parent model */
  protected transient MIRDiModel hasDiModel = null;

  /**
   * Adds a DiModel
   */
  public final void addDiModel(MIRDiModel value)
  {
    // Validated invariants:
    if ( value == null )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage("ActivityStep", "DiModel") );
    }
    else if ( value._equals(this) )
    {
      throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage("ActivityStep", "DiModel") );
    }
    else if ( hasDiModel != null )
    {
      if ( hasDiModel._equals(value) )
      {
        throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage("ActivityStep", "DiModel") );
      }
      // A different DiModel is already linked. removeDiModel must be called before linking
      // another.
      throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage("ActivityStep", "DiModel") );
    }

    // check for name collision:
    else if ( value.activitySteps != null && !value._allowName(value.activitySteps, this) )
    {
      throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage(
        "DiModel", value.getPath(),
        "ActivityStep", "Object", this.getName()
      ) );
    }

    // establish the link:
    hasDiModel = value;
    value.getActivityStepCollection().add(this);
  }

  /**
   * Returns the DiModel.
   */
  public final MIRDiModel getDiModel()
  {
    return hasDiModel;
  }

  /**
   * Removes the specified DiModel.
   */
  public final boolean removeDiModel()
  {
    if ( hasDiModel != null )
    {
    	hasDiModel.activitySteps.remove(this);
    	
      // As with ContainerStep, the emptied collection is set to null.
      if (hasDiModel.activitySteps.isEmpty()) { hasDiModel.activitySteps = null; }
      hasDiModel = null;
      return true;
    }
    return false;
  }

  /**
   * Returns the metaclass.
   * @see MIR_Object#getMetaClass()
   */
  @Override
  public MIRMetaClass getMetaClass() { return staticGetMetaClass(); }

  /**
   * Returns the static metaclass.
   */
  public static MIRMetaClass staticGetMetaClass()
  {
    // Built lazily. The static field initializer below also calls this during class
    // initialization.
    if ( metaClass == null )
    {
      metaClass = new MIRMetaClass(MIRStepElement.staticGetMetaClass(), ELEMENT_TYPE_ID, "ActivityStep", true);

      // Disabled defaults to false.
      new MIRMetaAttribute(metaClass, (short) 390, "Disabled", "java.lang.Boolean", null, new Boolean(false));
      new MIRMetaLink(metaClass, (short) 934, "ContainerStep", true, (byte) 2, (short) 315, (short) 935);
      new MIRMetaLink(metaClass, (short) 858, "DiModel", true, (byte) 2, (short) 258, (short) 857);
    }
    return metaClass;
  }
  /** metaclass object */
  private static MIRMetaClass metaClass = staticGetMetaClass();

  /**
   * Returns true if the object can be renamed to the given name
   * @see MIR_Object#_isValidName()
   */
  @Override
  protected boolean _isValidName()
  {
    // A new name must be allowed among the siblings under every linked parent, not just the first
    // one.
    if ( hasContainerStep != null && !hasContainerStep._allowName(hasContainerStep.activitySteps, this) ) { return false; }
    if ( hasDiModel != null && !hasDiModel._allowName(hasDiModel.activitySteps, this) ) { return false; }
    return super._isValidName();
  }

  /**
   * Renames the object.
   * @see MIR_Object#_rename(java.lang.String)
   */
  @Override
  protected void _rename(String newName)
  {
    // Each parent collection is updated before the object's own name changes.
    if ( hasContainerStep != null ) { hasContainerStep.activitySteps.rename(this, newName); }
    if ( hasDiModel != null ) { hasDiModel.activitySteps.rename(this, newName); }
    super._rename(newName);
  }
}
