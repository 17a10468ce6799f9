package com.drareza.vakten.lib;

/**
 * Use to cancel tasks.
 */
public class CancelTaskOperation extends Operation
{
	/**
	 * Constructor
	 * @param context Context created by {@link VaktenContext#getInstance(android.content.Context)}
	 * @param user User identifier
	 * @param host Host
	 * @param task Task object retrieved through previously executed {@link GetTasksOperation}
	 */
	public CancelTaskOperation(VaktenContext context, String user, String host, Task task)
	{
		// A null task throws NullPointerException here, before any native handle is created.
		super(create(context.handle, user, host, task.taskId()));
	}
	
	/**
	 * Returns the native handle that Operation keeps and later destroys.
	 */
	private native static long create(
			long context,
			String user,
			String host,
			String id);
}
