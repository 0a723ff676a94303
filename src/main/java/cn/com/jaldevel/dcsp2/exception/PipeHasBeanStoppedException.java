/*
 * Checked exception with no added state. Each constructor delegates directly to the matching
 * Exception constructor, so it behaves exactly like Exception.
 */
package cn.com.jaldevel.dcsp2.exception;

public class PipeHasBeanStoppedException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public PipeHasBeanStoppedException()
	{

	}

	public PipeHasBeanStoppedException(String s)
	{
		super(s);
	}

	public PipeHasBeanStoppedException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public PipeHasBeanStoppedException(Throwable throwable)
	{
		super(throwable);
	}
}
