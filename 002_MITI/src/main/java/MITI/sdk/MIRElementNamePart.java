package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * One part of a qualified name in an expression (e.g. the "t" or the "col" of "t.col"), at its
 * position in the element node. It refers to the elements it was resolved to, and its source
 * element type tells what it names (77 for the column part).
 */
public class MIRElementNamePart
  extends MIRModelObject
{
   public MIRElementNamePart()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      return 495;
   }

   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      if (aObject.isInstanceOf((short) 495))
      {
         setPosition(((MIRElementNamePart) aObject).getPosition());
         setSourceElementType(((MIRElementNamePart) aObject).getSourceElementType());
         setQuoted(((MIRElementNamePart) aObject).getQuoted());
      }
   }

   public MIRObject getParent()
   {
      if (hasElementNode != null)
      {
         return hasElementNode;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      return (hasElementNode != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute position
   protected transient short aPosition = (short) 0;

   final public void setPosition(short aValue)
   {
      aPosition = aValue;
   }

   final public short getPosition()
   {
      return aPosition;
   }

   // Attribute sourceElementType: the element type this part names
   protected transient short aSourceElementType = (short) 0;

   final public void setSourceElementType(short aValue)
   {
      aSourceElementType = aValue;
   }

   final public short getSourceElementType()
   {
      return aSourceElementType;
   }

   // Attribute quoted: the part was written between quotes
   protected transient boolean aQuoted = false;

   final public void setQuoted(boolean aValue)
   {
      aQuoted = aValue;
   }

   final public boolean getQuoted()
   {
      return aQuoted;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Link elementNode (written by MIRElementNode.addElementNamePart)
   protected transient MIRElementNode hasElementNode = null;

   // Link referencedElements: a name may resolve to several elements (a column of joined tables)
   protected transient MIRObjectCollection<MIRElement> referencedElements = null;

   protected MIRObjectCollection<MIRElement> getReferencedElementCollection()
   {
      referencedElements = MIRObjectCollections.get(referencedElements, MIRSdkCollection.Type.OBJECT);
      return referencedElements;
   }

   public SortedSet<MIRElement> getReferencedElements()
   {
      return MIRObjectCollections.sortedSet(referencedElements);
   }

   final public void addReferencedElement(MIRElement oElement)
   {
      if (oElement == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("ElementNamePart", "ReferencedElement"));
      }
      if (oElement._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("ElementNamePart", "ReferencedElement"));
      }
      if (referencedElements != null && referencedElements.contains(oElement))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("ElementNamePart", "ReferencedElement"));
      }
      getReferencedElementCollection().add(oElement);
      oElement.getReferencedByElementNamePartCollection().add(this);
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 495, "ElementNamePart", false);
         new MIRMetaAttribute(metaClass, (short) 1004, "Position", "java.lang.Short", null, Short.valueOf((short) 0));
         new MIRMetaAttribute(metaClass, (short) 1005, "SourceElementType", "java.lang.Short", null, Short.valueOf((short) 0));
         new MIRMetaAttribute(metaClass, (short) 1006, "Quoted", "java.lang.Boolean", null, Boolean.FALSE);
         new MIRMetaLink(metaClass, (short) 3150, "ElementNode", true, (byte) 2, (short) 494, (short) 3140);
         new MIRMetaLink(metaClass, (short) 3151, "ReferencedElement", false, (byte) 0, (short) 0, (short) 2002);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }

//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

   /**
    * Orders parts by ascending position; the shorts are widened to int, so it cannot overflow.
    */
   protected static final Comparator<MIRElementNamePart> ByPosition = new Comparator<MIRElementNamePart>()
     {
         public int compare(MIRElementNamePart aLeft, MIRElementNamePart aRight)
         {
             return aLeft.getPosition() - aRight.getPosition();
         }
     };
}
