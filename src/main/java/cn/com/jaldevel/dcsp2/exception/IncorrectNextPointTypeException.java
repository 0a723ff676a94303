/*
 * Plain checked exception, so callers must catch or declare it. Its constructors take nothing, a
 * message, a cause, or both, and forward them to Exception.
 */
package cn.com.jaldevel.dcsp2.exception;

public class IncorrectNextPointTypeException extends Exception
{
	private static final long serialVersionUID = 8592875087572173246L;

	public IncorrectNextPointTypeException()
	{

	}

	public IncorrectNextPointTypeException(String s)
	{
		super(s);
	}

	public IncorrectNextPointTypeException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public IncorrectNextPointTypeException(Throwable throwable)
	{
		super(throwable);
	}
}
