/*
 * Models a name reference inside a parsed expression. It is an expression node that records what
 * kind of element the name points to and owns a list of name parts. addElementNamePart attaches
 * each part and also sets the part's back-link. getElementNamePartByPosition reads the parts back
 * sorted by position. setFrom copies the destination kind between nodes, and the static meta class
 * describes the attribute and the part link for generic code.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * A name used in an expression (a table, a column, a parameter, ...). Its name is the text as
 * written; its name parts are the qualifiers in order, the last one being the object itself. The
 * destination element type says what the name stands for: 75 a classifier, 77 a feature,
 * 24 anything else.
 */
public class MIRElementNode
  extends MIRExpressionNode
{
   public MIRElementNode()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      // This is the same id that setFrom tests with isInstanceOf and that staticGetMetaClass
      // registers, so the three values must change together.
      return 494;
   }

   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      // Guards the cast: a source of some other node kind still gets its inherited fields copied
      // by super.setFrom, but the destination element type keeps its current value.
      if (aObject.isInstanceOf((short) 494))
      {
         setDestinationElementType(((MIRElementNode) aObject).getDestinationElementType());
      }
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute destinationElementType
   protected transient short aDestinationElementType = (short) 0;

   final public void setDestinationElementType(short aValue)
   {
      aDestinationElementType = aValue;
   }

   final public short getDestinationElementType()
   {
      return aDestinationElementType;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Child elementNameParts
   protected transient MIRObjectCollection<MIRElementNamePart> elementNameParts = null;

   protected MIRObjectCollection<MIRElementNamePart> getElementNamePartCollection()
   {
      // The result is stored back in the field. Only the add path calls this, so a node with no
      // parts keeps a null collection and the readers treat null as empty.
      elementNameParts = MIRObjectCollections.get(elementNameParts, MIRSdkCollection.Type.OBJECT);
      return elementNameParts;
   }

   final public void addElementNamePart(MIRElementNamePart oElementNamePart)
   {
      // Every check runs before anything changes, so a rejected part leaves both objects as they
      // were. The order of the checks decides which message the caller sees.
      if (oElementNamePart == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ElementNode", "ElementNamePart"));
      }
      if (oElementNamePart._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ElementNode", "ElementNamePart"));
      }
      // Tests the field directly rather than through the getter, so a failed add never creates an
      // empty collection.
      if (elementNameParts != null && elementNameParts.contains(oElementNamePart))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ElementNode", "ElementNamePart"));
      }
      // A part may belong to only one node, so a part already linked to another node is refused.
      if (oElementNamePart.hasElementNode != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("ElementNamePart", "ElementNode"));
      }
      getElementNamePartCollection().add(oElementNamePart);
      // The back-link is written after the add, so both ends point at each other once the call
      // returns.
      oElementNamePart.hasElementNode = this;
   }

   /**
    * The name parts as a new list in ascending position, e.g. [schema, table, column].
    */
   final public List<MIRElementNamePart> getElementNamePartByPosition()
   {
      if (elementNameParts == null)
      {
         return MIRObjectCollections.emptyList();
      }
      // Copies the values into a new list, so sorting never reorders the stored collection and the
      // caller may change the result freely.
      List<MIRElementNamePart> result = new ArrayList<MIRElementNamePart>(elementNameParts.values());
      MIRObjectCollections.sort(result, MIRElementNamePart.ByPosition);
      return result;
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         // The parent meta class is built first. The attribute and link descriptors are then
         // attached to the new meta class through their constructors.
         metaClass = new MIRMetaClass(MIRExpressionNode.staticGetMetaClass(), (short) 494, "ElementNode", false);
         new MIRMetaAttribute(metaClass, (short) 1003, "DestinationElementType", "java.lang.Short", null, Short.valueOf((short) 0));
         new MIRMetaLink(metaClass, (short) 3140, "ElementNamePart", false, (byte) 3, (short) 495, (short) 3150);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }
}
