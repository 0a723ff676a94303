/*
 * Checked exception holding nothing beyond Exception's message and cause. With the empty
 * constructor, getMessage returns null.
 */
package cn.com.jaldevel.dcsp2.exception;

public class TooLongMessageException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public TooLongMessageException()
	{

	}

	public TooLongMessageException(String s)
	{
		super(s);
	}

	public TooLongMessageException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public TooLongMessageException(Throwable throwable)
	{
		super(throwable);
	}
}
