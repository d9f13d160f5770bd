/*
 * The start: it does the host's part and no more. It registers the Services plug-in with the
 * platform stand-in, hands in three sample services, starts the automatic one and shows the
 * Services view in a window. Closing the window shuts the platform down.
 */
package com.dravivik.util;

import com.dravivik.util.service.Service;
import com.dravivik.util.service.ServiceListener;
import com.dravivik.util.service.ServiceManager;
import com.dravivik.util.service.plugin.ServicePlugin;
import com.dravivik.util.service.plugin.ServicePluginDescriptor;
import com.dravivik.util.workbench.DefaultViewProvider;
import com.dravivik.util.workbench.View;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

public class Main
{
	private static final String VIEW_PROVIDER_POINT_ID = "com.dravivik.util.workbench.ViewProvider";

	/**
	 * A sample service of the stand-in's own: its start and stop take half a second, and it
	 * reports each status change and each change of its startup mode.
	 */
	public static class SampleService implements Service {
		private final String name;
		private final String description;
		private volatile int startupMode;
		private volatile int status;
		private final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

		public SampleService(String name, String description, int startupMode) {
			this.name = name;
			this.description = description;
			this.startupMode = startupMode;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public int getStatus() {
			return status;
		}

		protected void setStatus(int status) {
			this.status = status;
			for (ServiceListener l : listeners) {
				switch (status) {
				case 0:
					l.serviceStopped(this);
					break;
				case 1:
					l.serviceStarted(this);
					break;
				case 2:
					l.serviceStarting(this);
					break;
				case 3:
					l.serviceStopping(this);
					break;
				}
			}
		}

		public int getStartupMode() {
			return startupMode;
		}

		public void setStartupMode(int startupMode) {
			this.startupMode = startupMode;
			for (ServiceListener l : listeners) {
				l.serviceUpdated(this);
			}
		}

		public synchronized void start() throws Exception {
			if (startupMode == -1) {
				throw new IllegalStateException("The service " + name + " is disabled");
			}
			setStatus(2);
			Thread.sleep(500);
			setStatus(1);
		}

		public synchronized void stop() throws Exception {
			setStatus(3);
			Thread.sleep(500);
			setStatus(0);
		}

		public void restart() throws Exception {
			stop();
			start();
		}

		public void addServiceListener(ServiceListener listener) {
			listeners.add(listener);
		}

		public void removeServiceListener(ServiceListener listener) {
			listeners.remove(listener);
		}
	}

	public static void main(String[] args) throws Exception {
		final Platform platform = Platform.getInstance();
		platform.addPluginDescriptor(new ServicePluginDescriptor());

		ServiceManager serviceManager = ServicePlugin.getInstance().getServiceManager();
		SampleService scheduler = new SampleService("Scheduler", "Runs the timed jobs", 1);
		serviceManager.addService(scheduler);
		serviceManager.addService(new SampleService("Mail", "Sends the queued mail", 0));
		serviceManager.addService(new SampleService("Backup", "Copies the data each night", -1));
		scheduler.start();

		View view = createServicesView(platform);
		JFrame frame = new JFrame(view.getTitle());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				platform.shutdown();
			}
		});
		frame.getContentPane().add(view.getComponent());
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Makes the view through the provider of the first ViewProvider extension.
	 */
	public static View createServicesView(Platform platform) throws Exception {
		DefaultConfigNode c = platform.getExtensions(VIEW_PROVIDER_POINT_ID).get(0).getConfigNode();
		DefaultViewProvider provider = (DefaultViewProvider)Class.forName(c.getClassName()).newInstance();
		provider.setConfigNode(c);
		return provider.createView();
	}
}
