package MITI.server.services.log;

/** Statistics of a repository object, as Log.getRepositoryObjectsStatistic returns them. */
public class RepositoryObjectRecord {
}
