package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a parsed expression tree: a statement, an operation or an element reference. A node
 * sits under an operation node (as one of its arguments) or under a statement node, ordered there
 * by its position, and may be referenced by statement nodes (REFERENCE statements).
 */
public abstract class MIRExpressionNode
  extends MIRModelObject
{
//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      return 492;
   }

   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      if (aObject.isInstanceOf((short) 492))
      {
         setPosition(((MIRExpressionNode) aObject).getPosition());
      }
   }

   /**
    * The enclosing operation node comes first, then the enclosing statement node.
    */
   public MIRObject getParent()
   {
      if (hasOperationNode != null)
      {
         return hasOperationNode;
      }
      if (hasStatementNode != null)
      {
         return hasStatementNode;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      return (hasOperationNode != null ? 1 : 0) + (hasStatementNode != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute position: the order of the node among its siblings
   protected transient short aPosition = (short) 0;

   final public void setPosition(short aValue)
   {
      aPosition = aValue;
   }

   final public short getPosition()
   {
      return aPosition;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Link operationNode (written by MIROperationNode.addExpressionNode)
   protected transient MIROperationNode hasOperationNode = null;

   // Link statementNode (written by MIRStatementNode.addExpressionNode)
   protected transient MIRStatementNode hasStatementNode = null;

   // Link referencedByStatementNodes (written by MIRStatementNode.addReferencedExpressionNode)
   protected transient MIRObjectCollection<MIRStatementNode> referencedByStatementNodes = null;

   protected MIRObjectCollection<MIRStatementNode> getReferencedByStatementNodeCollection()
   {
      referencedByStatementNodes = MIRObjectCollections.get(referencedByStatementNodes, MIRSdkCollection.Type.OBJECT);
      return referencedByStatementNodes;
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 492, "ExpressionNode", true);
         new MIRMetaAttribute(metaClass, (short) 1000, "Position", "java.lang.Short", null, Short.valueOf((short) 0));
         new MIRMetaLink(metaClass, (short) 3110, "OperationNode", true, (byte) 2, (short) 107, (short) 3130);
         new MIRMetaLink(metaClass, (short) 3111, "StatementNode", true, (byte) 2, (short) 493, (short) 3121);
         new MIRMetaLink(metaClass, (short) 3112, "ReferencedByStatementNode", false, (byte) 0, (short) 493, (short) 3122);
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
    * Orders nodes by ascending position; the shorts are widened to int, so it cannot overflow.
    */
   protected static final Comparator<MIRExpressionNode> ByPosition = new Comparator<MIRExpressionNode>()
     {
         public int compare(MIRExpressionNode aLeft, MIRExpressionNode aRight)
         {
             return aLeft.getPosition() - aRight.getPosition();
         }
     };

   /**
    * The nodes of a child collection as a new list sorted by position (empty for null).
    */
   static List<MIRExpressionNode> byPosition(MIRObjectCollection<MIRExpressionNode> aNodes)
   {
      if (aNodes == null)
      {
         return MIRObjectCollections.emptyList();
      }
      List<MIRExpressionNode> result = new ArrayList<MIRExpressionNode>(aNodes.values());
      MIRObjectCollections.sort(result, ByPosition);
      return result;
   }
}
