/*
 * Models one mapping inside a classifier map: two string attributes, a set of source features, at
 * most one destination feature, a set of control features, the owning classifier map and at most
 * one child expression. Each add method checks its input first, rejecting null, self, duplicates
 * or an existing link. Only then does it write this side and the back link on the other object, so
 * both ends change together. Collections are created only on the first add and may be null, which
 * the counters and contains checks treat as empty.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A mapping from source (and control) features to one destination feature, with its operation
 * text and the parsed expression of it. It belongs to a classifier map.
 */
public class MIRFeatureMap
  extends MIRModelObject
{
   public MIRFeatureMap()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      // The same value the meta class registers below and that setFrom passes to isInstanceOf.
      return 78;
   }

   /**
    * Copies the base state first, then the two attributes only when the source is also a feature
    * map; this override copies no links.
    */
   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      if (aObject.isInstanceOf((short) 78))
      {
         setOperation(((MIRFeatureMap) aObject).getOperation());
         setDescription(((MIRFeatureMap) aObject).getDescription());
      }
   }

   /**
    * The owning classifier map takes precedence; the base parent is used only when no classifier
    * map is set.
    */
   public MIRObject getParent()
   {
      if (hasClassifierMap != null)
      {
         return hasClassifierMap;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      // Counts the classifier map as one parent on top of the base count, e.g. a map owned by a
      // classifier map with no base parent gives 1 + 0 = 1.
      return (hasClassifierMap != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute operation: the formula of the mapping
   protected transient String aOperation = "";

   final public void setOperation(String aValue)
   {
      // Null is stored as the empty string, so this setter never leaves the attribute null.
      aOperation = aValue == null ? "" : aValue;
   }

   final public String getOperation()
   {
      return aOperation;
   }

   // Attribute description
   protected transient String aDescription = "";

   final public void setDescription(String aValue)
   {
      // Same rule as setOperation: null becomes the empty string.
      aDescription = aValue == null ? "" : aValue;
   }

   final public String getDescription()
   {
      return aDescription;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Link sourceFeatures
   protected transient MIRObjectCollection<MIRFeature> sourceFeatures = null;

   protected MIRObjectCollection<MIRFeature> getSourceFeatureCollection()
   {
      // Assigns back whatever MIRObjectCollections.get returns for the current field, so adds go
      // through this getter while reads elsewhere must allow a null field.
      sourceFeatures = MIRObjectCollections.get(sourceFeatures, MIRSdkCollection.Type.OBJECT);
      return sourceFeatures;
   }

   public SortedSet<MIRFeature> getSourceFeatures()
   {
      // Reads the raw field, which may be null, without creating the collection.
      return MIRObjectCollections.sortedSet(sourceFeatures);
   }

   /**
    * Checks in order: null, self, already present; a duplicate throws instead of being ignored,
    * and nothing is written until all checks pass.
    */
   final public void addSourceFeature(MIRFeature oFeature)
   {
      if (oFeature == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("FeatureMap", "SourceFeature"));
      }
      if (oFeature._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("FeatureMap", "SourceFeature"));
      }
      // The null test checks membership without creating an empty collection.
      if (sourceFeatures != null && sourceFeatures.contains(oFeature))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("FeatureMap", "SourceFeature"));
      }
      getSourceFeatureCollection().add(oFeature);
      // Adds this map to the feature's side so both ends agree; removeSourceFeature undoes both.
      oFeature.getSourceOfFeatureMapCollection().add(this);
   }

   final public int getSourceFeatureCount()
   {
      return sourceFeatures != null ? sourceFeatures.size() : 0;
   }

   final public boolean containsSourceFeature(MIRFeature oFeature)
   {
      return oFeature != null && sourceFeatures != null && sourceFeatures.contains(oFeature);
   }

   /**
    * Returns false for a null feature, for no collection or for a feature not linked; on success
    * it also removes the back link and resets any collection left empty to null.
    */
   final public boolean removeSourceFeature(MIRFeature oFeature)
   {
      if (oFeature != null && sourceFeatures != null && sourceFeatures.remove(oFeature))
      {
         oFeature.sourceOfFeatureMaps.remove(this);
         if (oFeature.sourceOfFeatureMaps.isEmpty())
         {
            // Reset to null so an emptied link looks the same as one that was never used.
            oFeature.sourceOfFeatureMaps = null;
         }
         if (sourceFeatures.isEmpty())
         {
            sourceFeatures = null;
         }
         return true;
      }
      return false;
   }

   // Link destinationFeature (a feature may be the destination of several maps)
   protected transient MIRFeature hasDestinationFeature = null;

   /**
    * A map holds one destination: a second call throws CANNOT_ADD_TWICE for the same feature and
    * ALREADY_LINKED for a different one. The feature keeps a collection, so one feature may be the
    * destination of several maps.
    */
   final public void addDestinationFeature(MIRFeature oFeature)
   {
      if (oFeature == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("FeatureMap", "DestinationFeature"));
      }
      if (oFeature._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("FeatureMap", "DestinationFeature"));
      }
      if (hasDestinationFeature != null)
      {
         if (hasDestinationFeature._equals(oFeature))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("FeatureMap", "DestinationFeature"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("FeatureMap", "DestinationFeature"));
      }
      hasDestinationFeature = oFeature;
      // The back link is written only after the field is set and every check has passed.
      oFeature.getDestinationOfFeatureMapCollection().add(this);
   }

   final public MIRFeature getDestinationFeature()
   {
      return hasDestinationFeature;
   }

   // Link controlFeatures: features that steer the mapping without flowing into it
   protected transient MIRObjectCollection<MIRFeature> controlFeatures = null;

   protected MIRObjectCollection<MIRFeature> getControlFeatureCollection()
   {
      // Same lazy creation as getSourceFeatureCollection, so adds must use this getter.
      controlFeatures = MIRObjectCollections.get(controlFeatures, MIRSdkCollection.Type.OBJECT);
      return controlFeatures;
   }

   public SortedSet<MIRFeature> getControlFeatures()
   {
      return MIRObjectCollections.sortedSet(controlFeatures);
   }

   /**
    * Same checks and two-sided write as addSourceFeature, on the control link.
    */
   final public void addControlFeature(MIRFeature oFeature)
   {
      if (oFeature == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("FeatureMap", "ControlFeature"));
      }
      if (oFeature._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("FeatureMap", "ControlFeature"));
      }
      if (controlFeatures != null && controlFeatures.contains(oFeature))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("FeatureMap", "ControlFeature"));
      }
      getControlFeatureCollection().add(oFeature);
      oFeature.getControlOfFeatureMapCollection().add(this);
   }

   // Link classifierMap (written by MIRClassifierMap.addFeatureMap)
   protected transient MIRClassifierMap hasClassifierMap = null;

   final public MIRClassifierMap getClassifierMap()
   {
      return hasClassifierMap;
   }

   /**
    * Detaches this map from its owner on both ends, resetting the owner's featureMaps to null when
    * it becomes empty; returns false when there is no owner.
    */
   final public boolean removeClassifierMap()
   {
      if (hasClassifierMap != null)
      {
         hasClassifierMap.featureMaps.remove(this);
         if (hasClassifierMap.featureMaps.isEmpty())
         {
            hasClassifierMap.featureMaps = null;
         }
         hasClassifierMap = null;
         return true;
      }
      return false;
   }

   // Child expression
   protected transient MIRExpression hasExpression = null;

   /**
    * Rejects null, self, a second expression and an expression already owned by another feature
    * map, so an expression has at most one owning feature map.
    */
   final public void addExpression(MIRExpression oExpression)
   {
      if (oExpression == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("FeatureMap", "Expression"));
      }
      if (oExpression._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("FeatureMap", "Expression"));
      }
      if (hasExpression != null)
      {
         if (hasExpression._equals(oExpression))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("FeatureMap", "Expression"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("FeatureMap", "Expression"));
      }
      if (oExpression.hasFeatureMap != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Expression", "FeatureMap"));
      }
      hasExpression = oExpression;
      // The expression's back link is written last, after both ownership checks.
      oExpression.hasFeatureMap = this;
   }

   final public MIRExpression getExpression()
   {
      return hasExpression;
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   /**
    * Builds the meta class once on top of the model object meta class, registering the two string
    * attributes with empty defaults and the five links. The static field initializer calls it
    * while the class loads, and later calls return the cached instance.
    */
   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 78, "FeatureMap", false);
         new MIRMetaAttribute(metaClass, (short) 1020, "Operation", "java.lang.String", null, "");
         new MIRMetaAttribute(metaClass, (short) 1021, "Description", "java.lang.String", null, "");
         new MIRMetaLink(metaClass, (short) 3180, "SourceFeature", false, (byte) 0, (short) 77, (short) 2527);
         new MIRMetaLink(metaClass, (short) 3181, "ClassifierMap", true, (byte) 2, (short) 490, (short) 3163);
         new MIRMetaLink(metaClass, (short) 3182, "DestinationFeature", true, (byte) 1, (short) 77, (short) 2526);
         new MIRMetaLink(metaClass, (short) 3183, "ControlFeature", false, (byte) 0, (short) 77, (short) 2528);
         new MIRMetaLink(metaClass, (short) 3184, "Expression", true, (byte) 3, (short) 491, (short) 3102);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      // Every instance shares the one static meta class.
      return staticGetMetaClass();
   }
}
