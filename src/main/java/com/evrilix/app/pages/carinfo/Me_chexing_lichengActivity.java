/*
 * Asks for a mileage value and passes it, with the selection values carried in, to
 * Me_chexing_xinxiActivity. onCreate reads those values from the start intent, and tapping outside
 * the field hides the soft keyboard. On save, an empty entry is sent as "0", a value up to 600000
 * is sent as typed, and anything larger shows a toast and keeps the screen open. Both successful
 * paths set sss to "2" and finish this screen after starting the next.
 */
package com.evrilix.app.pages.carinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.pages.common.BaseActivity;

public class Me_chexing_lichengActivity extends BaseActivity implements View.OnClickListener {
	private TextView baocun;
	private LinearLayout layout11;
	private String brand_id, brand_name, brand_name2, brand_name1, brand_idx, brand_namex, brand_image;
	private String brand_id2, brand_id1;
	private String s, showDates;
	private EditText searchKeyxx;
	/**
	 * Upper bound for mileage. Input equal to it is accepted because the check uses a strict
	 * greater-than.
	 */
	private int ss = 600000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chexing_licheng);
		findViewById(R.id.chexinglayout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// If nothing has focus there is no window token to hide, so the touch is not
				// consumed. Otherwise the result of hideSoftInputFromWindow is returned, which is
				// true when the keyboard was hidden.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);

		searchKeyxx = (EditText) findViewById(R.id.searchKeyxx);
		// Restricts the keyboard to number entry. The save handler later parses the text with
		// Double.valueOf.
		searchKeyxx.setInputType(InputType.TYPE_CLASS_NUMBER);

		baocun = (TextView) findViewById(R.id.baocun);
		baocun.setOnClickListener(this);

		Intent intent = getIntent();
		// The name keys are swapped when read. Incoming brand_name2 is stored as brand_name1 and
		// brand_name1 as brand_name2, and brand_name comes from "brand_name3".
		brand_name1 = intent.getStringExtra("brand_name2");
		brand_name2 = intent.getStringExtra("brand_name1");
		brand_name = intent.getStringExtra("brand_name3");
		brand_namex = intent.getStringExtra("brand_namex");
		brand_id = intent.getStringExtra("brand_id");
		brand_id1 = intent.getStringExtra("brand_id1");
		brand_id2 = intent.getStringExtra("brand_id2");

		brand_idx = intent.getStringExtra("brand_idx");

		brand_image = intent.getStringExtra("brand_image");

		showDates = intent.getStringExtra("showDates");
		Log.e("showDates", showDates);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		case R.id.baocun:
			s = searchKeyxx.getText().toString();
			// Empty input is not parsed. The mileage is sent as "0" and the screen moves on.
			if (s.equals("")) {
				Intent intent = new Intent(Me_chexing_lichengActivity.this, Me_chexing_xinxiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("s", "0");

				// The names go out under their field names, so with the swap on read, the incoming
				// brand_name1 "A" and brand_name2 "B" leave as brand_name1 "B" and brand_name2
				// "A".
				bundle.putString("brand_name1", brand_name1);
				bundle.putString("brand_name2", brand_name2);
				bundle.putString("brand_name", brand_name);
				bundle.putString("brand_namex", brand_namex);

				bundle.putString("brand_id1", brand_id1);
				bundle.putString("brand_id2", brand_id2);
				bundle.putString("brand_id", brand_id);
				bundle.putString("brand_idx", brand_idx);
				bundle.putString("brand_image", brand_image);

				bundle.putString("showDates", showDates);
				bundle.putString("sss", "2");
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing after startActivity removes this screen from the back stack, so going
				// back from the info screen skips it.
				finish();

			} else {
				// The bound goes int to String to Double, giving 600000.0 for the comparison. For
				// example, input "600000" gives 600000.0, which is not greater and is accepted,
				// while "600001" triggers the toast.
				String sx = Integer.toString(ss);
				Double db = Double.valueOf(sx);
				Double dbx = (Double.valueOf(s) + 0.0);
				if (dbx > db) {
					// The too-large case shows a toast and does not finish, so the user can
					// correct the value.
					Toast.makeText(Me_chexing_lichengActivity.this, "里程大于600000公里", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Me_chexing_lichengActivity.this, Me_chexing_xinxiActivity.class);
					Bundle bundle = new Bundle();
					// Unlike the empty case, s is the exact text typed, such as "1200", and is not
					// normalised.
					bundle.putString("s", s);
					bundle.putString("brand_name1", brand_name1);
					bundle.putString("brand_name2", brand_name2);
					bundle.putString("brand_name", brand_name);
					bundle.putString("brand_namex", brand_namex);

					bundle.putString("brand_id1", brand_id1);
					bundle.putString("brand_id2", brand_id2);
					bundle.putString("brand_id", brand_id);
					bundle.putString("brand_idx", brand_idx);
					bundle.putString("brand_image", brand_image);

					bundle.putString("showDates", showDates);
					bundle.putString("sss", "2");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}

			}

			break;
		}
	}

}
