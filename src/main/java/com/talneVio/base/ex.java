/*
 * An unchecked exception that carries an error code and an info value, with an optional message.
 */
package com.talneVio.base;

public class ex extends RuntimeException {
	private static final long serialVersionUID = -7323249827281485393L;
	public int m_iLastError,m_iLastInfo;
    public ex (int iError, int iInfo)
	{
		m_iLastError = iError;
		m_iLastInfo = iInfo;
	}
	public ex (int iError, int iInfo,String s)
	{
		super(s);
		m_iLastError = iError;
		m_iLastInfo = iInfo;
	}		
}
