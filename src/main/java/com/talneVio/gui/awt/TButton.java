/*
 * An AWT button that carries an integer ID and reports clicks to the handler returned by
 * wnd.GetParentHandleEvent, if any. Cell builds it, sets its label and registers it with the
 * parent through wnd.AddWindow.
 */
package com.talneVio.gui.awt;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Container;
import java.awt.event.ActionEvent;

public class TButton extends Button implements wnd.IChildWindow
{
  int m_iID;

  public TButton(int iID)
  {
    // With this mask, processActionEvent runs even when no ActionListener is registered.
    enableEvents( AWTEvent.ACTION_EVENT_MASK );
    m_iID = iID;
  }

  static public TButton Cell(Container oParent, int iID, String s)
  {
    TButton oB = new TButton(iID);
    oB.setLabel(s);
    wnd.AddWindow(oParent, oB);
    return oB;
  }

  //interface IChildWindow
  public int GetID()
  {
    return m_iID;
  }
  public void SetWindowText(String s)
  {
    setLabel(s);
  }
  public String GetWindowText()
  {
    return getLabel();
  }

  protected void processActionEvent(ActionEvent e)
  {
    wnd.IHandleEvent oPar = wnd.GetParentHandleEvent(this);
    if (oPar != null)
      oPar.HandleEvent(wnd.ON_BUTTON_CLICKED | m_iID, 0, this);
  }
}
