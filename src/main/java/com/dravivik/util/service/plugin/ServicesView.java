/*
 * Shows a ServicesPanel as this view's component, creating the panel on first request with the
 * current service manager. A manager set before the panel exists is applied when the panel is
 * created. One set afterwards is pushed to the existing panel, so either order of calls works.
 */
package com.dravivik.util.service.plugin;

import com.dravivik.util.service.ServiceManager;
import com.dravivik.util.workbench.View;

import java.awt.Dimension;

public class ServicesView extends View
{
	private ServiceManager serviceManager;
	private ServicesPanel serverPanel;
	
	protected java.awt.Component createComponent() {
		return getServerPanel();
	}
	
	/**
	 * Child views are not added to the panel; both hooks do nothing.
	 */
	protected void installChildComponent(com.dravivik.util.workbench.View child, java.awt.Component childComponent) {}
	protected void uninstallChildComponent(com.dravivik.util.workbench.View child, java.awt.Component childComponent) {}
	
	protected ServicesPanel createServerPanel()
	{
		ServicesPanel panel = new ServicesPanel();
		panel.setServiceManager(serviceManager);
		// Requests a preferred size of 575 by 270 pixels.
		panel.setPreferredSize(new Dimension(575, 270));
		return panel;
	}
	
	protected ServicesPanel getServerPanel() {
		if (serverPanel == null) {
			setServerPanel(createServerPanel());
		}
		
		return serverPanel;
	}
	
	protected void setServerPanel(ServicesPanel serverPanel) {
		this.serverPanel = serverPanel;
	}

	protected ServiceManager getServiceManager() {
		return serviceManager;
	}

	public void setServiceManager(ServiceManager serviceManager) {
		this.serviceManager = serviceManager;
		if (serverPanel != null) {
			serverPanel.setServiceManager(serviceManager);
		}
	}
}
