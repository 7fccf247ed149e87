/*
 * When a task completes, runs the stored Runnable on a newly started thread, never on the thread
 * that reported completion.
 */
package com.app.pokktsdk;

class ThreadRunnerCallback implements TaskCallback {
	final PokktManager manager;
	final Runnable runnable;

	ThreadRunnerCallback(final PokktManager manager, final Runnable runnable) {
		this.manager = manager;
		this.runnable = runnable;
	}

	@Override
	public void onComplete() {
		final Thread thread = new Thread(runnable);
		thread.start();
	}
}
