package MITI.bridges.bridgelib;

import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.util.ObjectCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The data types of store models: their base (concrete) types and the merge of equal derived
 * types.
 */
public class MIRTypeLib
{
	/** Base types found or made by getBaseType, per store model and logical name. */
	private static final Map<MIRStoreModel, Map<String, MIRType>> smvBaseTypes =
			new WeakHashMap<MIRStoreModel, Map<String, MIRType>>();

	/**
	 * The base type of a store model with the given logical name (see
	 * MIRBaseTypeList.getLogicalName): a type that is not derived, named and typed so. It is
	 * created in the model when missing.
	 */
	public static MIRType getBaseType(MIRStoreModel theModel, String theLogicalName)
	{
		synchronized (theModel)
		{
			Map<String, MIRType> aTypes;
			synchronized (smvBaseTypes)
			{
				aTypes = smvBaseTypes.computeIfAbsent(theModel, m -> new HashMap<String, MIRType>());
			}
			MIRType aType = aTypes.get(theLogicalName);
			// A cached type may have been deleted or renamed since.
			if (aType != null && aType.getParent() == theModel && aType.getName().equals(theLogicalName))
				return aType;

			aType = null;
			ObjectCollector aCollector = new ObjectCollector(new short[] { 444 });
			aCollector.collect(theModel);
			for (Object o : aCollector.getObjects())
			{
				MIRType aCandidate = (MIRType) o;
				if (!aCandidate.isInstanceOf((short) 445) && aCandidate.getParent() == theModel
						&& aCandidate.getName().equals(theLogicalName))
				{
					aType = aCandidate;
					break;
				}
			}
			if (aType == null)
			{
				aType = new MIRType();
				aType.setName(theLogicalName);
				aType.setDataType(theLogicalName);
				theModel.addType(aType);
			}
			aTypes.put(theLogicalName, aType);
			return aType;
		}
	}

	/**
	 * Merges the derived types of a store model that agree in name, data type, length, scale and
	 * native data type: the features of each such type move to the first one, and the others are
	 * deleted.
	 */
	public static void factorizeTypes(MIRStoreModel theModel)
	{
		synchronized (theModel)
		{
			ObjectCollector aCollector = new ObjectCollector(new short[] { 444, 77 });
			aCollector.collect(theModel);

			Map<MIRType, List<MIRFeature>> aFeaturesByType = new HashMap<MIRType, List<MIRFeature>>();
			for (Object o : aCollector.getObjects())
			{
				MIRObject aObject = (MIRObject) o;
				if (aObject.isInstanceOf((short) 77) && ((MIRFeature) aObject).getType() != null)
					aFeaturesByType.computeIfAbsent(((MIRFeature) aObject).getType(), t -> new ArrayList<MIRFeature>())
						.add((MIRFeature) aObject);
			}

			Map<String, MIRType> aKept = new HashMap<String, MIRType>();
			for (Object o : aCollector.getObjects())
			{
				MIRObject aObject = (MIRObject) o;
				if (!aObject.isInstanceOf((short) 445))
					continue;
				MIRDerivedType aType = (MIRDerivedType) aObject;
				String aKey = aType.getName() + '\0' + aType.getDataType() + '\0' + aType.getLength() + '\0'
						+ aType.getScale() + '\0' + aType.getNativeDataType();
				MIRType aFirst = aKept.putIfAbsent(aKey, aType);
				if (aFirst == null)
					continue;
				List<MIRFeature> aFeatures = aFeaturesByType.remove(aType);
				aType.delete();
				if (aFeatures != null)
					for (MIRFeature aFeature : aFeatures)
						aFeature.addType(aFirst);
			}
		}
	}
}
