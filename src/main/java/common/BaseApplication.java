package common;

import com.peldelia.gcloudvoice.GvoiceApplication;

/**
 * Application class that adds nothing to GvoiceApplication's startup.
 */
public class BaseApplication extends GvoiceApplication{
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
