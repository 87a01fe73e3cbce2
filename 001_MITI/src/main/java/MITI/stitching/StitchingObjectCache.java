package MITI.stitching;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one stitchable model wrapper per object identifier, so the children listed on it are
 * reused by later runs until the model is removed.
 */
public class StitchingObjectCache<T extends StitchingObject<T>>
{
    private final Map<ObjectIdentifier, T> models = new HashMap<ObjectIdentifier, T>();

    /**
     * @return the wrapper cached under the same identifier, or the given one, which is cached
     */
    public T getModel(T model)
    {
        T cached = models.putIfAbsent(model.getObjectId(), model);
        return cached != null ? cached : model;
    }

    public void removeModel(ObjectIdentifier objectId)
    {
        models.remove(objectId);
    }
}
