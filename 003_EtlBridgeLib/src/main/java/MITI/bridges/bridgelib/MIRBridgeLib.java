package MITI.bridges.bridgelib;

import MITI.sdk.MIRModelObject;

/**
 * Helpers of the bridges over model objects.
 */
public class MIRBridgeLib
{
	/**
	 * @return the object's physical name when set, otherwise its name
	 */
	public static String getPhysicalName(MIRModelObject theObject)
	{
		String aPhysicalName = theObject.getPhysicalName();
		return aPhysicalName.isEmpty() ? theObject.getName() : aPhysicalName;
	}
}
