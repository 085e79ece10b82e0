/*
 * Tests the wnd and gui helpers of the AWT library: the shared rectangles wnd.R and wnd.R2,
 * conversion of screen and layout units, component helpers and mouse-event mapping, the close
 * sequence, fonts, button clicks forwarded to the parent, and a TFrame's start-up order. wnd keeps
 * its rectangles, mouse position and fonts in static fields, so results are read from those fields
 * right after each call. TPanel and TTestFrame record the message codes they receive in
 * copy-on-write lists, because the event thread adds to them while the test thread reads.
 */
package com.talneVio.gui.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

/**
 * The gui library's jobs. Needs a display (xvfb-run).
 */
public class wndTest
{
	// a panel with fixed insets that records the messages it gets
	static class TPanel extends Panel implements wnd.IHandleEvent
	{
		List<Integer> m_arMsg = new CopyOnWriteArrayList<>();
		/**
		 * In java.awt.Insets order the insets are top 30, left 5, bottom 10 and right 5.
		 */
		public @Override Insets getInsets() { return new Insets(30, 5, 10, 5); }
		public int HandleEvent(int uOn, int lParam, Object pWnd) { m_arMsg.add(uOn); return 0; }
	}

	static void AssertR(TRect r, int left, int top, int right, int bottom)
	{
		// Comparing one array shows all four edges when an assertion fails.
		assertArrayEquals(new int[] {left, top, right, bottom}, new int[] {r.left, r.top, r.right, r.bottom});
	}

	@Test public void RectangleMath()
	{
		// These calls work on the static R, and the variants ending in 2 work on R2.
		// InflateRect(2, 3) grows each side, so 10..20 becomes 8..22 across and 7..23 down.
		wnd.SetRect(10, 10, 20, 20);
		wnd.InflateRect(2, 3);
		AssertR(wnd.R, 8, 7, 22, 23);
		wnd.OffsetRect(-8, -7);
		// CopyRect(true) copies R into R2, and CopyRect(false) copies it back, as the restore
		// below shows.
		wnd.CopyRect(true);
		AssertR(wnd.R2, 0, 0, 14, 16);
		assertTrue(wnd.PtInRect(13, 15));
		// The right and bottom edges lie outside, so x 14 and y 16 miss a rectangle spanning 0..14
		// by 0..16.
		assertFalse(wnd.PtInRect(14, 5));
		assertFalse(wnd.PtInRect(5, 16));
		assertFalse(wnd.PtInRect(-1, 5));
		wnd.SetRectEmpty();
		AssertR(wnd.R, 0, 0, 0, 0);
		wnd.CopyRect(false);
		AssertR(wnd.R, 0, 0, 14, 16);

		wnd.SetRect2(1, 2, 3, 4);
		// (1, 2, 3, 4) inflated by 1 is (0, 1, 4, 5), which offset by 5 becomes (5, 6, 9, 10).
		wnd.InflateRect2(1, 1);
		wnd.OffsetRect2(5, 5);
		AssertR(wnd.R2, 5, 6, 9, 10);
		wnd.SetRectEmpty2();
		AssertR(wnd.R2, 0, 0, 0, 0);
	}

	@Test public void ScreenAndLayoutUnits()
	{
		gui.GetDesktopRect();
		Rectangle rc = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The usable screen area is stored in gui.Desktop as edges rather than as a size.
		AssertR(gui.Desktop, rc.x, rc.y, rc.x + rc.width, rc.y + rc.height);

		gui.Init();
		int iDPI = Toolkit.getDefaultToolkit().getScreenResolution();
		// Inches are multiplied by the screen DPI and truncated, so at 96 DPI, for example, 2.5
		// inches give 240 px.
		assertEquals((int)(2.5f * iDPI), wnd.CalcWidth(2.5f, wnd.LD_INCH, 16));
		assertEquals((int)(0.5f * iDPI), wnd.CalcHeight(0.5f, wnd.LD_INCH, 16));
		// a small positive size is at least one pixel
		assertEquals(1, wnd.CalcHeight(0.01f, wnd.LD_MM, 16));
		// Pixel sizes are truncated, 5.7 to 5.
		assertEquals(5, wnd.CalcWidth(5.7f, wnd.LD_PIXEL, 16));
		assertEquals(24, wnd.CalcWidth(12, wnd.LD_VIRTUAL, 16));
		assertEquals(3, wnd.CalcHeight(3, wnd.LD_VIRTUAL, 10));
		assertEquals(0, wnd.CalcWidth(50, wnd.LD_PERCENT, 16));
	}

	@Test public void WindowHelpers()
	{
		TPanel p = new TPanel();
		p.setSize(200, 100);
		// The area inside the insets: 200 × 100 less left 5, top 30, right 5 and bottom 10 gives
		// (5, 30, 195, 90).
		wnd.GetClientRect(p);
		AssertR(wnd.R, 5, 30, 195, 90);
		Button b = new Button();
		wnd.AddWindow(p, b);
		// A null child is ignored.
		wnd.AddWindow(p, null);
		assertEquals(1, p.getComponentCount());
		// A parent that implements IHandleEvent is returned; a panel with no parent gives null.
		assertSame(p, wnd.GetParentHandleEvent(b));
		assertNull(wnd.GetParentHandleEvent(p));
		// The arguments are edges. A right of 5, left of the left edge 10, yields width 0, while
		// the height is 60 − 20 = 40.
		wnd.SetWindowRect(b, 10, 20, 5, 60);
		assertEquals(new Rectangle(10, 20, 0, 40), b.getBounds());
		wnd.GetClientRect(b);
		AssertR(wnd.R, 0, 0, 0, 40);
		wnd.SetDefaultWindowSize(b, 30, 40);
		// The call with width -1 is ignored entirely, and even its height 50 is not applied.
		wnd.SetDefaultWindowSize(b, -1, 50);
		assertEquals(new Dimension(30, 40), b.getPreferredSize());
		// The value is read as 0xAARRGGBB, so 0x33, 0x66 and 0x99 give 51, 102 and 153.
		wnd.SetBackColor(b, 0xFF336699);
		assertEquals(new Color(51, 102, 153), b.getBackground());

		// presses are client-relative; buttons above the first other than the third count as the middle one
		assertEquals(wnd.ON_MOUSEDOWNL, wnd.OnMouseEvent(p, new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 50, 1, false, MouseEvent.BUTTON1)));
		// The press at (30, 50), less insets left 5 and top 30, is client point (25, 20), kept in
		// wnd.MouseX and MouseY.
		assertEquals(25, wnd.MouseX);
		assertEquals(20, wnd.MouseY);
		assertEquals(wnd.ON_MOUSEDOWNM, wnd.OnMouseEvent(p, new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, 4)));
		assertEquals(wnd.ON_MOUSEUPR, wnd.OnMouseEvent(p, new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON3)));
		// A press with no button, and any click event, both map to ON_MOUSEMOVE.
		assertEquals(wnd.ON_MOUSEMOVE, wnd.OnMouseEvent(p, new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, MouseEvent.NOBUTTON)));
		assertEquals(wnd.ON_MOUSEMOVE, wnd.OnMouseEvent(p, new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1)));

		// a nonzero ON_CANCLOSE vetoes the close
		List<Integer> arMsg = new CopyOnWriteArrayList<>();
		// The handler vetoes only its first message, so the close stops right after ON_CANCLOSE.
		wnd.CloseWindow((uOn, lParam, pWnd) -> { arMsg.add(uOn); return arMsg.size() == 1 ? 1 : 0; });
		assertEquals(List.of(wnd.ON_CANCLOSE), arMsg);
		arMsg.clear();
		arMsg.add(0);
		wnd.CloseWindow((uOn, lParam, pWnd) -> { arMsg.add(uOn); return 0; });
		// An accepted close sends ON_DESTROY and then ON_DONE after ON_CANCLOSE.
		assertEquals(List.of(0, wnd.ON_CANCLOSE, wnd.ON_DESTROY, wnd.ON_DONE), arMsg);
	}

	@Test public void Fonts()
	{
		TFont f = new TFont("Dialog", 12, true, false);
		assertTrue(f.m_oF.isBold() && !f.m_oF.isItalic());
		// A null name and size 0 keep the old values, -1 keeps bold, and 1 turns italic on.
		TFont f2 = f.Modify(null, 0, -1, 1);
		assertEquals("Dialog", f2.m_oF.getName());
		assertEquals(12, f2.m_oF.getSize());
		assertTrue(f2.m_oF.isBold() && f2.m_oF.isItalic());
		// 2 turns bold off and 0 leaves italic off, giving a plain 20-point Serif.
		f2 = f.Modify("Serif", 20, 2, 0);
		assertEquals(new Font("Serif", Font.PLAIN, 20), f2.m_oF);

		Panel p = new Panel();
		p.setFont(new Font("Dialog", Font.PLAIN, 13));
		// The panel's font becomes the GUI font, a bold copy is derived from it, and its size 13
		// becomes the default font height.
		wnd.OnFirstFrame(p);
		assertEquals(p.getFont(), wnd.GUIFont.m_oF);
		assertEquals(new Font("Dialog", Font.BOLD, 13), wnd.GUIFontBold.m_oF);
		assertEquals(13, wnd.iDefFontHeight);
	}

	@Test public void ButtonClickReachesParent()
	{
		TPanel p = new TPanel();
		// Creates a button with ID 7 and label "OK" as a child of p.
		TButton b = TButton.Cell(p, 7, "OK");
		assertEquals("OK", b.getLabel());
		wnd.SetWindowText(b, "Go");
		assertEquals("Go", b.GetWindowText());
		// The click reaches the parent as one message: ON_BUTTON_CLICKED or'ed with the button ID
		// 7.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(List.of(wnd.ON_BUTTON_CLICKED | 7), p.m_arMsg);
		// without a parent the click is dropped
		new TButton(8).dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
	}

	static class TTestFrame extends TFrame
	{
		List<Integer> m_arMsg = new CopyOnWriteArrayList<>();
		/**
		 * Value HandleEvent returns for ON_INIT; every other message gets 0.
		 */
		int m_iInitAnswer;
		public @Override int HandleEvent(int iCmd, int iID, Object oReceiver)
		{
			m_arMsg.add(iCmd);
			return iCmd == wnd.ON_INIT ? m_iInitAnswer : 0;
		}
		void WaitFor(int iMsg) throws Exception
		{
			// Polls up to about five seconds, then drains the event queue so messages queued
			// alongside the awaited one are recorded too.
			for (int i = 0; i < 250 && !m_arMsg.contains(iMsg); i++) Thread.sleep(20);
			EventQueue.invokeAndWait(() -> {});
			assertTrue(m_arMsg.contains(iMsg));
		}
	}

	@Test public void FrameShowsOnFirstEvent() throws Exception
	{
		TTestFrame f = new TTestFrame();
		try
		{
			TRect rc = new TRect();
			rc.left = 40; rc.top = 30; rc.right = 440; rc.bottom = 330;
			// The frame takes the TRect edges as its bounds: 440 − 40 by 330 − 30 gives 400 × 300
			// at (40, 30).
			f.Init("T", rc);
			f.WaitFor(wnd.ON_PAINT);
			assertTrue(f.isShowing());
			// ON_INIT must come first and ON_INITIAL_SHOW second, before any paint.
			assertEquals(List.of(wnd.ON_INIT, wnd.ON_INITIAL_SHOW), f.m_arMsg.subList(0, 2));
			assertEquals(new Rectangle(40, 30, 400, 300), f.getBounds());
			// The coordinates are posted as they are; only the resulting message code is checked.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 60, 1, false, MouseEvent.BUTTON1));
			f.WaitFor(wnd.ON_MOUSEDOWNL);
		}
		finally
		{
			f.dispose();
		}

		// a frame whose ON_INIT answers nonzero stays hidden
		TTestFrame f2 = new TTestFrame();
		try
		{
			f2.m_iInitAnswer = 1;
			// A null rectangle is accepted, as in TMyApp's start.
			f2.Init("T2", null);
			f2.WaitFor(wnd.ON_INIT);
			assertFalse(f2.isVisible());
			assertFalse(f2.m_arMsg.contains(wnd.ON_INITIAL_SHOW));
		}
		finally
		{
			f2.dispose();
		}
	}
}
