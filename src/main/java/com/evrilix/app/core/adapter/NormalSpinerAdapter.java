/*
 * Specializes the spinner adapter base for String items, adding nothing else.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>
{
	public NormalSpinerAdapter(Context context)
	{
		super(context);
	}
}
