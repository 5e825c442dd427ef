/*
 * Wraps an Android AsyncTask so subclasses implement plain hooks, and can register each task with
 * a TaskManager for bulk cancellation. Calls run in this order: onPreStart on the thread calling
 * execute, runInBackground on a pool thread, then either onResult for a cancelled task or
 * shouldHandleResult followed by onFinished when it returns true. Either end unregisters the task
 * from its manager first.
 */
package com.hikvision.security.support.common.task;

import android.os.AsyncTask;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.util.NetworkUtil;
import com.hikvision.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class BaseAsyncTask<Params, Progress, Result> {

	private static final Executor serialExecutor = AsyncTask.SERIAL_EXECUTOR;
	private static final Executor threadPoolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;

	private final TaskManager manager;

	/**
	 * Set by cancel before the wrapper is cancelled and read in onPostExecute on another thread,
	 * so it is volatile for visibility.
	 */
	private volatile boolean cancelled;

	private final TaskWrapper<Params, Progress, Result> wrapper;

	/**
	 * @param manager
	 *            nullable
	 */
	public BaseAsyncTask(TaskManager manager) {
		this.manager = manager;
		// Registration happens at construction, so a task that is built but never executed stays
		// in the manager until cancelAll or cancelDuplicates removes it.
		if (this.manager != null) {
			this.manager.addTask(this);
		}
		wrapper = new TaskWrapper<Params, Progress, Result>(this);
	}

	protected abstract Result runInBackground(Params... params);


	protected void onResult(Result result) {
	}

	final void unregister() {
		if (manager != null) {
			manager.removeTask(this);
		}
	}

	/* exposed API */

	public final void cancel(boolean mayInterruptIfRunning) {
		this.cancelled = true;
		wrapper.cancel(mayInterruptIfRunning);
	}

	/**
	 * Runs on the shared parallel pool and never cancels duplicates.
	 */
	public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOn(threadPoolExecutor,false,params);
	}

	/* internal implementation */

	private final BaseAsyncTask<Params, Progress, Result> executeOn(
			Executor executor, boolean allowMultiple, Params... params) {

		// With allowMultiple, earlier tasks of the same class are cancelled first, which needs a
		// manager.
		if (allowMultiple) {
			if (manager == null) {
				throw new IllegalStateException();
			}
			manager.cancelDuplicates(this);
		}

		wrapper.executeOnExecutor(executor, params);
		return this;
	}


	protected void onPreStart() {
		// Runs before background work; with no network it shows a toast and cancels, so the task
		// ends through onResult rather than onFinished.
		if (!NetworkUtil.isNetworkAvailable(SecurityApplication.getInstance())) {
			ToastUtils.showLong(SecurityApplication.getInstance(), SecurityApplication.getInstance()
					.getResources().getString(R.string.load_network_error));
			cancel(true);
		}
	}

	protected boolean shouldHandleResult(Result result) {
		return true;
	}

	protected void onFinished(Result result) {
	}

	public static class TaskManager {

		private final LinkedList<BaseAsyncTask<?, ?, ?>> tasks = new LinkedList<BaseAsyncTask<?, ?, ?>>();

		private void addTask(BaseAsyncTask<?, ?, ?> task) {
			synchronized (tasks) {
				tasks.add(task);
			}
		}

		private void removeTask(BaseAsyncTask<?, ?, ?> task) {
			synchronized (tasks) {
				tasks.remove(task);
			}
		}

		public void cancelAll() {
			synchronized (tasks) {
				// Every registered task is cancelled, then the list is emptied here rather than
				// waiting for each task's own unregister.
				for (BaseAsyncTask<?, ?, ?> task : tasks) {
					task.cancel(true);
				}
				tasks.clear();
			}
		}

		void cancelDuplicates(BaseAsyncTask<?, ?, ?> task) {
			// Matches by exact runtime class, so subclasses or superclasses of task are left
			// alone.
			Class<? extends BaseAsyncTask> clazz = task.getClass();
			synchronized (tasks) {
				List<BaseAsyncTask<?, ?, ?>> duplicatesToRemove = new ArrayList<BaseAsyncTask<?, ?, ?>>();
				for (BaseAsyncTask<?, ?, ?> t : tasks) {
					if (t == task) {
						continue;
					}
					if (t.getClass().equals(clazz)) {
						t.cancel(true);
						duplicatesToRemove.add(t);
					}
				}
				// Matches are collected first and removed after the loop, because removing from
				// the LinkedList while iterating it would throw ConcurrentModificationException.
				for (BaseAsyncTask<?, ?, ?> duplicate : duplicatesToRemove) {
					tasks.remove(duplicate);
				}
			}
		}
	}

	private static class TaskWrapper<Params, Progress, Result> extends
			AsyncTask<Params, Progress, Result> {

		private final BaseAsyncTask<Params, Progress, Result> owner;

		public TaskWrapper(BaseAsyncTask<Params, Progress, Result> parent) {
			this.owner = parent;
		}

		@Override
		protected Result doInBackground(Params... params) {
			return owner.runInBackground(params);
		}

		@Override
		public void onCancelled(Result result) {
			// The result may be null when the task was cancelled before runInBackground ran.
			owner.unregister();
			owner.onResult(result);
		}

		@Override
		public void onPostExecute(Result result) {
			owner.unregister();
			// A result arriving after cancel was requested goes to onResult, skipping
			// shouldHandleResult and onFinished.
			if (owner.cancelled) {
				owner.onResult(result); //notify that the result ignored
			} else {
				if (owner.shouldHandleResult(result)) {
					owner.onFinished(result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			owner.onPreStart();
		}
	}
}
