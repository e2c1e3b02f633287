/*
 * Feeds a list of StoreBean entries to an AdapterView as store-collection rows. getView uses a
 * view holder: a new row is inflated, its child views are looked up once and stored in a
 * ViewHolder set as the row's tag, and a recycled row reads that holder back. Each bind then
 * rewrites every child it touches from the bean at that position: name, address, score text and
 * stars, distance, image, up to three appraisal tags, up to three store tags and the imported-car
 * icon. A recycled row therefore carries none of its previous store's values on those views.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.StoreBean;
import com.evrilix.app.core.bean.StoreTagsBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter
{
	/**
	 * Used for inflating rows, for loading images and for building the tag grid adapters.
	 */
	private Context context;
	/**
	 * Kept by reference, not copied. getCount treats null as empty, but getItem and getView index
	 * it directly.
	 */
	private List<StoreBean> data = null;
	/**
	 * One loader per adapter, shared by all rows it binds.
	 */
	private AsyncImageLoader asyncImageLoader;

	/**
	 * Leaves every field null, so getCount reports 0 until data is supplied some other way.
	 */
	public StoreListAdapter()
	{

	}

	public StoreListAdapter(Context context, List<StoreBean> data)
	{
		this.context = context;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	public int getCount()
	{
		return (data != null ? data.size() : 0);
	}

	public Object getItem(int position)
	{
		return data.get(position);
	}

	public long getItemId(int position)
	{
		// The id is only the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Returns a fully bound row for the given position, reusing convertView when the AdapterView
	 * offers one.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Only a freshly inflated row pays for inflation and the findViewById lookups. A recycled
		// convertView already carries its holder in the tag.
		if (convertView == null)
		{
			// Passing the parent with attachToRoot false applies the layout root's LayoutParams
			// for this parent, while the AdapterView itself adds the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_listview_store_collection,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_item_fragment_home_storecollect_store_name = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_name);
			viewHolder.textview_item_fragment_home_storecollect_store_addr = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_addr);
			viewHolder.textview_item_fragment_home_storecollect_store_score = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_score);
			viewHolder.textview_item_fragment_home_storecollect_store_distance = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_distance);
			viewHolder.ratingbar_item_fragment_home_storecollect_store_score = (RatingBar) convertView
					.findViewById(R.id.ratingbar_item_fragment_home_storecollect_store_score);
			viewHolder.imageview_item_fragment_home_storecollect_image_url = (ImageView) convertView
					.findViewById(R.id.imageview_item_fragment_home_storecollect_image_url);
			viewHolder.imageview_item_fragment_home_storecollect_store_is_importedcar = (ImageView) convertView
					.findViewById(R.id.imageview_item_fragment_home_storecollect_store_is_importedcar);
			viewHolder.gridview_fragment_home_storecollect = (GridView) convertView
					.findViewById(R.id.gridview_fragment_home_storecollect);

			viewHolder.textview_item_fragment_home_storecollect_cancel_attention = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_cancel_attention);
			viewHolder.linearlayout_item_fragment_home_storecollect_itemlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_fragment_home_storecollect_itemlayout);
			viewHolder.linearlayout_item_fragment_home_storecollect_bgcolor = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_fragment_home_storecollect_bgcolor);
			viewHolder.gridview_item_fragment_home_storecollect_store_tags = (GridView) convertView
					.findViewById(R.id.gridview_item_fragment_home_storecollect_store_tags);

			// The else branch below depends on every row made here carrying its holder in the tag.
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// store_score and store_image_url must be non-null. The score is parsed twice below, and
		// the URL is compared with equals.
		StoreBean storeBean = data.get(position);
		storeBean.getStore_id();
		String store_image_url = storeBean.getStore_image_url();
		String store_name = storeBean.getStore_name();
		String store_address = storeBean.getStore_address();
		String store_score = storeBean.getStore_score();
		String store_is_importedcar = storeBean.getStore_is_importedcar();
		List<StoreTagsBean> store_tags = storeBean.getStore_tags();
		List<String> store_appraisal_tags = storeBean.getStore_appraisal_tags();
		String store_distance = storeBean.getStore_distance();
		viewHolder.textview_item_fragment_home_storecollect_store_name.setText(store_name);
		viewHolder.textview_item_fragment_home_storecollect_store_addr.setText(store_address);

		// The score is shown with one decimal place, so "3.67" shows as "3.7". Anything that
		// formats to "0.0", such as "0" or "0.04", is shown as a bare "0".
		DecimalFormat df1 = new DecimalFormat("0.0");
		String str1 = df1.format(Double.parseDouble(store_score));
		if (str1.equals("0.0"))
		{
			viewHolder.textview_item_fragment_home_storecollect_store_score.setText("0");
		} else
		{
			viewHolder.textview_item_fragment_home_storecollect_store_score.setText(str1);
		}

		viewHolder.textview_item_fragment_home_storecollect_store_distance.setText(store_distance + "km");
		// The stars take the parsed score, not the rounded text shown beside them.
		viewHolder.ratingbar_item_fragment_home_storecollect_store_score.setRating(Float.parseFloat(store_score));

		// An empty URL sets the launcher icon directly, so that row's image view no longer shows a
		// picture from an earlier bind. A non-empty URL is handed to the async loader.
		if (!store_image_url.equals(""))
		{
			asyncImageLoader.loadBitmap(context, true, store_image_url,
					viewHolder.imageview_item_fragment_home_storecollect_image_url);
		} else
		{
			viewHolder.imageview_item_fragment_home_storecollect_image_url
					.setImageResource(R.drawable.ic_launcher);
		}
		// At most the first three appraisal tags are shown. Shorter lists pass through whole. A
		// null list clears the grid.
		if (store_appraisal_tags != null)
		{
			List<String> appraisal_tags = new ArrayList<String>();
			for (int i = 0; i < store_appraisal_tags.size(); i++)
			{
				if (i < 3)
				{
					appraisal_tags.add(store_appraisal_tags.get(i));
				}
			}

			// A new grid adapter is built on every bind, so a recycled row's grid shows only this
			// store's tags.
			StoreCollectionGridViewAdapter adapter = new StoreCollectionGridViewAdapter(
					appraisal_tags, context);
			viewHolder.gridview_fragment_home_storecollect.setAdapter(adapter);
		} else
		{
			viewHolder.gridview_fragment_home_storecollect.setAdapter(null);
		}

		// Store tags follow the same cut as the appraisal tags: five tags give the first three,
		// two tags give both, and null clears the grid.
		if (store_tags != null)
		{
			List<StoreTagsBean> storeTags = new ArrayList<StoreTagsBean>();
			for (int i = 0; i < store_tags.size(); i++)
			{
				if (i < 3)
				{
					storeTags.add(store_tags.get(i));
				}
			}
			StoreListTagsAdapter adapter = new StoreListTagsAdapter(storeTags, context);
			viewHolder.gridview_item_fragment_home_storecollect_store_tags.setAdapter(adapter);
		} else
		{
			viewHolder.gridview_item_fragment_home_storecollect_store_tags.setAdapter(null);
		}

		// "1" shows the imported-car icon; any other value hides it.
		if ("1".equals(store_is_importedcar))
		{
			viewHolder.imageview_item_fragment_home_storecollect_store_is_importedcar
					.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.imageview_item_fragment_home_storecollect_store_is_importedcar
					.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder
	{
		private TextView textview_item_fragment_home_storecollect_store_name;
		private TextView textview_item_fragment_home_storecollect_store_addr;
		private TextView textview_item_fragment_home_storecollect_store_score;
		private TextView textview_item_fragment_home_storecollect_store_distance;
		private RatingBar ratingbar_item_fragment_home_storecollect_store_score;
		private ImageView imageview_item_fragment_home_storecollect_image_url;
		private ImageView imageview_item_fragment_home_storecollect_store_is_importedcar;
		private GridView gridview_fragment_home_storecollect;
		private TextView textview_item_fragment_home_storecollect_cancel_attention;
		private LinearLayout linearlayout_item_fragment_home_storecollect_itemlayout;
		private LinearLayout linearlayout_item_fragment_home_storecollect_bgcolor;
		private GridView gridview_item_fragment_home_storecollect_store_tags;
	}

}
