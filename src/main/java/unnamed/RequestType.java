package unnamed;

/**
 * An enumeration used to identify different request types.
 *
 */
public enum RequestType {
	
	/**
	 * AppWasRun request.
	 */
	APP_WAS_RUN,
	
	/**
	 * ActionTaken request.
	 */
	ACTION_TAKEN,
	/**
	 * Version 2 of the AppWasRun request, kept apart from APP_WAS_RUN.
	 */
	APP_WAS_RUN_V2,

}
