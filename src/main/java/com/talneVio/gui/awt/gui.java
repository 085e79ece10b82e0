package com.talneVio.gui.awt;

import com.talneVio.base.rtl;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

public final class gui // GLOBAL
{
  private gui(){}

  public static TRect Desktop = new TRect();
  public static void GetDesktopRect()
  {
    final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    final Rectangle rc = env.getMaximumWindowBounds();
    Desktop.left = rc.x;
    Desktop.top  = rc.y;
    // right and bottom are exclusive: x 0, width 1920 gives right 1920.
    Desktop.right  = rc.x + rc.width;
    Desktop.bottom = rc.y + rc.height;
  }

  /*
   * ScaleXY
      1 pt = 1/72 w inch : points
      9 pt = 0.125 w inch
      12 pt = 1/6 w inch
      72 pt = 1 w inch
      --
      bit depth = 16, 32, 64
      PPI ~ DPI 72, 96, 192
  */
  public static float xLP2DP, yLP2DP; // Logical Points to Device Point
  public static float xMM2DP, yMM2DP;
  public static float xInch2DP, yInch2DP;
  public static float fScreenWidthMM, fScreenHeightMM;
  public static boolean bLandscape;
  public static int iScreenWidth, iScreenHeight;

  static boolean _bInit = false;
  public static void Init()
  {
    // rtl.Init runs on every call; only the rest runs once.
    rtl.Init();

    if (_bInit)
      return;
    _bInit = true;

    // DPI
    int iLogicalDPI = Toolkit.getDefaultToolkit().getScreenResolution();
    iScreenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    iScreenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

    // For example, 1920 px at 96 DPI gives 1920 * 25.4 / 96 = 508 mm.
    fScreenWidthMM = iScreenWidth * 25.4f / iLogicalDPI;
    fScreenHeightMM = iScreenHeight * 25.4f / iLogicalDPI;
    // Pixels per millimetre, for example 96 / 25.4 ≈ 3.78. Both axes use the same DPI.
    xMM2DP = iLogicalDPI / 25.4f;
    yMM2DP = iLogicalDPI / 25.4f;
    // Pixels per inch are the DPI itself.
    xInch2DP = iLogicalDPI;
    yInch2DP = iLogicalDPI;
  }
  
 

}
