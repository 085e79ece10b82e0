/*
 * Wraps a RandomAccessFile, opened by Init in one of four modes, and reads or writes big-endian
 * primitives, strings and arrays at the file pointer. Init sets m_bIsLoading, and Version plus
 * every Transfer method use it to pick a direction, so one routine can both save and load by
 * calling the same sequence in the same order. Init must run before any other call. Close or Done
 * nulls the handle, so later calls that reach it throw NullPointerException, which Size and Pos do
 * not catch.
 */
package com.talneVio.base;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TFile {
	public byte          		m_bMode;
	public String		 		m_sName;
    /**
     * True in CM_READ and CM_READWRITE modes, false in CM_WRITE and CM_CREATE; it decides whether
     * Version and the Transfer methods read or write.
     */
    public boolean             m_bIsLoading;
    public RandomAccessFile    m_oHandle;
    public void Init(String sName,byte bMode) throws IOException
    {
    	m_sName=sName;
    	m_bMode=bMode;
        // A mode matching no case leaves m_oHandle as it was, which is null on a fresh object.
        switch (bMode) {
        case rtl.CM_READ: m_bIsLoading=true;m_oHandle=new RandomAccessFile(sName,"r");break;
        case rtl.CM_WRITE:m_bIsLoading=false;m_oHandle=new RandomAccessFile(sName,"rw");break;
        case rtl.CM_READWRITE: m_bIsLoading=true;m_oHandle=new RandomAccessFile(sName,"rw");break;
        // Deletes any existing file and creates it again, so the handle always starts on an empty
        // file of length 0.
        case rtl.CM_CREATE:m_bIsLoading=false;
        	File f=new File(sName);
        	if(f.exists())f.delete();
        	f.createNewFile();
        	m_oHandle=new RandomAccessFile(sName,"rw");
        	break;
        }
    }
    public void Done()
    {
    	Close();
    	m_sName=null;
    }
    public void Close()
    {
    	// Nulling the handle makes a second Close do nothing, and close errors are swallowed.
    	if(m_oHandle!=null)
		{
			try {
				m_oHandle.close();
			} catch (IOException e) {}
			m_oHandle=null;
		}       
    }
    /**
     * Returns 0 instead of throwing when the length can't be read.
     */
    public long Size()
    {
    	try {
    		return m_oHandle.length();
    	} catch (IOException e) {
			return 0;
		}
    }
    public long Pos()
    {
    	try {
			return m_oHandle.getFilePointer();
		} catch (IOException e) {
			return 0;
		}
    }
    public void Seek(long iPos) throws IOException
    {
    	m_oHandle.seek(iPos);
    }
    /**
     * True once the pointer is at or past the end, for example Pos 100 with Size 100.
     */
    public boolean Eod()
    {
    	return Pos() >= Size();
    }
    /**
     * Cuts off everything after the current position.
     */
    public void Truncate() throws IOException
    {
    	m_oHandle.setLength(Pos());
    }
    /**
     * When loading, reads one unsigned byte (0..255) and throws via InvalidVersion if it differs
     * from b, so reading 4 with b=3 fails. When saving, writes only the low 8 bits of b.
     */
    public short Version(int b) throws IOException
    {
		short ver;
		if (m_bIsLoading) {
			ver=(short)m_oHandle.readUnsignedByte();
			if (b!=ver)
				InvalidVersion();
		} else {
			m_oHandle.writeByte(b);
			ver=(short)b;
		}
		return ver;
    }
    public final void InvalidVersion () throws IOException 
    {
        throw new IOException (rtl.Txt(rtl.IDS_INVALID_VERSION,"Unknown version"));
    }
    public void Read(byte[] buffer,int iOffset,int iCount) throws IOException
    {
    	m_oHandle.readFully(buffer, iOffset, iCount);
    }
    /**
     * Reads iCount ints into a[iOffset] onward. The loop stops on equality, so iCount must not be
     * negative.
     */
    public void Read(int[] a, int iOffset, int iCount) throws IOException 
    {
		int ix = iOffset;
		int eindex = ix + iCount;
		while (ix != eindex) {
			a[ix] = m_oHandle.readInt();
			ix++;
		}
    }
    public boolean ReadBoolean() throws IOException
    {
		return m_oHandle.readBoolean();
    }
    public byte ReadByte() throws IOException
    {
    	return m_oHandle.readByte();
    }
    public short ReadUByte() throws IOException
    {
    	return (short)m_oHandle.readUnsignedByte();
    }
    public short ReadShort() throws IOException
    {
    	return m_oHandle.readShort();
    }
    public int ReadUShort() throws IOException
    {
    	return m_oHandle.readUnsignedShort();
    }
    public char ReadChar() throws IOException
    {
       return m_oHandle.readChar();
    }
    public int ReadInt() throws IOException
    {
    	return m_oHandle.readInt();
    }
    public long ReadLong() throws IOException
    {
    	return m_oHandle.readLong();
    }
    public float ReadFloat() throws IOException
    {
    	return m_oHandle.readFloat();
    }
    public double ReadDouble() throws IOException
    {
    	return m_oHandle.readDouble();
    }
    /**
     * Reads an unsigned 16-bit length, then one byte per char. Negative bytes are mapped to
     * 128..255, so -1 becomes 255; this matches WriteString, not ReadDynString.
     */
    public String ReadString() 
    		throws IOException
    {
    	int len=ReadUShort();
    	StringBuilder s=new StringBuilder(len);
    	while(len!=0){
    		int c=m_oHandle.readByte();
    		if(c<0)c=256+c;
    		s.append((char)c);
    		--len;
    	}
    	return s.toString();
    }
    /**
     * Uses modified UTF-8 with its own length prefix, a different layout from ReadString.
     */
    public StringBuffer ReadDynString()
			throws IOException
	{
    	return new StringBuffer(m_oHandle.readUTF());
	}
    /**
     * Returns null at end of file.
     */
    public String ReadTextLn()throws IOException{
    	return m_oHandle.readLine();
    }
    public void WriteBoolean(boolean b) throws IOException
    {
    	m_oHandle.writeBoolean(b);
    }
    public void WriteByte(byte x) throws IOException
    {
       m_oHandle.writeByte(x);	
    }
    public void WriteShort(short x) throws IOException
    {
    	m_oHandle.writeShort(x);
    }
    public void WriteChar(char x) throws IOException
    {
    	m_oHandle.writeChar(x);
    }
    public void WriteInt(int x) throws IOException
    {
    	m_oHandle.writeInt(x);
    }
    public void WriteLong(long x) throws IOException
    {
    	m_oHandle.writeLong(x);
    }
    public void WriteFloat(float x) throws IOException
    {
    	m_oHandle.writeFloat(x);
    }
    public void WriteDouble(double x) throws IOException
    {
    	m_oHandle.writeDouble(x);
    }
    /**
     * Writes the length as a short, then the low 8 bits of each char. A null string writes length
     * 0, and lengths above 65535 wrap, so 65536 is stored as 0.
     */
    public void WriteString(String d) throws IOException
    {
    	if (d!=null) {
			WriteShort((short)d.length());
			m_oHandle.writeBytes(d);
		} else
			WriteShort((short)0);
    }
    public void WriteDynString(StringBuffer d)
    	throws IOException
    {
    	m_oHandle.writeUTF(d.toString());
    }
    public void WriteText(String d) throws IOException
    {
    	m_oHandle.writeBytes(d);
    }
    public void WriteText(StringBuffer d) throws IOException
	{
    	m_oHandle.writeBytes(d.toString());
	}
    public void WriteTextLn(String d) throws IOException
    {
    	m_oHandle.writeBytes(d);
    	// Appends rtl.m_sNL after the text.
    	m_oHandle.writeBytes(rtl.m_sNL);
    }
    public void WriteTextLn(StringBuffer d) throws IOException
	{
    	m_oHandle.writeBytes(d.toString());
    	m_oHandle.writeBytes(rtl.m_sNL);
	}
    public void Write(byte[] a, int iOffset, int iCount) throws IOException 
    {
    	m_oHandle.write(a, iOffset, iCount);
    }
    /**
     * Writes 4 bytes per element, and the loop stops only on equality, so iCount must not be
     * negative.
     */
    public void Write(int[] a, int iOffset, int iCount) throws IOException 
	{
    		int ix = iOffset;
    		int eindex = ix + iCount;
    		while (ix != eindex) {
    			m_oHandle.writeInt(a[ix]);
    			ix++;
    		}
	}
    public boolean IsLoading()
    {
		return m_bIsLoading;
    }
    public boolean TransferBoolean(boolean b) 
    		throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readBoolean();
		else
			m_oHandle.writeBoolean(b);
		return b;
    }
    public byte TransferByte(byte b) throws IOException
    {
    		if (m_bIsLoading)
    			b= m_oHandle.readByte();
    		else
    			m_oHandle.writeByte(b);
    		return b;
    }
    /**
     * Writes the low 8 bits and reads them back as 0..255, so 200 survives a round trip.
     */
    public short TransferUByte(short b) throws IOException
    {
		if (m_bIsLoading)
			b= (short) m_oHandle.readUnsignedByte();
		else
			m_oHandle.writeByte(b);
		return b;
    }
    public short TransferShort(short b) throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readShort();
		else
			m_oHandle.writeShort(b);
		return b;
    }
    public int TransferInt(int b) throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readInt();
		else
			m_oHandle.writeInt(b);
		return b;
    }
    public long TransferLong(long b) throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readLong();
		else
			m_oHandle.writeLong(b);
		return b;
    }
    public float TransferFloat(float b) throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readFloat();
		else
			m_oHandle.writeFloat(b);
		return b;
    	
    }
    public double TransferDouble(double b) throws IOException
    {
		if (m_bIsLoading)
			b= m_oHandle.readDouble();
		else
			m_oHandle.writeDouble(b);
		return b;
    	
    }
    public void TransferDynString(StringBuffer b) throws IOException
	{
		if (m_bIsLoading)
			rtl.SetDynStr(b,m_oHandle.readUTF());
		else
			m_oHandle.writeUTF(b.toString());
	}
    /**
     * A null string is saved as empty, so loading returns "" rather than null; saving returns b
     * unchanged.
     */
    public String TransferString(String b) throws IOException
	{
		if (m_bIsLoading)
			b= m_oHandle.readUTF();
		else 
			if (b==null) 
				m_oHandle.writeUTF(""); 
			else
				m_oHandle.writeUTF(b);
		return b;
	}
	public void TransferArray (byte[] a, int iOffset, int iCount) throws IOException 
	{
		if (m_bIsLoading)
			Read(a,iOffset,iCount);
		else
			Write(a,iOffset,iCount);	
	}
	public void TransferArray (int[] a, int iOffset, int iCount)
			 throws IOException 
	{
		if (m_bIsLoading)
			Read(a,iOffset,iCount);
		else
			Write(a,iOffset,iCount);	
	}
	/**
	 * Copies in 4096-byte chunks, so count 10000 moves 4096, 4096 and then 1808 bytes. count must
	 * not be negative, and readFully throws EOFException if the source runs short.
	 */
	public void CopyFrom (TFile src,long count) throws IOException
	{
		int sz;
		byte[] buf = new byte[4096];
		while (count!=0) {
				if (count>buf.length) 
					sz=buf.length;
			    else 
					sz = (int)count;
				src.m_oHandle.readFully (buf,0,sz);
				m_oHandle.write (buf,0,sz);
				count -= sz;
		}
	}
}
