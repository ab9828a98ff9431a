/*
 * Headless fragment that holds one arbitrary object. setRetainInstance(true) in onCreate keeps the
 * same fragment instance, and so the object, across activity recreation such as rotation.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RetainFragment extends Fragment
{

	private Object retainedObject;

	public RetainFragment()
	{
	}

	public Object getObject()
	{
		return retainedObject;
	}

	public void setObject(Object obj)
	{
	   retainedObject = obj;
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		 super.onCreate(bundle);
		 setRetainInstance(true);
	}
}
