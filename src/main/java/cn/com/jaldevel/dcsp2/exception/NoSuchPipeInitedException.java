/*
 * Checked exception that adds no fields or behavior to Exception. The no-argument constructor
 * leaves both the message and the cause null.
 */
package cn.com.jaldevel.dcsp2.exception;

public class NoSuchPipeInitedException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public NoSuchPipeInitedException()
	{

	}

	public NoSuchPipeInitedException(String s)
	{
		super(s);
	}

	public NoSuchPipeInitedException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public NoSuchPipeInitedException(Throwable throwable)
	{
		super(throwable);
	}
}
