/*
 * Static helpers for the rest of the program: system and runtime facts read from JVM properties,
 * resetting a StringBuffer to a new value, number, byte-size and time formatting, rounding,
 * splitting and shortening of file paths, and thin wrappers over java.io.File that turn a
 * SecurityException into false or 0. Init must run once before m_sNL, m_sPathSeparator and
 * m_sProgDir hold values. Every path helper that picks apart a name goes through GetFNamePart.
 * Error texts from ReportException pass through Txt, which uses the translator set by
 * SetTxtTranslation and falls back to the built-in text.
 */
package com.talneVio.base;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public final class rtl
{
	public interface IObject
	{
		public void Done();
	}
	
	public interface ICopy
	{
		public boolean OnCopyBlock(int nOffset, int nLength, byte[] aBuf);
	}
		
	/**
	 * Message ids 100 to 104, used as lookup keys for Txt.
	 */
	public static final int IDS_INVALID_FILE_VERSION = 100;
	public static final int IDS_FILE_ERROR = IDS_INVALID_FILE_VERSION+1;
	public static final int IDS_NULL_POINTER = IDS_INVALID_FILE_VERSION+2;
	public static final int IDS_UNKNOWN_ERROR = IDS_INVALID_FILE_VERSION+3;
	
	public static final int IDS_INVALID_VERSION = IDS_UNKNOWN_ERROR+1;
	
	/**
	 * EPSILON32 lowers the 0.5 offset in RoundUp(float).
	 */
	public static final float  EPSILON32 = 1.5e-5f;
	public static final float  EPSILON64 = 1.5e-13f;
	
	/**
	 * The low four bits hold a key type code from 1 to 8, a number rather than a bit, so
	 * AF_KEY_MASK comes to 0xF. Flags start at 0x10. AF_DEFAULT and AF_NO_DUCPLICATES are both 0,
	 * so having no duplicates is the absence of AF_DUPLICATES.
	 */
	public static final int AF_DEFAULT = 0x0000;
	public static final int AF_NO_DUCPLICATES = 0x0000;
	public static final int AF_BYTEKEY = 1;
	public static final int AF_CHARKEY = 2;
	public static final int AF_SHORTKEY = 3;
	public static final int AF_INTKEY = 4;
	public static final int AF_LONGKEY = 5;
	public static final int AF_FLOATKEY = 6;
	public static final int AF_DOUBLEKEY = 7;
	public static final int AF_STRINGKEY = 8;
	public static final int AF_KEY_MASK = AF_BYTEKEY|AF_CHARKEY|AF_SHORTKEY|AF_INTKEY|AF_LONGKEY|AF_FLOATKEY|AF_DOUBLEKEY|AF_STRINGKEY;
	
	public static final int AF_LOCASE = 0x0010;
	public static final int AF_DUPLICATES = 0x0020;
	public static final int AF_OBJECTS = 0x0040;
	
	public static final int _AF_COMPARE = 0x40000000;
	public static final int _AF_KEYOF = 0x80000000;
	
	public static final byte CM_READ = 0x1;
	public static final byte CM_WRITE = 0x2;
	public static final byte CM_READWRITE = CM_READ|CM_WRITE;
	/**
	 * CM_CREATE is 3|4 = 7, so it includes both read and write.
	 */
	public static final byte CM_CREATE = CM_READWRITE|4;
	
	
	/**
	 * Bits of the word built by _getFileAttr. ATTR_EXISTS is the sign bit, so any existing file
	 * yields a negative value, and 0 means missing or not accessible.
	 */
	public static final byte ATTR_DIRECTORY = 0x01;
	public static final byte ATTR_HIDDEN = 0x02;
	public static final byte ATTR_LINK = 0x04;
	public static final int ATTR_READONLY = 0x40000000;
	public static final int ATTR_EXISTS = 0x80000000; 	
	
	public static final byte BO_WINDOWS = 0;
	public static final byte BO_LINUX = 1;
	
	
	/**
	 * Stays null until SetTxtTranslation is called, and Txt then returns the untranslated text.
	 */
	private static ITxt m_iTxt;
	public static String m_sNL;
	public static String m_sPathSeparator;
	public static String m_sProgDir;

	private rtl() 
	{
	}
	
	/**
	 * Set before the work is done, so a second Init returns at once even if the first one left
	 * m_sProgDir unset.
	 */
	static boolean _bInit = false;
	
	/**
	 * GetFNamePart matches only the exact values DIR, NAME, EXT, DIR_NAME and NAME_EXT. Any other
	 * mix, such as DIR|EXT, returns the whole string.
	 */
	public static final byte GFNP_DIR = 1;
	public static final byte GFNP_NAME = 2;
	public static final byte GFNP_EXT = 4;
	public static final byte GFNP_DIR_NAME = GFNP_DIR|GFNP_NAME;
	public static final byte GFNP_NAME_EXT = GFNP_NAME|GFNP_EXT;

	public static void Init()
	{
		if (_bInit)
			return;
		_bInit = true;
	
		m_sNL = System.getProperty("line.separator");
		m_sPathSeparator  = System.getProperty("file.separator");
        try 
        {
	        // A '+' in the URL path is a plain '+', which URLDecoder would turn into a space.
	        String sDir = GetFNamePart(URLDecoder.decode(rtl.class.getProtectionDomain().getCodeSource().getLocation().getFile().replace("+", "%2B"), "UTF-8"), GFNP_DIR);
	        // On Windows the code-source path reads like "/C:/app/lib/", and a leading '/' is kept
	        // only where user.dir also starts with '/'. Any exception on the way leaves m_sProgDir
	        // null.
	        if ((sDir.charAt(0) == '/') && (System.getProperty("user.dir").charAt(0) != '/'))
	            sDir = sDir.substring(1);
	        m_sProgDir = sDir;
        }
        catch (Exception e) 
        {
		}
	}
	

	public static String GetOSVersion()
	{
		return System.getProperty("os.version");
	}

	public static String GetOSName()
	{
		return System.getProperty("os.name");
	}

	public static String GetOSArchitectur()
	{
		return System.getProperty("os.arch");
	}
	
	public static String GetTmpDir()
	{
		return AddSlash(System.getProperty("java.io.tmpdir"));
	}
	
	public static String GetUserHomeDir()
	{
		return AddSlash(System.getProperty("user.home"));
	}
	
	public static String GetCurDir()
	{
		return AddSlash(System.getProperty("user.dir"));
	}
	
	public static void SetCurDir(String v)
	{
		System.setProperty("user.dir",v);
	}
	
	public static String GetUserName()
	{
		return System.getProperty("user.name");
	}

	public static long GetTickCount()
	{
		return System.currentTimeMillis();
	}
	
	public static void ShareCPU(int ms)
	{
		try 
		{
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
	
	public static long GetCurrentThreadId()
	{
		return Thread.currentThread().getId();
	}


	/**
	 * Each overload clears sb and then appends the value's string form, so sb must not be null.
	 */
	public final static void SetDynStr(StringBuffer sb,String v)
	{
		sb.setLength(0);
		sb.append(v);
	}
	
	public final static void SetDynStr(StringBuffer sb,StringBuffer v)
	{
		sb.setLength(0);
		sb.append(v);
	}
	
	public final static void SetDynStr(StringBuffer sb,boolean v)
	{
		sb.setLength(0);
		sb.append(v);
	}
	
	public final static void SetDynStr(StringBuffer sb,byte v)
	{
		sb.setLength(0);
		sb.append(v);
	}
	
	public final static void SetDynStr(StringBuffer sb,short v)
	{
		sb.setLength(0);
		sb.append(v);
	}
	
	public final static void SetDynStr(StringBuffer sb,int v)
	{
		sb.setLength(0);
		sb.append(v);
	}

	public final static void SetDynStr(StringBuffer sb,long v)
	{
		sb.setLength(0);
		sb.append(v);
	}

	public final static void SetDynStr(StringBuffer sb,float v)
	{
		sb.setLength(0);
		sb.append(v);
	}

	public final static void SetDynStr(StringBuffer sb,double v)
	{
		sb.setLength(0);
		sb.append(v);
	}

	/**
	 * Searches from the end, so it returns the last index of ch, or -1.
	 */
	public final static int DynStrChr(StringBuffer sb,char ch)
	{
		for (int i = sb.length(); i != 0;)
		if (sb.charAt(--i) == ch)
			return i;
		return -1;
	}
	
	/**
	 * 1234567 has length 7 and (7-1)/3 = 2 separators, inserted at 4 and then at 1, which gives
	 * "1.234.567".
	 */
	public final static String DynStrFormatByteSize(long nFSize)
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append(nFSize);
		int nPos = sb.length();
		// insert a group separator every three digits, counted from the end
		for (int i = (nPos-1)/3; i != 0; i--)
		{
			nPos -= 3;
			sb.insert(nPos,'.');
		}
		return sb.toString();
	}
	
	public final static String DynStrFormatTime(long nMilliseconds)
	{
		// Hours are not wrapped at 24. 3723004 ms gives m=4, s=3, min=2, h=1 and "01:02:03.004".
		int m = (int)(nMilliseconds%1000);		
		nMilliseconds /= 1000;
		int s = (int)(nMilliseconds%60);		
		nMilliseconds /= 60;
		int min = (int)(nMilliseconds%60);		
		nMilliseconds /= 60;
		int h = (int)nMilliseconds;
		return String.format("%1$02d:%2$02d:%3$02d.%4$03d", h,min,s,m);		
	}
	
	/**
	 * Adding 0.5-EPSILON32 and truncating toward zero rounds away from zero, except that an exact
	 * half rounds toward zero: 2.5f becomes 2.999985 and truncates to 2.
	 */
	public final static int RoundUp(float v)
	{
		if (v < 0)
			return (int)(v - (0.5f-EPSILON32));
		return (int)(v + (0.5f-EPSILON32));
	}
	
	/**
	 * The double version rounds halves away from zero: 2.5 becomes 3 and -2.5 becomes -3.
	 */
	public final static int RoundUp(double v)
	{
		if (v < 0)
			return (int)(v - 0.5);
		return (int)(v + 0.5);
	}

	public final static String Int2Str(int v)
	{
		return Integer.toString(v);
	}
	
	/**
	 * Any failure, including a null, empty, non-numeric or out-of-range input, yields 0.
	 */
	public final static int Str2Int(CharSequence str)
	{
		try 
		{
		  return Integer.parseInt(str.toString());
		} catch(Exception e) 
		{
			return 0;
		}
	}

	public final static String Double2Str(double v)
	{
		return Double.toString(v);
	}
	
	public final static CharSequence Double2Str(double dfV,int nDig)
	{
		StringBuffer str;

		// The sign is written first so that the digit arithmetic below works only on a positive
		// value. Magnitudes beyond 1e9 skip this because the (int) cast could not hold them.
		if (dfV < 0)
		{
			if (dfV < -1e+9)
				return Double.toString(dfV);
			str = new StringBuffer(nDig+10);
			str.append('-');
			dfV = -dfV;
		}
		else 
		{
			if (dfV > 1e+9)
				return Double.toString(dfV);
			str = new StringBuffer(nDig+10);
		}

		// With nDig 0 or less the value is rounded to a whole number and no decimal point is
		// written.
		if (nDig <= 0)
			dfV = RoundUp(dfV);
		int s = str.length();
		str.append((int)dfV);
		if (nDig > 0)
		{
			int p = str.length();
			
			// the leading "1" of the fraction digits is overwritten by the decimal point
			dfV = dfV%1;
			dfV++;
			// The loop scales by 100 per pair of digits and an odd count adds one more factor of
			// 10. Tracing 3.14159 with nDig 3: "3" is written, the fraction gives 1.14159, scaling
			// gives 1141.59, which rounds to 1142, and the string becomes "3.142".
			while(nDig > 1)
			{
				dfV *= 100;
				nDig -=2;
			}
			if (nDig != 0)
				dfV *= 10;
			nDig = RoundUp(dfV);
			str.append(nDig);
			// A fraction that rounds up to a whole unit comes out as "2" and zeros, as 3.996 with
			// nDig 2 gives 200. The unit then carries into the integer part: "4.00".
			if (str.charAt(p) == '2')
			{
				String sInt = Integer.toString(Integer.parseInt(str.substring(s, p)) + 1);
				str.replace(s, p, sInt);
				p = s + sInt.length();
			}
			str.setCharAt(p,'.');
		}
		return str;
	}
	
	/**
	 * As with Str2Int, any parse failure yields 0.
	 */
	public final static double Str2Double(CharSequence str)
	{
		try 
		{
		  return Double.parseDouble(str.toString());
		} catch(Exception e) 
		{
			return 0;
		}
	}

	/**
	 * An empty name is left empty, so no lone separator is produced.
	 */
	public static void AddSlash(StringBuffer rsFileName)
	{
		int nLen = rsFileName.length();
		
		if (nLen == 0)
			return;
		if (rsFileName.charAt(nLen-1) != File.separatorChar)
			rsFileName.append(File.separatorChar);
	}
	
	public static String AddSlash(String rsFileName)
	{
		int nLen = rsFileName.length();
		
		if (nLen == 0)
			return rsFileName;
		if (rsFileName.charAt(nLen-1) != File.separatorChar)
			return rsFileName+File.separatorChar;
		return rsFileName;
	}

	/**
	 * Returns str unchanged when it is shorter than aSiz, where aSiz is at least 10. Otherwise it
	 * keeps the tail behind "...". Tracing "abcdefghijkl.txt" with aSiz 10: there is no separator,
	 * so pz becomes 16, nStart = 16-10+3 = 9, and the result is "...jkl.txt", 10 characters.
	 */
	public static String FormatFileName(String str,int aSiz)
	{
		int pz = 0;
		int nStart;
		boolean st = true;
		char ch;
		
		if (aSiz < 10)
			aSiz = 10;
		int i = str.length();		
		if (i == 0)
			return "";
		if (i < aSiz)
			return str;
		pz = i;
		while(pz != 0)
		{
			ch = str.charAt(--pz);
			if (ch == '.')
				break;
			if (ch == File.separatorChar)
			{
				pz++;
				st = false;
				break;
			}
		}
		if (st)
		{
			while(pz-- != 0)
			{
				if (str.charAt(pz) == File.separatorChar)
				{
					pz++;
					break;
				}
			}
		}
		if (pz <= 0)
			pz = i;
		if (pz == 0)
			return str.substring(pz,pz+aSiz-3)+"...";
		// A path that starts with a separator keeps "/..." as its prefix, so one more character is
		// cut from the tail.
		if (str.charAt(0) == File.separatorChar)
		{
			nStart = i-aSiz+4;
			if (nStart >= i-pz)	
				return "/..."+str.substring(nStart,i);
			return "/..."+str.substring(nStart,i-3)+"...";
		}
		nStart = i-aSiz+3;
		if (nStart >= i-pz)	
			return "..."+str.substring(nStart,i);
		return "..."+str.substring(nStart,i-3)+"...";
	}
	
	/**
	 * Replaces or appends the extension: "a/b.txt" with ".bak" gives "a/b.bak". szExt must bring
	 * its own dot.
	 */
	public static String ForceExt(String str,String szExt)
	{
		return GetFNamePart(str,GFNP_DIR_NAME)+szExt;
	}
	
	public static void ForceExt(StringBuffer str,String szExt)
	{
		SetDynStr(str,GetFNamePart(str.toString(),GFNP_DIR_NAME)+szExt);
	}
	
	/**
	 * Scans from the end. The first dot met sets e, and later dots are ignored. A '/' or '\\'
	 * stops the scan with i just after it. For "c/a.b.txt", DIR is "c/", NAME is "a.b", EXT is
	 * ".txt", NAME_EXT is "a.b.txt" and DIR_NAME is "c/a.b". A dot in a directory name is never
	 * reached, and ".bashrc" gives an empty name with EXT ".bashrc".
	 */
	public static String GetFNamePart(String str,byte opt)
	{
		int ch,i,s,e = str.length();
		
		if (e == 0)
			return "";

		s = i = e;
		while(i != 0)
		{
			ch = str.charAt(--i);
			if (e == s) 
			if (ch == '.') 
				e = i;
			if (ch == '/')	{i++;break;}
			if (ch == '\\')	{i++;break;}
		}
		switch(opt)
		{
		case GFNP_DIR:
			return str.substring(0,i);
		case GFNP_NAME:
			return str.substring(i,e);
		case GFNP_NAME_EXT:
			return str.substring(i,s);
		case GFNP_DIR_NAME:
			return str.substring(0,e);
		case GFNP_EXT:
			return str.substring(e,s);
		}
		return str;
	}

	public static long GetFreeMem()
	{
		return Runtime.getRuntime().freeMemory();
	}
	
	public static long GetMaxMem()
	{
		return Runtime.getRuntime().maxMemory();
	}
	
	public static long GetTotalMem()
	{
		return Runtime.getRuntime().totalMemory();
	}

	public static void FreeUnusedMem()
	{
		Runtime.getRuntime().gc();
	}

	/**
	 * The destination comes first in C style, while System.arraycopy takes the source first.
	 */
	public static void MemCpy(byte[] aDst,int nDstIdx,byte[] aSrc,int nSrcIdx,int nCount)
	{
		System.arraycopy(aSrc,nSrcIdx,aDst,nDstIdx,nCount);
	}
	
	/**
	 * System.arraycopy copies as if through a temporary buffer, so overlapping ranges are moved
	 * correctly.
	 */
	public static void MemMove(byte[] aPtr,int nDstIdx,int nSrcIdx,int nCount)
	{
		System.arraycopy(aPtr,nSrcIdx,aPtr,nDstIdx,nCount);
	}
	
	
	public static boolean FExists(String fname)
	{
		try
		{
			return new File(fname).exists();
		}
		catch(SecurityException e)
		{
			return false;
		}
	}
	

	public static long GetFileSize(String fname)
	{
		try
		{
			return new File(fname).length();
		}
		catch(SecurityException e)
		{
			return 0;
		}
	}
	
	/**
	 * Anything that is not a regular file counts as a directory. Any case-insensitive difference
	 * between the canonical path and the given path sets ATTR_LINK, including relative paths or
	 * "..", and so does an exception while resolving it.
	 */
	public static int _getFileAttr(File f,boolean bLink)
	{
		if ((f == null) || !f.exists())
			return 0;
		int nAttr = ATTR_EXISTS;
		
		if (!f.isFile())
			nAttr |= ATTR_DIRECTORY;
		if (f.isHidden())
			nAttr |= ATTR_HIDDEN;
		if (!f.canWrite())
			nAttr |= ATTR_READONLY;
		if (bLink)
		{
			try
			{
				if (f.getCanonicalPath().compareToIgnoreCase(f.getPath()) != 0)
				{
					nAttr |= ATTR_LINK;
				}
			}
			catch(Exception e)
			{
				nAttr |= ATTR_LINK;
			}
		}
		return nAttr;
	}

	
	public static int GetFileAttr(String fname,boolean bLink)
	{
		try
		{
			return _getFileAttr(new File(fname),bLink);
		}
		catch (SecurityException e)
		{
			return 0;
		}
	}

	/**
	 * Only the ATTR_READONLY bit is applied. Without it the file is made writable, and the other
	 * bits are ignored.
	 */
	public static boolean SetFileAttr(String fname,int nAttr)
	{
		try
		{
			File f = new File(fname);
		
			// A setter that fails, as for a missing file, yields false, and so does a SecurityException.
			if ((nAttr&ATTR_READONLY) != 0)
			{
				if (!f.setReadOnly())
					return false;
			}
			else if (!f.setWritable(true))
				return false;
		}
		catch (SecurityException e)
		{
			return false;
		}
 		return true;		
	}

	public static long GetFileTime(String fname)
	{
		try
		{
			return new File(fname).lastModified();
		}
		catch (SecurityException e)
		{
			return 0;
		}
	}

	public static boolean SetFileTime(String fname,long dt)
	{
		try
		{
			if (!new File(fname).setLastModified(dt))
				return false;
		}
		catch (SecurityException e)
		{
			return false;
		}
		return true;
	}
	
	public static boolean DeleteFile(String fname)
	{
		try
		{
			File f = new File(fname);
			
			return f.delete();
		}
		catch (SecurityException e)
		{
			return false;
		}
	}
	
	/**
	 * Identical names return true without touching the file system.
	 */
	public static boolean RenameFile(String oname,String nname)
	{
		if (oname.compareTo(nname) == 0)
			return true;
		try
		{
			File f1 = new File(nname);
			File f0 = new File(oname);
			
			return f0.renameTo(f1);
		}
		catch (SecurityException e)
		{
			return false;
		}
	}

	/**
	 * An existing directory counts as success. Otherwise mkdirs also creates missing parent
	 * directories.
	 */
	public static boolean CreateDir(String dname)
	{
		File f = new File(dname);
			
		if (f.isDirectory())
			return true;
		return f.mkdirs();
	}
	
	/**
	 * On failure the input comes back unchanged.
	 */
	public static String GetCanonicalPath(String fname)
	{
		try
		{
			return new File(fname).getCanonicalPath();
		}
		catch (Exception e)
		{
			return fname;
		}
	}
	
	/**
	 * Returns 0 for the same directory (ignoring case) and 1 when path2 lies inside path1
	 * (case-sensitive prefix), otherwise -1. The appended separator keeps "/a/b" from counting as
	 * a parent of "/a/bc".
	 */
	public static int AnalyzeDirectories(String path1,String path2)
	{
		path1 = GetCanonicalPath(path1)+File.separatorChar;
		path2 = GetCanonicalPath(path2)+File.separatorChar;
		
		if ((path1.length() == path2.length()) && (path1.compareToIgnoreCase(path2) == 0))
			return 0;
		if ((path1.length() < path2.length()) && path2.startsWith(path1))
			return 1;
		return -1;
	}
	
	
	public static long GetTotalDiskSpace(String path)
	{
		return new File(path).getTotalSpace();
	}
	
	public static long GetFreeDiskSpace(String path)
	{
		return new File(path).getUsableSpace();
	}

	public static void Throw(int nEx,int nGID)
	{
		throw new ex(nEx,nGID);
	}

	public static void Throw(int nEx,int nGID,String pTxt)
	{
		throw new ex(nEx,nGID,pTxt);
	}
	
	/**
	 * A non-null message wins. EOFException must be tested before IOException because it is a
	 * subclass. For a NullPointerException, at most the first four stack frames are appended.
	 */
	public static String ReportException(Exception e)
	{
		String pRet;	
		
		if ((pRet = e.getMessage()) != null)
			return pRet;
		
		if (e instanceof EOFException)
			return Txt(IDS_INVALID_FILE_VERSION,"Nicht genug Daten in der Datei oder falsche Version"); 
			
		if (e instanceof IOException)
			return Txt(IDS_FILE_ERROR,"Allgemeiner Dateifehler");
				
		if (e instanceof NullPointerException)
		{
			StringBuffer pBuf = new StringBuffer();
			
			StackTraceElement[] aStack = e.getStackTrace();			
			pBuf.append(Txt(IDS_NULL_POINTER,"Programmfehler: Zugriff auf einen NULL-Zeiger\n\n"));
			int i = aStack.length;
			if (i > 4) i = 4;
			for (int li = 0; li < i; li++)
				pBuf.append('\n').append(aStack[li].toString());
			return pBuf.toString();			
		}
 
		return Txt(IDS_UNKNOWN_ERROR,"Unbekannter Fehler");
	}

	public static void SetTxtTranslation(ITxt iTxt)
	{
		m_iTxt = iTxt;
	}

	/**
	 * A non-null result from the translator replaces pTxt. With no translator, or a null result,
	 * pTxt is returned as given.
	 */
	public static String Txt(int nArrID,String pTxt)
	{
		String pTxtTrans;
		
		if (
		(m_iTxt != null)
		&&
		((pTxtTrans = m_iTxt.Translate(nArrID,pTxt)) != null)
		)
			return pTxtTrans;
		return pTxt;
	}
	public interface ITxt 
	{
		public String Translate(int nArrID,String pTxt);
	}
	
	
	
}
