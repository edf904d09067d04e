package com.prirero.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import o.AsyncTaskExecutors;

/**
 * Runs doInBackground on the app's thread pool and hands its result, or the failure, to
 * onSuccess or onError on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params) throws Exception;

	public void onSuccess(Result result) {
	}

	public void onError(Throwable error) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		AsyncTaskExecutors.ensureThreadPoolExecutor();
		AsyncTaskExecutors.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Result result = doInBackground(params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onSuccess(result);
						}
					});
				} catch (final Throwable error) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onError(error);
						}
					});
				}
			}
		});
		return this;
	}
}
