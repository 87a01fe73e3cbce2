/*
 * Models one member of an index: a position and a sort-order value plus links to one attribute and
 * one owning index. Both links are bidirectional; each add method validates, sets the local field
 * and registers this member in the other object's collection, and each remove method undoes both
 * sides and resets that collection to null when it empties. Members are ordered by position
 * through the ByPosition comparator.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

import java.util.Comparator;

public class MIRIndexMember
  extends MIRModelObject
{
   public MIRIndexMember()
   {
      super();
   }

   public MIRIndexMember(MIRIndexMember aOriginal)
   {
      setFrom(aOriginal);
   }

   public Object clone()
   {
      return new MIRIndexMember(this);
   }

   public short getElementType()
   {
      return 52;
   }

   /**
    * Copies position and sort order only when the source reports isInstanceOf(52); the links are
    * not set here.
    */
   public void setFrom(MIR_Object aObject)
   {
      super.setFrom (aObject);
      if (aObject.isInstanceOf((short) 52))
      {
         setPosition((( MIRIndexMember) aObject).getPosition());
         setSortOrder((( MIRIndexMember) aObject).getSortOrder());
      }
   }

   /**
    * The owning index, when set, is the parent ahead of the superclass's parent, and
    * getParentCount adds one for it.
    */
   public MIRObject getParent()
   {  
      if (hasIndex!= null)
      {
          return hasIndex;
      }
      return super.getParent();
   }

   public int getParentCount()
   {  
      return (hasIndex!= null ? 1 : 0) +super.getParentCount();
   }

   // Attribute position
   protected transient short aPosition = (short)0;

   final public void setPosition(short aValue)
   {
      aPosition = aValue;
   }

   final public short getPosition()
   {
      return aPosition;
   }

   // Attribute sortOrder
   protected transient byte aSortOrder = (byte)0;

   final public void setSortOrder(byte aValue)
   {
      aSortOrder = aValue;
   }

   final public byte getSortOrder()
   {
      return aSortOrder;
   }


   // link attribute
   protected transient MIRAttribute hasAttribute = null;
   /**
    * Checks null, self, then an existing link (the same attribute is a duplicate, a different one
    * is already linked) before setting the field and joining the attribute's member collection; a
    * failed check changes nothing.
    */
   final public void addAttribute(MIRAttribute oAttribute)
   {
      if (oAttribute == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("IndexMember", "Attribute"));
      }
      if (oAttribute._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("IndexMember", "Attribute"));
      }
      if (hasAttribute != null)
      {
         if (hasAttribute._equals(oAttribute))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("IndexMember", "Attribute"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("IndexMember", "Attribute"));
      }
      hasAttribute = oAttribute;
      oAttribute.getIndexMemberCollection().add(this);
   }


   final public MIRAttribute getAttribute()
   {
      return hasAttribute;
   }


   final public boolean removeAttribute()
   {
      if (hasAttribute != null)
      {
         hasAttribute.indexMembers.remove(this);
         if (hasAttribute.indexMembers.isEmpty())
         {
            hasAttribute.indexMembers = null;
         }
         hasAttribute= null;
         return true;
      }
      return false;
   }


   // link index
   protected transient MIRIndex hasIndex = null;
   /**
    * Same check order as addAttribute; on success this member joins the index's collection, giving
    * the same state as MIRIndex.addIndexMember called from the other side.
    */
   final public void addIndex(MIRIndex oIndex)
   {
      if (oIndex == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("IndexMember", "Index"));
      }
      if (oIndex._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("IndexMember", "Index"));
      }
      if (hasIndex != null)
      {
         if (hasIndex._equals(oIndex))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("IndexMember", "Index"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("IndexMember", "Index"));
      }
      hasIndex = oIndex;
      oIndex.getIndexMemberCollection().add(this);
   }


   final public MIRIndex getIndex()
   {
      return hasIndex;
   }


   /**
    * Removes this member from the index's collection and nulls that collection once empty, so the
    * index then reports a member count of 0.
    */
   final public boolean removeIndex()
   {
      if (hasIndex != null)
      {
         hasIndex.indexMembers.remove(this);
         if (hasIndex.indexMembers.isEmpty())
         {
            hasIndex.indexMembers = null;
         }
         hasIndex= null;
         return true;
      }
      return false;
   }


   // Meta element accessor methods
   // metaClass singleton
   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 52, "IndexMember", false);
         new MIRMetaAttribute(metaClass, (short) 82, "Position", "java.lang.Short", null, new Short((short)0));
         new MIRMetaAttribute(metaClass, (short) 83, "SortOrder", "java.lang.Byte", MIRSortOrderType.class, new Byte((byte)0));
         new MIRMetaLink(metaClass, (short) 146, "Attribute", true, (byte) 0, (short) 14 , (short) 18 );
         new MIRMetaLink(metaClass, (short) 147, "Index", true, (byte) 2, (short) 51 , (short) 144 );
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }

   /**
    * Subtracting the two short positions cannot overflow because both widen to int; positions 2
    * and 5 give -3, so the member at 2 sorts first.
    */
   protected static final Comparator<MIRIndexMember> ByPosition = new Comparator<MIRIndexMember>() 
     {
         public int compare(MIRIndexMember aLeft, MIRIndexMember aRight) 
         {
             return aLeft.getPosition() - aRight.getPosition();
         }
     };



   // Keep the linked collections keyed by the new name
   protected void _rename(String aName)
   {
      // Re-keys this member in both linked collections, attribute first and then index, before the
      // superclass rename.
      if (hasAttribute!= null)
      {
         hasAttribute.indexMembers.rename(this, aName);
      }
      if (hasIndex!= null)
      {
         hasIndex.indexMembers.rename(this, aName);
      }
      super._rename(aName);
   }


}
