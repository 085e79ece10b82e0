/*
 * Wraps an AWT Font that is either given directly or built from a name, a point size and bold and
 * italic flags.
 */
package com.talneVio.gui.awt;

import java.awt.Font;

public class TFont
{
  //Data
  public byte  m_bFlags;
  public int   m_iHeight;
  public int   m_iTopHeight;
  public Font  m_oF;

  public TFont(Font oF)
  {
    m_oF = oF;
  }

  public TFont(String sFontName, int iH, boolean bold, boolean italic)
  {
    int iFlags = 0;
    if (bold) iFlags |= Font.BOLD;
    if (italic) iFlags |= Font.ITALIC;
    m_oF = new Font(sFontName, iFlags, iH);
  }
  // null, 0 or -1 keep the current name, size or style
  public final TFont Modify(String sFontName, int iH, int bold, int italic)
  {
    if (null == sFontName) sFontName = m_oF.getName();
    if (0 == iH) iH = m_oF.getSize();
    if (-1 == bold) bold = m_oF.isBold() ? 1 : 0;
    if (-1 == italic) italic = m_oF.isItalic() ? 1 : 0;
    // Example: on a bold 12-point font, Modify(null, 14, -1, 0) gives a bold, non-italic 14-point
    // font with the same name. Any flag value other than 1 or -1 turns that style off.
    return new TFont(sFontName, iH, 1 == bold, 1 == italic);
  }

}
