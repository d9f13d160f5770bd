/*
 * Callbacks for a service joining or leaving a manager and for each of its status and startup-mode
 * changes.
 */
package com.dravivik.util.service;

public interface ServiceListener
{
	public void serviceAdded(Service service);

	public void serviceRemoved(Service service);

	public void serviceStarting(Service service);

	public void serviceStarted(Service service);

	public void serviceStopping(Service service);

	public void serviceStopped(Service service);

	public void serviceUpdated(Service service);
}
