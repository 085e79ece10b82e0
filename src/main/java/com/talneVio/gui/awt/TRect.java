package com.talneVio.gui.awt;

/**
 * Rectangle by its edges; right and bottom are exclusive, so width is right-left.
 */
public class TRect
{
  //Data
  public int left, top, right, bottom;

  public final int width()
  {
    return right - left;
  }

  public final int height()
  {
    return bottom - top;
  }

}
