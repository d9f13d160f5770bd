/*
 * Stand-in for the host platform's extension: a plug-in's contribution to an extension point,
 * configured by a config node.
 */
package com.dravivik.util;

import java.io.Serializable;

public class DefaultExtension implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String extensionPointId;
	private String id;
	private DefaultConfigNode configNode;

	public String getExtensionPointId() {
		return extensionPointId;
	}
	public void setExtensionPointId(String extensionPointId) {
		this.extensionPointId = extensionPointId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DefaultConfigNode getConfigNode() {
		return configNode;
	}
	public void setConfigNode(DefaultConfigNode configNode) {
		this.configNode = configNode;
	}
}
