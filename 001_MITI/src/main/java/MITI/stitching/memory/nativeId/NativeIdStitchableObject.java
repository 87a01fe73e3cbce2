package MITI.stitching.memory.nativeId;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;

import java.util.Map;

/**
 * A MIR object stitched by its native id. A store model's wrapper also keeps the index of its
 * objects by native id, so a cached wrapper indexes the model once.
 */
public class NativeIdStitchableObject extends MirStitchableObject<NativeIdStitchableObject> {
	private Map<String, NativeIdStitchableObject> nativeIdIndex = null;

	public NativeIdStitchableObject(MIRObject object) {
		super(object);
	}

	/**
	 * @return the native id of an element, "" for other objects
	 */
	public String getNativeId() {
		return object instanceof MIRElement ? ((MIRElement) object).getNativeId() : "";
	}

	Map<String, NativeIdStitchableObject> getNativeIdIndex() {
		return nativeIdIndex;
	}

	void setNativeIdIndex(Map<String, NativeIdStitchableObject> nativeIdIndex) {
		this.nativeIdIndex = nativeIdIndex;
	}
}
