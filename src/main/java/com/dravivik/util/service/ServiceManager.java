package com.dravivik.util.service;

public interface ServiceManager
{
	public int getServiceCount();

	/**
	 * @return the service at the index, or null when there is none
	 */
	public Service getServiceAt(int index);

	public void addService(Service service);

	public void removeService(Service service);

	public void addServiceListener(ServiceListener listener);

	public void removeServiceListener(ServiceListener listener);
}
