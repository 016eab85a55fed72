package com.cl.jhws2;

import android.content.Context;

/** The application Robolectric creates for the tests: GalbsApplication, its singletons made anew for each test. */
public class TestGalbsApplication extends GalbsApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext declares no checked exceptions, so a failure to renew is rethrown
		// unchecked.
		try {
			AppTestBase.renewSingletons();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
