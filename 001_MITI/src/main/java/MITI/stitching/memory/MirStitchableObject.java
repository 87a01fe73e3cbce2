/*
 * Adapts an MIRObject to the StitchingObject interface used by the stitchers. It answers name,
 * position, kind and type questions from the wrapped object's class tests and reads its lineage
 * flags once at construction. It never marks an object as default or referenced, so
 * GenericStitcher's default and reference filtering sees none of these for plain instances.
 */
package MITI.stitching.memory;

import MITI.lineage.links.LineageNodeFlags;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.stitching.StitchingObject;

public class MirStitchableObject<T extends StitchingObject<T>> extends StitchingObject<T> {
	protected MIRObject object;
	private int flags;
	private boolean objectNameStitchable;

	protected MirStitchableObject(MIRObject object) {
		objectNameStitchable = true;
		this.object = object;
		// The flags are captured once; later changes to the object are not reflected in hasFlag.
		flags = LineageNodeFlags.computeFlags(object);
	}

	@Override
	public ObjectIdentifier getObjectId() {
		return new ObjectIdentifier(object.getModelId(), object.getObjectId());
	}

	@Override
	public String getName() {
		String name = "";
		
		// The physical name is preferred when present; an empty physical name, or an object that
		// is not a model object, falls back to the logical name.
		if (object instanceof MIRModelObject) {
			name = ((MIRModelObject) object).getPhysicalName();
		}
		
		if (name.isEmpty()) {
			return object.getName();
		} else {
			return name;
		}
	}

	@Override
	public int getPosition() {
		if (object instanceof MIRFeature) {
			return ((MIRFeature) object).getPosition();
		} else {
			// -1 is the value StitchingOptions and GenericStitcher treat as "no position", so
			// non-features never match by position.
			return -1;
		}
	}
	
	@Override
	public int getType() {
		// Each pair of class tests is collapsed onto one code so that objects of either class
		// compare as the same type in GenericStitcher's type check.
		if (object.isInstanceOf((short) 77) || object.isInstanceOf((short) 123)) {
			return 77;
		} else if (object.isInstanceOf((short) 75) || object.isInstanceOf((short) 124)) {
			return 75;
		} else if (object.isInstanceOf((short) 141)) {
			return 141;
		} else {
			return object.getElementType();
		}
	}
	
	@Override
	public boolean isSchema() {
		return object.isInstanceOf((short) 141);
	}

	@Override
	public boolean isClassifier() {
		return object.isInstanceOf((short) 75) || object.isInstanceOf((short) 124);
	}
	
	@Override
	public boolean isHierarchy() {
		return object.isInstanceOf((short) 90);
	}
	
	@Override
	public boolean isFeature() {
		return object.isInstanceOf((short) 77) || object.isInstanceOf((short) 123);
	}

	public boolean isDefault() {
		return false;
	}
	
	public boolean isSynonym() {
		return object.isInstanceOf((short) 49);
	}
	
	public boolean isReferenced() {
		return false;
	}
	
	@Override
	public String getPath() {
		return object.getPath();
	}
	
	protected int getFlags() {
		return flags;
	}
	
	/*
	 * Getters and setters
	 */
	
	public MIRObject getObject() {
		return object;
	}
	
	public boolean isObjectNameStitchable() {
		return objectNameStitchable;
	}
	
	public void setObjectNameStitchable(boolean objectNameStitchable) {
		this.objectNameStitchable = objectNameStitchable;
	}

	@Override
	protected boolean hasFlag(int flag) {
		// All bits of the flag must be set: with flags 0b0110, the flag 0b0100 passes and 0b0101
		// fails.
		return (flags & flag) == flag;
	}
}
