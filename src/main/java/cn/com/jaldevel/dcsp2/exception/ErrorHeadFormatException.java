/*
 * Checked exception with no state of its own. Its four constructors only pass an optional message
 * and cause up to Exception.
 */
package cn.com.jaldevel.dcsp2.exception;

public class ErrorHeadFormatException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public ErrorHeadFormatException()
	{

	}

	public ErrorHeadFormatException(String s)
	{
		super(s);
	}

	public ErrorHeadFormatException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public ErrorHeadFormatException(Throwable throwable)
	{
		super(throwable);
	}
}
