/*
 * Lists the five states a task can be in.
 */
package com.mivorio.dev405395.app473043;

enum TaskState
{
	PENDING,
	RUNNING,
	CANCELLED,
	ERROR,
	DONE;
}
