package MITI.stitching.memory;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionElement;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Model lookups shared by the in-memory stitchers.
 */
public class StitchingUtil {

	/**
	 * @return the store connection of that name in the model, null if none or no model
	 */
	public static MIRStoreConnection findStoreConnection(MIRModel model, String name) {
		return model == null ? null : model.getStoreConnection(name);
	}

	/**
	 * The stitchable children of an object: a store connection's packages, classifiers and the
	 * elements its connection elements define; a store model's packages; a package's classifiers
	 * and other elements; a classifier's features. Each child once, none for other objects.
	 */
	public static List<MIRObject> listChildren(MIRObject object) {
		final Set<MIRObject> children = new LinkedHashSet<MIRObject>();
		if (object instanceof MIRStoreConnection) {
			final MIRStoreConnection connection = (MIRStoreConnection) object;
			children.addAll(connection.getConnectionPackages());
			children.addAll(connection.getConnectionClassifiers());
			for (MIRConnectionElement element : connection.getConnectionElements()) {
				children.addAll(element.getDefinedElements());
			}
		} else if (object instanceof MIRStoreModel) {
			children.addAll(((MIRStoreModel) object).getDataPackages());
		} else if (object instanceof MIRPackage) {
			if (object instanceof MIRConnectionPackage) {
				children.addAll(((MIRConnectionPackage) object).getClassifiers());
			}
			children.addAll(((MIRPackage) object).getNamespaceElements());
		} else if (object instanceof MIRClassifier) {
			children.addAll(((MIRClassifier) object).getFeatures());
		}
		return new ArrayList<MIRObject>(children);
	}
}
