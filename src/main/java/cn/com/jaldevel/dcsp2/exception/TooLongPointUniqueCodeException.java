/*
 * Checked exception that extends Exception directly with no extra fields. The message-and-cause
 * constructor keeps both, so stack traces show the underlying failure.
 */
package cn.com.jaldevel.dcsp2.exception;

public class TooLongPointUniqueCodeException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public TooLongPointUniqueCodeException()
	{

	}

	public TooLongPointUniqueCodeException(String s)
	{
		super(s);
	}

	public TooLongPointUniqueCodeException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public TooLongPointUniqueCodeException(Throwable throwable)
	{
		super(throwable);
	}
}
