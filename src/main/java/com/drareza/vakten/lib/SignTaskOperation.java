package com.drareza.vakten.lib;

/**
 * Use to sign tasks.
 */
public class SignTaskOperation extends Operation
{
	/**
	 * Constructor
	 * @param context Context created by {@link VaktenContext#getInstance(android.content.Context)}
	 * @param user User identifier
	 * @param host Host
	 * @param task Task object retrieved through previously executed {@link GetTasksOperation}
	 */
	public SignTaskOperation(VaktenContext context, String user, String host, Task task)
	{
		// A null task throws NullPointerException before the native create is reached.
		super(create(context.handle, user, host, task.taskId()));
	}
	
	/**
	 * The returned handle is owned and released by Operation.
	 */
	private native static long create(
			long context,
			String user,
			String host,
			String taskId);
}
