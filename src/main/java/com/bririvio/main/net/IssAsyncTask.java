/*
 * Runs background work behind a LoadingDialog: onPreExecute shows the dialog and onPostExecute
 * dismisses it, both on the UI thread around doInBackground. Subclasses put an error message into
 * exception during doInBackground and read it in onPostExecute. The no-argument constructor leaves
 * the dialog null, so no dialog appears.
 */
package com.bririvio.main.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

public abstract class IssAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private LoadingDialog ld;
	protected String exception;
	public Object data = null;

	public IssAsyncTask() {
	}

	public IssAsyncTask(Activity activity) {
		this(activity, true);
	}

	public IssAsyncTask(Activity activity, DialogInterface.OnCancelListener l) {
		this(activity, l, true);
	}

	public IssAsyncTask(Activity activity, boolean cancelable) {
		this(activity, null, cancelable);
	}

	public IssAsyncTask(Activity activity,
			final DialogInterface.OnCancelListener l, final boolean cancelable) {
		ld = new LoadingDialog(activity);
		ld.setCancelable(cancelable);
		ld.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog cancels the task, with interruption, only when cancelable
				// is true; the caller's listener, if given, runs in either case.
				if (cancelable) {
					System.out.println("433333333333333");
					IssAsyncTask.this.cancel(true);
				}
				if (l != null) {
					System.out.println("444444444444444444");
					l.onCancel(dialog);
				}
			}
		});
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (ld != null)
			ld.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (ld != null)
			ld.show();
	}
}
