/*
 * Hides the soft keyboard for whichever view has focus in the Cocos2dx activity.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InputMethodUtil 
{
	public static void closeInputMethodManager(){
	final Activity activity  = Cocos2dxActivity.getContext();
	activity.runOnUiThread(new Runnable()  
	  {  
	 
	   public void run() 
	   {
		   InputMethodManager iMm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		   // The work is posted to the UI thread because it touches views. With no focused view or
		   // no manager there is nothing to hide, so the call is skipped.
		   if (activity.getCurrentFocus() !=null && iMm !=null)
			   iMm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),0);
		  } 
	 
	  });
}
}
