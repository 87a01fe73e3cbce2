package MITI.stitching;

/**
 * What a stitching run is about, for its warnings: the referenced (supplier) model's path, the
 * path of the model holding the connection (client), and the connection's name.
 */
public class StitchingContext
{
    private final String supplierPath;
    private final String clientPath;
    private final String connectionName;

    public StitchingContext(String supplierPath, String clientPath, String connectionName)
    {
        this.supplierPath = supplierPath;
        this.clientPath = clientPath;
        this.connectionName = connectionName;
    }

    public String getSupplierPath()
    {
        return supplierPath;
    }

    public String getClientPath()
    {
        return clientPath;
    }

    public String getConnectionName()
    {
        return connectionName;
    }
}
