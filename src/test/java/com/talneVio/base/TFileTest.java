/*
 * Round-trips data through TFile. Values are written, the file is closed with Done and reopened,
 * and the same calls are replayed to check that each value comes back. Further tests cover plain
 * strings and text lines, seeking, truncation and size, and chunked copying between two open
 * files. One TFile object is reused, with each Init paired with a Done.
 */
package com.talneVio.base;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TFileTest
{
	@Rule public TemporaryFolder m_oTmp = new TemporaryFolder();

	// each Transfer writes in mode 7 and reads back in mode 1
	void TransferAll(TFile f, boolean bLoading, int[] aInt, byte[] aByte, StringBuffer sbDyn) throws IOException
	{
		assertEquals(3, f.Version(3));
		// Each Transfer call writes its argument when saving and returns the stored value when
		// loading, so true comes back even though false is passed on load.
		assertEquals(true, f.TransferBoolean(!bLoading));
		assertEquals(-5, f.TransferByte(bLoading ? 0 : (byte)-5));
		assertEquals(250, f.TransferUByte(bLoading ? 0 : (short)250));
		assertEquals(-300, f.TransferShort(bLoading ? 0 : (short)-300));
		assertEquals(70000, f.TransferInt(bLoading ? 0 : 70000));
		assertEquals(1L << 40, f.TransferLong(bLoading ? 0 : 1L << 40));
		assertEquals(1.5f, f.TransferFloat(bLoading ? 0 : 1.5f), 0);
		assertEquals(-2.25, f.TransferDouble(bLoading ? 0 : -2.25), 0);
		assertEquals("Grüße €", f.TransferString(bLoading ? null : "Grüße €"));
		// Saving a null String returns that null, and loading it yields an empty String.
		assertEquals(bLoading ? "" : null, f.TransferString(null));
		// The dynamic string and the arrays are filled in place on load rather than returned.
		// TransferArray(aInt, 1, 2) moves only elements 1 and 2, while element 0 is 0 either way.
		f.TransferDynString(sbDyn);
		f.TransferArray(aInt, 1, 2);
		f.TransferArray(aByte, 0, 3);
	}

	@Test public void TransferRoundTripsAndVersionIsChecked() throws IOException
	{
		String sName = m_oTmp.getRoot() + "/t.dat";
		TFile f = new TFile();
		f.Init(sName, rtl.CM_CREATE);
		assertFalse(f.IsLoading());
		TransferAll(f, false, new int[] {0, -1, 1 << 20}, new byte[] {1, 2, 3}, new StringBuffer("Ä dyn"));
		f.Done();

		int[] aInt = new int[3];
		byte[] aByte = new byte[3];
		StringBuffer sb = new StringBuffer("old");
		f.Init(sName, rtl.CM_READ);
		assertTrue(f.IsLoading());
		TransferAll(f, true, aInt, aByte, sb);
		assertEquals("Ä dyn", sb.toString());
		assertArrayEquals(new int[] {0, -1, 1 << 20}, aInt);
		assertArrayEquals(new byte[] {1, 2, 3}, aByte);
		// Eod reports true once every written value has been read back.
		assertTrue(f.Eod());
		f.Done();

		f.Init(sName, (byte)3);
		try
		{
			// The file holds version 3, so asking for 4 must throw.
			f.Version(4);
			fail();
		}
		catch (IOException e)
		{
			assertEquals("Unknown version", e.getMessage());
		}
		f.Done();
	}

	@Test public void StringsLinesAndPositions() throws IOException
	{
		rtl.Init();
		String sName = m_oTmp.getRoot() + "/s.dat";
		TFile f = new TFile();
		f.Init(sName, rtl.CM_CREATE);
		f.WriteString("Maß");
		// A null String reads back as empty, as in the Transfer test.
		f.WriteString(null);
		f.WriteDynString(new StringBuffer("€ dyn"));
		f.WriteTextLn("line 1");
		f.WriteTextLn(new StringBuffer("line 2"));
		f.WriteText("end");
		f.Done();

		f.Init(sName, rtl.CM_READ);
		assertEquals("Maß", f.ReadString());
		assertEquals("", f.ReadString());
		assertEquals("€ dyn", f.ReadDynString().toString());
		assertEquals("line 1", f.ReadTextLn());
		assertEquals("line 2", f.ReadTextLn());
		// lEnd marks where "end" starts; the file is cut there below.
		long lEnd = f.Pos();
		// WriteText added no line end, yet ReadTextLn still returns "end" as the last line.
		assertEquals("end", f.ReadTextLn());
		assertTrue(f.Eod());
		f.Done();

		// mode 2 keeps the content, cut at the position by Truncate
		f.Init(sName, (byte)2);
		f.Seek(lEnd);
		assertEquals(lEnd, f.Pos());
		assertFalse(f.Eod());
		f.Truncate();
		// Truncate cuts at the current position, so only "end" is lost.
		assertEquals(lEnd, f.Size());
		f.Done();

		// mode 7 drops the old content
		f.Init(sName, rtl.CM_CREATE);
		f.WriteInt(1);
		// One int takes 4 bytes, so none of the old content remains.
		assertEquals(4, f.Size());
		f.Done();
	}

	@Test public void CopyFromCopiesInChunks() throws IOException
	{
		byte[] a = new byte[10000];
		// A repeating byte pattern makes a misplaced chunk show up as a mismatch.
		for (int i = 0; i < a.length; i++) a[i] = (byte)(i * 7);
		TFile src = new TFile(), dst = new TFile();
		src.Init(m_oTmp.getRoot() + "/src.dat", rtl.CM_CREATE);
		src.Write(a, 0, a.length);
		// The copy starts at src's current position 1, not at its start.
		src.Seek(1);
		dst.Init(m_oTmp.getRoot() + "/dst.dat", rtl.CM_CREATE);
		dst.CopyFrom(src, 9000);
		dst.Seek(0);
		byte[] b = new byte[9000];
		dst.Read(b, 0, b.length);
		// Byte i of the copy must equal byte i + 1 of the source, covering a[1] through a[9000].
		for (int i = 0; i < b.length; i++) assertEquals(a[i + 1], b[i]);
		assertEquals(9000, dst.Size());
		src.Done();
		dst.Done();
	}
}
