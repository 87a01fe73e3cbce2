/*
 * Holds one parsed expression. It owns its statement nodes, which it returns either as a sorted
 * set or as a list in position order. It also points back to the classifier map or feature map
 * that owns it; the owning maps write those back-links, and parent lookup prefers the classifier
 * map. addStatementNode links both ends in one call, and removeClassifierMap clears both ends of
 * that ownership.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * The parsed form of a map's operation: its statement nodes, ordered by position. It belongs to a
 * classifier map or to a feature map.
 */
public class MIRExpression
  extends MIRModelObject
{
   public MIRExpression()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      return 491;
   }

   public MIRObject getParent()
   {
      // The classifier map wins when both back-links are set. getParentCount still counts each
      // one, so the count can reach 2 plus the inherited count.
      if (hasClassifierMap != null)
      {
         return hasClassifierMap;
      }
      if (hasFeatureMap != null)
      {
         return hasFeatureMap;
      }
      return super.getParent();
   }

   public int getParentCount()
   {
      return (hasClassifierMap != null ? 1 : 0) + (hasFeatureMap != null ? 1 : 0) + super.getParentCount();
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Child statementNodes
   protected transient MIRObjectCollection<MIRStatementNode> statementNodes = null;

   protected MIRObjectCollection<MIRStatementNode> getStatementNodeCollection()
   {
      statementNodes = MIRObjectCollections.get(statementNodes, MIRSdkCollection.Type.OBJECT);
      return statementNodes;
   }

   public SortedSet<MIRStatementNode> getStatementNodes()
   {
      return MIRObjectCollections.sortedSet(statementNodes);
   }

   final public void addStatementNode(MIRStatementNode oStatementNode)
   {
      // Each check runs before the collection or the back-link changes, so a rejected node leaves
      // both objects untouched.
      if (oStatementNode == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Expression", "StatementNode"));
      }
      if (oStatementNode._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Expression", "StatementNode"));
      }
      if (statementNodes != null && statementNodes.contains(oStatementNode))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Expression", "StatementNode"));
      }
      // A statement node belongs to only one expression, so a node already linked to another is
      // refused.
      if (oStatementNode.hasExpression != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("StatementNode", "Expression"));
      }
      getStatementNodeCollection().add(oStatementNode);
      oStatementNode.hasExpression = this;
   }

   final public int getStatementNodeCount()
   {
      // Null means no statement was ever added, which counts as zero.
      return statementNodes != null ? statementNodes.size() : 0;
   }

   /**
    * The statements in script order (by position).
    */
   final public List<MIRStatementNode> getStatementNodeByPosition()
   {
      if (statementNodes == null)
      {
         return MIRObjectCollections.emptyList();
      }
      List<MIRStatementNode> result = new ArrayList<MIRStatementNode>(statementNodes.values());
      // Sorts a fresh copy, so the stored collection is untouched; positions 3, 0, 1 come back as
      // 0, 1, 3.
      MIRObjectCollections.sort(result, MIRExpressionNode.ByPosition);
      return result;
   }

   // Link classifierMap (written by MIRClassifierMap.addExpression)
   protected transient MIRClassifierMap hasClassifierMap = null;

   final public boolean removeClassifierMap()
   {
      if (hasClassifierMap != null)
      {
         // Clears the map's side first, while the reference is still held, so neither end keeps
         // pointing at the other.
         hasClassifierMap.hasExpression = null;
         hasClassifierMap = null;
         return true;
      }
      return false;
   }

   // Link featureMap (written by MIRFeatureMap.addExpression)
   protected transient MIRFeatureMap hasFeatureMap = null;

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         // The three links cover the owned statement nodes and the two possible owners. Each
         // descriptor attaches to the meta class as it is built.
         metaClass = new MIRMetaClass(MIRModelObject.staticGetMetaClass(), (short) 491, "Expression", false);
         new MIRMetaLink(metaClass, (short) 3100, "StatementNode", false, (byte) 3, (short) 493, (short) 3120);
         new MIRMetaLink(metaClass, (short) 3101, "ClassifierMap", true, (byte) 2, (short) 490, (short) 3164);
         new MIRMetaLink(metaClass, (short) 3102, "FeatureMap", true, (byte) 2, (short) 78, (short) 3184);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }
}
