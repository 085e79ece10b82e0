/*
 * Lets the user click points into a window and draws a smooth curve through them, as one cubic
 * Bezier segment per pair of neighbouring points. HandleEvent is the hub: a left click appends to
 * m_arPoints, the first button clears the points, the second saves them, and window start loads
 * them. After every change to m_arPoints, _calcCurve rebuilds m_arCtrl, and painting relies on the
 * two lists matching. Saving and loading go through TransferData, which has the array serialize
 * itself and call back TransferItem once per point.
 */
package com.alneTo.MyApp;

import com.talneVio.base.TArray;
import com.talneVio.base.TFile;
import com.talneVio.base.rtl;
import com.talneVio.gui.awt.TButton;
import com.talneVio.gui.awt.TFrame;
import com.talneVio.gui.awt.wnd;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.io.IOException;

public final class TMyApp extends TFrame implements TArray.ISerialize
{
    public static void main(String[] args)
    {
        rtl.Init();
        TMyApp app = new TMyApp();
        app.Init("Bezier-Demo", null);
    }

    /**
     * Clicked positions as java.awt.Point, in click order; the curve passes through each of them.
     */
    TArray m_arPoints = new TArray();
    /**
     * Handles as Point2D.Float. For n of three or more points it holds 2(n-1) entries: 2k-1 is the
     * incoming and 2k the outgoing handle of interior point k, 0 belongs to the first point and
     * the last index to the final point. For two points it holds only an unset entry 0, and for
     * fewer it is empty.
     */
    TArray m_arCtrl = new TArray();

    /**
     * A squared length below this counts as no direction.
     */
    static final float FLOAT_EPSILON = 0.0001f;
    /**
     * Each handle lies this fraction of its adjacent segment's length away from its point.
     */
    static final float CTRL_DISTANCE = 0.33333333333f;

    /**
     * Loading creates a fresh Point and fills it; saving writes the given Point. x always comes
     * before y, so both directions use the same field order.
     */
    public @Override Object TransferItem(TFile file, Object item, boolean bLoading) throws IOException
    {
        Point p;

        if (bLoading) p = new Point();
        else p = (Point)item;
        p.x = file.TransferInt(p.x);
        p.y = file.TransferInt(p.y);
        return p;
    }

    /**
     * Opens Curve.dat in the program directory in read or create mode. On any exception it closes
     * the file and returns false; callers here ignore that result.
     */
    public boolean TransferData(boolean bLoading)
    {
        TFile file = new TFile();

        try
        {
            file.Init(rtl.m_sProgDir + "Curve.dat", bLoading ? rtl.CM_READ : rtl.CM_CREATE);
            // This header version is separate from the one Serialize writes for the array itself.
            file.Version(0);
            m_arPoints.Serialize(file);
            file.Done();
            return true;
        }
        catch(Exception e) { file.Done(); return false; }
    }

    /**
     * Gives each interior point a tangent direction and puts its two handles on that line, a third
     * of the distance to the previous and to the next point away. The end handles are then aimed
     * at the neighbour's nearest handle. A point that coincides with a neighbour is deleted, so
     * m_arPoints may shrink.
     */
    public void _calcCurve()
    {
        int i, j;
        Object[] oArPoints;
        m_arCtrl.DeleteAll();


        j = m_arPoints.m_iCount;
        // With fewer than two points there is no curve, and m_arCtrl stays empty.
        if (j < 2) return;

        // Placeholder for the first point's handle, filled after the loop once point 1's incoming
        // handle is known.
        m_arCtrl.Add(new Point2D.Float());

        // j becomes the last index, so the loop visits the interior points 1..j-1.
        j--;
        // Delete shifts within this same array, so this reference stays valid while points are
        // removed.
        oArPoints = m_arPoints.m_arData;
        Point pt1 = new Point();
        Point pt2 = new Point();
        Point p1, p2, p3;
        int l1, l2;
        float x1, y1, x2, y2, x3, y3, len;


        i = 1; 
        while (i < j)
        {
            p1 = (Point)oArPoints[i-1];
            p2 = (Point)oArPoints[i];
            p3 = (Point)oArPoints[i+1];

            pt1.x = p1.x-p2.x;
            pt1.y = p1.y-p2.y;
            pt2.x = p3.x-p2.x;
            pt2.y = p3.y-p2.y;
            // Squared lengths to the previous and next point; zero means a duplicate point.
            l1 = pt1.x * pt1.x + pt1.y * pt1.y;
            l2 = pt2.x * pt2.x + pt2.y * pt2.y;

            if (l1 != 0 && l2 != 0) {

            len = (float)Math.sqrt(l1);
            x1 = pt1.x / len;
            y1 = pt1.y / len;
            len = (float)Math.sqrt(l2);
            x2 = pt2.x / len;
            y2 = pt2.y / len;

            // The sum of the two unit vectors bisects the angle at p2. Rotating it by 90 degrees
            // gives the tangent, and the next check turns it toward p3.
            x3 = x1+x2;
            y3 = y1+y2;

            float t = x3;
            x3 = y3;
            y3 = -t;

            if (x3 * x2 + y3 * y2 < 0) {
               x3 = -x3;
               y3 = -y3;
            }

            len = x3 * x3 + y3 * y3;
            // The sum cancels when p2 lies on a straight line between p1 and p3; then the unit
            // direction to p3 is used.
            if (len < FLOAT_EPSILON)
            {
                x3 = x2;
                y3 = y2;
                len = 1.0f;
            }

            Point2D.Float point = new Point2D.Float();
            // len is the squared tangent length, so dist = |p1-p2| / |tangent| / 3. Example:
            // p1=(0,0), p2=(3,0), p3=(3,4) gives tangent (1,1), len 2, dist 0.707 and an incoming
            // handle at (2.29,-0.71). The outgoing dist is sqrt(8)/3 = 0.943, which gives
            // (3.94,0.94).
            float dist = (float)((Math.sqrt(l1/len)) * CTRL_DISTANCE);
            point.setLocation(p2.x - x3 * dist, p2.y - y3 * dist);
            m_arCtrl.Add(point);
            point = new Point2D.Float();
            dist = (float)((Math.sqrt(l2/len)) * CTRL_DISTANCE);
            point.setLocation(p2.x + x3 * dist, p2.y + y3 * dist);
            m_arCtrl.Add(point);
            }
            else
            {
                // 2 Punkte Identisch!
                m_arPoints.Delete(i);
                // Decrementing i rechecks the same index against its new neighbours, and j follows
                // the shorter list.
                j--; i--;
            }
            i++;
        }

        // Only with three or more points left are there interior handles to aim at; with two,
        // painting draws a straight line instead.
        if (j > 1)
        {
            p1 = (Point)oArPoints[0];
            p2 = (Point)oArPoints[1];
            pt1.x = p2.x-p1.x;
            pt1.y = p2.y-p1.y;
            l1 = pt1.x * pt1.x + pt1.y * pt1.y;
            // Point 1's incoming handle. The first handle points from point 0 toward it, scaled to
            // a third of the first segment, with its coordinates truncated to int first.
            Point2D.Float ptCtrl = (Point2D.Float)m_arCtrl.m_arData[1];
            x2 = (int)ptCtrl.x - p1.x;
            y2 = (int)ptCtrl.y - p1.y;
            len = x2*x2+y2*y2;
            ptCtrl = (Point2D.Float)m_arCtrl.m_arData[0];
            // A handle sitting on point 0 gives no direction, so the first handle is put on point
            // 0 itself.
            if (len < FLOAT_EPSILON) len = 0;
            else len = (float)((Math.sqrt(l1/len)) * CTRL_DISTANCE);
            ptCtrl.setLocation(p1.x+(x2*len), p1.y+(y2*len));

            p3 = (Point)oArPoints[j];
            p2 = (Point)oArPoints[j-1];
            pt1.x = p2.x-p3.x;
            pt1.y = p2.y-p3.y;
            l1 = pt1.x * pt1.x + pt1.y * pt1.y;
            // Index 2j-2 is the second-to-last point's outgoing handle; the last point's handle
            // mirrors the first-point case and is appended as index 2j-1.
            ptCtrl = (Point2D.Float)m_arCtrl.m_arData[j*2-2];
            x2 = (int)ptCtrl.x - p3.x;
            y2 = (int)ptCtrl.y - p3.y;
            len = x2*x2+y2*y2;
            ptCtrl = new Point2D.Float();
            if (len < FLOAT_EPSILON) len = 0;
            else len = (float)((Math.sqrt(l1/len)) * CTRL_DISTANCE);
            ptCtrl.setLocation(p3.x+(x2*len), p3.y+(y2*len));
            m_arCtrl.Add(ptCtrl);
        }
    }

    /**
     * Every message, handled or not, is passed on to TFrame afterwards.
     */
    public @Override int HandleEvent(int iMsg, int iContext, Object oInfo)
    {
        int i, x, y;
        Graphics2D g;
        Point p;
        Object[] oArData, oArCtrl;

        switch(iMsg)
        {
        case wnd.ON_MOUSEDOWNL: // mouse click: add point
            p = new Point(wnd.MouseX, wnd.MouseY);
            m_arPoints.Add(p);
            _calcCurve();
            repaint();
            break;
        case wnd.ON_INIT: // window opened
            // Flags 0 and no comparator make both plain growable lists. The serializer must be set
            // before TransferData, or Serialize would transfer no points.
            m_arPoints.Init(10, 0, null);
            m_arPoints.SetSerializeInterface(this);
            m_arCtrl.Init(30, 0, null);
            setLayout(null);

            wnd.GetClientRect(this);
            // Two 100x40 buttons side by side at the top-left corner of the client area that
            // GetClientRect stores in wnd.R.
            wnd.SetWindowRect(TButton.Cell(this, wnd.IDC_BUTTON1, "Neu"), wnd.R.left, wnd.R.top, wnd.R.left+100, wnd.R.top+40);
            wnd.SetWindowRect(TButton.Cell(this, wnd.IDC_BUTTON2, "Speichern"), wnd.R.left+100, wnd.R.top, wnd.R.left+200, wnd.R.top+40);

            wnd.SetBackColor(this, -1);

            TransferData(true);
            _calcCurve();

            break;
        case wnd.ON_DONE: // window closed
            m_arPoints.Done();
            m_arCtrl.Done();
            break;
        case wnd.ON_PAINT:
            // Refreshes wnd.R; every drawn coordinate is offset by its top-left corner.
            wnd.GetClientRect(this);
            g = (Graphics2D)oInfo;
            oArData = m_arPoints.m_arData;
            oArCtrl = m_arCtrl.m_arData;

            g.setColor(new Color(160, 240, 160));
            i = m_arPoints.m_iCount - 1;
            while (i > 0)
            {
                p = (Point)oArData[i];
                Point p2 = (Point)oArData[i-1];
                g.drawLine(wnd.R.left+p.x, wnd.R.top+p.y, wnd.R.left+p2.x, wnd.R.top+p2.y);
                i--;
            }

            g.setColor(new Color(240, 160, 160));
            // Red polyline through all handles in order, showing each point's tangent line and the
            // step across each segment.
            i = m_arCtrl.m_iCount - 1;
            while (i > 0)
            {
                Point2D.Float point = (Point2D.Float)oArCtrl[i];
                Point2D.Float point2 = (Point2D.Float)oArCtrl[i-1];
                g.drawLine((int)(wnd.R.left+point.getX()), (int)(wnd.R.top+point.getY()), (int)(wnd.R.left+point2.getX()), (int)(wnd.R.top+point2.getY()));
                i--;
            }

            g.setColor(Color.BLACK);
            switch(m_arPoints.m_iCount)
            {
            // One point is marked with a 20-pixel cross, and this case falls through to case 0's
            // break.
            case 1:
                p = (Point)oArData[0];
                x = wnd.R.left+p.x;
                y = wnd.R.top+p.y;
                g.drawLine(x-10, y, x+10, y);
                g.drawLine(x, y-10, x, y+10);
            case 0:
                break;
            case 2:
                {
                    p = (Point)oArData[0];
                    Point p2 = (Point)oArData[1];
                    g.drawLine(wnd.R.left+p.x, wnd.R.top+p.y, wnd.R.left+p2.x, wnd.R.top+p2.y);
                }
                break;

            // Segment i runs from point i back to point i-1, with handles 2i-1 and 2i-2 as its
            // inner controls. This needs the 2(n-1) entries that _calcCurve builds for three or
            // more points.
            default:
                CubicCurve2D.Float curve = new CubicCurve2D.Float();
                i = m_arPoints.m_iCount - 1;
                while (i > 0)
                {
                    p = (Point)oArData[i];
                    Point2D.Float pointEnd = (Point2D.Float)oArCtrl[i*2-1];
                    Point2D.Float pointStart = (Point2D.Float)oArCtrl[i*2-2];
                    Point p2 = (Point)oArData[i-1];
                    curve.setCurve(wnd.R.left+p.x, wnd.R.top+p.y, 
                            wnd.R.left+pointEnd.x, wnd.R.top+pointEnd.y, 
                            wnd.R.left+pointStart.x, wnd.R.top+pointStart.y, 
                            wnd.R.left+p2.x, wnd.R.top+p2.y);
                    g.draw(curve);
                    i--;
                }
            }
            break;
        case wnd.ON_BUTTON_CLICKED|wnd.IDC_BUTTON1: // Neu: clear
            m_arPoints.DeleteAll();
            _calcCurve();
            repaint();
            break;
        case wnd.ON_BUTTON_CLICKED|wnd.IDC_BUTTON2: // Speichern: save
            TransferData(false);
            break;
        default:
            break;
        }
        return super.HandleEvent(iMsg, iContext, oInfo);
    }

}
