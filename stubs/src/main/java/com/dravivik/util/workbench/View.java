/*
 * Stand-in for the host workbench's view: a title, a tooltip, an icon, and a component that the
 * view makes once.
 */
package com.dravivik.util.workbench;

import java.awt.Component;

import javax.swing.Icon;

public abstract class View
{
	private String title;
	private String tooltip;
	private Icon icon;
	private Component component;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTooltip() {
		return tooltip;
	}
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public Icon getIcon() {
		return icon;
	}
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	protected abstract Component createComponent();

	public Component getComponent() {
		if (component == null) {
			component = createComponent();
		}
		return component;
	}
}
