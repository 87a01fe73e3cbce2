/*
 * Models a join between two connection data sets: a condition string, a contexts string and a type
 * byte, plus separate left and right links to data sets. Each link is bidirectional, registered in
 * the data set's left-of or right-of collection on add and removed from it on remove, with that
 * collection reset to null once empty. Only the left data set acts as the parent; the right link
 * is a plain reference.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

public class MIRJoinRelationship
  extends MIRObject
{
   public MIRJoinRelationship()
   {
      super();
   }

   public MIRJoinRelationship(MIRJoinRelationship aOriginal)
   {
      setFrom(aOriginal);
   }

   public Object clone()
   {
      return new MIRJoinRelationship(this);
   }

   public short getElementType()
   {
      return 346;
   }

   /**
    * Copies condition, contexts and type only when the source reports isInstanceOf(346); the two
    * data set links are not set here.
    */
   public void setFrom(MIR_Object aObject)
   {
      super.setFrom (aObject);
      if (aObject.isInstanceOf((short) 346))
      {
         setCondition((( MIRJoinRelationship) aObject).getCondition());
         setContexts((( MIRJoinRelationship) aObject).getContexts());
         setType((( MIRJoinRelationship) aObject).getType());
      }
   }

   /**
    * The left data set, when set, is the parent ahead of the superclass's; the right data set is
    * never returned here and is not counted by getParentCount.
    */
   public MIRObject getParent()
   {  
      if (hasLeftConnectionDataSet!= null)
      {
          return hasLeftConnectionDataSet;
      }
      return super.getParent();
   }

   public int getParentCount()
   {  
      return (hasLeftConnectionDataSet!= null ? 1 : 0) +super.getParentCount();
   }

   // Attribute condition
   protected transient String aCondition = "";

   /**
    * Null is stored as the empty string, so getCondition never returns null; setContexts follows
    * the same rule.
    */
   final public void setCondition(String aValue)
   {
      if (aValue == null)
      {
         aCondition = "";
      }
      else
      {
         aCondition = aValue;
      }
   }

   final public String getCondition()
   {
      return aCondition;
   }

   // Attribute contexts
   protected transient String aContexts = "";

   final public void setContexts(String aValue)
   {
      if (aValue == null)
      {
         aContexts = "";
      }
      else
      {
         aContexts = aValue;
      }
   }

   final public String getContexts()
   {
      return aContexts;
   }

   // Attribute type
   protected transient byte aType = (byte)0;

   /**
    * The metadata ties this byte to MIRJoinRelationshipType, but the setter stores any value
    * without checking it.
    */
   final public void setType(byte aValue)
   {
      aType = aValue;
   }

   final public byte getType()
   {
      return aType;
   }


   // Link leftConnectionDataSet
   protected transient MIRConnectionDataSet hasLeftConnectionDataSet = null;

   /**
    * Checks null, self and an existing left link, reporting the same data set as a duplicate and a
    * different one as already linked, before setting the field and joining the data set's left-of
    * collection; a failed check changes nothing.
    */
   final public void addLeftConnectionDataSet(MIRConnectionDataSet oLeftConnectionDataSet)
   {
      if (oLeftConnectionDataSet == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("JoinRelationship", "LeftConnectionDataSet"));
      }
      if (oLeftConnectionDataSet._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("JoinRelationship", "LeftConnectionDataSet"));
      }
      if (hasLeftConnectionDataSet != null)
      {
         if (hasLeftConnectionDataSet._equals(oLeftConnectionDataSet))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("JoinRelationship", "LeftConnectionDataSet"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("JoinRelationship", "LeftConnectionDataSet"));
      }
      hasLeftConnectionDataSet = oLeftConnectionDataSet;
      oLeftConnectionDataSet.getLeftOfJoinRelationshipCollection().add(this);
   }


   final public MIRConnectionDataSet getLeftConnectionDataSet()
   {
      return hasLeftConnectionDataSet;
   }


   /**
    * Removes this join from the left data set's left-of collection and nulls that collection when
    * empty; the right link is unaffected.
    */
   final public boolean removeLeftConnectionDataSet()
   {
      if (hasLeftConnectionDataSet != null)
      {
         hasLeftConnectionDataSet.leftOfJoinRelationships.remove(this);
         if (hasLeftConnectionDataSet.leftOfJoinRelationships.isEmpty())
         {
            hasLeftConnectionDataSet.leftOfJoinRelationships = null;
         }
         hasLeftConnectionDataSet= null;
         return true;
      }
      return false;
   }

   // Link rightConnectionDataSet
   protected transient MIRConnectionDataSet hasRightConnectionDataSet = null;

   /**
    * The checks here look only at the right link, so the same data set may also be linked on the
    * left side.
    */
   final public void addRightConnectionDataSet(MIRConnectionDataSet oRightConnectionDataSet)
   {
      if (oRightConnectionDataSet == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("JoinRelationship", "RightConnectionDataSet"));
      }
      if (oRightConnectionDataSet._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("JoinRelationship", "RightConnectionDataSet"));
      }
      if (hasRightConnectionDataSet != null)
      {
         if (hasRightConnectionDataSet._equals(oRightConnectionDataSet))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("JoinRelationship", "RightConnectionDataSet"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("JoinRelationship", "RightConnectionDataSet"));
      }
      hasRightConnectionDataSet = oRightConnectionDataSet;
      oRightConnectionDataSet.getRightOfJoinRelationshipCollection().add(this);
   }


   final public MIRConnectionDataSet getRightConnectionDataSet()
   {
      return hasRightConnectionDataSet;
   }


   /**
    * Mirrors removeLeftConnectionDataSet for the right-of collection; returns false when no right
    * data set was linked.
    */
   final public boolean removeRightConnectionDataSet()
   {
      if (hasRightConnectionDataSet != null)
      {
         hasRightConnectionDataSet.rightOfJoinRelationships.remove(this);
         if (hasRightConnectionDataSet.rightOfJoinRelationships.isEmpty())
         {
            hasRightConnectionDataSet.rightOfJoinRelationships = null;
         }
         hasRightConnectionDataSet= null;
         return true;
      }
      return false;
   }


   // Meta element accessor methods
   // metaClass singleton
   private static MIRMetaClass metaClass = staticGetMetaClass();

   /**
    * Built once on the first call, which the static field initializer makes; registers type,
    * condition and contexts with defaults 0, empty and empty, matching the fields, and both links.
    */
   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRObject.staticGetMetaClass(), (short) 346, "JoinRelationship", false);
         new MIRMetaAttribute(metaClass, (short) 501, "Type", "java.lang.Byte", MIRJoinRelationshipType.class, new Byte((byte)0));
         new MIRMetaAttribute(metaClass, (short) 499, "Condition", "java.lang.String", null, "");
         new MIRMetaAttribute(metaClass, (short) 500, "Contexts", "java.lang.String", null, "");
         new MIRMetaLink(metaClass, (short) 1107, "LeftConnectionDataSet", true, (byte) 2, (short) 254 , (short) 1104 );
         new MIRMetaLink(metaClass, (short) 1108, "RightConnectionDataSet", true, (byte) 1, (short) 254 , (short) 1105 );
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }

   // Keep the linked collections keyed by the new name
   protected void _rename(String aName)
   {
      // Re-keys this join in whichever data set collections hold it, left then right, before the
      // superclass rename.
      if (hasLeftConnectionDataSet!= null)
      {
         hasLeftConnectionDataSet.leftOfJoinRelationships.rename(this, aName);
      }
      if (hasRightConnectionDataSet!= null)
      {
         hasRightConnectionDataSet.rightOfJoinRelationships.rename(this, aName);
      }
      super._rename(aName);
   }


}
