/*
 * Models an index as a namespace element with three boolean flags (clustered, generate, unique),
 * an optional link to one owning class, an optional one-to-one link to a key, and a child
 * collection of index members. Every link is kept on both sides: each add method validates, sets
 * the local field and then registers this index on the other object, and each remove method undoes
 * both sides. The member collection stays null until the first add and goes back to null once
 * emptied, so readers check for null first.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class MIRIndex
  extends MIRNamespaceElement
{
   public MIRIndex()
   {
      super();
   }

   /**
    * Builds a copy by delegating to setFrom, which carries over the three flags.
    */
   public MIRIndex(MIRIndex aOriginal)
   {
      setFrom(aOriginal);
   }

   public Object clone()
   {
      return new MIRIndex(this);
   }

   public short getElementType()
   {
      return 51;
   }

   /**
    * Copies the flags only when the source reports isInstanceOf(51); for any other source only the
    * superclass copy runs, and the link fields are not touched here.
    */
   public void setFrom(MIR_Object aObject)
   {
      super.setFrom (aObject);
      if (aObject.isInstanceOf((short) 51))
      {
         setClustered((( MIRIndex) aObject).getClustered());
         setGenerate((( MIRIndex) aObject).getGenerate());
         setUnique((( MIRIndex) aObject).getUnique());
      }
   }

   /**
    * The associated class, when set, is the parent ahead of the superclass's parent;
    * getParentCount adds one for the same link so the two stay consistent.
    */
   public MIRObject getParent()
   {  
      if (hasAssociatedClass!= null)
      {
          return hasAssociatedClass;
      }
      return super.getParent();
   }

   public int getParentCount()
   {  
      return (hasAssociatedClass!= null ? 1 : 0) +super.getParentCount();
   }

   // Attribute clustered
   protected transient boolean aClustered = false;

   final public void setClustered(boolean aValue)
   {
      aClustered = aValue;
   }

   final public boolean getClustered()
   {
      return aClustered;
   }

   // Attribute generate
   protected transient boolean aGenerate = true;

   final public void setGenerate(boolean aValue)
   {
      aGenerate = aValue;
   }

   final public boolean getGenerate()
   {
      return aGenerate;
   }

   // Attribute unique
   protected transient boolean aUnique = false;

   final public void setUnique(boolean aValue)
   {
      aUnique = aValue;
   }

   final public boolean getUnique()
   {
      return aUnique;
   }


   // Link associatedClass
   protected transient MIRClass hasAssociatedClass = null;

   /**
    * Checks run in order: null, self, then an existing link, reported as a duplicate when it is
    * the same class and as already linked otherwise. Only when every check passes is the field set
    * and this index added to the class's index collection, so a rejected call leaves both sides
    * unchanged.
    */
   final public void addAssociatedClass(MIRClass oAssociatedClass)
   {
      if (oAssociatedClass == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Index", "AssociatedClass"));
      }
      if (oAssociatedClass._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Index", "AssociatedClass"));
      }
      if (hasAssociatedClass != null)
      {
         if (hasAssociatedClass._equals(oAssociatedClass))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Index", "AssociatedClass"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Index", "AssociatedClass"));
      }
      hasAssociatedClass = oAssociatedClass;
      oAssociatedClass.getIndexCollection().add(this);
   }


   final public MIRClass getAssociatedClass()
   {
      return hasAssociatedClass;
   }


   /**
    * Removes this index from the class's indexes and resets that collection to null when it
    * empties, keeping the lazy null convention; returns false when no class was linked.
    */
   final public boolean removeAssociatedClass()
   {
      if (hasAssociatedClass != null)
      {
         hasAssociatedClass.indexes.remove(this);
         if (hasAssociatedClass.indexes.isEmpty())
         {
            hasAssociatedClass.indexes = null;
         }
         hasAssociatedClass= null;
         return true;
      }
      return false;
   }


   // Child indexMembers
   protected transient MIRObjectCollection <MIRIndexMember> indexMembers = null;

   /**
    * Stores the result of MIRObjectCollections.get back into the field so later adds reuse it;
    * only add paths call this, while read paths use the field directly and treat null as empty.
    */
   protected MIRObjectCollection <MIRIndexMember> getIndexMemberCollection()
   {
      indexMembers = MIRObjectCollections.get(indexMembers, MIRSdkCollection.Type.OBJECT);
      return indexMembers;
   }

   public SortedSet <MIRIndexMember> getIndexMembers()
   {
      return MIRObjectCollections.sortedSet(indexMembers);
   }

   /**
    * Rejects null, self, a member already in this index, and a member already owned by any index,
    * then adds it and sets its back-link.
    */
   final public void addIndexMember(MIRIndexMember oIndexMember)
   {
      if (oIndexMember == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Index", "IndexMember"));
      }
      if (oIndexMember._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Index", "IndexMember"));
      }
      if (indexMembers!=null && indexMembers.contains(oIndexMember))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Index", "IndexMember"));
      }
      // A member belongs to at most one index.
      if (oIndexMember.hasIndex != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("IndexMember", "Index"));
      }
      getIndexMemberCollection().add(oIndexMember);
      oIndexMember.hasIndex = this;
   }


   final public int getIndexMemberCount()
   {
      if (indexMembers!=null)
      {
         return indexMembers.size();
      }
      return 0;
   }

   final public boolean containsIndexMember(MIRIndexMember oIndexMember)
   {
      if (oIndexMember!=null && indexMembers != null)
      {
         return indexMembers.contains(oIndexMember);
      }
      return false;
   }

   final public MIRIndexMember getIndexMember(String aName)
   {
      if (indexMembers != null)
      {
         return indexMembers.get(aName);
      }
      return null;
   }

   final public Iterator <MIRIndexMember> getIndexMemberIterator()
   {
      if (indexMembers != null)
      {
         return indexMembers.iterator();
      }
      return MIRObjectCollections.emptySet().iterator();
   }

   /**
    * Returns a new list sorted by ascending position, so changing it does not change the index;
    * members at positions 3, 1, 2 come back ordered 1, 2, 3.
    */
   final public List<MIRIndexMember> getIndexMemberByPosition()
   {
      List<MIRIndexMember> result;
      if (indexMembers != null)
      {
         result = new ArrayList<MIRIndexMember>();
         result.addAll(indexMembers.values());
         MIRObjectCollections.sort(result, MIRIndexMember.ByPosition);
         return result;
      }
      return MIRObjectCollections.emptyList();
   }

   /**
    * The back-link is cleared only when the member was actually removed; removing the only member
    * returns true and leaves getIndexMemberCount at 0.
    */
   final public boolean removeIndexMember(MIRIndexMember oIndexMember)
   {
      if (oIndexMember != null && indexMembers!= null && indexMembers.remove(oIndexMember))
      {
         oIndexMember.hasIndex= null;
         if (indexMembers.isEmpty())
         {
            indexMembers= null;
         }

         return true;
      }
      return false;
   }

   /**
    * Clears every member's back-link, then discards the collection in one step; the members'
    * attribute links are left as they are.
    */
   final public void removeIndexMembers()
   {
      if (indexMembers != null)
      {
         Iterator <MIRIndexMember> iLocalIndexMembers = indexMembers.iterator();
         while (iLocalIndexMembers.hasNext())
         {
            MIRIndexMember oIndexMember = iLocalIndexMembers.next();
            oIndexMember.hasIndex = null;
         }
         indexMembers= null;
      }
   }


   // Link key
   protected transient MIRKey hasKey = null;
   /**
    * The key link is one-to-one: besides the checks on this side, the key must not already point
    * to any index, so one key cannot be shared by two indexes.
    */
   final public void addKey(MIRKey oKey)
   {
      if (oKey == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Index", "Key"));
      }
      if (oKey._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Index", "Key"));
      }
      if (hasKey != null)
      {
         if (hasKey._equals(oKey))
         {
            throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Index", "Key"));
         }
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Index", "Key"));
      }
      if (oKey.hasIndex != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Key", "Index"));
      }
      hasKey = oKey;
      oKey.hasIndex = this;
   }

   final public MIRKey getKey()
   {
      return hasKey;
   }

   /**
    * Clears the key's back-link before dropping this side, so neither object keeps a reference to
    * the other.
    */
   final public boolean removeKey()
   {
      if (hasKey != null)
      {
         hasKey.hasIndex = null;
         hasKey= null;
         return true;
      }
      return false;
   }

   // Meta element accessor methods
   // metaClass singleton
   private static MIRMetaClass metaClass = staticGetMetaClass();

   /**
    * Builds the metadata once, on the first call, which the static field initializer makes at
    * class load. It registers the three flags with defaults false, true and false, matching the
    * field initializers, and the three links of this class.
    */
   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRNamespaceElement.staticGetMetaClass(), (short) 51, "Index", false);
         new MIRMetaAttribute(metaClass, (short) 79, "Clustered", "java.lang.Boolean", null, new Boolean(false));
         new MIRMetaAttribute(metaClass, (short) 80, "Generate", "java.lang.Boolean", null, new Boolean(true));
         new MIRMetaAttribute(metaClass, (short) 81, "Unique", "java.lang.Boolean", null, new Boolean(false));
         new MIRMetaLink(metaClass, (short) 143, "AssociatedClass", true, (byte) 2, (short) 13 , (short) 48 );
         new MIRMetaLink(metaClass, (short) 144, "IndexMember", false, (byte) 3, (short) 52 , (short) 147 );
         new MIRMetaLink(metaClass, (short) 145, "Key", true, (byte) 0, (short) 20 , (short) 153 );
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }

   // Keep the parent's collection keyed by the new name
   protected void _rename(String aName)
   {
      // An index with no associated class has no parent collection to re-key, so only the
      // superclass rename runs.
      if (hasAssociatedClass!= null)
      {
         hasAssociatedClass.indexes.rename(this, aName);
      }
      super._rename(aName);
   }


}
