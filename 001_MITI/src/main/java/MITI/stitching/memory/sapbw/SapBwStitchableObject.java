/*
 * Plain MIR object wrapper for SapBwMemoryStitcher; its listChildren builds a fresh one for each
 * listed child.
 */
package MITI.stitching.memory.sapbw;

import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;

/**
 * A MIR object stitched by SapBwMemoryStitcher.
 */
public class SapBwStitchableObject extends MirStitchableObject<SapBwStitchableObject> {

	public SapBwStitchableObject(MIRObject object) {
		super(object);
	}
}
