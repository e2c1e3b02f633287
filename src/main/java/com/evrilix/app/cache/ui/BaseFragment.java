/*
 * Abstract fragment base that builds its view through the subclass's one-argument onCreateView,
 * then runs initElement, loading-dialog setup, initData and setListeners in that order. It has the
 * same loading dialog helpers as the activity bases, built with the host activity as context, and
 * it closes the dialog in onDestroyView.
 */
package com.evrilix.app.cache.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;

public abstract class BaseFragment extends Fragment {
	private Dialog loadingDialog;
	private View loadingView;
	private TextView loadBodyTextView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The framework's three-argument callback delegates to the abstract one-argument version.
		// Container and saved state are not passed on, so subclasses inflate without a parent.
		View view = onCreateView(inflater);
		initElement(view);
		// Built after initElement, so showLoading may be used from initData or setListeners but
		// not from initElement.
		initLoadingView();
		initData();
		setListeners();
		return view;
	}
	
	public abstract View onCreateView(LayoutInflater inflater);
	
	@Override
	public void onDestroyView() {
		// Closing here keeps the dialog from outliving the fragment's view; a new dialog is built
		// on the next onCreateView.
		closeLoading();
		super.onDestroyView();
	}
	
	
	/**
	 * 初始化加载视图
	 */
	private void initLoadingView() {
		// Needs getActivity(), so it depends on the fragment being attached, which holds during
		// onCreateView.
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity_base_loading, null);
		// load loading_view
		ImageView loadImageView = (ImageView) loadingView.findViewById(R.id.include_imageview_loading_img);// 载入loading图片
		AnimationDrawable drawable = (AnimationDrawable) loadImageView.getDrawable();// 获取
		drawable.start();// 开始动画
		loadBodyTextView = (TextView)loadingView.findViewById(R.id.include_textview_loading_message);
		loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	
	/**
	 * 启用加载动画
	 */
	public void showLoading(){
		showLoading(R.string.tap_loading);
	}
	
	/**
	 * Passing false blocks cancelling by back press and by touching outside; closeLoading restores
	 * back-press cancel only.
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
		loadBodyTextView.setText(message);
		loadingDialog.show();
	}
	
	/**
	 * 启用加载动画
	 * @param id
	 */
	public void showLoading(int id){
		loadBodyTextView.setText(getResources().getString(id));
		if (loadingDialog != null && !loadingDialog.isShowing()) 
			loadingDialog.show();
	}

	/**
	 * 关闭加载动画
	 */ 
	public void closeLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if (loadingDialog != null)
			loadingDialog.setCancelable(true);
	}
	
	/**
	 * 用于初始化控件
	 */
	public abstract void initElement(View view);
	
	/**
	 * 用于初始化数据
	 */
	public abstract void initData();
	
	/**
	 * 设置相应的监听事件
	 */
	public abstract void setListeners();
}
