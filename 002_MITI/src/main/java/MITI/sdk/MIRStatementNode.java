/*
 * Models one statement of an expression tree: an integer statement type plus two kinds of links to
 * expression nodes. addExpressionNode adds owned nodes, sets each node's hasStatementNode, and the
 * nodes are read back ordered by position. addReferencedExpressionNode adds referenced nodes
 * without taking ownership and records this statement in the node's own referencing collection.
 * The statement is attached to an expression from the MIRExpression side, and getParent then
 * reports that expression.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.List;
import java.util.SortedSet;

/**
 * One statement of an expression (a SELECT, an INSERT, a bare formula, ...), typed with a
 * MITI.expression.MIRStatementNodeType value. It holds its top-level nodes in order; a REFERENCE
 * statement instead points at nodes held elsewhere.
 */
public class MIRStatementNode
  extends MIRExpressionNode
{
   public MIRStatementNode()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      return 493;
   }

   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      // Only a source of id 493, a statement node, carries a statement type; from any other source
      // it is not copied here.
      if (aObject.isInstanceOf((short) 493))
      {
         setStatementType(((MIRStatementNode) aObject).getStatementType());
      }
   }

   /**
    * The owning expression comes before an enclosing node (a sub-query).
    */
   public MIRObject getParent()
   {
      if (hasExpression != null)
      {
         return hasExpression;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      // The expression counts as one more parent on top of the inherited ones. A statement with
      // both an expression and an enclosing node therefore reports two parents, while getParent
      // returns only the expression.
      return (hasExpression != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute statementType (an int: the MIRStatementNodeType constants are ints)
   protected transient int aStatementType = 0;

   final public void setStatementType(int aValue)
   {
      // Any int is stored without a range check, and the default 0 matches the meta attribute's
      // default.
      aStatementType = aValue;
   }

   final public int getStatementType()
   {
      return aStatementType;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Link expression (written by MIRExpression.addStatementNode)
   protected transient MIRExpression hasExpression = null;

   // Child expressionNodes
   protected transient MIRObjectCollection<MIRExpressionNode> expressionNodes = null;

   protected MIRObjectCollection<MIRExpressionNode> getExpressionNodeCollection()
   {
      // Assigns back what MIRObjectCollections.get returns, so the collection exists from first
      // use onward. Before that the field is null, and getReferencedExpressionNodeCount, for one,
      // treats null as zero.
      expressionNodes = MIRObjectCollections.get(expressionNodes, MIRSdkCollection.Type.OBJECT);
      return expressionNodes;
   }

   /**
    * A node belongs to at most one statement; its place among the others is its position.
    */
   final public void addExpressionNode(MIRExpressionNode oExpressionNode)
   {
      if (oExpressionNode == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("StatementNode", "ExpressionNode"));
      }
      if (oExpressionNode._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("StatementNode", "ExpressionNode"));
      }
      // All checks run before any change, so a rejected node leaves both ends as they were. Adding
      // node N to statement S twice fails here with CANNOT_ADD_TWICE. Adding N to a second
      // statement T fails at the next check, because N.hasStatementNode is already S.
      if (expressionNodes != null && expressionNodes.contains(oExpressionNode))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("StatementNode", "ExpressionNode"));
      }
      if (oExpressionNode.hasStatementNode != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("ExpressionNode", "StatementNode"));
      }
      getExpressionNodeCollection().add(oExpressionNode);
      // The back-link written here is what the ALREADY_LINKED check reads, so it is what keeps
      // each node in a single statement.
      oExpressionNode.hasStatementNode = this;
   }

   /**
    * The top-level nodes in statement order (by position).
    */
   final public List<MIRExpressionNode> getExpressionNodeByPosition()
   {
      return byPosition(expressionNodes);
   }

   // Link referencedExpressionNodes (REFERENCE statements)
   protected transient MIRObjectCollection<MIRExpressionNode> referencedExpressionNodes = null;

   protected MIRObjectCollection<MIRExpressionNode> getReferencedExpressionNodeCollection()
   {
      referencedExpressionNodes = MIRObjectCollections.get(referencedExpressionNodes, MIRSdkCollection.Type.OBJECT);
      return referencedExpressionNodes;
   }

   public SortedSet<MIRExpressionNode> getReferencedExpressionNodes()
   {
      return MIRObjectCollections.sortedSet(referencedExpressionNodes);
   }

   final public void addReferencedExpressionNode(MIRExpressionNode oExpressionNode)
   {
      if (oExpressionNode == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("StatementNode", "ReferencedExpressionNode"));
      }
      if (oExpressionNode._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("StatementNode", "ReferencedExpressionNode"));
      }
      if (referencedExpressionNodes != null && referencedExpressionNodes.contains(oExpressionNode))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("StatementNode", "ReferencedExpressionNode"));
      }
      // Unlike addExpressionNode, there is no check for an existing owner, so one node may be
      // referenced by several statements. Each call adds this statement to the node's referencing
      // collection: a node N referenced from S and from T lists both.
      getReferencedExpressionNodeCollection().add(oExpressionNode);
      oExpressionNode.getReferencedByStatementNodeCollection().add(this);
   }

   final public int getReferencedExpressionNodeCount()
   {
      return referencedExpressionNodes != null ? referencedExpressionNodes.size() : 0;
   }

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRExpressionNode.staticGetMetaClass(), (short) 493, "StatementNode", false);
         new MIRMetaAttribute(metaClass, (short) 1001, "StatementType", "java.lang.Integer", null, Integer.valueOf(0));
         // Each link's last argument is the id of its opposite end, as 2541 and 2827 are in
         // MIRQueryTable and MIRSqlQuery. The true flag goes with the expression link, held in a
         // single field; the two collection links pass false.
         new MIRMetaLink(metaClass, (short) 3120, "Expression", true, (byte) 2, (short) 491, (short) 3100);
         new MIRMetaLink(metaClass, (short) 3121, "ExpressionNode", false, (byte) 3, (short) 492, (short) 3111);
         new MIRMetaLink(metaClass, (short) 3122, "ReferencedExpressionNode", false, (byte) 1, (short) 492, (short) 3112);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      // Calls this class's static method directly, so a subclass reports its own meta class only
      // if it overrides getMetaClass.
      return staticGetMetaClass();
   }
}
