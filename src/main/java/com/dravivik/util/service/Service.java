package com.dravivik.util.service;

/**
 * A service that can be started and stopped. It reports its own status changes to its listeners.
 */
public interface Service
{
	public String getName();

	public String getDescription();

	/**
	 * @return 0 stopped, 1 started, 2 starting, 3 stopping
	 */
	public int getStatus();

	/**
	 * @return 1 automatic, 0 manual, -1 disabled
	 */
	public int getStartupMode();

	public void setStartupMode(int startupMode);

	public void start() throws Exception;

	public void stop() throws Exception;

	public void restart() throws Exception;

	public void addServiceListener(ServiceListener listener);

	public void removeServiceListener(ServiceListener listener);
}
