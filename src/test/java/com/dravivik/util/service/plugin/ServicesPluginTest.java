/*
 * Drives the Services plug-in end to end through the platform singleton: each test registers its
 * descriptor, builds the view with Main.createServicesView and inspects the Swing panel's table,
 * toolbar buttons and configuration dialog. Setup records each status and update event that the
 * manager forwards as a string in events, and collects the plug-in's and panel's log records in
 * records. tearDown shuts the platform down so the next test gets a new manager. Work done on
 * worker threads is awaited by polling, and flush lets table updates queued on the event thread
 * land before asserting.
 */
package com.dravivik.util.service.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.Main;
import com.dravivik.util.Main.SampleService;
import com.dravivik.util.Platform;
import com.dravivik.util.service.DefaultServiceManager;
import com.dravivik.util.service.Service;
import com.dravivik.util.service.ServiceAdapter;
import com.dravivik.util.service.ServiceManager;
import com.dravivik.util.workbench.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the plug-in as the start joins it: the platform stand-in, the descriptor, the plug-in, the
 * view provider, the view and the panel.
 */
public class ServicesPluginTest {
	/**
	 * One platform serves every test; only the shutdown in tearDown resets its started plug-ins,
	 * while descriptors stay registered.
	 */
	private final Platform platform = Platform.getInstance();
	private ServicePlugin plugin;
	private ServiceManager manager;
	/**
	 * Listener callbacks arrive on worker threads while the test thread reads, hence a
	 * copy-on-write list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
	/**
	 * Attached to two loggers in setUp and removed in tearDown, so the handlers of earlier test
	 * instances do not stay on the loggers and keep filling their lists.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			records.add(record);
		}
		public void flush() {}
		public void close() {}
	};

	@Before
	public void setUp() throws Exception {
		// Registering again each test is harmless: descriptors are keyed by id, so the same entry
		// is replaced.
		platform.addPluginDescriptor(new ServicePluginDescriptor());
		plugin = ServicePlugin.getInstance();
		manager = plugin.getServiceManager();
		// Added to this test's manager only; after tearDown's shutdown the next test gets a new
		// manager, so this listener hears nothing from later tests.
		manager.addServiceListener(new ServiceAdapter() {
			public void serviceStarting(Service s) { events.add("starting " + s.getName()); }
			public void serviceStarted(Service s) { events.add("started " + s.getName()); }
			public void serviceStopping(Service s) { events.add("stopping " + s.getName()); }
			public void serviceStopped(Service s) { events.add("stopped " + s.getName()); }
			public void serviceUpdated(Service s) { events.add("updated " + s.getName()); }
		});
		Logger.getLogger(ServicePlugin.class.getName()).addHandler(handler);
		Logger.getLogger(ServicesPanel.class.getName()).addHandler(handler);
	}

	@After
	public void tearDown() {
		platform.shutdown();
		Logger.getLogger(ServicePlugin.class.getName()).removeHandler(handler);
		Logger.getLogger(ServicesPanel.class.getName()).removeHandler(handler);
	}

	/**
	 * For example add("Alpha", 1) makes an automatic service described as "Alpha service" and
	 * hands it to the manager, which starts forwarding its events.
	 */
	private SampleService add(String name, int startupMode) {
		SampleService s = new SampleService(name, name + " service", startupMode);
		manager.addService(s);
		return s;
	}

	/**
	 * Builds a new view, and so a new panel, on every call.
	 */
	private ServicesPanel openPanel() throws Exception {
		return (ServicesPanel)Main.createServicesView(platform).getComponent();
	}

	/**
	 * Depth-first search in component order, parent before its children; every container, buttons
	 * included, is searched, so nested matches are found too.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(all((Container)k, type));
			}
		}
		return found;
	}

	private static JTable table(ServicesPanel panel) {
		// Expects the panel to hold at least one table and takes the first found.
		return all(panel, JTable.class).get(0);
	}

	/** The toolbar button with this tooltip, or the dialog button with this text. */
	private static AbstractButton button(Container c, String label) {
		// Returns the first match in search order; throwing AssertionError makes a missing button
		// fail the test with its label.
		for (JButton b : all(c, JButton.class)) {
			if (label.equals(b.getToolTipText()) || label.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private static void assertEnabled(ServicesPanel panel, boolean start, boolean restart, boolean stop) {
		// Comparing lists reports all three states in one failure message, in the order start,
		// restart, stop.
		assertEquals(Arrays.asList(start, restart, stop), Arrays.asList(
				button(panel, "Start service").isEnabled(),
				button(panel, "Restart service").isEnabled(),
				button(panel, "Stop service").isEnabled()));
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 5 seconds; a condition already true returns at once, and the
		// check precedes the timeout test.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void flush() throws Exception {
		// invokeAndWait returns only after tasks queued earlier on the event thread have run; it
		// throws if called from that thread.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static JDialog showingDialog() {
		// The first showing dialog among all windows, or null when none is showing.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				return (JDialog)w;
			}
		}
		return null;
	}

	private static JDialog openConfig(ServicesPanel panel) throws Exception {
		// invokeLater keeps the test thread free to poll for the dialog even if actionConfig holds
		// the event thread until the dialog closes.
		SwingUtilities.invokeLater(panel::actionConfig);
		await(() -> showingDialog() != null);
		return showingDialog();
	}

	private static void closeConfig(JDialog dialog, String buttonText) throws Exception {
		// The click runs on the event thread; the wait then lasts until no dialog is showing.
		SwingUtilities.invokeAndWait(() -> button(dialog, buttonText).doClick());
		await(() -> showingDialog() == null);
	}

	@Test
	public void startOpensServicesViewWithPluginManager() throws Exception {
		assertSame(plugin, ServicePlugin.getInstance());
		View view = Main.createServicesView(platform);
		assertEquals("Services", view.getTitle());
		assertEquals("View services...", view.getTooltip());
		assertTrue(((ImageIcon)view.getIcon()).getDescription().endsWith("/icons/servers.png"));
		assertSame(manager, ((ServicesView)view).getServiceManager());
		assertSame(manager, ((ServicesPanel)view.getComponent()).getServiceManager());
	}

	@Test
	public void managerIsMadeOnceAndRenewedAfterShutdown() {
		assertTrue(manager instanceof DefaultServiceManager);
		assertSame(manager, plugin.getServiceManager());
		platform.shutdown();
		ServiceManager next = plugin.getServiceManager();
		assertTrue(next instanceof DefaultServiceManager);
		assertNotSame(manager, next);
	}

	@Test
	public void listsServicesAndRefreshKeepsSelection() throws Exception {
		// Alpha is automatic and started, Beta disabled and stopped, giving rows in the order
		// added.
		add("Alpha", 1).start();
		SampleService beta = add("Beta", -1);
		ServicesPanel panel = openPanel();
		JTable t = table(panel);
		TableModel model = t.getModel();
		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList("Alpha", "started", "automatic", "Alpha service"), Arrays.asList(
				model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 3)));
		assertEquals(Arrays.asList("Beta", "stopped", "disabled", "Beta service"), Arrays.asList(
				model.getValueAt(1, 0), model.getValueAt(1, 1), model.getValueAt(1, 2), model.getValueAt(1, 3)));
		JLabel cell = (JLabel)t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
		assertEquals("Alpha", cell.getText());
		// The name cell of a started service shows the green ball and of a stopped one the gray
		// ball; the status cell shows no icon.
		assertTrue(((ImageIcon)cell.getIcon()).getDescription().endsWith("/green-ball.gif"));
		cell = (JLabel)t.prepareRenderer(t.getCellRenderer(1, 0), 1, 0);
		assertTrue(((ImageIcon)cell.getIcon()).getDescription().endsWith("/gray-ball.gif"));
		assertNull(((JLabel)t.prepareRenderer(t.getCellRenderer(1, 1), 1, 1)).getIcon());

		t.setRowSelectionInterval(1, 1);
		button(panel, "Refresh").doClick();
		// Refresh replaces the model, yet row 1 stays selected.
		assertNotSame(model, t.getModel());
		assertEquals(1, t.getSelectedRow());

		// A manager that gives no service at an index leaves no row for it, and the selection
		// follows the row, not the manager's index.
		DefaultServiceManager gappy = new DefaultServiceManager() {
			public Service getServiceAt(int index) {
				return index == 0 ? null : super.getServiceAt(index);
			}
		};
		gappy.addService(new SampleService("Gap", "", 0));
		gappy.addService(beta);
		panel.setServiceManager(gappy);
		// gappy holds two services but gives null at index 0, so only Beta makes a row.
		assertEquals(1, t.getRowCount());
		t.setRowSelectionInterval(0, 0);
		panel.refresh();
		// Beta is the manager's index 1 but row 0, and the selection stays on row 0.
		assertEquals(0, t.getSelectedRow());
	}

	@Test
	public void tableFollowsManagerAndServiceEvents() throws Exception {
		// The panel exists before Alpha is added, so each row change can come only from manager
		// and service events.
		JTable t = table(openPanel());
		SampleService alpha = add("Alpha", 0);
		flush();
		assertEquals(1, t.getRowCount());
		alpha.start();
		flush();
		assertEquals("started", t.getValueAt(0, 1));
		manager.removeService(alpha);
		flush();
		assertEquals(0, t.getRowCount());
	}

	@Test
	public void startRunsOnWorkerForStoppedService() throws Exception {
		SampleService alpha = add("Alpha", 0);
		ServicesPanel panel = openPanel();
		JTable t = table(panel);
		t.setRowSelectionInterval(0, 0);
		assertEnabled(panel, true, false, false);
		button(panel, "Start service").doClick();
		// SampleService.start sleeps 500 ms before reaching status 1, so a status other than 1
		// right after the click shows that the start did not run on the clicking thread.
		assertNotEquals(1, alpha.getStatus());
		await(() -> "started".equals(t.getValueAt(0, 1)));
		assertEnabled(panel, false, true, true);
	}

	@Test
	public void stopRunsOnWorkerForStartedService() throws Exception {
		SampleService alpha = add("Alpha", 0);
		alpha.start();
		ServicesPanel panel = openPanel();
		JTable t = table(panel);
		t.setRowSelectionInterval(0, 0);
		assertEnabled(panel, false, true, true);
		button(panel, "Stop service").doClick();
		assertNotEquals(0, alpha.getStatus());
		await(() -> "stopped".equals(t.getValueAt(0, 1)));
		assertEnabled(panel, true, false, false);
	}

	@Test
	public void restartStopsThenStartsOnWorker() throws Exception {
		add("Alpha", 0).start();
		ServicesPanel panel = openPanel();
		table(panel).setRowSelectionInterval(0, 0);
		events.clear();
		button(panel, "Restart service").doClick();
		// SampleService.restart calls stop then start, giving four events; waiting for all four
		// covers the worker finishing.
		await(() -> events.size() == 4);
		assertEquals(Arrays.asList("stopping Alpha", "stopped Alpha", "starting Alpha", "started Alpha"), events);
	}

	@Test
	public void actionsLogFailuresStillRefreshAndNeedSelection() throws Exception {
		add("Beta", -1);
		ServicesPanel panel = openPanel();
		JTable t = table(panel);
		t.setRowSelectionInterval(0, 0);
		List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		t.addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		// Beta is disabled, so its start throws IllegalStateException; the test expects a SEVERE
		// record with that message and a model swap on the event thread despite the failure.
		button(panel, "Start service").doClick();
		await(() -> !onEventThread.isEmpty() && !records.isEmpty());
		assertEquals(Arrays.asList(true), onEventThread);
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertEquals("The service Beta is disabled", records.get(0).getMessage());

		t.clearSelection();
		// With no row selected every action button is disabled, and the actions called directly do
		// nothing: after 200 ms there are no events and no dialog.
		assertEnabled(panel, false, false, false);
		assertFalse(button(panel, "Service configuration...").isEnabled());
		panel.actionStart();
		panel.actionStop();
		panel.actionRestart();
		panel.actionConfig();
		Thread.sleep(200);
		assertEquals(Arrays.asList(), events);
		assertNull(showingDialog());
	}

	@Test
	public void configureSavesOnlyChangedModeAndCancelKeepsIt() throws Exception {
		SampleService alpha = add("Alpha", 0);
		ServicesPanel panel = openPanel();
		table(panel).setRowSelectionInterval(0, 0);

		JDialog dialog = openConfig(panel);
		List<String> texts = new ArrayList<String>();
		for (JTextField f : all(dialog, JTextField.class)) {
			texts.add(f.getText());
		}
		// The text fields show the name and description, in that order.
		assertEquals(Arrays.asList("Alpha", "Alpha service"), texts);
		JComboBox combo = all(dialog, JComboBox.class).get(0);
		assertEquals("Manual", combo.getSelectedItem());
		// Index 1 is "Automatic", so saving sets mode 1 and the table shows "automatic".
		combo.setSelectedIndex(1);
		closeConfig(dialog, "Save");
		assertEquals(1, alpha.getStartupMode());
		assertEquals("automatic", table(panel).getValueAt(0, 2));

		dialog = openConfig(panel);
		// The combo of the first dialog is read again, so the test expects the same dialog
		// components to be reused.
		assertEquals("Automatic", combo.getSelectedItem());
		closeConfig(dialog, "Save");
		dialog = openConfig(panel);
		combo.setSelectedIndex(2);
		closeConfig(dialog, "Cancel");
		assertEquals(1, alpha.getStartupMode());
		// Saving an unchanged mode and cancelling a change must both skip setStartupMode, so only
		// the first save yields an update event.
		assertEquals(Arrays.asList("updated Alpha"), events);
	}

	@Test
	public void shutdownStopsRunningServicesPastOneThatFails() throws Exception {
		SampleService failing = new SampleService("Failing", "", 1) {
			// Throwing before setStatus means Failing reports no stopping or stopped event.
			public void stop() {
				throw new IllegalStateException("cannot stop");
			}
		};
		manager.addService(failing);
		failing.start();
		SampleService running = add("Running", 1);
		running.start();
		add("Idle", 0);
		events.clear();
		platform.shutdown();
		assertEquals(0, running.getStatus());
		// Idle at status 0 gets no events, and Running still stops after Failing throws; the
		// failure message is logged between the start and end messages.
		assertEquals(Arrays.asList("stopping Running", "stopped Running"), events);
		List<String> messages = new ArrayList<String>();
		for (LogRecord r : records) {
			messages.add(r.getMessage());
		}
		assertEquals(Arrays.asList("Stopping services...", "cannot stop", "Services stopped."), messages);
	}

	@Test
	public void managerPassesServiceEventsOnlyWhileItHoldsService() throws Exception {
		SampleService alpha = add("Alpha", 0);
		SampleService beta = add("Beta", 0);
		assertSame(beta, manager.getServiceAt(1));
		manager.removeService(alpha);
		// Removing Alpha shifts Beta to index 0, and index 1 then gives null.
		assertSame(beta, manager.getServiceAt(0));
		assertNull(manager.getServiceAt(1));
		alpha.setStartupMode(1);
		beta.setStartupMode(1);
		// Alpha's forwarder was removed with it, so only Beta's mode change reaches the listener.
		assertEquals(Arrays.asList("updated Beta"), events);
	}
}
