/*
 * Sets up each ServicesView it initialises with the provider's name, tooltip and icon, and links
 * it to the service plugin's shared service manager.
 */
package com.dravivik.util.service.plugin;

import com.dravivik.util.workbench.DefaultViewProvider;
import com.dravivik.util.workbench.View;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicesViewProvider extends DefaultViewProvider
{
	private static final Logger logger = Logger.getLogger(ServicesViewProvider.class.getName());
	
	protected void initView(View v) {
		super.initView(v);
		if (v instanceof ServicesView) {
			ServicesView servicesView = (ServicesView)v;
			servicesView.setTitle(getName());
			servicesView.setTooltip(getTooltip());
			servicesView.setIcon(getIcon());
			
			try {
				servicesView.setServiceManager(ServicePlugin.getInstance().getServiceManager());
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
