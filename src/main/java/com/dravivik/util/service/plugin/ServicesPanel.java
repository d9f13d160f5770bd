/*
 * Shows the services of a ServiceManager in a read-only four-column table, with a toolbar to
 * refresh, configure, start, restart and stop the selected service. The refresh method rebuilds
 * both the table model and the parallel services list from the manager, restores the selection by
 * service identity, and updates which buttons are enabled. Refresh runs on manager events, on the
 * Refresh button, after a config save, and after each background action. Start, restart and stop
 * run the service call on a new thread and queue refresh back on the Swing event thread. The
 * configuration dialog is modal, and it holds the service being edited in configService only while
 * it is shown.
 */
package com.dravivik.util.service.plugin;

import com.dravivik.util.Tools;
import com.dravivik.util.service.Service;
import com.dravivik.util.service.ServiceAdapter;
import com.dravivik.util.service.ServiceManager;
import com.dravivik.util.service.plugin.icons.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ServicesPanel extends JPanel {

	private static final long serialVersionUID = 1516878457571864618L;
	/**
	 * The three MODE_* strings are both the items shown in the startup combo box and the keys
	 * compared by identity in actionConfigSave, so the combo must hold these exact instances.
	 */
	private static final String MODE_MANUAL = "Manual";
	private static final String MODE_AUTO = "Automatic";
	private static final String MODE_DISABLED = "Disabled";
	/**
	 * The current manager, or null; null makes refresh produce an empty table. Change it only
	 * through setServiceManager so the listener moves with it.
	 */
	private ServiceManager serviceManager;

	/**
	 * One listener instance, added to whichever manager is current and removed from the previous
	 * one in setServiceManager.
	 */
	private ServiceHandler serviceHandler = new ServiceHandler();

	/**
	 * A single reusable Runnable; every manager event and every finished background action queues
	 * this same object on the event thread.
	 */
	private Refresher refresher = new Refresher();

	/**
	 * Loaded in initServicesPanel. Started and starting share the same image, so column 0 shows no
	 * difference between those two states.
	 */
	private Icon iconStarted;
	private Icon iconStarting;
	private Icon iconStopped;
	private Icon iconStopping;

	/**
	 * Holds the services in the same order as the table rows, so a row index from the table or
	 * renderer maps straight to its Service. Only refresh replaces it after construction, and
	 * always together with the model.
	 */
	private List services;

	/**
	 * Non-null only while actionConfig has the modal dialog open; actionConfigSave reads it and
	 * does nothing once it is cleared.
	 */
	private Service configService;

	private static final Logger logger = Logger.getLogger(ServicesPanel.class.getName());

	/**
	 * Runs refresh when invoked, and is meant to be handed to SwingUtilities.invokeLater so the
	 * rebuild happens on the event thread.
	 */
	protected class Refresher implements Runnable {
		public void run() {
			refresh();
		}
	}

	/**
	 * Every listener callback ignores which service changed and just queues a full rebuild. A
	 * burst of events therefore queues several refreshes, each of which reads the manager's
	 * current state.
	 */
	protected class ServiceHandler extends ServiceAdapter {

		public void serviceAdded(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceRemoved(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceStarted(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceStarting(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceStopped(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceStopping(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

		public void serviceUpdated(Service service) {
			SwingUtilities.invokeLater(refresher);
		}

	}

	/**
	 * Rejects all edits so double-clicking a cell never opens an editor; the panel changes
	 * services only through the toolbar and dialog.
	 */
	public static class ServicesTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -1786139380255801859L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Shared by all four columns, but only column 0 is customised: it shows the service name with
	 * a coloured icon for its status. Other columns keep the superclass text and get no icon.
	 */
	protected class ServicesTableCellRenderer extends
			DefaultTableCellRenderer {
		private static final long serialVersionUID = -7356502754147202115L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			// The text from super is the model value; for column 0 it is replaced below by the
			// live name.
			String text = getText();
			Icon icon = null;
			if (column == 0) {
				// Default for column 0, so a status outside the switch cases, or a failed lookup,
				// still shows the stopped icon.
				icon = iconStopped;
				try {
					// Relies on services being aligned with model rows; refresh builds both in one
					// loop and skips null services in both.
					Service s = (Service) services.get(row);
					if (s != null) {
						text = "" + s.getName();
						int status = s.getStatus();
						// 0 = stopped, 1 = started, 2 = starting, 3 = stopping
						switch (status) {
						case 1:
							icon = iconStarted;
							break;
						case 2:
							icon = iconStarting;
							break;
						case 0:
							icon = iconStopped;
							break;
						case 3:
							icon = iconStopping;
							break;
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			setText(text);
			setIcon(icon);
			return comp;
		}
	}

	private JToolBar jToolBar = null;

	private JButton jButtonRefresh = null;

	private JButton jButtonStart = null;

	private JButton jButtonStop = null;

	private JPanel jPanelSpacerAfterConfig = null;

	private JButton jButtonRestart = null;

	private JPanel jPanelTable = null;

	private JScrollPane jScrollPane = null;

	private JTable jTable = null;

	private JButton jButtonConfig = null;

	private JPanel jPanelSpacerAfterRefresh = null;

	private JDialog jDialogConfig = null;

	private JPanel jPanelConfigFields = null;

	private JLabel jLabelServiceName = null;

	private JTextField jTextFieldServiceName = null;

	private JLabel jLabelStartupMode = null;

	private JLabel jLabelDescr = null;

	private JComboBox jComboBoxStartupMode = null;

	private JPanel jPanelConfigDialog = null;

	private JPanel jPanelConfigButtons = null;

	private JButton jButtonConfigSave = null;

	private JButton jButtonConfigCancel = null;

	private JTextField jTextFieldDescr = null;

	/**
	 * This is the default constructor
	 */
	public ServicesPanel() {
		super();
		// initialize builds the components first; initServicesPanel then needs the table and combo
		// box from it to install columns, icons and items.
		initialize();
		initServicesPanel();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Row 1 gets all spare height and width (weights 1, fill BOTH) so the table grows with the
		// panel, while the toolbar in row 0 only stretches horizontally.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.weighty = 1.0D;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.gridy = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(400, 215));
		this.add(getJToolBar(), gridBagConstraints1);
		this.add(getJPanelTable(), gridBagConstraints3);
	}

	/**
	 * @return Returns the serviceManager.
	 */
	protected ServiceManager getServiceManager() {
		return serviceManager;
	}

	/**
	 * @param newServiceManager
	 *            The serviceManager to set.
	 */
	protected synchronized void setServiceManager(
			ServiceManager newServiceManager) {
		// Returning early on the same manager avoids removing and re-adding the listener and an
		// unneeded rebuild.
		if (serviceManager == newServiceManager) {
			return;
		}
		if (serviceManager != null) {
			// Detaching from the old manager first stops its events from queuing refreshes that
			// would show the new manager's list anyway.
			serviceManager.removeServiceListener(serviceHandler);
		}
		serviceManager = newServiceManager;
		if (serviceManager != null) {
			serviceManager.addServiceListener(serviceHandler);
		}
		// Rebuilds immediately, so the table shows the new manager's services, or an empty table
		// when null was passed.
		refresh();
	}

	/**
	 * This method initializes jToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar() {
		// Like the other get* component methods, this creates the component on the first call and
		// returns the same instance afterwards, so wiring happens once.
		if (jToolBar == null) {
			jToolBar = new JToolBar();
			jToolBar.setFloatable(false);
			jToolBar.setOpaque(false);
			// Toolbar order: Refresh, gap, Config, gap, then Start, Restart, Stop.
			jToolBar.add(getJButtonRefresh());
			jToolBar.add(getJPanelSpacerAfterRefresh());
			jToolBar.add(getJButtonConfig());
			jToolBar.add(getJPanelSpacerAfterConfig());
			jToolBar.add(getJButtonStart());
			jToolBar.add(getJButtonRestart());
			jToolBar.add(getJButtonStop());
		}
		return jToolBar;
	}

	/**
	 * This method initializes jButtonRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRefresh() {
		if (jButtonRefresh == null) {
			jButtonRefresh = new JButton();
			jButtonRefresh.setIcon(new ImageIcon(getClass().getResource(
					Resources.REFRESH_NAV_GIF)));
			jButtonRefresh.setToolTipText("Refresh");
			jButtonRefresh.setMargin(new Insets(2, 2, 2, 2));
			// Refresh runs directly on the event thread here, since button listeners are called
			// there.
			jButtonRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					refresh();
				}
			});
		}
		return jButtonRefresh;
	}

	/**
	 * This method initializes jButtonStart
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonStart() {
		if (jButtonStart == null) {
			jButtonStart = new JButton();
			jButtonStart.setIcon(new ImageIcon(getClass().getResource(
					Resources.RUN_EXC_GIF)));
			jButtonStart.setToolTipText("Start service");
			jButtonStart.setMargin(new Insets(2, 2, 2, 2));
			jButtonStart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					actionStart();
				}
			});
		}
		return jButtonStart;
	}

	/**
	 * This method initializes jButtonStop
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonStop() {
		if (jButtonStop == null) {
			jButtonStop = new JButton();
			jButtonStop.setIcon(new ImageIcon(getClass().getResource(
					Resources.STOP_TASK_GIF)));
			jButtonStop.setToolTipText("Stop service");
			jButtonStop.setMargin(new Insets(2, 2, 2, 2));
			jButtonStop.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					actionStop();
				}
			});
		}
		return jButtonStop;
	}

	/**
	 * This method initializes jPanelSpacerAfterConfig
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSpacerAfterConfig() {
		if (jPanelSpacerAfterConfig == null) {
			// A fixed 8x8 transparent gap; equal minimum, preferred and maximum sizes keep the
			// toolbar from stretching it.
			jPanelSpacerAfterConfig = new JPanel();
			jPanelSpacerAfterConfig.setOpaque(false);
			jPanelSpacerAfterConfig.setPreferredSize(new Dimension(8, 8));
			jPanelSpacerAfterConfig.setMaximumSize(new Dimension(8, 8));
			jPanelSpacerAfterConfig.setMinimumSize(new Dimension(8, 8));
		}
		return jPanelSpacerAfterConfig;
	}

	/**
	 * This method initializes jButtonRestart
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRestart() {
		if (jButtonRestart == null) {
			jButtonRestart = new JButton();
			jButtonRestart.setIcon(new ImageIcon(getClass().getResource(
					Resources.REFRESH_UI_GIF)));
			jButtonRestart.setToolTipText("Restart service");
			jButtonRestart.setMargin(new Insets(2, 2, 2, 2));
			jButtonRestart
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							actionRestart();
						}
					});
		}
		return jButtonRestart;
	}

	/**
	 * This method initializes jPanelTable
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTable() {
		if (jPanelTable == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridx = 0;
			jPanelTable = new JPanel();
			jPanelTable.setLayout(new GridBagLayout());
			jPanelTable.add(getJScrollPane(), gridBagConstraints2);
		}
		return jPanelTable;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			// A bare table; its column model, renderer, selection mode and row height are set
			// later in initServicesPanel.
			jTable = new JTable();
		}
		return jTable;
	}

	/**
	 * Synchronized with setServiceManager, so a manager swap and a rebuild do not interleave. It
	 * is called from the event thread; the worker threads of the start, restart and stop actions
	 * queue it there.
	 */
	public synchronized void refresh() {
		// The selection must be read before setModel below, which resets it; the Service object is
		// kept so its new row can be found by identity.
		Service sel = getSelectedService();
		int selIndex = -1;
		// A fresh model each time; with automatic column creation turned off in initServicesPanel,
		// swapping it keeps the custom columns and headers, so these column names are never shown.
		DefaultTableModel model = new ServicesTableModel();
		model.addColumn("name");
		model.addColumn("status");
		model.addColumn("startup");
		model.addColumn("descr");

		List list = new ArrayList();
		if (serviceManager != null) {
			int n = serviceManager.getServiceCount();
			for (int i = 0; i < n; i++) {
				Service s = serviceManager.getServiceAt(i);
				if (s != null) {
					list.add(s);
					// String concatenation turns a null name or description into the text "null"
					// instead of failing.
					String name = "" + s.getName();
					String status = getStatusString(s.getStatus());
					String startupMode = getStartupModeString(s.getStartupMode());
					String descr = "" + s.getDescription();

					Object[] row = new Object[4];
					row[0] = name;
					row[1] = status;
					row[2] = startupMode;
					row[3] = descr;

					model.addRow(row);

					// Position in list equals the row index just added. For example, if manager
					// entries 0 and 1 are non-null and entry 2 is the previously selected service,
					// selIndex becomes 2; a null entry before it would shift it to 1.
					if (s == sel)
						selIndex = list.size() - 1;
				}
			}
		}

		// Replaced before setModel so the renderer and getSelectedService never pair new rows with
		// the old list.
		services = list;

		getJTable().setModel(model);
		// If the old selection is gone, or nothing was selected, the table is left with no
		// selection and checkEnable disables the action buttons.
		if (selIndex >= 0) {
			getJTable().getSelectionModel().setSelectionInterval(selIndex,
					selIndex);
		}
		// Called last so the button states match the restored selection and the statuses just
		// read.
		checkEnable();
	}

	/**
	 * Does nothing without a selection; the service is captured in a final local so a later
	 * selection change cannot redirect the call.
	 */
	protected void actionStart() {
		final Service service = getSelectedService();
		if (service == null)
			return;
		// The service call runs on its own thread so a slow start does not hold up the Swing event
		// thread. Any Throwable is logged, and refresh is queued on the event thread whether the
		// call succeeded or not.
		Runnable run = new Runnable() {
			public void run() {
				try {
					service.start();
				} catch (Throwable e) {
					handleException(e);
				} finally {
					SwingUtilities.invokeLater(refresher);
				}
			}
		};
		new Thread(run).start();
	}

	/**
	 * Same pattern as actionStart but calls restart; checkEnable allows it only for a service
	 * whose status is 1 (started).
	 */
	protected void actionRestart() {
		final Service service = getSelectedService();
		if (service == null)
			return;
		Runnable run = new Runnable() {
			public void run() {
				try {
					service.restart();
				} catch (Throwable e) {
					handleException(e);
				} finally {
					SwingUtilities.invokeLater(refresher);
				}
			}
		};
		new Thread(run).start();
	}

	/**
	 * Same pattern as actionStart but calls stop; like restart, checkEnable allows it only for
	 * status 1.
	 */
	protected void actionStop() {
		final Service service = getSelectedService();
		if (service == null)
			return;
		Runnable run = new Runnable() {
			public void run() {
				try {
					service.stop();
				} catch (Throwable e) {
					handleException(e);
				} finally {
					SwingUtilities.invokeLater(refresher);
				}
			}
		};
		new Thread(run).start();
	}

	/**
	 * Returns null when no row is selected (row -1) or the row lies outside the current list.
	 */
	protected Service getSelectedService() {
		Service service = null;

		int row = getJTable().getSelectedRow();

		// services is never null here because initServicesPanel sets it before its first refresh.
		if (row >= 0 && row < services.size()) {
			service = (Service) services.get(row);
		}

		return service;
	}

	protected void initServicesPanel() {
		services = new ArrayList();

		// Four columns bound by model index 0 to 3, matching the row array built in refresh; all
		// use the shared renderer.
		DefaultTableColumnModel cm = new DefaultTableColumnModel();
		ServicesTableCellRenderer renderer = new ServicesTableCellRenderer();

		TableColumn col = new TableColumn(0);
		col.setHeaderValue("Service");
		col.setPreferredWidth(200);
		col.setCellRenderer(renderer);
		cm.addColumn(col);

		TableColumn col1 = new TableColumn(1);
		col1.setHeaderValue("Status");
		col1.setPreferredWidth(70);
		col1.setMinWidth(70);
		col1.setCellRenderer(renderer);
		cm.addColumn(col1);

		TableColumn col2 = new TableColumn(2);
		col2.setHeaderValue("Startup");
		col2.setPreferredWidth(70);
		col2.setMinWidth(70);
		col2.setCellRenderer(renderer);
		cm.addColumn(col2);

		TableColumn col3 = new TableColumn(3);
		col3.setHeaderValue("Description");
		col3.setPreferredWidth(300);
		col3.setCellRenderer(renderer);
		cm.addColumn(col3);

		// With auto-resize off, columns keep their preferred widths (640 in total) and the scroll
		// pane scrolls horizontally instead of squeezing them.
		getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Without this, each setModel in refresh would rebuild default columns and drop these
		// headers, widths and renderers.
		getJTable().setAutoCreateColumnsFromModel(false);
		getJTable().setColumnModel(cm);
		getJTable().getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Keeps the toolbar buttons in step with the user's row choice between refreshes.
		getJTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						checkEnable();
					}
				});
		getJTable().setRowSelectionAllowed(true);
		getJTable().setColumnSelectionAllowed(false);

		Font font = renderer.getFont();
		if (font != null) {
			FontMetrics fm = getFontMetrics(font);
			if (fm != null) {
				// Row height follows the renderer's font: for example, a font height of 16 and a
				// row margin of 1 give rows 17 pixels tall.
				int rowHeight = fm.getHeight() + getJTable().getRowMargin();
				getJTable().setRowHeight(rowHeight);
			}
		}

		// A failed icon load is logged and the remaining fields stay null, so the renderer may
		// then show cells without an icon.
		try {
			iconStarted = new ImageIcon(getClass().getResource(
					Resources.GREEN_BALL_GIF));
			iconStarting = new ImageIcon(getClass().getResource(
					Resources.GREEN_BALL_GIF));
			iconStopped = new ImageIcon(getClass().getResource(
					Resources.GRAY_BALL_GIF));
			iconStopping = new ImageIcon(getClass().getResource(
					Resources.RED_BALL_GIF));
		} catch (Exception e) {
			handleException(e);
		}

		// Fills the table and button states; with no manager set yet this yields an empty table
		// with every action button disabled.
		refresh();

		// Adds the shared MODE_* instances so actionConfig can select them and actionConfigSave
		// can match them by identity.
		getJComboBoxStartupMode().addItem(MODE_MANUAL);
		getJComboBoxStartupMode().addItem(MODE_AUTO);
		getJComboBoxStartupMode().addItem(MODE_DISABLED);
	}

	/**
	 * Maps the status codes also used by the renderer and checkEnable to display text; any other
	 * code is shown as its number, so 5 becomes "5".
	 */
	protected String getStatusString(int status) {
		switch (status) {
		case 1:
			return "started";
		case 2:
			return "starting...";
		case 0:
			return "stopped";
		case 3:
			return "stopping...";
		}
		return "" + status;
	}

	/**
	 * Any code outside the three cases is shown as its number, so 2 becomes "2".
	 */
	protected String getStartupModeString(int mode) {
		// 1 = automatic, 0 = manual, -1 = disabled
		switch (mode) {
		case 1:
			return "automatic";
		case 0:
			return "manual";
		case -1:
			return "disabled";
		}
		return "" + mode;
	}

	/**
	 * Config is enabled for any selection. Start is enabled only at status 0, and Restart and Stop
	 * only at status 1. During the transitional statuses 2 and 3, only Config stays enabled, so
	 * the user cannot issue overlapping calls.
	 */
	protected void checkEnable() {
		boolean enableConfig = false;
		boolean enableStart = false;
		boolean enableRestart = false;
		boolean enableStop = false;

		Service s = getSelectedService();
		if (s != null) {
			enableConfig = true;
			int status = s.getStatus();
			switch (status) {
			case 0:
				enableStart = true;
				break;
			case 1:
				enableRestart = true;
				enableStop = true;
				break;
			}
		}
		getJButtonConfig().setEnabled(enableConfig);
		getJButtonStart().setEnabled(enableStart);
		getJButtonRestart().setEnabled(enableRestart);
		getJButtonStop().setEnabled(enableStop);
	}

	/**
	 * Logs at SEVERE with the throwable attached so the stack trace is kept; callers continue
	 * after this and do not rethrow.
	 */
	protected void handleException(Throwable e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
	}

	/**
	 * This method initializes jButtonConfig
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonConfig() {
		if (jButtonConfig == null) {
			jButtonConfig = new JButton();
			jButtonConfig.setToolTipText("Service configuration...");
			jButtonConfig.setMargin(new Insets(2, 2, 2, 2));
			jButtonConfig.setIcon(new ImageIcon(getClass().getResource(
					Resources.PREFERENCES_VIEW_GIF)));
			jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					actionConfig();
				}
			});
		}
		return jButtonConfig;
	}

	/**
	 * This method initializes jPanelSpacerAfterRefresh
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSpacerAfterRefresh() {
		if (jPanelSpacerAfterRefresh == null) {
			jPanelSpacerAfterRefresh = new JPanel();
			jPanelSpacerAfterRefresh.setMaximumSize(new Dimension(8, 8));
			jPanelSpacerAfterRefresh.setOpaque(false);
			jPanelSpacerAfterRefresh.setPreferredSize(new Dimension(8, 8));
			jPanelSpacerAfterRefresh.setMinimumSize(new Dimension(8, 8));
		}
		return jPanelSpacerAfterRefresh;
	}

	/**
	 * Fills the read-only fields and the combo from the selected service, then blocks in
	 * setVisible until the modal dialog is closed by Save or Cancel. The finally clears
	 * configService however the dialog ends, even if filling the fields throws.
	 */
	protected void actionConfig() {
		Service srv = getSelectedService();
		if (srv == null)
			return;
		try {
			configService = srv;
			getJTextFieldServiceName().setText("" + srv.getName());
			getJTextFieldDescr().setText("" + srv.getDescription());

			// Defaults to manual, so a startup mode outside 1, 0 and -1 opens the dialog showing
			// Manual.
			Object mode = MODE_MANUAL;
			int startMode = srv.getStartupMode();
			switch (startMode) {
			case 1:
				mode = MODE_AUTO;
				break;
			case 0:
				mode = MODE_MANUAL;
				break;
			case -1:
				mode = MODE_DISABLED;
				break;
			}
			getJComboBoxStartupMode().setSelectedItem(mode);
			
			JDialog dialog = getJDialogConfig();
			dialog.setModal(true);
			// pack sizes the dialog to its content each time it opens, taking the place of the
			// fixed size set when it was created.
			dialog.pack();
			Tools.centerWindow(this, dialog);
			dialog.setVisible(true);
		} finally {
			configService = null;
		}
	}

	/**
	 * Runs from the Save button while the dialog is still open, and so while configService is set.
	 * The combo choice is mapped back to 0, 1 or -1, and setStartupMode is called only when that
	 * differs from the service's current mode.
	 */
	protected void actionConfigSave() {
		Service srv = configService;
		if (srv == null)
			return;

		int startupMode = 0;

		// the combo box holds the MODE_* constants themselves
		Object mode = getJComboBoxStartupMode().getSelectedItem();
		// Identity comparison works because the combo holds the same String objects; if nothing
		// matches, startupMode stays 0 (manual).
		if (MODE_MANUAL == mode)
			startupMode = 0;
		if (MODE_AUTO == mode)
			startupMode = 1;
		if (MODE_DISABLED == mode)
			startupMode = -1;

		if (srv.getStartupMode() != startupMode) {
			srv.setStartupMode(startupMode);
		}

		// Rebuilds the table so the Startup column shows the new mode before the dialog is closed.
		refresh();
	}

	/**
	 * This method initializes jDialogConfig
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getJDialogConfig() {
		if (jDialogConfig == null) {
			// Created without an owner window; actionConfig makes it modal and centres it on this
			// panel each time it opens.
			jDialogConfig = new JDialog();
			jDialogConfig.setSize(new Dimension(365, 284));
			jDialogConfig.setContentPane(getJPanelConfigDialog());
			jDialogConfig.setTitle("Service Configuration");
		}
		return jDialogConfig;
	}

	/**
	 * This method initializes jPanelConfigFields
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelConfigFields() {
		// Two-column grid: labels in column 0 anchored left, fields in column 1 filling the width.
		// The rows are service name (0), description (1) and startup mode (2).
		if (jPanelConfigFields == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 2;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.gridy = 1;
			jLabelDescr = new JLabel();
			jLabelDescr.setText("Description:");
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridy = 2;
			jLabelStartupMode = new JLabel();
			jLabelStartupMode.setText("Startup mode:");
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints.gridy = 0;
			jLabelServiceName = new JLabel();
			jLabelServiceName.setText("Service name:");
			jPanelConfigFields = new JPanel();
			jPanelConfigFields.setLayout(new GridBagLayout());
			jPanelConfigFields.add(jLabelServiceName, gridBagConstraints);
			jPanelConfigFields.add(getJTextFieldServiceName(), gridBagConstraints4);
			jPanelConfigFields.add(jLabelStartupMode, gridBagConstraints5);
			jPanelConfigFields.add(jLabelDescr, gridBagConstraints6);
			jPanelConfigFields.add(getJComboBoxStartupMode(), gridBagConstraints7);
			jPanelConfigFields.add(getJTextFieldDescr(), gridBagConstraints11);
		}
		return jPanelConfigFields;
	}

	/**
	 * This method initializes jTextFieldServiceName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldServiceName() {
		if (jTextFieldServiceName == null) {
			jTextFieldServiceName = new JTextField();
			// Read-only display; the dialog only lets the user change the startup mode.
			jTextFieldServiceName.setEditable(false);
			jTextFieldServiceName.setOpaque(false);
		}
		return jTextFieldServiceName;
	}

	/**
	 * This method initializes jComboBoxStartupMode
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxStartupMode() {
		if (jComboBoxStartupMode == null) {
			jComboBoxStartupMode = new JComboBox();
		}
		return jComboBoxStartupMode;
	}

	/**
	 * This method initializes jPanelConfigDialog
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelConfigDialog() {
		if (jPanelConfigDialog == null) {
			// The fields panel in row 0 takes all spare space, and the button row sits below it
			// aligned to the right.
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints14.gridy = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.weighty = 1.0D;
			gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints8.gridy = 0;
			jPanelConfigDialog = new JPanel();
			jPanelConfigDialog.setLayout(new GridBagLayout());
			jPanelConfigDialog.add(getJPanelConfigFields(), gridBagConstraints8);
			jPanelConfigDialog.add(getJPanelConfigButtons(), gridBagConstraints14);
		}
		return jPanelConfigDialog;
	}

	/**
	 * This method initializes jPanelConfigButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelConfigButtons() {
		if (jPanelConfigButtons == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints9.gridy = 0;
			jPanelConfigButtons = new JPanel();
			jPanelConfigButtons.setLayout(new GridBagLayout());
			jPanelConfigButtons.add(getJButtonConfigSave(), gridBagConstraints9);
			jPanelConfigButtons.add(getJButtonConfigCancel(), gridBagConstraints10);
		}
		return jPanelConfigButtons;
	}

	/**
	 * This method initializes jButtonConfigSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonConfigSave() {
		if (jButtonConfigSave == null) {
			jButtonConfigSave = new JButton();
			jButtonConfigSave.setText("Save");
			jButtonConfigSave.setMargin(new Insets(2, 4, 2, 4));
			jButtonConfigSave
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Save runs before dispose so it still sees configService; closing the
							// dialog then lets actionConfig return and clear it.
							actionConfigSave();
							getJDialogConfig().dispose();
						}
					});
		}
		return jButtonConfigSave;
	}

	/**
	 * This method initializes jButtonConfigCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonConfigCancel() {
		if (jButtonConfigCancel == null) {
			jButtonConfigCancel = new JButton();
			jButtonConfigCancel.setMargin(new Insets(2, 4, 2, 4));
			jButtonConfigCancel.setText("Cancel");
			jButtonConfigCancel
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Closes without touching the service; actionConfig's finally still
							// clears configService.
							getJDialogConfig().dispose();
						}
					});
		}
		return jButtonConfigCancel;
	}

	/**
	 * This method initializes jTextFieldDescr
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDescr() {
		if (jTextFieldDescr == null) {
			jTextFieldDescr = new JTextField();
			jTextFieldDescr.setOpaque(false);
			// Also read-only: descriptions are shown here but never written back by
			// actionConfigSave.
			jTextFieldDescr.setEditable(false);
		}
		return jTextFieldDescr;
	}

}
