/*
 * Wraps a MIR object for GenericMemoryStitcher; no GenericStitchingObject method is declared here,
 * so all three answers come from MirStitchableObject.
 */
package MITI.stitching.memory.generic;

import MITI.sdk.MIRObject;
import MITI.stitching.generic.GenericStitchingObject;
import MITI.stitching.memory.MirStitchableObject;

/**
 * A MIR object stitched by GenericMemoryStitcher.
 */
public class GenericStitchableObject extends MirStitchableObject<GenericStitchableObject> implements GenericStitchingObject {

	public GenericStitchableObject(MIRObject object) {
		super(object);
	}
}
