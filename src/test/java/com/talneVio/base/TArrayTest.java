/*
 * Exercises TArray as a growable list, as an owner that disposes its items, as a sorted collection
 * searched by a comparator or a key, and through serialization to a TFile. The tests read
 * m_arData, m_iCount and m_iLimit directly, so they also pin down how the limit grows and that
 * vacated slots are set to null.
 */
package com.talneVio.base;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TArrayTest
{
	/**
	 * JUnit gives each test a fresh folder for the serialized files and removes it afterwards.
	 */
	@Rule public TemporaryFolder m_oTmp = new TemporaryFolder();

	static Object[] Items(TArray a)
	{
		// Only the first m_iCount slots are items; the rest of m_arData is spare capacity.
		return Arrays.copyOf(a.m_arData, a.m_iCount);
	}

	@Test public void GrowableList()
	{
		TArray a = new TArray();
		a.Init(2, 0, null);
		a.Add("a");
		a.Add("b");
		a.Add("c");
		// The third Add outgrows the initial limit of 2, and the limit grows by the delta to 4.
		assertEquals(4, a.m_iLimit);
		a.InsertAt("x", 1);
		// An index past the end appends, so "z" lands last.
		a.InsertAt("z", 99);
		assertArrayEquals(new Object[] {"a", "x", "b", "c", "z"}, Items(a));
		a.Delete(0);
		// Delete ignores -1 and 4, both outside the four items, and the earlier Delete(0) cleared
		// the vacated slot 4 to null.
		a.Delete(-1);
		a.Delete(4);
		assertArrayEquals(new Object[] {"x", "b", "c", "z"}, Items(a));
		assertNull(a.m_arData[4]);
		a.XChange(0, 3);
		// XChange with an index out of range changes nothing.
		a.XChange(0, 4);
		assertArrayEquals(new Object[] {"z", "b", "c", "x"}, Items(a));
		assertNull(a.At(4));
		assertNull(a.At(-1));
		// 4 held and 5 more with delta 2 round up to 10
		a.ValidateFreeSpace(5);
		assertEquals(10, a.m_iLimit);
		// SetLimit below the current limit, and even below the four items held, leaves the limit
		// at 10.
		a.SetLimit(3);
		assertEquals(10, a.m_iLimit);
		a.DeleteAll();
		assertEquals(0, a.m_iCount);
		assertNull(a.m_arData[0]);
		a.Done();
		assertNull(a.m_arData);
	}

	@Test public void DisposeCallsDoneOnlyWithObjects()
	{
		int[] iDone = {0};
		// Each lambda implements rtl.IObject and bumps the shared counter, which shows which
		// removals call the item's method.
		rtl.IObject o1 = () -> iDone[0]++, o2 = () -> iDone[0]++, o3 = () -> iDone[0]++;
		TArray a = new TArray();
		a.Init(4, rtl.AF_OBJECTS, null);
		a.Add(o1);
		a.Add(o2);
		a.Add(o3);
		// Dispose(0) calls the first item's method and removes the item; Dispose(5) is out of
		// range and does nothing.
		a.Dispose(0);
		a.Dispose(5);
		assertEquals(1, iDone[0]);
		assertArrayEquals(new Object[] {o2, o3}, Items(a));
		assertNull(a.m_arData[2]);
		a.DisposeAll();
		assertEquals(3, iDone[0]);
		assertEquals(0, a.m_iCount);

		TArray b = new TArray();
		b.Init(4, 0, null);
		b.Add(o1);
		// Without AF_OBJECTS, DisposeAll only removes the items, so the counter stays at 3.
		b.DisposeAll();
		assertEquals(3, iDone[0]);
	}

	@Test public void SortedInsertAndSearch()
	{
		// Compares by first character only, so "3a" and "3b" count as equal.
		TArray.ICompare oCmp = (o1, o2) -> ((String)o1).charAt(0) - ((String)o2).charAt(0);
		TArray a = new TArray();
		a.Init(4, 0, oCmp);
		assertTrue(a.Insert("5"));
		assertTrue(a.Insert("1"));
		assertTrue(a.Insert("3a"));
		assertFalse(a.Insert("3b"));
		assertArrayEquals(new Object[] {"1", "3a", "5"}, Items(a));
		assertFalse(a.Search("4", false));
		// A failed Search leaves in m_iSearchIdx the index where "4" would go, between "3a" and
		// "5".
		assertEquals(2, a.m_iSearchIdx);

		// with duplicates, Search finds the first equal item
		a.Init(4, rtl.AF_DUPLICATES, oCmp);
		assertTrue(a.Insert("3b"));
		assertTrue(a.Insert("3c"));
		assertEquals(5, a.m_iCount);
		assertTrue(a.Search("3", false));
		assertEquals(1, a.m_iSearchIdx);

		// an int key, searched by the key itself
		TArray k = new TArray();
		// With AF_INTKEY the comparator is an IIntKeyOf that yields each item's int key; the
		// sorted items are {2}, {7}, {9}.
		k.Init(4, rtl.AF_INTKEY, (TArray.IIntKeyOf)o -> ((int[])o)[0]);
		for (int i : new int[] {9, 2, 7}) k.Insert(new int[] {i});
		assertTrue(k.Search(7, true));
		assertEquals(1, k.m_iSearchIdx);
		assertFalse(k.Search(new int[] {8}, false));
		// {8} would go at index 2, before {9}.
		assertEquals(2, k.m_iSearchIdx);

		// plain Strings, case-insensitive
		TArray s = new TArray();
		// With no comparator, AF_STRINGKEY orders the Strings and AF_LOCASE ignores case, so "B"
		// is refused as equal to "b".
		s.Init(4, rtl.AF_STRINGKEY | rtl.AF_LOCASE, null);
		s.Insert("b");
		s.Insert("C");
		s.Insert("a");
		assertFalse(s.Insert("B"));
		assertArrayEquals(new Object[] {"a", "b", "C"}, Items(s));
		assertTrue(s.Search("c", false));
		assertEquals(2, s.m_iSearchIdx);
	}

	@Test public void SerializeSavesAndLoads() throws IOException
	{
		String sName = m_oTmp.getRoot() + "/a.dat";
		// One lambda serves both saving and loading, because TransferString writes or reads
		// depending on how the file was opened.
		TArray.ISerialize oSer = (file, o, bLoading) -> file.TransferString((String)o);
		TArray a = new TArray();
		a.Init(3, 0, null);
		a.SetSerializeInterface(oSer);
		a.Add("x");
		a.Add("yz");
		TFile f = new TFile();
		f.Init(sName, rtl.CM_CREATE);
		a.Serialize(f);
		f.Done();

		TArray b = new TArray();
		b.Init(3, 0, null);
		b.SetSerializeInterface(oSer);
		f.Init(sName, rtl.CM_READ);
		b.Serialize(f);
		f.Done();
		assertArrayEquals(Items(a), Items(b));
		// Loading keeps b's own limit of 3, which holds the two loaded items.
		assertEquals(3, b.m_iLimit);

		// a count above its limit fails
		f.Init(sName, rtl.CM_CREATE);
		f.Version(0);
		f.WriteInt(1);
		f.WriteInt(2);
		f.Done();
		f.Init(sName, rtl.CM_READ);
		try
		{
			b.Serialize(f);
			fail();
		}
		catch (IOException e)
		{
			assertEquals("Unknown version", e.getMessage());
		}
		finally
		{
			// Runs whether Serialize throws or not, so the file is always closed.
			f.Done();
		}
	}
}
