/*
 * Checked exception declared by both DcspClient.send methods, which add no handling and let any
 * thrown one pass up from the pipe.
 */
package cn.com.jaldevel.dcsp2.exception;

public class PipeUnreadyException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public PipeUnreadyException()
	{

	}

	public PipeUnreadyException(String s)
	{
		super(s);
	}

	public PipeUnreadyException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public PipeUnreadyException(Throwable throwable)
	{
		super(throwable);
	}
}
