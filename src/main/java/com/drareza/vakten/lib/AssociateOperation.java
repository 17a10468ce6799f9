package com.drareza.vakten.lib;

/**
 * Use to set up association.
 */
public class AssociateOperation extends Operation
{
	/**
	 * Constructor
	 * @param context Context created by {@link VaktenContext#getInstance(android.content.Context)}
	 * @param user User identifier
	 * @param code Association code
	 */
	public AssociateOperation(VaktenContext context, String user, String code)
	{
		// Association takes no host from the caller, so an empty string fills the host slot of the
		// native create call.
		super(create(context.handle, user, "", code));
	}
	
	private native static long create(
			long context,
			String user,
			String host,
			String code);
}
