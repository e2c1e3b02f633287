/*
 * Takes a number typed into searchKeyxx and checks it against the upper limit ss. It then sends
 * the number, with every selection value it was launched with, on to Me_chexing_xinxiActivity.
 * onCreate reads those values from the intent and wires the back and save buttons, and touching
 * the chexinglayout area hides the soft keyboard. On save, an empty field is sent as "0" and a
 * value above ss only shows a toast. Any other value is forwarded, and this screen finishes.
 */
package com.evrilix.app.core.ui.carinfo;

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
import com.evrilix.app.core.ui.BaseActivity;

public class Me_chexing_lichengActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout11;
    private EditText searchKeyxx;
    private TextView baocun;
    private String brand_id1;
    private String brand_id2;
    private String brand_id;
    private String brand_idx;
    private String brand_name1;
    private String brand_name2;
    private String brand_name;
    private String brand_namex;
    private  String brand_image;
    private  String showDates;
    /**
     * Raw text of the field at save time. It is also the value sent under the key s when it is not
     * empty.
     */
    private String s;
    /**
     * Upper limit for the entered number. Values strictly greater than it are rejected, and equal
     * values pass.
     */
    private int ss=600000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_licheng);
        findViewById(R.id.chexinglayout).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // With no focused view this returns false and leaves the touch unconsumed.
                // Otherwise the return value of hideSoftInputFromWindow decides whether the touch
                // counts as handled.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(),
                        0);
            }
        });
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        searchKeyxx = (EditText) findViewById(R.id.searchKeyxx);
        // Number input type makes the field bring up a numeric keyboard.
        searchKeyxx.setInputType(InputType.TYPE_CLASS_NUMBER);
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(this);

        // Two name keys are swapped on entry: the extra brand_name2 is stored in brand_name1, and
        // brand_name1 in brand_name2. brand_name is read from brand_name3. The ids and the other
        // values keep their keys.
        Intent intent = getIntent();
        brand_name1 = intent.getStringExtra("brand_name2");
        brand_name2 = intent.getStringExtra("brand_name1");
        brand_name = intent.getStringExtra("brand_name3");
        brand_namex = intent.getStringExtra("brand_namex");
        brand_id = intent.getStringExtra("brand_id");
        brand_id1 = intent.getStringExtra("brand_id1");
        brand_id2 = intent.getStringExtra("brand_id2");
        brand_idx = intent.getStringExtra("brand_idx");
        brand_image =intent.getStringExtra("brand_image");
        showDates =intent.getStringExtra("showDates");
        Log.e("showDates", showDates);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_back:
                finish();
                break;
            case R.id.baocun:
                s = searchKeyxx.getText().toString();
                // An empty field is not rejected: it is sent as "0" with the same set of values a
                // valid entry carries.
                if(s.equals("")){
                    Intent intent1 = new Intent(this,Me_chexing_xinxiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("s","0");
                    bundle.putString("brand_name1", brand_name1);
                    bundle.putString("brand_name2", brand_name2);
                    bundle.putString("brand_name", brand_name);
                    bundle.putString("brand_namex", brand_namex);
                    bundle.putString("brand_id1", brand_id1);
                    bundle.putString("brand_id2", brand_id2);
                    bundle.putString("brand_id", brand_id);
                    bundle.putString("brand_idx", brand_idx);
                    bundle.putString("brand_image", brand_image);
                    bundle.putString("showDates",showDates);
                    // sss is "2" on both paths from this screen, while Me_chexing_chexingActivity
                    // sends "1" to the same target.
                    bundle.putString("sss", "2");
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    // Finishing after starting the target keeps this input screen from staying
                    // behind it on the back stack.
                    finish();
                } else{
                    // The limit goes through its string form into a Double, and the text is parsed
                    // the same way, so the comparison is done on doubles. For example, "700000"
                    // gives 700000.0 > 600000.0 and shows the toast, while "600000" passes.
                    String sx = Integer.toString(ss);
                    Double db = Double.valueOf(sx);
                    Double dbx = Double.valueOf(s)+0.0;
                    if(dbx>db){
                        // The message includes sx, the limit, and the screen stays open so the
                        // user can enter another value.
                        Toast.makeText(this,"里程大于"+sx+"公里",Toast.LENGTH_SHORT).show();
                    }else{
                        // Same bundle as the empty case, except that s carries the typed text
                        // instead of "0".
                        Intent intent1 = new Intent(this,Me_chexing_xinxiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("s",s);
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
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
        }
    }

}
