package com.talneVio.gui.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Static-only helpers. R, R2, arInt, MouseX and MouseY are shared scratch fields, so every call
 * that writes them replaces whatever another caller left there.
 */
public final class wnd
{
	public static final byte	LT_NONE = 0,
					LT_HORZ = 1,
					LT_VERT = 2,
					LT_CELL = 3;

	public static final int	IDS_YES			= 10000, 
					IDS_NO				= 10001, 
					IDS_CANCEL 			= 10002, 
					IDS_CLOSE 			= 10003, 
					IDS_CANNOT_SAVE_PICTURE	= 10004, 
					IDS_INFRMATION		= 10005, 
					IDS_QUESTION 		= 10006, 
					IDS_WARNING 			= 10007, 
					IDS_ERRR 				= 10008, 
					IDS_DDX_GE_INT_VALUE= 10009, 
					IDS_DDX_LE_INT_VALUE= 10010,
					IDS_DDX_NO_DATA		= 10011,
					IDS_DDX_GE_FLOAT_VALUE=10012,
					IDS_DDX_LE_FLOAT_VALUE=10013;

	// OnXxxx
	public final static int	ON_XXXX_MASK				= 0xFFFF0000,	// for ignoring control id in OnChild
					ON_NONE					= 0,		// not used message
					// not returns value
					ON_UPDATEENABLEWINDOW		= 0x10000,	// AfxUpdateEnableWindow 
					ON_PAINT				  	= 0x20000,    
					ON_RESUME_CODE				= 0x30000,	// ResumeCode
					ON_DDX						= 0x40000,	// DoDataExchange
					ON_TRANSFERDATA				= 0x50000,	// TransferData
					ON_KEYDOWN					= 0x60000,	// T_PARAM is AWT key modifiers
					ON_KEYUP					= 0x70000,	// T_PARAM is AWT key modifiers
					ON_MOUSEDOWNL				= 0x80000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEDOWNM				= 0x90000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEDOWNR				= 0xA0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEUPL				= 0xB0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEUPM				= 0xC0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEUPR				= 0xD0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEMOVE_TOUCH			= 0xE0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEMOVE				= 0xF0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSERELEASE				= 0x100000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEENTER				= 0x110000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSELEAVE				= 0x120000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEL_DBLCLK			= 0x130000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSEM_DBLCLK			= 0x140000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSER_DBLCLK			= 0x150000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_MOUSE_LONGCLICK			= 0x160000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_MOUSEDOWNL			= 0x170000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_MOUSEUPL				= 0x180000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_MOUSEMOVE				= 0x190000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_MOUSERELEASE			= 0x1A0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_MOUSEDRAG				= 0x1B0000,	// T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_NC_DESTROY				= 0x1D0000,	// NcDestroy
					ON_DESTROY					= 0x1F0000,	// Destroy, when finishing destroy
					ON_TIMER					= 0x200000,	// Timer
					ON_SETFOCUS					= 0x210000,	// SetFocus
					ON_KILLFOCUS				= 0x220000,	// KillFocus
					ON_VSCROLL					= 0x230000,	// T_PARAM is lo word scroll command, hi word scroll value
					ON_HSCROLL					= 0x240000,	// T_PARAM is lo word scroll command, hi word scroll value
					ON_MOVESIZE					= 0x250000,	// MoveSize, when left,top,cx or cy changed
					ON_INIT						= 0x260000,	// Init, when finishing initializing data
					ON_DONE						= 0x270000,	// Done, when finishing destroy with VetoDestroy==false
					ON_INITIAL_SHOW				= 0x280000,	// called before first showing
					ON_SHOW						= 0x2A0000,	// Show, when ready and now showed
					ON_HIDE						= 0x2B0000,	// Hide, in moment of hiding
					ON_ENTER_MODAL				= 0x2C0000,	// EnterModal, before show modal
					ON_LEAVE_MODAL				= 0x2D0000,	// LeaveModal, after show modal
					ON_LOCK_CLOSE				= 0x2E0000,	// LockClose/UnlockClose, after lock/unlock MainFrame window
					ON_CMD						= 0x2F0000,	// OnCmd in message loop
					ON_UPDATE_CMD				= 0x300000,	// OnUpdateCmd in message loop
					ON_SETTEXT					= 0x310000,	// OnSetText, before repainting
					ON_GETTEXT					= 0x320000,	// OnGetText, request window text
					ON_END_MODAL				= 0x330000,	// EndModal, at end modal sign
					ON_CALCMINSIZE				= 0x340000,	// CalcMinSize, at returning desired min size
					ON_NC_PAINT					= 0x350000,	// this or child requests to paint nonclient area
					ON_PRE_MOUSEDOWN_FOCUS		= 0x360000,	// preparring to giving focus under mouse
					ON_BACK_PRESSED				= 0x370000,	// on system back key pressed
					ON_SCREEN_CHANGED			= 0x380000,	// on screen orientation/language changed
					ON_MOUSEDOWNL_MULTI			= 0x390000,	// multi touch
					ON_MOUSEUPL_MULTI			= 0x3A0000,	// multi touch
					ON_MOUSEMOVE_MULTI			= 0x3B0000,	// multi touch
					ON_CANCLOSE					= 0x3C0000,	// OnCanClose
					// control notifications, combined with a control category below
					ON_XXXX_SETFOCUS			= 0x210000,	// id
					ON_XXXX_KILLFOCUS			= 0x220000,	// id
					ON_XXXX_CLICKED				= 0xC80000,
					ON_XXXX_SELCHANGE			= 0xC90000,
					ON_XXXX_DBLCLK				= 0xCA0000,
					ON_XXXX_GETDRAWITEMTEXT		= 0xCB0000,	// wnd.arInt[0]=new text len
					ON_XXXX_POSCHANGE			= 0xCC0000,	// (val)
					ON_XXXX_STARTTRACK			= 0xCD0000,	// (act)
					ON_XXXX_STOPTRACK			= 0xCE0000,	// (act)
					ON_XXXX_MOUSECLK			= 0xCF0000, // T_PARAM is Ctrl/Shift etc mask, X wnd.MouseX, Y wnd.MouseY
					ON_XXXX_KEYDOWN				= 0xD00000, // T_PARAM is key id, wnd.MouseX is AWT modifiers
					ON_XXXX_CHANGE				= 0xD10000, // OnXxxxChange() notification to forceable update data
					ON_XXXX_GETITEMDIM			= 0xD20000, // retrieve wnd.arInt[0] -> yyyyyyyy xxxxxxxx 
					// Button
					ON_BUTTON_XXXX				= 0x1000000,
					ON_BUTTON_CLICKED			= (ON_BUTTON_XXXX|ON_XXXX_CLICKED),
					ON_BUTTON_SETFOCUS			= (ON_BUTTON_XXXX|ON_XXXX_SETFOCUS),
					ON_BUTTON_KILLFOCUS			= (ON_BUTTON_XXXX|ON_XXXX_KILLFOCUS),
					// Static (for static wnd.arInt[0]=new width, wnd.arInt[1]=new height)
					ON_STATIC_XXXX				= 0x2000000,
					// Check
					ON_CHECK_XXXX				= 0x3000000,
					ON_CHECK_CLICKED			= (ON_CHECK_XXXX|ON_XXXX_CLICKED),
					ON_CHECK_SETFOCUS			= (ON_CHECK_XXXX|ON_XXXX_SETFOCUS),
					ON_CHECK_KILLFOCUS			= (ON_CHECK_XXXX|ON_XXXX_KILLFOCUS),
					// Radio
					ON_RADIO_XXXX				= 0x4000000,
					ON_RADIO_CLICKED			= (ON_RADIO_XXXX|ON_XXXX_CLICKED),
					ON_RADIO_SETFOCUS			= (ON_RADIO_XXXX|ON_XXXX_SETFOCUS),
					ON_RADIO_KILLFOCUS			= (ON_RADIO_XXXX|ON_XXXX_KILLFOCUS),
					// List
					ON_LIST_XXXX				= 0x5000000,
					ON_LIST_SELCHANGE			= (ON_LIST_XXXX|ON_XXXX_SELCHANGE),
					ON_LIST_DBLCLK				= (ON_LIST_XXXX|ON_XXXX_DBLCLK),
					ON_LIST_SETFOCUS			= (ON_LIST_XXXX|ON_XXXX_SETFOCUS),
					ON_LIST_KILLFOCUS			= (ON_LIST_XXXX|ON_XXXX_KILLFOCUS),
					ON_LIST_GETDRAWITEMTEXT		= (ON_LIST_XXXX|ON_XXXX_GETDRAWITEMTEXT),
					ON_LIST_MOUSECLK			= (ON_LIST_XXXX|ON_XXXX_MOUSECLK),
					ON_LIST_KEYDOWN				= (ON_LIST_XXXX|ON_XXXX_KEYDOWN),
					ON_LIST_GETITEMDIM			= (ON_LIST_XXXX|ON_XXXX_GETITEMDIM),
					// Progress
					ON_PROGRESS_XXXX			= 0x6000000,
					// Seek
					ON_SEEK_XXXX				= 0x7000000,
					ON_SEEK_SETFOCUS			= (ON_SEEK_XXXX|ON_XXXX_SETFOCUS),
					ON_SEEK_KILLFOCUS			= (ON_SEEK_XXXX|ON_XXXX_KILLFOCUS),
					ON_SEEK_POSCHANGE			= (ON_SEEK_XXXX|ON_XXXX_POSCHANGE),
					ON_SEEK_STARTTRACK			= (ON_SEEK_XXXX|ON_XXXX_STARTTRACK),
					ON_SEEK_STOPTRACK			= (ON_SEEK_XXXX|ON_XXXX_STOPTRACK),
					// Rating
					ON_RATING_XXXX				= 0x8000000,
					ON_RATING_SETFOCUS			= (ON_RATING_XXXX|ON_XXXX_SETFOCUS),
					ON_RATING_KILLFOCUS			= (ON_RATING_XXXX|ON_XXXX_KILLFOCUS),
					ON_RATING_POSCHANGE			= (ON_RATING_XXXX|ON_XXXX_POSCHANGE),
					// Switch
					ON_SWITCH_XXXX				= 0x9000000,
					ON_SWITCH_CLICKED			= (ON_SWITCH_XXXX|ON_XXXX_CLICKED),
					ON_SWITCH_SETFOCUS			= (ON_SWITCH_XXXX|ON_XXXX_SETFOCUS),
					ON_SWITCH_KILLFOCUS			= (ON_SWITCH_XXXX|ON_XXXX_KILLFOCUS),
					// Edit
					ON_EDIT_XXXX				= 0xA000000,
					ON_EDIT_CLICKED				= (ON_EDIT_XXXX|ON_XXXX_CLICKED),
					ON_EDIT_SETFOCUS			= (ON_EDIT_XXXX|ON_XXXX_SETFOCUS),
					ON_EDIT_KILLFOCUS			= (ON_EDIT_XXXX|ON_XXXX_KILLFOCUS),
					ON_EDIT_CHANGE				= (ON_EDIT_XXXX|ON_XXXX_CHANGE),
					// Flip
					ON_FLIP_XXXX				= 0xB000000,
					ON_FLIP_SELCHANGE			= (ON_FLIP_XXXX|ON_XXXX_SELCHANGE),
					// MenuBar
					ON_MENUBAR_XXXX				= 0xC000000,
					ON_MENUBAR_CHANGE			= (ON_MENUBAR_XXXX|0x10000),
					// Html
					ON_HTML_XXXX				= 0xD000000,
					ON_HTML_LOAD_URL			= (ON_HTML_XXXX|0x10000),
					ON_HTML_URL_CHANGED			= (ON_HTML_XXXX|0x20000),
					ON_HTML_SCALE_CHANGED		= (ON_HTML_XXXX|0x40000),
					ON_HTML_PAGE_FINISHED		= (ON_HTML_XXXX|0x80000);

	// IDxxx
	public static final int	IDOK							= 1,
					IDCANCEL						= 2,
					IDYES							= 3,
					IDNO							= 4,
					IDC_TITLEBAR					= 50,
					IDC_MENUBAR						= 51,
					IDC_BUTTON1						= 101,
					IDC_BUTTON2						= 102,
					IDC_BUTTON3						= 103,
					IDC_BUTTON4						= 104,
					IDC_BUTTON5						= 105,
					IDC_BUTTON6						= 106,
					IDC_BUTTON7						= 107,
					IDC_BUTTON8						= 108,
					IDC_BUTTON9						= 109,
					IDC_CHECK1						= 111,
					IDC_CHECK2						= 112,
					IDC_CHECK3						= 113,
					IDC_CHECK4						= 114,
					IDC_CHECK5						= 115,
					IDC_CHECK6						= 116,
					IDC_CHECK7						= 117,
					IDC_CHECK8						= 118,
					IDC_CHECK9						= 119,
					IDC_RADIO1						= 121,
					IDC_RADIO2						= 122,
					IDC_RADIO3						= 123,
					IDC_RADIO4						= 124,
					IDC_RADIO5						= 125,
					IDC_RADIO6						= 126,
					IDC_RADIO7						= 127,
					IDC_RADIO8						= 128,
					IDC_RADIO9						= 129,
					IDC_STATIC1						= 131,
					IDC_STATIC2						= 132,
					IDC_STATIC3						= 133,
					IDC_STATIC4						= 134,
					IDC_STATIC5						= 135,
					IDC_STATIC6						= 136,
					IDC_STATIC7						= 137,
					IDC_STATIC8						= 138,
					IDC_STATIC9						= 139,
					IDC_LIST1						= 141,
					IDC_LIST2						= 142,
					IDC_LIST3						= 143,
					IDC_LIST4						= 144,
					IDC_LIST5						= 145,
					IDC_LIST6						= 146,
					IDC_LIST7						= 147,
					IDC_LIST8						= 148,
					IDC_LIST9						= 149,
					IDC_TOOL1						= 151,		// tool bar controls
					IDC_TOOL2						= 152,
					IDC_TOOL3						= 153,
					IDC_TOOL4						= 154,
					IDC_TOOL5						= 155,
					IDC_TOOL6						= 156,
					IDC_TOOL7						= 157,
					IDC_TOOL8						= 158,
					IDC_TOOL9						= 159,
					IDC_PROGRESS1					= 161,		// progress controls
					IDC_PROGRESS2					= 162,
					IDC_PROGRESS3					= 163,
					IDC_PROGRESS4					= 164,
					IDC_PROGRESS5					= 165,
					IDC_PROGRESS6					= 166,
					IDC_PROGRESS7					= 167,
					IDC_PROGRESS8					= 168,
					IDC_PROGRESS9					= 169,
					IDC_COMBO1						= 171,		// combo controls
					IDC_COMBO2						= 172,
					IDC_COMBO3						= 173,
					IDC_COMBO4						= 174,
					IDC_COMBO5						= 175,
					IDC_COMBO6						= 176,
					IDC_COMBO7						= 177,
					IDC_COMBO8						= 178,
					IDC_COMBO9						= 179,
					IDC_EDIT1						= 181,		// edit controls
					IDC_EDIT2						= 182,
					IDC_EDIT3						= 183,
					IDC_EDIT4						= 184,
					IDC_EDIT5						= 185,
					IDC_EDIT6						= 186,
					IDC_EDIT7						= 187,
					IDC_EDIT8						= 188,
					IDC_EDIT9						= 189,
					IDC_CTRL1						= 191,		// custom controls
					IDC_CTRL2						= 192,		// custom controls
					IDC_CTRL3						= 193,		// custom controls
					IDC_CTRL4						= 194,		// custom controls
					IDC_CTRL5						= 195,		// custom controls
					IDC_CTRL6						= 196,		// custom controls
					IDC_CTRL7						= 197,		// custom controls
					IDC_CTRL8						= 198,		// custom controls
					IDC_CTRL9						= 199;

	// layout dimension
	public static final byte	LD_NONE		= 0,		// not use for this control
					LD_PIXEL		= 1,		// absolute in pixels
					LD_VIRTUAL		= 2,		// virtual dimension, relative to default font height
					LD_MM			= 3,		// relative to Millimeters
					LD_INCH		= 4,		// relative to Inchs
					LD_PERCENT		= 5,		// all nested subwindows horizontally or vertically related to 100%
					LD_ASPECTRATIO  = 6;		// for bitmaps, xx:yy aspect ratio

	// for Handle Event internal calculation
	public static final int	INT_ARRAY_SIZE = 10;

	// interfaces & classes
	public interface IHandleEvent
	{ 
		/**
		 * The message sits in the upper 16 bits of uOn, which ON_XXXX_MASK keeps. Control messages
		 * hold the category in bits 24 to 27 and the notification in bits 16 to 23, so
		 * ON_BUTTON_CLICKED is 0x1000000|0xC80000 = 0x1C80000. A notification code above 0xFF0000
		 * would spill into the category bits. ON_XXXX_SETFOCUS and ON_XXXX_KILLFOCUS reuse the
		 * values of ON_SETFOCUS and ON_KILLFOCUS, so only the category bits tell a child's focus
		 * change from the window's own. For ON_CANCLOSE a zero return permits closing.
		 */
		public abstract int HandleEvent(int uOn, int lParam, Object pWnd);
	}
	
	public interface IChildWindow
	{
		public abstract int GetID();						// returns control ID
		public abstract void SetWindowText(final String s);	// sets window text and repaint
		public abstract String GetWindowText();				// returns window text
	}
	
	/**
	 * A null parent or child is ignored without notice.
	 */
	public static void AddWindow(Container pParent, Component pChild)
	{
		if (pParent==null || pChild==null)
			return;
		pParent.add(pChild); 
	}

	/**
	 * The search starts at the parent, so pCtrl itself is never returned even when it implements
	 * IHandleEvent. Returns null for a null control or when no ancestor implements it.
	 */
	public static IHandleEvent GetParentHandleEvent(Component pCtrl)
	{
		while ((pCtrl != null))
		{
			pCtrl = pCtrl.getParent();
			if (pCtrl == null)
				break;
			if (pCtrl instanceof IHandleEvent)
				return (IHandleEvent) pCtrl;
			// go upper in hierarchy
		}
		return null;
	}

	/**
	 * Takes right and bottom edges, not a size. A reversed edge gives zero extent, never a
	 * negative one: x 10 and x1 5 set width 0.
	 */
	public static void SetWindowRect(Component pCtrl, int x, int y, int x1, int y1)
	{
		if (pCtrl == null)
			return;
		int cx = x1-x, cy = y1-y;
		if (cx < 0)
			cx = 0;
		if (cy < 0)
			cy = 0;
		pCtrl.setBounds(x, y, cx, cy);
	}

	public static void SetDefaultWindowSize(Component pCtrl, int DefWidth, int DefHeight)
	{
		// Negative sizes are ignored without notice; zero is accepted.
		if ((pCtrl==null) || (DefWidth<0) || (DefHeight<0)) return;
		pCtrl.setPreferredSize(new Dimension(DefWidth, DefHeight));
	}

	/**
	 * The result goes into the shared R, not a return value. For a container of 200 by 100 with
	 * insets left 5, top 30, right 5 and bottom 10, R becomes (5, 30, 195, 90). A plain component
	 * gets (0, 0, width, height). A null component leaves R unchanged.
	 */
	public static void GetClientRect(Component pCtrl)
	{		// equals GetWindowRect + Insets
		if (pCtrl == null)
			return;
		Dimension size = pCtrl.getSize();
		if (pCtrl instanceof Container)
		{
			Container pContainer = (Container) pCtrl;
			Insets borders = pContainer.getInsets();
			R.left = borders.left;
			R.top = borders.top;
			R.right = size.width - borders.right;
			R.bottom = size.height - borders.bottom;
		}
		else
		{
			R.left = 0;
			R.top = 0;
			R.right = size.width;
			R.bottom = size.height;
		}
	}

	public static void SetBackColor(Component pCtrl, int cr)
	{
		if (pCtrl == null)
			return;
		// cr is 0xRRGGBB. The top byte is dropped, so the colour is always opaque. 0x336699 gives
		// red 51, green 102, blue 153.
		pCtrl.setBackground(new Color((cr >> 16) & 255, (cr >> 8) & 255, cr & 255));
	}

	public static void SetWindowText(Object pCtrl, final String s)
	{
		// Objects that do not implement IChildWindow, and null, are ignored.
		if (pCtrl instanceof IChildWindow)
		{
			IChildWindow pChild = (IChildWindow) pCtrl;
			pChild.SetWindowText(s);
		}
	}

	/**
	 * ON_CANCLOSE is asked first, and any nonzero answer vetoes the close with nothing else done.
	 * ON_DESTROY and then ON_DONE are sent while the window still exists, and only after them is a
	 * Frame or Dialog disposed. Any other implementer gets both messages but is not disposed. A
	 * null argument throws.
	 */
	public static void CloseWindow(wnd.IHandleEvent pParent) 
	{
		// returns zero, if close permitted
		if (pParent.HandleEvent(ON_CANCLOSE, 0, null) == 0)
		{
			pParent.HandleEvent(ON_DESTROY, 0, null);
			pParent.HandleEvent(ON_DONE, 0, null);
			if (pParent instanceof Frame)
			{
				Frame pFrame = (Frame) pParent;
				pFrame.dispose();
			}
			else if (pParent instanceof Dialog)
			{
				Dialog pDlg = (Dialog) pParent;
				pDlg.dispose();
			}
		}
	}

	public static boolean TransferData(wnd.IHandleEvent pD, boolean bToFrom, boolean bSilent)
	{
		return true;
	}

	/**
	 * Converts an AWT mouse event to an ON_MOUSE code. It also stores the position relative to the
	 * client area in MouseX and MouseY, so handlers read the point from those fields, not from the
	 * return value. The event must be a MouseEvent, or the cast throws.
	 */
	public static int OnMouseEvent(Component pCallerInit, AWTEvent ev)
	{	// convert AWT mouse event to HandleEvent
		MouseEvent me = (MouseEvent) ev;
		Point pt = me.getPoint();
		// This overwrites the shared R, so a caller keeping a rectangle in R loses it here. With
		// insets left 4 and top 20, a press at (30, 50) gives MouseX 26 and MouseY 30.
		GetClientRect(pCallerInit);
		MouseX = pt.x-R.left;
		MouseY = pt.y-R.top;
		int bt = me.getButton();
		// Every button above the first that is not the third, including extra side buttons, is
		// reported as the middle one. NOBUTTON stays unmatched and falls through to ON_MOUSEMOVE.
		if (bt>MouseEvent.BUTTON1 && bt!= MouseEvent.BUTTON3)
			bt = MouseEvent.BUTTON2;
		switch (me.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			switch (bt)
			{
			case MouseEvent.BUTTON1:
				return ON_MOUSEDOWNL;
			case MouseEvent.BUTTON2:
				return ON_MOUSEDOWNM;
			case MouseEvent.BUTTON3:
				return ON_MOUSEDOWNR;
			default:
				return ON_MOUSEMOVE;
			}
		case MouseEvent.MOUSE_RELEASED:
			switch (bt)
			{
			case MouseEvent.BUTTON1:
				return ON_MOUSEUPL;
			case MouseEvent.BUTTON2:
				return ON_MOUSEUPM;
			case MouseEvent.BUTTON3:
				return ON_MOUSEUPR;
			default:
				return ON_MOUSEMOVE;
			}
		case MouseEvent.MOUSE_MOVED:
		case MouseEvent.MOUSE_DRAGGED:
		// Clicked, entered, exited and wheel events also land here, so they all arrive as
		// ON_MOUSEMOVE.
		default:
			return ON_MOUSEMOVE;
		}
	}

	/**
	 * LD_NONE, LD_PERCENT, LD_ASPECTRATIO and unknown units give 0, so callers must size those
	 * units themselves.
	 */
	public static int CalcWidth(float szLayout, byte UnitLayout, int FontHeight)
	{
		switch (UnitLayout)
		{
		case LD_MM:
			// Millimetre and inch sizes truncate toward zero, but any size above 1e-4 is raised to
			// at least one pixel, so a small positive size never collapses to 0. Negative sizes
			// are not clamped.
			int iLayoutCx_ = (int) (szLayout * gui.xMM2DP);
			if ((0 == iLayoutCx_) && (szLayout > 1e-4f)) iLayoutCx_ = 1;
			return iLayoutCx_;
		case LD_INCH:
			iLayoutCx_ = (int) (szLayout * gui.xInch2DP);
			if ((0 == iLayoutCx_) && (szLayout > 1e-4f)) iLayoutCx_ = 1;
			return iLayoutCx_;
		case LD_PIXEL:
			return (int) szLayout;
		// With FontHeight 16, a size of 12 gives 12*16/8 = 24 pixels. The cast truncates, so 3
		// units of a 10-pixel font give 3.
		case LD_VIRTUAL:
			// 8 virtual units per font height
			return (int) (szLayout * FontHeight / 8.0f);
		default:
			return 0;
		}
	}

	/**
	 * Same rules as CalcWidth, using the vertical millimetre and inch factors.
	 */
	public static int CalcHeight(float szLayout, byte UnitLayout, int FontHeight)
	{
		switch (UnitLayout)
		{
		case LD_MM:
			int iLayoutCy_ = (int) (szLayout * gui.yMM2DP);
			if ((0 == iLayoutCy_) && (szLayout > 1e-4f)) iLayoutCy_ = 1;
			return iLayoutCy_;
		case LD_INCH:
			iLayoutCy_ = (int) (szLayout * gui.yInch2DP);
			if ((0 == iLayoutCy_) && (szLayout > 1e-4f)) iLayoutCy_ = 1;
			return iLayoutCy_;
		case LD_PIXEL:
			return (int) szLayout;
		// szLayout is a float, so dividing by the int 8 still divides in floating point, matching
		// CalcWidth.
		case LD_VIRTUAL:
			// 8 virtual units per font height
			return (int) (szLayout * FontHeight / 8);
		default:
			return 0;
		}
	}

	// wnd.R
	public static TRect R = new TRect(), R2 = new TRect();

	// for Wnd.HandleEvent
	public static int[] arInt = new int[INT_ARRAY_SIZE];
	// for HandleEvent(ON_MOUSExxx)
	public static int MouseX, MouseY;

	// Math
	public static void SetRect(int left, int top, int right, int bottom)
	{
		R.left = left;
		R.top = top;
		R.right = right;
		R.bottom = bottom;
	}

	/**
	 * Each side moves out by the amount, so the width grows by twice xAmount; negative amounts
	 * shrink. R (10, 10, 20, 20) inflated by 2 and 3 becomes (8, 7, 22, 23).
	 */
	public static void InflateRect(int xAmount, int yAmount)
	{
		R.left -= xAmount;
		R.right += xAmount;
		R.top -= yAmount;
		R.bottom += yAmount;
	}

	public static void OffsetRect(int xAmount, int yAmount)
	{
		R.left += xAmount;
		R.right += xAmount;
		R.top += yAmount;
		R.bottom += yAmount;
	}

	public static void SetRectEmpty()
	{
		R.left = R.right = R.top = R.bottom = 0;
	}

	// second wnd.R
	public static void SetRect2(int left, int top, int right, int bottom)
	{
		R2.left = left;
		R2.top = top;
		R2.right = right;
		R2.bottom = bottom;
	}

	public static void InflateRect2(int xAmount, int yAmount)
	{
		R2.left -= xAmount;
		R2.right += xAmount;
		R2.top -= yAmount;
		R2.bottom += yAmount;
	}

	public static void OffsetRect2(int xAmount, int yAmount)
	{
		R2.left += xAmount;
		R2.right += xAmount;
		R2.top += yAmount;
		R2.bottom += yAmount;
	}

	public static void SetRectEmpty2()
	{
		R2.left = R2.right = R2.top = R2.bottom = 0;
	}

	/**
	 * True copies R into R2, false copies R2 into R.
	 */
	public static void CopyRect(boolean bForward)
	{	// forward -> wnd.R -> wnd.R2
		if (bForward)
		{
			R2.left = R.left;
			R2.right = R.right;
			R2.top = R.top;
			R2.bottom = R.bottom;
		}
		else
		{	// wnd.R2 -> wnd.R
			R.left = R2.left;
			R.right = R2.right;
			R.top = R2.top;
			R.bottom = R2.bottom;
		}
	}

	/**
	 * The test is half-open: the right and bottom edges lie outside. With R (0, 0, 10, 10), (9, 9)
	 * is inside and (10, 5) is not.
	 */
	public static boolean PtInRect(int x, int y)
	{
		return (x >= R.left) && (x < R.right) && (y >= R.top) && (y < R.bottom);
	}

	// Fonts
	public static TFont GUIFont, GUIFontBold;
	// in device pixels of basic font on some layouts
	public static int iDefFontHeight;

	/**
	 * Must run before GUIFont, GUIFontBold or iDefFontHeight are read; until then they are null or
	 * 0. The default height is the size of the panel's AWT font. A null panel throws.
	 */
	public static void OnFirstFrame(Container pPanel)
	{
		wnd.GUIFont = new TFont(pPanel.getFont());
		wnd.GUIFontBold = wnd.GUIFont.Modify(null, 0, 1, 0);
		wnd.iDefFontHeight = wnd.GUIFont.m_oF.getSize();
	}

	/**
	 * Private, so the class is never instantiated.
	 */
	private wnd()
	{
	}
}
