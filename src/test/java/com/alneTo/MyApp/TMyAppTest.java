/*
 * Drives TMyApp end to end on a real display. Each test starts an app as main does, feeds it mouse
 * presses, button actions and window events through the system event queue, and then checks the
 * app's point and control arrays, its buttons and the curve file. Every started app is kept in
 * m_arApps so that TearDown disposes it. The curve file under rtl.m_sProgDir is deleted before and
 * after each test, so no test sees another's curve. Post waits with Sync after each event, so the
 * assertions run only after the event thread has handled that event.
 */
package com.alneTo.MyApp;

import static org.junit.Assert.*;

import com.talneVio.base.TFile;
import com.talneVio.base.rtl;
import com.talneVio.gui.awt.TButton;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program's jobs, each through TMyApp as its main joins it. Needs a display (xvfb-run).
 */
public class TMyAppTest
{
	/**
	 * Path of the curve file that a started app loads and that a save writes. SetUp builds it
	 * after rtl.Init, which sets m_sProgDir.
	 */
	String m_sCurve;
	/**
	 * Holds every app that Start creates, including ones a test disposes itself, so TearDown still
	 * reaches them after a failed assertion.
	 */
	List<TMyApp> m_arApps = new ArrayList<>();

	@Before public void SetUp()
	{
		rtl.Init();
		m_sCurve = rtl.m_sProgDir + "Curve.dat";
		// Removes a curve left by an earlier run, so a test that writes none starts with no
		// points.
		new File(m_sCurve).delete();
	}

	@After public void TearDown()
	{
		for (TMyApp app : m_arApps) app.dispose();
		new File(m_sCurve).delete();
	}

	// as main does, then waits until the frame shows itself on its first event
	TMyApp Start() throws Exception
	{
		TMyApp app = new TMyApp();
		m_arApps.add(app);
		app.Init("Bezier-Demo", null);
		// The frame shows asynchronously, so this polls isShowing up to 250 times at 20 ms, about
		// five seconds, before the assertion decides.
		for (int i = 0; i < 250 && !app.isShowing(); i++) Thread.sleep(20);
		assertTrue(app.isShowing());
		// Drains the events queued during start-up before the caller reads the app's state.
		Sync();
		return app;
	}

	static void Sync() throws Exception
	{
		// invokeAndWait with an empty task returns only once the event thread reaches it, after
		// the events posted before it.
		EventQueue.invokeAndWait(() -> {});
	}

	static void Post(AWTEvent e) throws Exception
	{
		// Posting to the system queue instead of calling dispatchEvent sends the event through the
		// event thread, as a real one would go.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		Sync();
	}

	// a left press at (x, y) of the client area
	static void Press(TMyApp app, int x, int y) throws Exception
	{
		Insets in = app.getInsets();
		// MouseEvent coordinates are frame-relative, so the insets are added. With left 4 and top
		// 28, for example, Press(app, 100, 120) posts (104, 148), and the app stores (100, 120).
		Post(new MouseEvent(app, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, in.left + x, in.top + y, 1, false, MouseEvent.BUTTON1));
	}

	static TButton Button(TMyApp app, int iID)
	{
		for (Component c : app.getComponents())
			if (c instanceof TButton && ((TButton)c).GetID() == iID) return (TButton)c;
		return null;
	}

	static void Click(TMyApp app, int iID) throws Exception
	{
		Post(new ActionEvent(Button(app, iID), ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Builds a curve file: the version iVersion, a second version 0, the int 10, the point count
	 * xy.length / 2, then x and y for each point. The first test shows that only version 0 loads.
	 */
	void WriteCurve(int iVersion, int... xy) throws Exception
	{
		TFile f = new TFile();
		f.Init(m_sCurve, rtl.CM_CREATE);
		f.Version(iVersion);
		f.Version(0);
		f.WriteInt(10);
		f.WriteInt(xy.length / 2);
		for (int v : xy) f.WriteInt(v);
		f.Done();
	}

	@Test public void StartShowsButtonsAndLoadsCurve() throws Exception
	{
		WriteCurve(0, 10, 20, 200, 80, 300, 250);
		TMyApp app = Start();
		assertEquals(3, app.m_arPoints.m_iCount);
		assertEquals(new Point(200, 80), app.m_arPoints.At(1));
		// The control count follows 2 × (points − 1): 3 points give 4 here, 4 points give 6 in the
		// next test, and 1 point gives none.
		assertEquals(4, app.m_arCtrl.m_iCount);
		assertEquals("Neu", Button(app, 101).getLabel());
		assertEquals("Speichern", Button(app, 102).getLabel());
		Insets in = app.getInsets();
		// getBounds reports frame coordinates, so the insets shift the expected client position
		// (100, 0) with size 100 × 40.
		assertEquals(new Rectangle(in.left + 100, in.top, 100, 40), Button(app, 102).getBounds());
		assertEquals(Color.WHITE, app.getBackground());

		// a wrong version byte, or no file at all, starts with no points
		WriteCurve(1, 10, 20, 200, 80);
		// Each Start adds another open app; the earlier ones stay open until TearDown.
		assertEquals(0, Start().m_arPoints.m_iCount);
		new File(m_sCurve).delete();
		assertEquals(0, Start().m_arPoints.m_iCount);
	}

	@Test public void ClicksAddPointsAndBuildControls() throws Exception
	{
		TMyApp app = Start();
		Press(app, 100, 120);
		assertEquals(new Point(100, 120), app.m_arPoints.At(0));
		assertEquals(0, app.m_arCtrl.m_iCount);
		// the same spot twice between two others is kept once
		Press(app, 200, 150);
		Press(app, 200, 150);
		Press(app, 300, 100);
		Press(app, 400, 200);
		// Five presses end as four points, which puts (300, 100) at index 2.
		assertEquals(4, app.m_arPoints.m_iCount);
		assertEquals(new Point(300, 100), app.m_arPoints.At(2));
		assertEquals(6, app.m_arCtrl.m_iCount);
	}

	@Test public void NeuClearsAllPoints() throws Exception
	{
		TMyApp app = Start();
		Press(app, 100, 100);
		Press(app, 200, 200);
		Press(app, 300, 100);
		// 101 is the ID of the Neu button checked in the first test.
		Click(app, 101);
		assertEquals(0, app.m_arPoints.m_iCount);
		assertEquals(0, app.m_arCtrl.m_iCount);
	}

	@Test public void SpeichernSavesForTheNextStart() throws Exception
	{
		TMyApp app = Start();
		Press(app, 50, 60);
		Press(app, 150, 260);
		Press(app, 250, 60);
		Click(app, 102);
		assertTrue(new File(m_sCurve).exists());
		// Only the saved file carries the points over, and app's arrays must still be readable
		// after dispose for the comparison below.
		app.dispose();

		TMyApp app2 = Start();
		assertEquals(3, app2.m_arPoints.m_iCount);
		for (int i = 0; i < 3; i++) assertEquals(app.m_arPoints.At(i), app2.m_arPoints.At(i));
		assertEquals(4, app2.m_arCtrl.m_iCount);
	}

	@Test public void ClosingFreesArraysThenDisposes() throws Exception
	{
		TMyApp app = Start();
		Press(app, 50, 60);
		// The close goes through the app's own handling, which must free both arrays' storage and
		// then dispose the frame.
		Post(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
		assertNull(app.m_arPoints.m_arData);
		assertNull(app.m_arCtrl.m_arData);
		assertFalse(app.isDisplayable());
	}

	@Test public void ResizeRelayoutsAfterThePauseOnTheEventThread() throws Exception
	{
		TMyApp app = Start();
		// The event thread writes this list while the test thread reads it, hence the
		// copy-on-write list.
		List<Long> arLayout = new CopyOnWriteArrayList<>();
		// The layout manager positions nothing and records only layouts that run on the event
		// thread.
		EventQueue.invokeAndWait(() -> app.setLayout(new FlowLayout()
		{
			public @Override void layoutContainer(Container c)
			{
				if (EventQueue.isDispatchThread()) arLayout.add(System.currentTimeMillis());
			}
		}));
		// Taken before the resize, so timestamps from earlier layouts can be told apart and
		// removed.
		long lStart = System.currentTimeMillis();
		// on the event thread, as a resize by the user, so no other frame's relayout runs beside it
		EventQueue.invokeAndWait(() -> app.setSize(app.getWidth() - 100, app.getHeight() - 100));
		// Polls up to 100 times at 20 ms until a layout stamped after lStart appears.
		for (int i = 0; i < 100 && (arLayout.isEmpty() || arLayout.get(arLayout.size() - 1) < lStart); i++) Thread.sleep(20);
		arLayout.removeIf(t -> t < lStart);
		assertFalse(arLayout.isEmpty());
		// The first relayout must come at least 300 ms after the resize, not at once.
		assertTrue(arLayout.get(0) >= lStart + 300);
	}
}
