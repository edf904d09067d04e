/*
 * Base for asynchronous tasks that call the REST back end, and it routes their failures to the app
 * logger. Back-end errors go through an overridable method, and every other error is logged as an
 * exception.
 */
package com.prirero.android.tasks;

import com.prirero.android.concurrent.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import o.AppLogger;

public abstract class BackEndTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private boolean logErrors = true;

	@Override
	public void onError(Throwable error) {
		// Failures wrapped by the executor are unwrapped one level, so a BackEndException inside
		// is still recognised.
		if (error instanceof ExecutionException) {
			error = error.getCause();
		}
		if (error instanceof BackEndException) {
			logBackEndError((BackEndException) error);
		} else {
			AppLogger.logException(error);
		}
	}

	/**
	 * Logs only while logErrors is set.
	 */
	public void logBackEndError(BackEndException cause) {
		if(logErrors) {
			AppLogger.error(null, "An error at communicating to REST service: ", cause);
		}
	}

	public static class BackEndException extends IOException {
		private static final long	serialVersionUID	= 3720441522555284487L;
		public final int		code;
		public final String		detail;

		/**
		 * For wrapped failures with no server code, the code is fixed at 1136, so the message
		 * reads like "1136; timeout".
		 */
		public BackEndException(String detail, Throwable throwable) {
			super(1136 + "; " + detail, throwable);
			this.code = 1136;
			this.detail = detail;
		}

		/**
		 * The message joins code and detail, so (404, "Not found") becomes "404; Not found"; the
		 * separate fields keep both values readable without parsing.
		 */
		public BackEndException(int code, String detail) {
			super(code + "; " + detail);
			this.code = code;
			this.detail = detail;
		}
	}
}
