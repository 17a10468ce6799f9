package com.drareza.vakten.lib;

/**
 * Checked failure of a Vakten call, such as an environment that has no API address.
 */
public class VaktenException extends Exception
{
	public VaktenException(String message)
	{
		super(message);
	}
}
