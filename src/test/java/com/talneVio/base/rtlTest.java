/*
 * Checks the rtl helper library: number and string formatting, file-name splitting, file-system
 * queries and changes, error texts and their translation, and the environment values that rtl.Init
 * sets. Several assertions build paths with "/" and read POSIX permissions, so the file tests
 * expect a Unix-like file system.
 */
package com.talneVio.base;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class rtlTest
{
	@Rule public TemporaryFolder m_oTmp = new TemporaryFolder();

	@Test public void NumbersAndStrings()
	{
		StringBuffer sb = new StringBuffer("old");
		// SetDynStr replaces the buffer's content rather than appending, so "old" becomes "42".
		rtl.SetDynStr(sb, 42);
		assertEquals("42", sb.toString());
		rtl.SetDynStr(sb, "a.b.c");
		// For "a.b.c" the result 3 is the index of the last '.', and -1 means the char is absent.
		assertEquals(3, rtl.DynStrChr(sb, '.'));
		assertEquals(-1, rtl.DynStrChr(sb, 'x'));
		// Dots separate groups of three digits, so 1234567 becomes "1.234.567"; numbers below 1000
		// stay plain.
		assertEquals("1.234.567", rtl.DynStrFormatByteSize(1234567));
		assertEquals("123", rtl.DynStrFormatByteSize(123));
		// 90123004 ms is 25 h, 2 min, 3 s and 4 ms, and the hours are not wrapped at 24.
		assertEquals("25:02:03.004", rtl.DynStrFormatTime(90123004));
		// Halves round away from zero: 2.5 to 3 and -2.5 to -3.
		assertEquals(3, rtl.RoundUp(2.5));
		assertEquals(-3, rtl.RoundUp(-2.5));
		assertEquals(-17, rtl.Str2Int(rtl.Int2Str(-17)));
		// Text with trailing junk yields 0, not a partial number.
		assertEquals(0, rtl.Str2Int("12x"));
		assertEquals("3.05", rtl.Double2Str(3.05, 2).toString());
		assertEquals("-1.250", rtl.Double2Str(-1.25, 3).toString());
		// 3.996 rounds to "4.00", carrying into the integer part. With no decimals, 2.6 becomes
		// "3" without a point.
		assertEquals("4.00", rtl.Double2Str(3.996, 2).toString());
		assertEquals("3", rtl.Double2Str(2.6, 0).toString());
		// A value as large as 2e9 comes back in Java's exponent notation.
		assertEquals("2.0E9", rtl.Double2Str(2e9, 2).toString());
		assertEquals("0.5", rtl.Double2Str(0.5));
		assertEquals(0.5, rtl.Str2Double("0.5"), 0);
		assertEquals(0, rtl.Str2Double("half"), 0);
	}

	@Test public void FileNameParts()
	{
		// a bare name has no folder part
		assertEquals("", rtl.GetFNamePart("a.txt", rtl.GFNP_DIR));
		assertEquals("a", rtl.GetFNamePart("a.txt", rtl.GFNP_NAME));
		assertEquals(".txt", rtl.GetFNamePart("a.txt", rtl.GFNP_EXT));
		assertEquals("a.txt", rtl.GetFNamePart("a.txt", rtl.GFNP_NAME_EXT));
		// GFNP_DIR_NAME drops only the extension.
		assertEquals("a", rtl.GetFNamePart("a.txt", rtl.GFNP_DIR_NAME));
		assertEquals("", rtl.GetFNamePart("abc", rtl.GFNP_DIR));
		assertEquals("abc", rtl.GetFNamePart("abc", rtl.GFNP_NAME));
		assertEquals("/tmp/", rtl.GetFNamePart("/tmp/a.tar.gz", rtl.GFNP_DIR));
		// Only the last dot starts the extension, so "a.tar.gz" splits into "a.tar" and ".gz".
		assertEquals("a.tar", rtl.GetFNamePart("/tmp/a.tar.gz", rtl.GFNP_NAME));
		assertEquals(".gz", rtl.GetFNamePart("/tmp/a.tar.gz", rtl.GFNP_EXT));

		// An empty path gets no slash, and a path already ending in one is kept as is.
		assertEquals("", rtl.AddSlash(""));
		assertEquals("/a/", rtl.AddSlash("/a/"));
		StringBuffer sb = new StringBuffer("/a");
		rtl.AddSlash(sb);
		assertEquals("/a/", sb.toString());

		assertEquals("a/b.bak", rtl.ForceExt("a/b.txt", ".bak"));
		assertEquals("b.bak", rtl.ForceExt("b", ".bak"));
		sb = new StringBuffer("/x.d/b.txt");
		// The dot in the folder name "x.d" is not taken for the extension.
		rtl.ForceExt(sb, ".dat");
		assertEquals("/x.d/b.dat", sb.toString());

		assertEquals("a.txt", rtl.FormatFileName("a.txt", 20));
		// A path longer than the width is cut to exactly 20 characters: the leading slash, "...",
		// then the end of the path.
		assertEquals("/...ments/report.txt", rtl.FormatFileName("/home/user/documents/report.txt", 20));
		// Without a leading slash and at width 17, the result is 17 characters long, with dots at
		// both ends.
		assertEquals("...nts/report....", rtl.FormatFileName("documents/report.txt", 17));
	}

	@Test public void FileSystem() throws IOException
	{
		// The temp folder with a trailing slash, so names can be appended directly.
		String sDir = m_oTmp.getRoot().getPath() + "/";
		String sA = sDir + "a.txt", sB = sDir + "b.txt";
		Files.write(new File(sA).toPath(), new byte[5]);
		assertTrue(rtl.FExists(sA));
		assertEquals(5, rtl.GetFileSize(sA));
		// Attributes combine as flags: a plain file has only ATTR_EXISTS, a folder adds
		// ATTR_DIRECTORY, and a missing path gives 0.
		assertEquals(rtl.ATTR_EXISTS, rtl.GetFileAttr(sA, false));
		assertEquals(0, rtl.GetFileAttr(sDir + "none", false));
		assertEquals(rtl.ATTR_EXISTS | rtl.ATTR_DIRECTORY, rtl.GetFileAttr(sDir, false));
		// With true as the second argument, a path that reaches the file through ".." also reports
		// ATTR_LINK.
		assertEquals(rtl.ATTR_EXISTS | rtl.ATTR_LINK, rtl.GetFileAttr(sDir + "../" + m_oTmp.getRoot().getName() + "/a.txt", true));

		// ATTR_READONLY removes the owner's write permission, and 0 gives it back.
		assertTrue(rtl.SetFileAttr(sA, rtl.ATTR_READONLY));
		assertFalse(Files.getPosixFilePermissions(new File(sA).toPath()).contains(PosixFilePermission.OWNER_WRITE));
		assertTrue(rtl.SetFileAttr(sA, 0));
		assertTrue(Files.getPosixFilePermissions(new File(sA).toPath()).contains(PosixFilePermission.OWNER_WRITE));
		// File times are milliseconds since the epoch and read back unchanged.
		assertTrue(rtl.SetFileTime(sA, 1600000000000L));
		assertEquals(1600000000000L, rtl.GetFileTime(sA));

		assertTrue(rtl.RenameFile(sA, sB));
		assertFalse(rtl.FExists(sA));
		assertTrue(rtl.DeleteFile(sB));
		assertFalse(rtl.DeleteFile(sB));

		assertTrue(rtl.CreateDir(sDir + "x/y"));
		// A second call on an existing folder also returns true, and the parent x is created along
		// the way.
		assertTrue(rtl.CreateDir(sDir + "x/y"));
		assertEquals(sDir + "x", rtl.GetCanonicalPath(sDir + "x/y/.."));
		// 0 means the same folder once ".." is resolved, 1 means a subfolder of the first, and -1
		// an unrelated folder, even though "xy" starts with "x".
		assertEquals(0, rtl.AnalyzeDirectories(sDir + "x", sDir + "x/y/.."));
		assertEquals(1, rtl.AnalyzeDirectories(sDir + "x", sDir + "x/y"));
		assertEquals(-1, rtl.AnalyzeDirectories(sDir + "x", sDir + "xy"));
		assertTrue(rtl.GetFreeDiskSpace(sDir) > 0 && rtl.GetFreeDiskSpace(sDir) <= rtl.GetTotalDiskSpace(sDir));

		byte[] a = {1, 2, 3, 4, 5}, b = new byte[3];
		// The order is target, target offset, source, source offset, length, so bytes 2 to 4 of a
		// go to b.
		rtl.MemCpy(b, 0, a, 2, 3);
		assertArrayEquals(new byte[] {3, 4, 5}, b);
		// Overlapping ranges work: moving 4 bytes from index 0 to 1 within a yields {1, 1, 2, 3,
		// 4}.
		rtl.MemMove(a, 1, 0, 4);
		assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, a);
	}

	@Test public void ErrorsAndTexts()
	{
		try
		{
			// Throw raises an ex that carries both codes and the message, and ReportException
			// returns that message as is.
			rtl.Throw(7, 9, "msg");
			fail();
		}
		catch (ex e)
		{
			assertEquals(7, e.m_iLastError);
			assertEquals(9, e.m_iLastInfo);
			assertEquals("msg", rtl.ReportException(e));
		}
		// Known exception types map to fixed German texts, and an ex without a message falls back
		// to the generic text.
		assertEquals("Nicht genug Daten in der Datei oder falsche Version", rtl.ReportException(new EOFException()));
		assertEquals("Allgemeiner Dateifehler", rtl.ReportException(new IOException()));
		assertEquals("Unbekannter Fehler", rtl.ReportException(new ex(1, 2)));
		String s = rtl.ReportException(new NullPointerException());
		// The text ends in three line breaks before the frames, so split yields the heading and
		// two empty strings, hence 3 + 4.
		assertTrue(s.startsWith("Programmfehler: Zugriff auf einen NULL-Zeiger\n\n\n"));
		// at most four stack frames follow
		assertEquals(3 + 4, s.split("\n").length);

		// The hook replaces texts by their ID; returning null keeps the built-in text, as the
		// generic error below shows.
		rtl.SetTxtTranslation((nArrID, pTxt) -> nArrID == rtl.IDS_FILE_ERROR ? "File error" : null);
		try
		{
			assertEquals("File error", rtl.ReportException(new IOException()));
			assertEquals("Unbekannter Fehler", rtl.ReportException(new Exception()));
		}
		finally
		{
			// The hook is class-level state of rtl, so it is reset here to keep it out of other
			// tests.
			rtl.SetTxtTranslation(null);
		}
	}

	@Test public void Environment() throws Exception
	{
		rtl.Init();
		assertEquals(System.lineSeparator(), rtl.m_sNL);
		assertEquals(File.separator, rtl.m_sPathSeparator);
		// the folder that holds the classes, with its slash
		assertEquals(new File(rtl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/", rtl.m_sProgDir);
		// a folder name with '+' stays as it is
		File oDir = m_oTmp.newFolder("c++"), oPkg = new File(oDir, "com/talneVio/base");
		oPkg.mkdirs();
		// Copies every class file of rtl's package under the "c++" folder, so a fresh loader finds
		// rtl there.
		for (File f : new File(rtl.class.getResource("rtl.class").toURI()).getParentFile().listFiles())
			Files.copy(f.toPath(), new File(oPkg, f.getName()).toPath());
		// With a null parent, the loader defines its own rtl, with its own static fields, from the
		// copied files.
		try (URLClassLoader oLoader = new URLClassLoader(new URL[] { oDir.toURI().toURL() }, null))
		{
			Class<?> c = oLoader.loadClass("com.talneVio.base.rtl");
			// Reflection is needed because the loaded rtl is a different class from the one
			// imported here.
			c.getMethod("Init").invoke(null);
			// The '+' must survive, although URLDecoder would turn it into a space.
			assertEquals(oDir.getPath() + "/", c.getField("m_sProgDir").get(null));
		}
		assertEquals(System.getProperty("user.dir") + "/", rtl.GetCurDir());
		assertTrue(rtl.GetTmpDir().endsWith("/"));
		// The tick count must match wall-clock milliseconds within one second.
		assertTrue(Math.abs(rtl.GetTickCount() - System.currentTimeMillis()) < 1000);
		// Free, total and maximum memory must be ordered as the JVM's Runtime figures are.
		assertTrue(rtl.GetFreeMem() <= rtl.GetTotalMem() && rtl.GetTotalMem() <= rtl.GetMaxMem());
	}
}
