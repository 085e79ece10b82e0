/*
 * An AWT frame whose setup waits for the first event it processes on a thread other than the one
 * that first called Init. That setup sends ON_INIT to HandleEvent, then shows the frame and sends
 * ON_INITIAL_SHOW if ON_INIT returned 0. Resize events are merged: a timer task posts a private
 * ActionEvent once resizing pauses, and the frame relayouts only when it handles that event. Mouse
 * events and paint calls go to HandleEvent, and window closing goes to wnd.CloseWindow.
 */
package com.talneVio.gui.awt;

import com.talneVio.base.rtl;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

public class TFrame extends Frame implements wnd.IHandleEvent
{
  public final void Init(String title, TRect rc)
  {
    // The field is static, so only the first Init call records its thread, and every frame
    // compares against that thread.
    if (_m_lMainThread == 0)
      _m_lMainThread = rtl.GetCurrentThreadId();

    setTitle(title);
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
    // The frame is shown later, by processEvent.
    // Hidden before setSize, since processEvent may already run on the event that setSize posts.
    setVisible(false);

    gui.GetDesktopRect();

    if (null != rc)
    {
      setSize(rc.width(), rc.height() );
      setLocation(rc.left, rc.top);
    }
    else
    {
      setSize(gui.Desktop.width(), gui.Desktop.height() );
      setLocation(gui.Desktop.left, gui.Desktop.top);
      setExtendedState(Frame.MAXIMIZED_BOTH);
    }
  }
  private boolean m_bInit;
  public static long _m_lMainThread;

  /**
   * Static, so while one frame is relayouting, invalidate calls from all frames reach the
   * superclass.
   */
  static boolean _bInvalidate = false;
  @Override
  public void invalidate()
  {
    if (_bInvalidate)
      super.invalidate();
  }

  ActionEvent _e = null;
  TimerTask _tk = null;
  Timer _t = null;
  long _lUpdateTime;
  @Override
  protected void processEvent(AWTEvent e)
  {
    if (!m_bInit)
    {
      if (_m_lMainThread != rtl.GetCurrentThreadId())
      {
        m_bInit = true;
        addNotify();
        if (null == wnd.GUIFont)
          wnd.OnFirstFrame(this);

        // If ON_INIT returns nonzero, the frame stays hidden.
        if (0 == HandleEvent(wnd.ON_INIT, 0, null))
        {
          setVisible(true);
          this.validate();
          HandleEvent(wnd.ON_INITIAL_SHOW, 0, null);
        }
      }
    }
    switch (e.getID())
    {
      case ComponentEvent.COMPONENT_RESIZED:
        // delay the relayout until resizing has paused for 300 ms
        _lUpdateTime = rtl.GetTickCount() + 300;
        // A resize that arrives while a task is pending only moves the deadline and creates no
        // second timer.
        if (null == _tk)
        {
          _tk = new TimerTask()
          {
            public void run()
            {
              if (rtl.GetTickCount() >= _lUpdateTime)
              {
                _tk.cancel();//stop periodic task
                _t.cancel();//stop timer
                _tk = null; _t = null;//remove
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(_e);
              }
            }
          };
          _e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "RESIZED", 0);
          _t = new Timer();
          _t.schedule(_tk, 60, 60);//milliseconds
        }
        break;

      case MouseEvent.MOUSE_PRESSED:
      case MouseEvent.MOUSE_RELEASED:
      case MouseEvent.MOUSE_MOVED:
        {
          HandleEvent(wnd.OnMouseEvent(this, e), 0, e);
          break;
        }
      case ActionEvent.ACTION_FIRST:
        {
          // Only the event posted by the resize task triggers the relayout; other ACTION_FIRST
          // events fall through.
          if (e == _e)
          {
            _bInvalidate = true;
            this.invalidate();
            this.validate();
            _e = null;

            _bInvalidate = false;
          }
        }
        break;
      case WindowEvent.WINDOW_CLOSING:
        wnd.CloseWindow(this);
        break;
    }
    // Every event still reaches the superclass, so registered listeners are still called.
    super.processEvent(e);
  }

  public void paint(Graphics g)
  {
    HandleEvent(wnd.ON_PAINT, 0, g);
  }

  // impl IHandleEvent
  public int HandleEvent(int iMsg, int iContext, Object oInfo)
	{
		return 0;
	}
  
}
