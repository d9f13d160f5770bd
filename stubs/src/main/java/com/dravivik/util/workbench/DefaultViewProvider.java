/*
 * Stand-in for the host workbench's view provider. It is made from a ViewProvider extension's
 * config node, whose children give the view's name, tooltip, icon and class.
 */
package com.dravivik.util.workbench;

import com.dravivik.util.DefaultConfigNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DefaultViewProvider
{
	private DefaultConfigNode configNode;

	public void setConfigNode(DefaultConfigNode configNode) {
		this.configNode = configNode;
	}

	public String getName() {
		return (String)configNode.getChildValue("name");
	}

	public String getTooltip() {
		return (String)configNode.getChildValue("tooltip");
	}

	/**
	 * Loads the resource that the "icon" child names.
	 */
	public Icon getIcon() {
		return new ImageIcon(getClass().getResource((String)configNode.getChildValue("icon")));
	}

	/**
	 * Makes the view that the "viewClassName" child names and initialises it.
	 */
	public View createView() throws Exception {
		View v = (View)Class.forName((String)configNode.getChildValue("viewClassName")).newInstance();
		initView(v);
		return v;
	}

	protected void initView(View v) {}
}
