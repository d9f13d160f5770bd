/*
 * Lazily creates a service manager for the platform's service plugin and stops its running
 * services when the plugin shuts down. getInstance looks the plugin up by its id.
 * getServiceManager builds the manager on first use, using double-checked locking over a volatile
 * field. shutdown walks the services by index, stops each one whose status is not 0, and logs any
 * failure before moving on. It then drops the manager, so a later call creates a fresh one.
 */
package com.dravivik.util.service.plugin;

import com.dravivik.util.Platform;
import com.dravivik.util.Plugin;
import com.dravivik.util.service.DefaultServiceManager;
import com.dravivik.util.service.Service;
import com.dravivik.util.service.ServiceManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicePlugin extends Plugin {
	private static Logger logger = Logger.getLogger(ServicePlugin.class.getName());
	
	public static final String SERVICE_PLUGIN_ID 		= "com.dravivik.util.service.plugin";
	
	/**
	 * The cast throws ClassCastException if the plugin registered under this id is not a
	 * ServicePlugin.
	 */
	public static ServicePlugin getInstance() throws Exception {
		return (ServicePlugin)Platform.getInstance().getPlugin(SERVICE_PLUGIN_ID);
	}
	
	protected void startup() {
		super.startup();
	}
	
	protected void shutdown() {
		super.shutdown();
		
		if (logger.isLoggable(Level.INFO)) {
			logger.info("Stopping services...");
		}
		
		// Reads the volatile field once, so the whole loop works on a single manager even if
		// another thread replaces it.
		ServiceManager serviceMan = serviceManager;
		if (serviceMan != null) {
			int num = serviceMan.getServiceCount();
			for (int i = 0; i < num; i++) {
				Service service = serviceMan.getServiceAt(i);
				if (service != null) {
					int status = service.getStatus();
					// only services that are not stopped (status 0) need stopping
					if (status != 0) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("Stopping service: " + service);
						}
						
						try {
							service.stop();
							
							if (logger.isLoggable(Level.FINE)) {
								logger.fine("Service stopped: " + service);
							}
						}
						catch(Throwable e) {
							logger.log(Level.SEVERE, e.getMessage(), e);
						}
					}
				}
			}
			
			// Clearing the field lets the next getServiceManager call create a new manager.
			serviceManager = null;
		}
		
		if (logger.isLoggable(Level.INFO)) {
			logger.info("Services stopped.");
		}
	}
	
	public ServiceManager getServiceManager() {
		ServiceManager serviceMan = serviceManager;
		if (serviceMan == null) {
			synchronized(this) {
				// Re-read under the lock because another thread may have created the manager
				// between the first check and acquiring the lock.
				serviceMan = serviceManager;
				if (serviceMan == null) {
					serviceMan = createServiceManager();
					setServiceManager(serviceMan);
				}
			}
		}
		
		return serviceMan;
	}
	protected void setServiceManager(ServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}
	private volatile ServiceManager serviceManager;
	
	/**
	 * Subclasses may override this to supply another manager; it runs under the lock only while
	 * the field is null.
	 */
	protected ServiceManager createServiceManager() {
		return new DefaultServiceManager();
	}
}
