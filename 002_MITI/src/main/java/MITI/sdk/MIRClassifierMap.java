/*
 * Models a mapping that derives one destination classifier from source and control classifiers. It
 * carries its operation text, description and native type, an owned expression and owned feature
 * maps. Each add method checks all its rules before writing, then writes both ends of the link, so
 * a rejected call changes nothing on either side. Collections start null and are created by their
 * get...Collection methods on first add. Up to four owner fields can be set; getParent picks one
 * by a fixed order while getParentCount counts them all.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A mapping from source (and control) classifiers to one destination classifier, with its
 * operation text, the parsed expression of it and the feature maps it owns. It belongs to a
 * transformation, an operation, a DI model or the classifier it defines (a view).
 */
public class MIRClassifierMap
  extends MIRModelObject
{
   public MIRClassifierMap()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      // Same id as the meta class and the isInstanceOf test in setFrom.
      return 490;
   }

   public void setFrom(MIR_Object aObject)
   {
      // Inherited attributes come first; the three text attributes follow only when the source is
      // itself a classifier map, and this method copies no links.
      super.setFrom(aObject);
      if (aObject.isInstanceOf((short) 490))
      {
         // Each setter turns null into the empty string, so copying cannot store null.
         setOperation(((MIRClassifierMap) aObject).getOperation());
         setDescription(((MIRClassifierMap) aObject).getDescription());
         setNativeType(((MIRClassifierMap) aObject).getNativeType());
      }
   }

   /**
    * The owning transformation comes first, then the operation, then the DI model.
    */
   public MIRObject getParent()
   {
      if (hasTransformation != null)
      {
         return hasTransformation;
      }
      if (hasOperation != null)
      {
         return hasOperation;
      }
      if (hasDiModel != null)
      {
         return hasDiModel;
      }
      // The defined classifier is checked last of the four owners, so a view map that also has a
      // transformation reports the transformation.
      if (hasDefinedClassifier != null)
      {
         return hasDefinedClassifier;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      // Counts every owner that is set: with a transformation and a DI model both set, the result
      // is 2 plus the inherited count, though getParent returns only the transformation.
      return (hasTransformation != null ? 1 : 0) + (hasOperation != null ? 1 : 0) + (hasDiModel != null ? 1 : 0)
         + (hasDefinedClassifier != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute operation: the text of the mapping (e.g. a SQL query)
   protected transient String aOperation = "";

   final public void setOperation(String aValue)
   {
      // Null becomes the empty string, the default the meta attribute declares, so getOperation
      // never returns null.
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
      aDescription = aValue == null ? "" : aValue;
   }

   final public String getDescription()
   {
      return aDescription;
   }

   // Attribute nativeType
   protected transient String aNativeType = "";

   final public void setNativeType(String aValue)
   {
      aNativeType = aValue == null ? "" : aValue;
   }

   final public String getNativeType()
   {
      return aNativeType;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Link sourceClassifiers
   protected transient MIRObjectCollection<MIRClassifier> sourceClassifiers = null;

   protected MIRObjectCollection<MIRClassifier> getSourceClassifierCollection()
   {
      sourceClassifiers = MIRObjectCollections.get(sourceClassifiers, MIRSdkCollection.Type.OBJECT);
      return sourceClassifiers;
   }

   public SortedSet<MIRClassifier> getSourceClassifiers()
   {
      return MIRObjectCollections.sortedSet(sourceClassifiers);
   }

   /**
    * Rejects null, the map itself and a classifier already listed; a classifier may be the source
    * of any number of maps, so no owner check follows.
    */
   final public void addSourceClassifier(MIRClassifier oClassifier)
   {
      if (oClassifier == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ClassifierMap", "SourceClassifier"));
      }
      if (oClassifier._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ClassifierMap", "SourceClassifier"));
      }
      // The contains test is skipped while the collection is null, since nothing can be listed
      // yet.
      if (sourceClassifiers != null && sourceClassifiers.contains(oClassifier))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ClassifierMap", "SourceClassifier"));
      }
      // Both ends are written only after all checks pass: the map lists the classifier, and the
      // classifier lists the map in its source-of collection.
      getSourceClassifierCollection().add(oClassifier);
      oClassifier.getSourceOfClassifierMapCollection().add(this);
   }

   final public int getSourceClassifierCount()
   {
      return sourceClassifiers != null ? sourceClassifiers.size() : 0;
   }

   final public boolean containsSourceClassifier(MIRClassifier oClassifier)
   {
      return oClassifier != null && sourceClassifiers != null && sourceClassifiers.contains(oClassifier);
   }

   /**
    * Null until a source classifier has been added.
    */
   final public MIRClassifier getSourceClassifier(String aName)
   {
      return sourceClassifiers != null ? sourceClassifiers.get(aName) : null;
   }

   // Link destinationClassifier (one-to-one: a classifier is the destination of one map)
   protected transient MIRClassifier hasDestinationClassifier = null;

   /**
    * One-to-one link: the map takes one destination and a classifier is the destination of one
    * map, so both sides are checked. Example: map A produces C; then B.addDestinationClassifier(C)
    * fails with ALREADY_LINKED from C's side even though B has no destination.
    */
   final public void addDestinationClassifier(MIRClassifier oClassifier)
   {
      if (oClassifier == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ClassifierMap", "DestinationClassifier"));
      }
      if (oClassifier._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ClassifierMap", "DestinationClassifier"));
      }
      if (hasDestinationClassifier != null)
      {
         if (hasDestinationClassifier._equals(oClassifier))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ClassifierMap", "DestinationClassifier"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("ClassifierMap", "DestinationClassifier"));
      }
      if (oClassifier.hasDestinationOfClassifierMap != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Classifier", "DestinationOfClassifierMap"));
      }
      // Writes the map's field and the classifier's reverse field together;
      // MIRClassifier.getDestinationOfClassifierMap reads the latter.
      hasDestinationClassifier = oClassifier;
      oClassifier.hasDestinationOfClassifierMap = this;
   }

   final public MIRClassifier getDestinationClassifier()
   {
      return hasDestinationClassifier;
   }

   /**
    * Clears both ends, so the classifier can become the destination of another map; returns false
    * when no destination was set.
    */
   final public boolean removeDestinationClassifier()
   {
      if (hasDestinationClassifier != null)
      {
         hasDestinationClassifier.hasDestinationOfClassifierMap = null;
         hasDestinationClassifier = null;
         return true;
      }
      return false;
   }

   // Link controlClassifiers
   protected transient MIRObjectCollection<MIRClassifier> controlClassifiers = null;

   protected MIRObjectCollection<MIRClassifier> getControlClassifierCollection()
   {
      controlClassifiers = MIRObjectCollections.get(controlClassifiers, MIRSdkCollection.Type.OBJECT);
      return controlClassifiers;
   }

   public SortedSet<MIRClassifier> getControlClassifiers()
   {
      return MIRObjectCollections.sortedSet(controlClassifiers);
   }

   /**
    * Same rules and two-sided write as addSourceClassifier, over the control collections.
    */
   final public void addControlClassifier(MIRClassifier oClassifier)
   {
      if (oClassifier == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ClassifierMap", "ControlClassifier"));
      }
      if (oClassifier._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ClassifierMap", "ControlClassifier"));
      }
      if (controlClassifiers != null && controlClassifiers.contains(oClassifier))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ClassifierMap", "ControlClassifier"));
      }
      getControlClassifierCollection().add(oClassifier);
      oClassifier.getControlOfClassifierMapCollection().add(this);
   }

   /**
    * False for null and for a map with no control classifiers yet.
    */
   final public boolean containsControlClassifier(MIRClassifier oClassifier)
   {
      return oClassifier != null && controlClassifiers != null && controlClassifiers.contains(oClassifier);
   }

   // Child featureMaps
   protected transient MIRObjectCollection<MIRFeatureMap> featureMaps = null;

   protected MIRObjectCollection<MIRFeatureMap> getFeatureMapCollection()
   {
      featureMaps = MIRObjectCollections.get(featureMaps, MIRSdkCollection.Type.OBJECT);
      return featureMaps;
   }

   public SortedSet<MIRFeatureMap> getFeatureMaps()
   {
      return MIRObjectCollections.sortedSet(featureMaps);
   }

   /**
    * A feature map belongs to at most one classifier map.
    */
   final public void addFeatureMap(MIRFeatureMap oFeatureMap)
   {
      if (oFeatureMap == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ClassifierMap", "FeatureMap"));
      }
      if (oFeatureMap._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ClassifierMap", "FeatureMap"));
      }
      // The contains test comes before the owner test, so re-adding a feature map already held
      // here reports CANNOT_ADD_TWICE rather than ALREADY_LINKED.
      if (featureMaps != null && featureMaps.contains(oFeatureMap))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ClassifierMap", "FeatureMap"));
      }
      if (oFeatureMap.hasClassifierMap != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("FeatureMap", "ClassifierMap"));
      }
      // From here the map owns the feature map; this class defines no remove for feature maps, so
      // the link stays.
      getFeatureMapCollection().add(oFeatureMap);
      oFeatureMap.hasClassifierMap = this;
   }

   final public int getFeatureMapCount()
   {
      return featureMaps != null ? featureMaps.size() : 0;
   }

   // Child expression
   protected transient MIRExpression hasExpression = null;

   /**
    * Holds at most one expression, and an expression may belong to only one map; the checks on
    * both sides keep the pair consistent, as for the destination link.
    */
   final public void addExpression(MIRExpression oExpression)
   {
      if (oExpression == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ClassifierMap", "Expression"));
      }
      if (oExpression._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ClassifierMap", "Expression"));
      }
      if (hasExpression != null)
      {
         if (hasExpression._equals(oExpression))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ClassifierMap", "Expression"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("ClassifierMap", "Expression"));
      }
      // An expression owned by another map is refused even when this map has none.
      if (oExpression.hasClassifierMap != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Expression", "ClassifierMap"));
      }
      hasExpression = oExpression;
      oExpression.hasClassifierMap = this;
   }

   final public MIRExpression getExpression()
   {
      return hasExpression;
   }

   /**
    * Detaches both ends and returns true, or returns false when there was no expression;
    * afterwards the expression can be added to another map.
    */
   final public boolean removeExpression()
   {
      if (hasExpression != null)
      {
         hasExpression.hasClassifierMap = null;
         hasExpression = null;
         return true;
      }
      return false;
   }

   // Owner links (written by MIRTransformation/MIROperation/MIRDiModel.addClassifierMap). The
   // operation link has no getter: getOperation() is the operation text.
   protected transient MIRTransformation hasTransformation = null;
   protected transient MIROperation hasOperation = null;
   protected transient MIRDiModel hasDiModel = null;
   /** Written by MIRClassifier.addDefinitionClassifierMap. */
   protected transient MIRClassifier hasDefinedClassifier = null;

   /**
    * The owning transformation, or null; a map with a different owner returns null here even
    * though getParent does not.
    */
   final public MIRTransformation getTransformation()
   {
      return hasTransformation;
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   /**
    * Builds MIRModelObject's meta class first, then this one once; the static field initializer
    * makes the first call.
    */
   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 490, "ClassifierMap", false);
         // The defaults match the field initializers and the null-to-empty rule of the setters.
         new MIRMetaAttribute(metaClass, (short) 1010, "Operation", "java.lang.String", null, "");
         new MIRMetaAttribute(metaClass, (short) 1011, "Description", "java.lang.String", null, "");
         new MIRMetaAttribute(metaClass, (short) 1012, "NativeType", "java.lang.String", null, "");
         // Each link's last number is the id of the link back on the other type: 3160 pairs with
         // MIRClassifier's 2503, 3161 with 2502, 3162 with 2504 and 3168 with 2529; the number
         // before it is that type's element type, here 75.
         new MIRMetaLink(metaClass, (short) 3160, "SourceClassifier", false, (byte) 0, (short) 75, (short) 2503);
         // The flag is true for the links held in one field and false for the three collections.
         new MIRMetaLink(metaClass, (short) 3161, "DestinationClassifier", true, (byte) 1, (short) 75, (short) 2502);
         new MIRMetaLink(metaClass, (short) 3162, "ControlClassifier", false, (byte) 0, (short) 75, (short) 2504);
         new MIRMetaLink(metaClass, (short) 3163, "FeatureMap", false, (byte) 3, (short) 78, (short) 3181);
         new MIRMetaLink(metaClass, (short) 3164, "Expression", true, (byte) 3, (short) 491, (short) 3101);
         // The four owner links; getParent and getParentCount read the same four fields.
         new MIRMetaLink(metaClass, (short) 3165, "Transformation", true, (byte) 2, (short) 79, (short) 2802);
         new MIRMetaLink(metaClass, (short) 3166, "Operation", true, (byte) 2, (short) 446, (short) 2532);
         new MIRMetaLink(metaClass, (short) 3167, "DiModel", true, (byte) 2, (short) 258, (short) 2238);
         new MIRMetaLink(metaClass, (short) 3168, "DefinedClassifier", true, (byte) 2, (short) 75, (short) 2529);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }
}
