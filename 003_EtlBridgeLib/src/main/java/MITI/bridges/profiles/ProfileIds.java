package MITI.bridges.profiles;

/**
 * Ids of the profiles a model's metadata origin names (MIRMetadataOrigin.setProfileId); an id
 * of 0 or less means no profile.
 */
public class ProfileIds
{
	/** The default profile of the models the post-processing writes. */
	public static final int META_INTEGRATION = 1;

	/** The profile of a data store summarized for ETL lineage. */
	public static final int META_INTEGRATION_ETL_SUMMARY__DATA_STORE = 2;
}
