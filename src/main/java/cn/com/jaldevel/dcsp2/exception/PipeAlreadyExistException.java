/*
 * Checked exception whose constructors mirror those of Exception, so its message and cause are
 * read back only through getMessage and getCause.
 */
package cn.com.jaldevel.dcsp2.exception;

public class PipeAlreadyExistException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public PipeAlreadyExistException()
	{

	}

	public PipeAlreadyExistException(String s)
	{
		super(s);
	}

	public PipeAlreadyExistException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public PipeAlreadyExistException(Throwable throwable)
	{
		super(throwable);
	}
}
