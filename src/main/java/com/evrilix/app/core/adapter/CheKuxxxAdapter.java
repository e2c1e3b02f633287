/*
 * Shows the user's garage: each row binds one map with the keys logo, brand, series, model, type,
 * is_default and id. The set-default label and the delete button each post that row's id, with the
 * token, through the PushData singleton to their own endpoint. When the server answers, the
 * response body is ignored: Me_garageActivity is started again and ss() is called on the hosting
 * activity. The requests use their own anonymous callbacks, so the adapter's own BusinessResponse
 * method is left empty.
 */
package com.evrilix.app.core.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.user.garage.Me_garageActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:我的车库
 *
 */
public class CheKuxxxAdapter extends BaseAdapter implements BusinessResponse{
/**
 * Serves as the Context for inflation and image loading, and is also the activity that the request
 * callbacks restart and call ss() on.
 */
private Me_garageActivity meActivity;
private List<Map<String, Object>> data;
public CheKuxxxAdapter(Me_garageActivity meActivity,List<Map<String, Object>> data){
    this.meActivity=meActivity;
    this.data=data;
    initImageLoader();
}
/**
 * Gives the shared ImageLoader singleton the same options as the grid adapter: disk caching,
 * stretched scaling, RGB_565 and a weak memory cache.
 */
private void initImageLoader(){
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(meActivity)
            .defaultDisplayImageOptions(defaultOptions)
            .memoryCache(new WeakMemoryCache());//弱引用
    ImageLoaderConfiguration config =builder.build();
    imageLoader = ImageLoader.getInstance();
    imageLoader.init(config);
}
@Override
public int getCount() {
    return data.size();
}


@Override
public Object getItem(int i) {
    return data.get(i);
}


@Override
public long getItemId(int i) {
    return i;
}

@Override
public View getView(final int position, View view, ViewGroup parent) {
    ViewHolder viewHolder;
    if(view==null){
         // Inflated only when no recycled view is given; later binds reuse the holder stored with
         // setTag.
         view=LayoutInflater.from(meActivity).inflate(R.layout.xxx8, null);
        viewHolder=new ViewHolder();
        viewHolder.tupian=(ImageView)view.findViewById(R.id.tupian);
        viewHolder.pinpai=(TextView)view.findViewById(R.id.pinpai);
        viewHolder.chexing=(TextView)view.findViewById(R.id.chexing);
        viewHolder.chexi=(TextView)view.findViewById(R.id.chexi);
        viewHolder.miankuan=(TextView)view.findViewById(R.id.miankuan);
        viewHolder.moren=(TextView)view.findViewById(R.id.moren);

        viewHolder.delete_button=(RelativeLayout)view.findViewById(R.id.delete_button);

        view.setTag(viewHolder);
    }else{
        viewHolder=(ViewHolder)view.getTag();
    }
    // logo must be non-null, because toString is called on it before the URL is loaded.
    imageLoader.displayImage( data.get(position).get("logo").toString(), viewHolder.tupian);
    // These casts need String values in the map; any other type throws ClassCastException.
    viewHolder.pinpai.setText((String)data.get(position).get("brand"));
    viewHolder.chexing.setText((String)data.get(position).get("series"));
    viewHolder.chexi.setText((String)data.get(position).get("model"));
    viewHolder.miankuan.setText((String)data.get(position).get("type"));
    // Kept in a field but overwritten on every bind, so it only ever holds the flag of the row
    // bound most recently.
    ss = (String)data.get(position).get("is_default");
    String s = Integer.toString(0);
    // s is "0": a flag of "0" shows the "set as default >" prompt and any other value shows
    // "default"; is_default must be non-null or equals throws.
    if(ss.equals(s)){
        viewHolder.moren.setText("设为默认>");
    }else{
        viewHolder.moren.setText("默认");
    }

    // Bound on every row, including the one already marked default, so tapping "default" sends the
    // request again.
    viewHolder.moren.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PushData pushData = PushData.getInstance();
            JSONObject jo = new JSONObject();
            try {
                // If put fails, the stack trace is printed and the request is still sent without
                // an id.
                jo.put("id",data.get(position).get("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushData.httpClientPostSendWithToken(jo, Constant.Server1.CARDEFAULT, new BusinessResponse() {
                @Override
                public void OnMessageResponse(String s, JSONObject response) throws JSONException {
                    // Starting a new instance of the same screen and then calling ss() is how the
                    // list refreshes after the server has changed the default car.
                    meActivity.startActivity(new Intent(meActivity, Me_garageActivity.class));
                    meActivity.ss();
                }
            });
        }
    });
    viewHolder.delete_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PushData pushData = PushData.getInstance();
            JSONObject jo = new JSONObject();
            try {
                jo.put("id",data.get(position).get("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same request and refresh sequence as the default button, sent to the delete endpoint
            // with the same id.
            pushData.httpClientPostSendWithToken(jo, Constant.Server1.CARDELETE, new BusinessResponse() {
                @Override
                public void OnMessageResponse(String s, JSONObject response) throws JSONException {
                    meActivity.startActivity(new Intent(meActivity, Me_garageActivity.class));
                    meActivity.ss();
                }
            });
        }
    });
    return view;
}
private ImageLoader imageLoader;
private String ss;
/**
 * Required by BusinessResponse; neither request in this adapter passes the adapter itself as its
 * callback.
 */
@Override
public void OnMessageResponse(String s, JSONObject response) throws JSONException {

}

class ViewHolder{
    private ImageView tupian;
    private TextView pinpai,chexing,chexi,miankuan,moren;
    private RelativeLayout delete_button;
}
}
