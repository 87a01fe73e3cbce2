package MITI.server.services.log;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.LogEvent;
import MITI.server.services.common.SessionHandle;

import java.rmi.RemoteException;

/**
 * Log service API
 */
public abstract class Log {

  /**
   * Returns the status of an operation
   * @param sessionHandle current session handle
   * @param logObjectId object id events are associated with
   * @param logObjectModelId model id of the object events are associated with
   * @param eventNumber event number
   * @param limit maximum number of log events
   * @param maximumPriority maximum priority for returned events
   * @return the operation status combined with log events from the target log according to the parameters
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   */
  public abstract OperationStatus getOperationStatus
    ( SessionHandle sessionHandle
    , int           logObjectId
    , int           logObjectModelId
    , long          eventNumber
    , int           limit
    , int           maximumPriority
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;
  
  /**
   * Records given log events
   * @param sessionHandle current session handle
   * @param logObjectId object id to associate the log events with
   * @param events events to log
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   * @see #flush()
   */
  public abstract void logEvents
    ( SessionHandle sessionHandle
    , int           logObjectId
    , LogEvent[]    events
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;
  
  /**
   * Flushes out any previously recorded log events.
   * @throws LogException
   * @throws AuthenticationException
   * @see #logEvents(SessionHandle, int, LogEvent[])
   */
  public abstract void flush() 
    throws LogException, AuthenticationException;
  
  /**
   * Returns a page of log events
   * @param sessionHandle current session handle
   * @param logObjectId object id events are associated with
   * @param logObjectModelId model id of the object events are associated with
   * @param pageNumber page number
   * @param linesPerPage page size
   * @return page
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   * @see #logEvents(SessionHandle, int, LogEvent[])
   */
  public abstract LogEvent[] getEventsPage
    ( SessionHandle sessionHandle
    , int           logObjectId
    , int           logObjectModelId
    , int           pageNumber
    , int           linesPerPage
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;
  
  /**
   * Returns log events
   * @param sessionHandle current session handle
   * @param logObjectId object id events are associated with
   * @param logObjectModelId model id of the object events are associated with
   * @param eventNumber number of the first requested event
   * @param limit maximum number of log events
   * @return log events
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   * @see #logEvents(SessionHandle, int, LogEvent[])
   */
  public abstract LogEvent[] getNextEvents
    ( SessionHandle sessionHandle
    , int           logObjectId
    , int           logObjectModelId
    , long          eventNumber
    , int           limit
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;

  /**
   * Finds position of the event with requested number
   * @param sessionHandle current session handle
   * @param logObjectId object id events are associated with
   * @param logObjectModelId model id of the object events are associated with
   * @param firstEventNumber number of the requested event
   * @return event position
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   */
  public abstract int getEventPosition
    ( SessionHandle sessionHandle
    , int           logObjectId
    , int           logObjectModelId
    , long          firstEventNumber
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;

  /**
   * Returns log events count
   * @param sessionHandle current session handle
   * @param logObjectId object id events are associated with
   * @param logObjectModelId model id of the object events are associated with
   * @return log events count
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   */
  public abstract int getEventsCount
    ( SessionHandle sessionHandle
    , int           logObjectId
    , int           logObjectModelId
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;

  /**
   * Purges out log events associated with the object
   * @param sessionHandle current session handle
   * @param logObjectId object id events associated with
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   */
  public abstract void purgeLogEvents
    ( SessionHandle sessionHandle
    , int           logObjectId
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;

  /**
   * Provides sessions logged for given time period
   * @param sessionHandle current session handle
   * @param fromTime period start time
   * @param toTime period end time
   * @return session statistics
   * @throws RemoteException
   * @throws LogException
   * @throws AuthenticationException
   * @throws AuthorizationException
   */
  public abstract SessionStatistics[] getUserStatistics
    ( SessionHandle sessionHandle
    , long          fromTime
    , long          toTime
    ) 
    throws RemoteException, LogException, AuthenticationException, AuthorizationException;
  
  /**
   * Returns a repository object statistic record for a given repository.
   * @param sessionHandle current session handle
   * @param model the repository to get the record from
   * @return the record
   * @throws RemoteException
   * @throws AuthorizationException
   * @throws AuthenticationException
   * @throws LogException
   */
  public abstract RepositoryObjectRecord getRepositoryObjectsStatistic(
      SessionHandle sessionHandle, 
      int model) throws RemoteException, AuthorizationException, AuthenticationException, LogException;
}
