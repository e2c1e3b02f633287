/*
 * A string-item spinner adapter that inherits all behaviour from AbstractSpinerAdapter.
 */
package com.evrilix.app.adapters;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
