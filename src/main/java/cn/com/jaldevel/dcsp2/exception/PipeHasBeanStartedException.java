/*
 * Checked exception carrying only what Exception holds. When built from a cause alone, its message
 * becomes the cause's toString, as Exception's constructor does.
 */
package cn.com.jaldevel.dcsp2.exception;

public class PipeHasBeanStartedException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public PipeHasBeanStartedException()
	{

	}

	public PipeHasBeanStartedException(String s)
	{
		super(s);
	}

	public PipeHasBeanStartedException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public PipeHasBeanStartedException(Throwable throwable)
	{
		super(throwable);
	}
}
