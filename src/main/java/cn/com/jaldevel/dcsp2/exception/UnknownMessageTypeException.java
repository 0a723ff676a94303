/*
 * Checked exception that forwards a message and cause to Exception. DcspClient reports a wrong
 * message type with a plain Exception instead of this type.
 */
package cn.com.jaldevel.dcsp2.exception;

public class UnknownMessageTypeException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public UnknownMessageTypeException()
	{

	}

	public UnknownMessageTypeException(String s)
	{
		super(s);
	}

	public UnknownMessageTypeException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public UnknownMessageTypeException(Throwable throwable)
	{
		super(throwable);
	}
}
