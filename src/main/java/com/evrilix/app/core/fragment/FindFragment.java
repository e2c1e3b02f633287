/*
 * Shows the discover page with two entries. The first opens the car-knowledge web page when a
 * token is stored; otherwise it shows a centred dialog whose next button opens login. The second
 * entry only shows a toast. setListeners depends on initElement having run first, because it uses
 * the layouts found there.
 */
package com.evrilix.app.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseFragment;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.find.WebViewCarKnowledgeActivity;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private TextView textview_fragment_find_title_name;
    private LinearLayout linearlayout_fragment_find_dispost;
    private LinearLayout linearlayout_fragment_find_more;
    /**
     * Kept in a field so the dialog's button handler can dismiss it; each tap while logged out
     * builds a new dialog and replaces this reference.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        return view;
    }

    @Override
    public void initElement(View view) {
        textview_fragment_find_title_name = (TextView) view
                .findViewById(R.id.textview_fragment_finded_title_name);
        linearlayout_fragment_find_dispost = (LinearLayout) view
                .findViewById(R.id.linearlayout_fragment_find_dispost);
        linearlayout_fragment_find_more = (LinearLayout) view
                .findViewById(R.id.linearlayout_fragment_find_more);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        linearlayout_fragment_find_dispost.setOnClickListener(this);
        linearlayout_fragment_find_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.linearlayout_fragment_find_dispost:
            String userToken = DataRequest.getValueByKey(getActivity(), "token");
            // An empty stored token counts as logged out, and any non-empty value goes straight to
            // the web page without further checks.
            if ("".equals(userToken)) {//未登录
                dialog = new Dialog(getActivity(), R.style.loading_dialog);
                View view_dialog = LayoutInflater.from(getActivity()).inflate(
                        R.layout.dialog_fragment_find_dialog, null);

                TextView textview_fragment_find_next = (TextView) view_dialog
                        .findViewById(R.id.textview_fragment_find_next);
                textview_fragment_find_next
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        LoginActivity.class);
                                // Login starts first, and the dialog is then dismissed through the
                                // field.
                                startActivity(intent);

                                dialog.dismiss();
                            }
                        });

                dialog.setContentView(view_dialog);

                Window win_car = dialog.getWindow();
                // Clearing the decor padding makes the width set below apply to the whole dialog
                // window instead of sitting inside the default insets.
                win_car.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp_car = win_car.getAttributes();
                WindowManager wm = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                // The dialog is five sixths of the screen width in integer math; a 1080-pixel
                // display gives 1080 * 5 / 6 = 900. Multiplying first matters, because 5 / 6 alone
                // would be 0.
                int width = wm.getDefaultDisplay().getWidth();
                lp_car.width = width * 5 / 6;
                lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The changed attributes only take effect once they are written back with
                // setAttributes.
                win_car.setAttributes(lp_car);
                win_car.setGravity(Gravity.CENTER);
                win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
                // show comes last, after the content, size, gravity and background have all been
                // set.
                dialog.show();
            } else {//已登录
                Intent intent = new Intent(getActivity(),
                        WebViewCarKnowledgeActivity.class);
                startActivity(intent);
            }

            break;
        case R.id.linearlayout_fragment_find_more:
            Toast.makeText(getActivity(), "更多内容，敬请期待！", Toast.LENGTH_SHORT).show();
            break;
        }
    }

}
