/*
 * Abstract activity base with the same onCreate hook order, loading dialog, toast helpers and
 * CacheService start and stop as BaseActivity. Unlike BaseActivity, back press keeps the default
 * behaviour and there is no status-bar helper. Subclasses implement setContentView, initElement,
 * initData, setListeners and setMoreAction, and onCreate calls them in that order, building the
 * loading dialog after initElement. Its static applicationConfigMap is a separate map from
 * BaseActivity's field of the same name.
 */
package com.evrilix.app.cache.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.XmlApplicationBean;
import com.evrilix.app.cache.service.CacheService;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseOtherActivity extends FragmentActivity {
	protected Animation toDismissAnimation;
	protected Animation toShowAnimation;
	/**
	 * Static, so every instance of every subclass shares one map for the life of the process.
	 */
	public static Map<String , XmlApplicationBean> applicationConfigMap = new HashMap<String, XmlApplicationBean>();
	private Dialog loadingDialog;
	private View loadingView;
 	protected BaseOtherActivity self = this;
	private TextView loadBodyTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog and its text view are null until initLoadingView runs, so
		// setContentView and initElement must not call showLoading.
		setContentView();
		initElement();
		initLoadingView();
		initData();
		setListeners();
		setMoreAction();
	}
	
	
	
	
	
	/**
	 * 初始化setContentView()
	 */
	protected abstract void setContentView();
	
	
	/**
	 * 初始化控件
	 */
	protected abstract void initElement();
	
	
	/**
	 * 初始化加载视图
	 */
	private void initLoadingView() {
		// Inflated without a parent because it becomes the dialog's content. The frame animation
		// is started once here rather than on each show.
		loadingView = LayoutInflater.from(self).inflate(R.layout.dialog_activity_base_loading, null);
		// load loading_view
		ImageView loadImageView = (ImageView) loadingView.findViewById(R.id.include_imageview_loading_img);// 载入loading图片
		AnimationDrawable drawable = (AnimationDrawable) loadImageView.getDrawable();// 获取
		drawable.start();// 开始动画
		loadBodyTextView = (TextView)loadingView.findViewById(R.id.include_textview_loading_message);
		loadingDialog = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	
	/**
	 * 启用加载动画
	 */
	public void showLoading(){
		showLoading(R.string.tap_loading);
	}
	
	/**
	 * Passing false disables cancelling by back press and by touching outside; passing true leaves
	 * the previous settings unchanged.
	 */
	public void showLoading(boolean isCancelable){
		if(!isCancelable){
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		showLoading(R.string.tap_loading);
	}
	
	/**
	 * 启用加载动画
	 * @param message
	 */
	public void showLoading(String message){
		// Calls show directly each time, while showLoading(int) shows only if the dialog is not
		// already showing.
		loadBodyTextView.setText(message);
		loadingDialog.show();
	}
	
	/**
	 * 启用加载动画
	 * @param id
	 */
	public void showLoading(int id){
		// The label is updated even when the dialog is already visible, so repeated calls change
		// the message in place.
		loadBodyTextView.setText(getResources().getString(id));
		if (loadingDialog != null && !loadingDialog.isShowing()) 
			loadingDialog.show();
	}

	/**
	* 关闭加载动画
	*/ 
	public void closeLoading() {
		// Dismisses only a showing dialog, then sets cancelable back to true so a later default
		// showLoading can be cancelled by back press.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if (loadingDialog != null)
			loadingDialog.setCancelable(true);
	}

	/**
	 * 用于初始化数据
	 */
	protected abstract void initData();
	
	
	/**
	 * 设置相应的监听事件
	 */
	protected abstract void setListeners();
	
	
	/**
	 * 额外的动作,自定义行为
	 */
	protected abstract void setMoreAction();
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 显示长时间的Toast
	 * @param msg 
	 */
	protected void showToastForLong(String msg){
		showToast(msg, Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示长时间的Toast
	 * @param stringId 
	 */
	protected void showToastForLong(int stringId){
		showToast(getResources().getString(stringId), Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示简单的Toast
	 * @param msg 
	 */
	protected void showToastForShort(String msg){
		showToast(msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示简单的Toast
	 * @param stringId 
	 */
	protected void showToastForShort(int stringId){
		showToast(getResources().getString(stringId), Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示Toast 
	 * @param msg 
	 * @param length
	 */
	protected void showToast(String msg, int length) {
		// Every toast helper ends here with the activity as context; the int overloads look up the
		// string resource first.
		Toast.makeText(self, msg, length).show();
	}
	
	/**
	 * 启动CacheService服务
	 */
	protected void startCacheService(){
		// Start and stop build the same explicit intent for CacheService.
		Intent mIntent = new Intent(self, CacheService.class);
		startService(mIntent);
	}
	
	/**
	 * 释放CacheService服务
	 */
	protected void stopCacheService(){
		Intent mIntent = new Intent(self, CacheService.class);
		stopService(mIntent);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy closes any open dialog while the window is still
		// attached.
		closeLoading();
		super.onDestroy();
	}

}
