/*
 * Decides for each uncaught exception whether to pass it to a Reporter, then forwards it to the
 * handler that was installed before.
 */
package app;

import java.util.concurrent.atomic.AtomicBoolean;

final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	private final Reporter reporter;

	private final CrashReportContext context;

	private final Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Set true on entry to uncaughtException and cleared after the previous handler returns.
	 */
	final AtomicBoolean handling;

	private final CrashReportingPolicy policy;

	public UncaughtHandler(Reporter reporter, CrashReportContext context, Thread.UncaughtExceptionHandler defaultHandler, CrashReportingPolicy policy) {
		this.reporter = reporter;
		this.context = context;
		this.defaultHandler = defaultHandler;
		this.handling = new AtomicBoolean(false);
		this.policy = policy;
	}

	// Reports the crash unless it is ruled out, then always hands it on to the previous handler.
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		handling.set(true);
		try {
			// A null thread, a null exception or a suppressing policy each skip reporting.
			boolean shouldReport = true;
			if (thread == null) {
				CrashDiagnostics.log();
				shouldReport = false;
			} else if (ex == null) {
				CrashDiagnostics.log();
				shouldReport = false;
			} else if (policy.isSuppressed()) {
				CrashDiagnostics.log();
				shouldReport = false;
			}
			if (shouldReport) {
				reporter.report(context, thread, ex);
			} else {
				CrashDiagnostics.log();
			}
		} catch (Exception e) {
			// Any exception thrown while reporting is swallowed, so the crash still reaches the
			// previous handler.
			CrashDiagnostics.log();
		} finally {
			CrashDiagnostics.log();
			defaultHandler.uncaughtException(thread, ex);
			handling.set(false);
		}
	}

	interface Reporter {

		void report(CrashReportContext context, Thread thread, Throwable ex);
	}
}
