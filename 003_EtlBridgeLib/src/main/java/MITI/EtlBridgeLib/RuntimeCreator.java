package MITI.EtlBridgeLib;

import MITI.MIRException;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMetaClass;
import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.MIR_Object;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;
import MITI.sdk.util.FieldAccess;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds the runtime model of a design, and copies and merges objects generically through the
 * SDK meta classes: attributes through clone(), links through the fields the meta links name.
 */
public class RuntimeCreator
{
	/**
	 * The runtime starts as a copy of the design that shares no object with it. The design's used
	 * parameters are left out: they hold values resolved in another context, and the runtime pass
	 * records the values it resolves itself. So a feature map that the design pass resolved and
	 * parsed with them gets its own text back, without the expression and the source features, for
	 * the runtime pass to resolve and parse it again (a parsed formula has no sources but those its
	 * parse gave it).
	 *
	 * @param theDesignModel a design model that the caller deletes afterwards
	 * @return the runtime model, attached to no content, or null when there is no design model
	 */
	public static MIRDiModel createRuntime(MIRDiModel theDesignModel) throws MIRException
	{
		if (theDesignModel == null)
			return null;
		MIRDiModel aRuntime = (MIRDiModel) copy(List.of(theDesignModel), theDesignModel).get(theDesignModel);
		for (MIRUsedParameter aParameter : aRuntime.getUsedParameters())
		{
			for (MIR_Object anElement : targets(aParameter, "UsedByElement"))
			{
				MIRExpression anExpression = anElement instanceof MIRFeatureMap ? ((MIRFeatureMap) anElement).getExpression() : null;
				if (anExpression == null)
					continue;
				MIRFeatureMap aMap = (MIRFeatureMap) anElement;
				anExpression.delete();
				for (MIRFeature aSource : aMap.getSourceFeatures())
					aMap.removeSourceFeature(aSource);
				// The design pass keeps the text in the description when it resolved a parameter.
				if (aMap.getUsesUsedParameters().stream().anyMatch(MIRUsedParameter::getResolved))
				{
					aMap.setOperation(aMap.getDescription());
					aMap.setDescription("");
				}
			}
			aParameter.delete();
		}
		return aRuntime;
	}

	/**
	 * Copies the given objects and everything they contain. A link between two copied objects is
	 * copied, with each collection in the order of the original. A link to an object outside
	 * theModel is kept only as a to-one reference (kind 1) whose other end is to-many, such as a
	 * feature's type; every other link to an object that is not copied is dropped.
	 *
	 * @return each copied object mapped to its copy
	 */
	static Map<MIR_Object, MIR_Object> copy(Collection<? extends MIR_Object> theRoots, MIRObject theModel) throws MIRException
	{
		Set<MIRObject> aSources = new LinkedHashSet<MIRObject>();
		MIR_Object.MIRTraversalOperation aCollector = new MIR_Object.MIRTraversalOperation()
		{
			public void pre_process(MIRObject theObject, boolean isComposite)
			{
				aSources.add(theObject);
			}

			public boolean traverse(MIRObject theObject)
			{
				return true;
			}

			public void post_process(MIRObject theContainer)
			{
			}
		};
		for (MIR_Object aRoot : theRoots)
			aRoot.depthTraversal(aCollector);

		// Copies are made in the natural order of the originals, so objects of the same name sort
		// among themselves as their originals do.
		Map<MIR_Object, MIR_Object> aCopies = new HashMap<MIR_Object, MIR_Object>();
		for (MIR_Object aSource : new TreeSet<MIR_Object>(aSources))
			aCopies.put(aSource, (MIR_Object) aSource.clone());

		// Each object fills its own link fields; the other end does the same for its side.
		for (MIRObject aSource : aSources)
		{
			MIR_Object aCopy = aCopies.get(aSource);
			for (MIRMetaLink aLink : aSource.getMetaClass().getAllLinks())
			{
				for (MIR_Object aTarget : targets(aSource, aLink))
				{
					MIR_Object aTargetCopy = aCopies.get(aTarget);
					if (aTargetCopy != null)
						linkEnd(aCopy, aLink, aTargetCopy);
					else if (isSharedReference(aLink, aTarget) && !isInside(aTarget, theModel))
					{
						linkEnd(aCopy, aLink, aTarget);
						linkEnd(aTarget, findLink(aTarget.getMetaClass(), aLink.getReverseLinkId()), aCopy);
					}
				}
			}
		}
		return aCopies;
	}

	/**
	 * Moves every link of theFrom to theTo, so that theTo takes its place. An object that theFrom
	 * owns goes to theTo, unless theTo owns one of the same class and name through the same link:
	 * then the two are merged. A link that theTo cannot hold, or holds already, is dropped (an owned
	 * object with it); so is a to-one link that theTo has set. theFrom ends up unlinked.
	 */
	static void merge(MIR_Object theFrom, MIR_Object theTo)
	{
		MIRMetaClass aToClass = theTo.getMetaClass();
		for (MIRMetaLink aLink : theFrom.getMetaClass().getAllLinks())
		{
			MIRMetaLink aToLink = findLink(aToClass, aLink.getId());
			for (MIR_Object aTarget : targets(theFrom, aLink))
			{
				MIRMetaLink aReverse = findLink(aTarget.getMetaClass(), aLink.getReverseLinkId());
				unlinkEnd(theFrom, aLink, aTarget);
				unlinkEnd(aTarget, aReverse, theFrom);
				boolean isOwned = aLink.getKind() == MIRMetaLink.COMPOSITION;
				if (isOwned && aToLink != null && aTarget != theTo)
				{
					MIR_Object aMatch = findTarget(theTo, aToLink, aTarget);
					if (aMatch != null)
					{
						merge(aTarget, aMatch);
						continue;
					}
				}
				if (aToLink != null && targets(theTo, aToLink).contains(aTarget))
					continue;
				if (aToLink == null || aTarget == theTo || (aToLink.isToOne() && get(theTo, aToLink) != null))
				{
					if (isOwned && aTarget != theTo)
						aTarget.delete();
					continue;
				}
				linkEnd(theTo, aToLink, aTarget);
				linkEnd(aTarget, aReverse, theTo);
			}
		}
	}

	/**
	 * A to-one reference whose other end is to-many can be shared without taking a slot away
	 * from the original.
	 */
	private static boolean isSharedReference(MIRMetaLink theLink, MIR_Object theTarget)
	{
		if (!theLink.isToOne() || theLink.getKind() != 1)
			return false;
		MIRMetaLink aReverse = findLink(theTarget.getMetaClass(), theLink.getReverseLinkId());
		return aReverse == null || !aReverse.isToOne();
	}

	/** True when theModel is theObject or one of its owners. */
	private static boolean isInside(MIR_Object theObject, MIRObject theModel)
	{
		for (MIRObject anOwner = (MIRObject) theObject; anOwner != null; anOwner = anOwner.getParent())
		{
			if (anOwner == theModel)
				return true;
		}
		return false;
	}

	/** The object that theOwner holds through theLink with the class and name of theLike, or null. */
	private static MIR_Object findTarget(MIR_Object theOwner, MIRMetaLink theLink, MIR_Object theLike)
	{
		for (MIR_Object aTarget : targets(theOwner, theLink))
		{
			if (aTarget.getMetaClass() == theLike.getMetaClass() && sameName(aTarget.getName(), theLike.getName()))
				return aTarget;
		}
		return null;
	}

	static boolean sameName(String theName, String theOther)
	{
		return MIRObjectCollections.isSdkCaseSensitive() ? theName.equals(theOther) : theName.equalsIgnoreCase(theOther);
	}


	// The link fields, read and written as the mix manager does: "has" + role for a to-one
	// link, a collection named after the role otherwise.

	static MIRMetaLink findLink(MIRMetaClass theClass, short theId)
	{
		for (MIRMetaLink aLink : theClass.getAllLinks())
		{
			if (aLink.getId() == theId)
				return aLink;
		}
		return null;
	}

	/** The objects theObject holds through the link of the role, in their order. */
	static Collection<MIR_Object> targets(MIR_Object theObject, String theRole)
	{
		for (MIRMetaLink aLink : theObject.getMetaClass().getAllLinks())
		{
			if (aLink.getName().equals(theRole))
				return targets(theObject, aLink);
		}
		return List.of();
	}

	/** The objects theObject holds through theLink, in their order. */
	@SuppressWarnings("unchecked")
	static Collection<MIR_Object> targets(MIR_Object theObject, MIRMetaLink theLink)
	{
		Object aValue = get(theObject, theLink);
		if (aValue instanceof MIRObjectCollection)
			return List.copyOf(((MIRObjectCollection<MIR_Object>) aValue).values());
		return aValue == null ? List.of() : List.of((MIR_Object) aValue);
	}

	private static Object get(MIR_Object theObject, MIRMetaLink theLink)
	{
		return FieldAccess.get(FieldAccess.field(theObject.getClass(), theLink.getFieldName()), theObject);
	}

	/** Sets one end of a link: the to-one field, or an addition to the collection. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void linkEnd(MIR_Object theObject, MIRMetaLink theLink, MIR_Object theTarget)
	{
		if (theLink == null)
			return;
		Field aField = FieldAccess.field(theObject.getClass(), theLink.getFieldName());
		if (theLink.isToOne())
			FieldAccess.set(aField, theObject, theTarget);
		else
		{
			MIRObjectCollection aCollection = (MIRObjectCollection) FieldAccess.get(aField, theObject);
			if (aCollection == null)
			{
				aCollection = MIRObjectCollections.get(null, MIRSdkCollection.Type.OBJECT);
				FieldAccess.set(aField, theObject, aCollection);
			}
			aCollection.add(theTarget);
		}
	}

	/** Clears one end of a link; an emptied collection goes back to null. */
	private static void unlinkEnd(MIR_Object theObject, MIRMetaLink theLink, MIR_Object theTarget)
	{
		if (theLink == null)
			return;
		Field aField = FieldAccess.field(theObject.getClass(), theLink.getFieldName());
		Object aValue = FieldAccess.get(aField, theObject);
		if (aValue == theTarget)
			FieldAccess.set(aField, theObject, null);
		else if (aValue instanceof MIRObjectCollection)
		{
			MIRObjectCollection<?> aCollection = (MIRObjectCollection<?>) aValue;
			if (aCollection.remove(theTarget) && aCollection.isEmpty())
				FieldAccess.set(aField, theObject, null);
		}
	}
}
