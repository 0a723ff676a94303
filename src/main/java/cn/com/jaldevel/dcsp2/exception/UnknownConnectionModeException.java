/*
 * Checked exception with the four standard constructors. DcspClient's constructor reports a bad
 * pipe mode with a plain Exception rather than with this type.
 */
package cn.com.jaldevel.dcsp2.exception;

public class UnknownConnectionModeException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public UnknownConnectionModeException()
	{

	}

	public UnknownConnectionModeException(String s)
	{
		super(s);
	}

	public UnknownConnectionModeException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public UnknownConnectionModeException(Throwable throwable)
	{
		super(throwable);
	}
}
