/*
 * Describes the service plugin to the platform: its id, version, name, its plugin class, and that
 * it does not start automatically. It adds one extension on the workbench view provider point.
 * That extension's config node names ServicesViewProvider as its class and carries the view's
 * name, icon, tooltip, priority and view class.
 */
package com.dravivik.util.service.plugin;

import com.dravivik.util.DefaultConfigNode;
import com.dravivik.util.DefaultExtension;
import com.dravivik.util.DefaultPluginDescriptor;
import com.dravivik.util.service.plugin.icons.Resources;

public class ServicePluginDescriptor extends DefaultPluginDescriptor
{
	private static final long serialVersionUID = -39065514919370064L;
	private static final String ID_SERVICESVIEWPROVIDER		= "ServicesViewProvider";

	public ServicePluginDescriptor() {
		initPluginDescriptor();
	}

	protected void initPluginDescriptor() {
		setId(ServicePlugin.SERVICE_PLUGIN_ID);
		setVersion("1.0.0");
		setName("Space-Killer Service Plugin");
		setTooltip(null);
		setDescription(null);
		setAutostart(false);
		setPluginClassName(ServicePlugin.class);
		addExtension(createServicesViewProvider());
	}
	
	protected DefaultExtension createServicesViewProvider() {
		DefaultExtension x = new DefaultExtension();
		x.setExtensionPointId("com.dravivik.util.workbench.ViewProvider");
		// The same id is repeated as the config node's "id" child.
		x.setId(ID_SERVICESVIEWPROVIDER);
		
		DefaultConfigNode c = new DefaultConfigNode();
		c.setClassName(ServicesViewProvider.class);
		c.addChild("id", ID_SERVICESVIEWPROVIDER);
		c.addChild("name", "Services");
		c.addChild("icon", Resources.SERVERS_PNG, "icon");
		c.addChild("tooltip", "View services...");
		c.addChild("priority", 190.6753);
		// The view class is stored by name as a string.
		c.addChild("viewClassName", ServicesView.class.getName());
		x.setConfigNode(c);
		return x;
	}
}
