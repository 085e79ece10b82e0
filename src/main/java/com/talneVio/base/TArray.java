/*
 * A growable Object array whose items sit packed in m_arData[0..m_iCount). Capacity grows in steps
 * of m_iDelta, and deleting or inserting shifts the tail. Search runs a binary search through a
 * comparator or key extractor and leaves an index in m_iSearchIdx that Insert uses, so order is
 * kept only if every item goes in through Insert. Serialize transfers capacity, count and each
 * item through the ISerialize callback. The Delete methods only drop references, while the Dispose
 * methods also pass items to FreeItem.
 */
package com.talneVio.base;

import java.io.IOException;

/**
 * Growable object array with optional sorted lookup. In the flags, the rtl.AF_KEY_MASK bits pick
 * the key kind for Search (byte, short, int; long; float, double; string). AF_LOCASE ignores case,
 * AF_DUPLICATES allows equal keys, and AF_OBJECTS makes FreeItem call Done on items.
 */
public class TArray implements rtl.IObject
{

	public static interface ICompare
	{
		public int Compare(Object o1, Object o2);
	}

	public static interface IIntKeyOf
	{
		public int IntKey(Object o);
	}


	public static interface ILongKeyOf
	{
		public long LongKey(Object o);
	}

	public static interface IDoubleKeyOf
	{
		public double DoubleKey(Object o);
	}

	public static interface IStringKeyOf
	{
		public String StringKey(Object o);
	}

	public static interface ISerialize
	{
		public Object TransferItem(TFile file, Object o, boolean bLoading) throws IOException;
	}

	/**
	 * Null until the first growth; slots at and past m_iCount are kept null.
	 */
	public Object[] m_arData;
	public int m_iLimit;
	public int m_iCount;
	/**
	 * Must be positive: Add grows by it and ValidateFreeSpace divides by it.
	 */
	public int m_iDelta;
	public int m_iFlags;
	public Object m_oCmpInterface;
	/**
	 * Index left by the last Search: the match, or where the searched item would keep the order.
	 */
	public int m_iSearchIdx;
	public ISerialize m_oTransferInterface;

	/**
	 * Sets the mode only; storage is allocated on the first Add. _AF_COMPARE or _AF_KEYOF records
	 * whether oCmp is an ICompare, but Search tests the type directly.
	 */
	public void Init(int iDelta, int iFlags, Object oCmp)
	{
		// Flags are replaced outright; with oCmp null, the comparator from an earlier Init stays
		// in place.
		m_iDelta = iDelta;
		m_iFlags = iFlags;
		if (oCmp != null)
		{
			m_oCmpInterface = oCmp;
			if (oCmp instanceof ICompare) m_iFlags |= rtl._AF_COMPARE;
			else m_iFlags |= rtl._AF_KEYOF;
		}
	}

	public @Override void Done()
	{
		DeleteAll();
		m_arData = null;
		m_oCmpInterface = null;
		m_oTransferInterface = null;
	}

	/**
	 * Reallocates to exactly iSize slots and copies the items. A negative size or one below
	 * m_iCount is ignored, so capacity can shrink only down to the count.
	 */
	public final void SetLimit(int iSize)
	{
		Object[] oAr;

		if (iSize < 0) return;
		if (iSize < m_iCount) return;
		
		oAr = m_arData;
		m_arData = new Object[iSize];
		if (0 != m_iCount) System.arraycopy(oAr, 0, m_arData, 0, m_iCount);
		m_iLimit = iSize;
	}

	public final void ValidateFreeSpace(int iCount)
	{
		iCount += m_iCount;
		if (m_iLimit < iCount)
		{
			// Rounds the total up to whole delta steps: with 7 items, 5 more and delta 10, 12
			// becomes 2 steps, so capacity 20.
			iCount = (iCount + m_iDelta - 1) / m_iDelta;
			SetLimit(iCount * m_iDelta);
		}
	}
	
	/**
	 * Nulls each used slot and keeps the capacity, without calling FreeItem.
	 */
	public final void DeleteAll()
	{
		int i = m_iCount;
		Object[] oAr = m_arData;
		
		while (0 != i)
		{
			i--;
			oAr[i] = null;
		}
		m_iCount = 0;
	}


	/**
	 * Out-of-range indexes are ignored; later items move down one place and the freed last slot is
	 * nulled.
	 */
	public final void Delete(int iIdx)
	{
		int iCount = m_iCount;
		Object[] oAr = m_arData;

		if (iIdx < 0 || iIdx >= iCount) return;

		System.arraycopy(oAr, iIdx+1, oAr, iIdx, iCount-iIdx-1);
		oAr[iCount - 1] = null;
		m_iCount = iCount - 1;
	}
	
	/**
	 * Frees from the end and decrements the count per item, so if a Done call throws, that item
	 * and all before it stay counted.
	 */
	public final void DisposeAll()
	{
		int i;
		Object[] oAr = m_arData;

		i = m_iCount;
		while (0 != i)
		{
			i--;
			FreeItem(oAr[i]);
			oAr[i] = null;
			m_iCount--;
		}
	}
	
	/**
	 * With AF_OBJECTS set, every item must implement rtl.IObject.
	 */
	public void FreeItem(Object oData)
	{
		if ((0 != (m_iFlags & rtl.AF_OBJECTS)))
		{
			((rtl.IObject)oData).Done();
		}
	}
	
	public final void Dispose(int iIdx)
	{
		int iCount = m_iCount;
		Object[] oAr = m_arData;

		if (iIdx < 0 || iIdx >= iCount) return;

		FreeItem(oAr[iIdx]);		
		System.arraycopy(oAr, iIdx+1, oAr, iIdx, iCount-iIdx-1);
		oAr[iCount - 1] = null;
		m_iCount--;
	}

	public final void Add(Object o)
	{
		int i = m_iCount;
		// A full array grows by one delta step; on a fresh array the first Add allocates m_iDelta
		// slots.
		if (i == m_iLimit) SetLimit(m_iLimit + m_iDelta);
		m_arData[i] = o;
		m_iCount++;
	}

	public final void InsertAt(Object o, int iIdx)
	{
		int iMax = m_iCount;
		if (iMax == m_iLimit) SetLimit(m_iLimit + m_iDelta);

		// An index at or past the end appends; otherwise the tail moves up one place to open the
		// slot.
		if (iIdx >= iMax) m_arData[iMax] = o;
		else
		{
			Object[] oArData = m_arData;
			System.arraycopy(oArData, iIdx, oArData, iIdx + 1, iMax-iIdx);
			oArData[iIdx] = o;
		}
		m_iCount = iMax + 1;
	}

	/**
	 * Inserts where Search points. Without AF_DUPLICATES, an existing equal key blocks the insert.
	 * With no comparator and no string mode, the index is 0, so items are prepended.
	 */
	public final boolean Insert(Object o)
	{
		if ((!Search(o, false)) || ((m_iFlags & rtl.AF_DUPLICATES) != 0))
		{
			InsertAt(o, m_iSearchIdx); return true;
		}
		return false;
	}

	/**
	 * Out of range returns null, the same as a stored null.
	 */
	public final Object At(int iIdx)
	{
		if (iIdx < 0) return null;
		if (iIdx >= m_iCount) return null;
		return m_arData[iIdx];
	}

	public final void XChange(int i1, int i2)
	{
		Object o1 = At(i1);
		Object o2 = At(i2);

		// An out-of-range index or a null item makes the swap a no-op.
		if (o1 == null || o2 == null) return;
		m_arData[i1] = o2;
		m_arData[i2] = o1;
	}

	/**
	 * Needs the items already sorted in the same order. Returns whether an equal key exists;
	 * m_iSearchIdx gets the match, the first equal key under AF_DUPLICATES, or the insertion
	 * index. For keys 2,4,4,7, searching 5 ends at 3, and 4 gives 1 in both modes. With
	 * bRemoteCompare, o is the key itself (Number or String), not an item.
	 */
	public boolean Search(Object o, boolean bRemoteCompare)
	{
		int i, j, d;
		int min = 0;
		int max = m_iCount - 1;
		Object[] oAr = m_arData;
		boolean bFound = false;

		if (m_oCmpInterface != null)
		{
			if (m_oCmpInterface instanceof ICompare)
			{
				ICompare oComp = (ICompare)m_oCmpInterface;

				while (min <= max)
				{
					i = (min + max) >> 1;
					// The stored item is passed first, so a negative result means it sorts before
					// o; bRemoteCompare plays no part here.
					d = oComp.Compare(oAr[i], o);
					if (d < 0) { min = i + 1; continue; }
					max = i - 1;
					if (d == 0)
					{
						bFound = true;
						// Without AF_DUPLICATES, stop at this match, since min=i and max=i-1 end the
						// loop. With AF_DUPLICATES, keep going left, so min ends on the first equal
						// item.
						if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
					}
				}
			}
			else
			{
				switch (m_iFlags & rtl.AF_KEY_MASK)
				{
				// Byte and short keys share the int path, and float keys use the double path.
				case rtl.AF_BYTEKEY:
				case rtl.AF_SHORTKEY:
				case rtl.AF_INTKEY:
					{
						IIntKeyOf oComp = (IIntKeyOf)m_oCmpInterface;
						int iComp;

						if (bRemoteCompare) iComp = ((Number)o).intValue();
						else iComp = oComp.IntKey(o);
						while (min <= max)
						{
							i = (min + max) >> 1;
							j = oComp.IntKey(oAr[i]);
							if (j < iComp) d = -1;
							else if (j > iComp) d = 1;
							else d = 0;
							if (d < 0) { min = i + 1; continue; }
							max = i - 1;
							if (d == 0)
							{
								bFound = true;
								if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
							}
						}
					} break;
				case rtl.AF_LONGKEY:
					{
						ILongKeyOf oComp = (ILongKeyOf)m_oCmpInterface;
						long lComp;

						if (bRemoteCompare) lComp = ((Number)o).longValue();
						else lComp = oComp.LongKey(o);
						while (min <= max)
						{
							i = (min + max) >> 1;
							long lCompVal = oComp.LongKey(oAr[i]);
							if (lCompVal < lComp) d = -1;
							else if (lCompVal > lComp) d = 1;
							else d = 0;
							if (d < 0) { min = i + 1; continue; }
							max = i - 1;
							if (d == 0)
							{
								bFound = true;
								if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
							}
						}
					} break;
				case rtl.AF_FLOATKEY:
				case rtl.AF_DOUBLEKEY:
					{
						IDoubleKeyOf oComp = (IDoubleKeyOf)m_oCmpInterface;
						double dfComp;

						if (bRemoteCompare) dfComp = ((Number)o).doubleValue();
						else dfComp = oComp.DoubleKey(o);
						while (min <= max)
						{
							i = (min + max) >> 1;
							double dfCompVal = oComp.DoubleKey(oAr[i]);
							if (dfCompVal < dfComp) d = -1;
							else if (dfCompVal > dfComp) d = 1;
							else d = 0;
							if (d < 0) { min = i + 1; continue; }
							max = i - 1;
							if (d == 0)
							{
								bFound = true;
								if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
							}
						}
					} break;

				case rtl.AF_STRINGKEY:
					{
						IStringKeyOf oComp = (IStringKeyOf)m_oCmpInterface;
						String sString;
						boolean bIgnoreCase = (m_iFlags & rtl.AF_LOCASE) != 0;

						if (bRemoteCompare) sString = (String)o;
						else sString = oComp.StringKey(o);
						while (min <= max)
						{
							i = (min + max) >> 1;
							String sCompVal = oComp.StringKey(oAr[i]);
							if (bIgnoreCase) d = sCompVal.compareToIgnoreCase(sString);
							else d = sCompVal.compareTo(sString);
							if (d < 0) { min = i + 1; continue; }
							max = i - 1;
							if (d == 0)
							{
								bFound = true;
								if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
							}
						}
					} break;
				default: break;
				}
			}
		} else
		{
			// Without a callback only string mode searches, and the items themselves must be
			// Strings; other modes leave index 0 and not found.
			if ((m_iFlags & rtl.AF_KEY_MASK) == rtl.AF_STRINGKEY)
			{
				String sString;
				boolean bIgnoreCase = (m_iFlags & rtl.AF_LOCASE) != 0;

				while (min <= max)
				{
					i = (min + max) >> 1;
					
					sString = (String)oAr[i];
					
					if (bIgnoreCase) d = sString.compareToIgnoreCase((String)o);
					else d = sString.compareTo((String)o);

					if (d < 0) min = i + 1;
					else
					{
						max = i - 1;
						if (d == 0)
						{
							bFound = true;
							if ((m_iFlags & rtl.AF_DUPLICATES) == 0) min = i;
						}
					}
				}
			}
		}
		m_iSearchIdx = min;
		return bFound;
	}

	public void SetSerializeInterface(ISerialize iInter)
	{
		m_oTransferInterface = iInter;
	}
	
	public final void Serialize(TFile oFile) throws IOException
	{
		oFile.Version(0);

		// Without a callback, two zero ints pass through the file and the array is left as is.
		if (m_oTransferInterface == null)
		{
			oFile.TransferInt(0);
			oFile.TransferInt(0);
			return;
		}
		
		ISerialize oSerInterface = m_oTransferInterface;
		int iLimit = oFile.TransferInt(m_iLimit);
		int iCount = oFile.TransferInt(m_iCount);
		
		// A count above the stored capacity cannot fit and is handed to InvalidVersion.
		if (iCount > iLimit) oFile.InvalidVersion();
		if (oFile.IsLoading())
		{
			// The array is emptied and sized to the stored capacity. m_iCount rises with each
			// item, so a failure midway keeps the items read so far.
			DeleteAll();
			SetLimit(iLimit);
			Object[] oData = m_arData;
			int iIdx = 0;
			while (iIdx < iCount)
			{
				oData[iIdx] = oSerInterface.TransferItem(oFile, null, true);
				iIdx++;
				m_iCount++;
			}						
		} else
		{
			Object[] oData = m_arData;
			int iIdx = 0;
			while (iIdx < iCount)
			{
				// When saving, the callback's return value is not used.
				oSerInterface.TransferItem(oFile, oData[iIdx], false);
				iIdx++;
			}			
		}
	}

}
