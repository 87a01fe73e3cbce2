package MITI.stitching.memory.microstrategy;

import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;

/**
 * A report object stitched by name. An object without a name cannot be paired by name, so its name
 * is not stitchable.
 */
public class MicrostrategyStitchableObject extends MirStitchableObject<MicrostrategyStitchableObject> {

	public MicrostrategyStitchableObject(MIRObject object) {
		super(object);
		setObjectNameStitchable(!getName().isEmpty());
	}
}
