package MITI.sdk.mix;

import MITI.sdk.MIRModel;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * Gives the repository identifier of a loaded model.
 */
public interface MIRObjectCache
{
    /**
     * @return the identifier of the model, equal to new ObjectIdentifier(model.getModelId(),
     *         model.getObjectId())
     */
    ObjectIdentifier getObjectIdentifier( MIRModel model );
}
