/*
 * Lets subclasses override onPreExecute, doInBackground and onPostExecute while a wrapped
 * AsyncTask forwards to them. execute chooses parallel running.
 */
package utils;

import android.os.AsyncTask;
import android.os.Build;

public abstract class MyAsyncTask<Params, Progress, Result> 
{
	AsyncTask<Params, Progress, Result> myAsyncTask = new AsyncTask<Params, Progress, Result>(){

		@Override
		protected Result doInBackground(Params... params) {
			return MyAsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			MyAsyncTask.this.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyAsyncTask.this.onPreExecute();
		}
		
	};
	
	/**
	 * From API 11, plain execute runs tasks one at a time, so the pool executor is named to keep
	 * them parallel. The wrapped task runs only once, so a second execute on the same instance
	 * throws IllegalStateException.
	 */
	public final AsyncTask<Params, Progress, Result> execute(Params... params){
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return myAsyncTask.execute(params);
		}else {
			return myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
	
	protected void onPreExecute() {}
    protected Result doInBackground(Params... params) {return null;}
    protected void onPostExecute(Result result) {}
}
