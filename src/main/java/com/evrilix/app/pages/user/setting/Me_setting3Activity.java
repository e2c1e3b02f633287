/*
 * Displays the me_setting3 layout with one layout6 row that closes the page.
 */
package com.evrilix.app.pages.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evrilix.app.R;
import com.evrilix.app.pages.common.BaseActivity;

public class Me_setting3Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout layout6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting3);
        layout6=(LinearLayout)findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the layout6 id is handled; clicks from any other view fall through the switch.
        switch (v.getId()) {
            case R.id.layout6:
                finish();
                break;
        }
    }
}
