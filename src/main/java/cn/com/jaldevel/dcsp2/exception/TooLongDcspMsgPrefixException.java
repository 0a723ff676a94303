/*
 * Checked exception with the standard message and cause constructors. Because it is checked rather
 * than a runtime exception, any method that throws it must declare it.
 */
package cn.com.jaldevel.dcsp2.exception;

public class TooLongDcspMsgPrefixException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public TooLongDcspMsgPrefixException()
	{

	}

	public TooLongDcspMsgPrefixException(String s)
	{
		super(s);
	}

	public TooLongDcspMsgPrefixException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public TooLongDcspMsgPrefixException(Throwable throwable)
	{
		super(throwable);
	}
}
