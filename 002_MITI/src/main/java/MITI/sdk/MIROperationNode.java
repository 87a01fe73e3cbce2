package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.List;

/**
 * An operation of an expression: a function, an operator, a CASE, a literal or a "*". Its name is
 * the operation's name and its expression nodes are its arguments, ordered by position. It may
 * refer to the element that defines it (a stored procedure, for instance).
 */
public class MIROperationNode
  extends MIRExpressionNode
{
   public MIROperationNode()
   {
      super();
   }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

   public short getElementType()
   {
      return 107;
   }

   public void setFrom(MIR_Object aObject)
   {
      super.setFrom(aObject);
      if (aObject.isInstanceOf((short) 107))
      {
         setOperationType(((MIROperationNode) aObject).getOperationType());
      }
   }

//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

   // Attribute operationType: the kind of operation (function, operator, literal, ...), as the
   // parser defines it
   protected transient byte aOperationType = (byte) 0;

   final public void setOperationType(byte aValue)
   {
      aOperationType = aValue;
   }

   final public byte getOperationType()
   {
      return aOperationType;
   }

//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

   // Child expressionNodes: the arguments
   protected transient MIRObjectCollection<MIRExpressionNode> expressionNodes = null;

   protected MIRObjectCollection<MIRExpressionNode> getExpressionNodeCollection()
   {
      expressionNodes = MIRObjectCollections.get(expressionNodes, MIRSdkCollection.Type.OBJECT);
      return expressionNodes;
   }

   /**
    * An argument belongs to at most one operation; its place among the others is its position.
    */
   final public void addExpressionNode(MIRExpressionNode oExpressionNode)
   {
      if (oExpressionNode == null)
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("OperationNode", "ExpressionNode"));
      }
      if (oExpressionNode._equals(this))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("OperationNode", "ExpressionNode"));
      }
      if (expressionNodes != null && expressionNodes.contains(oExpressionNode))
      {
         throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("OperationNode", "ExpressionNode"));
      }
      if (oExpressionNode.hasOperationNode != null)
      {
         throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("ExpressionNode", "OperationNode"));
      }
      getExpressionNodeCollection().add(oExpressionNode);
      oExpressionNode.hasOperationNode = this;
   }

   /**
    * @return the number of arguments
    */
   final public int getExpressionNodeCount()
   {
      return expressionNodes != null ? expressionNodes.size() : 0;
   }

   /**
    * The arguments in order (by position).
    */
   final public List<MIRExpressionNode> getExpressionNodeByPosition()
   {
      return byPosition(expressionNodes);
   }

   // Link referencedElement
   protected transient MIRElement hasReferencedElement = null;

//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

   private static MIRMetaClass metaClass = staticGetMetaClass();

   public static MIRMetaClass staticGetMetaClass()
   {
      if (metaClass == null)
      {
         metaClass = new MIRMetaClass(MIRExpressionNode.staticGetMetaClass(), (short) 107, "OperationNode", false);
         new MIRMetaAttribute(metaClass, (short) 1002, "OperationType", "java.lang.Byte", null, Byte.valueOf((byte) 0));
         new MIRMetaLink(metaClass, (short) 3130, "ExpressionNode", false, (byte) 3, (short) 492, (short) 3110);
         new MIRMetaLink(metaClass, (short) 3131, "ReferencedElement", true, (byte) 1, (short) 0, (short) 2001);
      }
      return metaClass;
   }

   public MIRMetaClass getMetaClass()
   {
      return staticGetMetaClass();
   }
}
