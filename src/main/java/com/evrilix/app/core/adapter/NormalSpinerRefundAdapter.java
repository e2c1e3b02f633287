/*
 * Specializes the refund spinner adapter base for String items, adding nothing else.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;

public class NormalSpinerRefundAdapter extends AbstractSpinerRefundAdapter<String>
{
	public NormalSpinerRefundAdapter(Context context)
	{
		super(context);
	}
}
