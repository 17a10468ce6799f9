package com.drareza.vakten.lib;

/**
 * Use to retrieve tasks.
 */
public class GetTasksOperation extends Operation
{
	/**
	 * Constructor
	 * @param context Context created by {@link VaktenContext#getInstance(android.content.Context)}
	 * @param user User identifier
	 * @param host Host
	 */
	public GetTasksOperation(VaktenContext context, String user, String host)
	{
		// The context handle is read directly, so the context must already hold its native handle.
		super(create(context.handle, user, host));
	}
	
	/**
	 * Get the list of tasks that were retrieved with this operation.
	 * @return Retrieved tasks.
	 */
	public Task[] listTasks()
	{
		// Reads tasks from this operation's native handle, so the result depends on what run() has
		// fetched.
		return getTasks(handle);
	}
	
	private native static long create(long context, String user, String host);
	private native static Task[] getTasks(long operation);
}
