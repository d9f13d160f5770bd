package com.dravivik.util.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps its services in the order they were added. Its listeners hear of each service added and
 * removed, and of each status event of a service that it holds.
 */
public class DefaultServiceManager implements ServiceManager
{
	private final List<Service> services = new CopyOnWriteArrayList<Service>();
	private final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

	/**
	 * Registered on every service held, it passes each event on to the manager's listeners.
	 */
	protected class Forwarder implements ServiceListener {
		public void serviceAdded(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceAdded(service);
			}
		}

		public void serviceRemoved(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceRemoved(service);
			}
		}

		public void serviceStarting(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceStarting(service);
			}
		}

		public void serviceStarted(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceStarted(service);
			}
		}

		public void serviceStopping(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceStopping(service);
			}
		}

		public void serviceStopped(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceStopped(service);
			}
		}

		public void serviceUpdated(Service service) {
			for (ServiceListener l : listeners) {
				l.serviceUpdated(service);
			}
		}
	}

	private final ServiceListener forwarder = new Forwarder();

	public int getServiceCount() {
		return services.size();
	}

	public Service getServiceAt(int index) {
		// A service removed since getServiceCount was read leaves no service at the last index.
		try {
			return services.get(index);
		}
		catch(IndexOutOfBoundsException e) {
			return null;
		}
	}

	public void addService(Service service) {
		services.add(service);
		service.addServiceListener(forwarder);
		forwarder.serviceAdded(service);
	}

	public void removeService(Service service) {
		if (services.remove(service)) {
			service.removeServiceListener(forwarder);
			forwarder.serviceRemoved(service);
		}
	}

	public void addServiceListener(ServiceListener listener) {
		listeners.add(listener);
	}

	public void removeServiceListener(ServiceListener listener) {
		listeners.remove(listener);
	}
}
