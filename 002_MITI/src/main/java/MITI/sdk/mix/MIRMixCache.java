package MITI.sdk.mix;

import MITI.sdk.MIRModel;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * The object cache of the models a mix manager loads. A model read again is a new model, so it
 * gets a new identifier and nothing cached for the old one is reused for it.
 */
public class MIRMixCache implements MIRObjectCache
{
    /** The manager whose models this cache identifies. */
    private final MIRMixManager imvMixManager;

    public MIRMixCache( MIRMixManager theMixManager )
    {
        imvMixManager = theMixManager;
    }

    public MIRMixManager getMixManager()
    {
        return imvMixManager;
    }

    public ObjectIdentifier getObjectIdentifier( MIRModel model )
    {
        return new ObjectIdentifier( model.getModelId(), model.getObjectId() );
    }
}
