/*
 * Shows the user's orders filtered by a status tab, in a pull-to-refresh list that loads further
 * pages on demand, and lets the user append a follow-up comment to an appraisal. Server calls go
 * through DataRequest.dataRequestForPost with the shared handler and a what code: 111 reloads page
 * 1, 112 fetches the next page and 114 sends the follow-up comment. The handler passes each reply
 * to dataUpdate, which stops the list's spinner, handles token expiry and errors, and then changes
 * the shared data list that the adapter displays. order_status, pageNum and the two generation
 * counters are shared by the request and reply paths, so tab changes and refreshes reset pageNum
 * to 1 before calling requestListData.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MyorderAdapter;
import com.evrilix.app.core.bean.MyOrderListBean;
import com.evrilix.app.core.bean.MyOrderListDetailsBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener,MyorderAdapter.aaa{
    /**
     * Static handle to the live instance, used as the Context for requests, toasts and intents;
     * the handler treats null as the activity being gone and ignores the reply.
     */
    public static MyOrderActivity self;
    private LinearLayout linearlayout_back;
    private TextView textview_titleName;//头标题
    private TextView textview_explain;//头文字说明
    
    private LinearLayout linearlayout_activity_myorder_allorder;//全部订单
    private LinearLayout linearlayout_activity_myorder_allorder_underline;//全部订单下划线
    private LinearLayout linearlayout_activity_myorder_waitpay;//待支付
    private LinearLayout linearlayout_activity_myorder_waitpay_underline;//待支付下划线
    private LinearLayout linearlayout_activity_myorder_waitservice;//待服务
    private LinearLayout linearlayout_activity_myorder_waitservice_underline;//待服务下划线
    private LinearLayout linearlayout_activity_myorder_waitcomment;//待评价
    private LinearLayout linearlayout_activity_myorder_waitcomment_underline;//待评价下划线
    private LinearLayout linearlayout_activity_myorder_refund;//退款中
    private LinearLayout linearlayout_activity_myorder_refund_underline;//退款下划线
    
    private XListView xlistview_activity_myorder_myorder;//我的订单列表
    private MyorderAdapter adapter;//我的订单列表适配器
	private List<MyOrderListDetailsBean> data;
	private String item;//初始选中的订单标签
	private int order_status;//0：全部订单；1：待支付；2：待服务；3：待评价；4：退款中
	/**
	 * Last page whose rows are in the list; load-more asks for pageNum+1 and only a non-empty
	 * reply advances it, so an empty or failed page can be asked for again.
	 */
	private int pageNum;//请求页
	// Raised whenever the list restarts from page 1; a load-more reply from an older generation is dropped.
	private int listGeneration = 0;
	/**
	 * Copy of listGeneration taken when a load-more request starts; a 112 reply is applied only if
	 * the two still match.
	 */
	private int loadMoreGeneration = 0;
	
	private LinearLayout linearlayout_comment_again_button;//追加评论输入框
	private EditText edittext_comment_again_content;//追加评论输入内容
	private TextView textview_comment_send;//追加评论发送
	/**
	 * Set by showCommentAgain and sent as appraise_id when the follow-up comment is posted.
	 */
	private String appraise_id_comment="";//追加评论的appraise_id
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_myorder) ;
		self = this;
	}
	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back) ;
		textview_titleName = (TextView) findViewById(R.id.textview_titleName) ;//头标题
		textview_explain = (TextView) findViewById(R.id.textview_explain) ;//头文字说明
		linearlayout_activity_myorder_allorder = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_allorder) ;
		linearlayout_activity_myorder_allorder_underline = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_allorder_underline) ;
		linearlayout_activity_myorder_waitpay = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitpay) ;
		linearlayout_activity_myorder_waitpay_underline = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitpay_underline) ;
		linearlayout_activity_myorder_waitservice = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitservice) ;
		linearlayout_activity_myorder_waitservice_underline = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitservice_underline) ;
		linearlayout_activity_myorder_waitcomment = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitcomment) ;
		linearlayout_activity_myorder_waitcomment_underline = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_waitcomment_underline) ;
		linearlayout_activity_myorder_refund = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_refund) ;
		linearlayout_activity_myorder_refund_underline = (LinearLayout) findViewById(R.id.linearlayout_activity_myorder_refund_underline) ;
		xlistview_activity_myorder_myorder = (XListView) findViewById(R.id.xlistview_activity_myorder_myorder) ;
		linearlayout_comment_again_button = (LinearLayout) findViewById(R.id.linearlayout_comment_again_button) ;
		edittext_comment_again_content = (EditText) findViewById(R.id.edittext_comment_again_content) ;
		textview_comment_send = (TextView) findViewById(R.id.textview_comment_send) ;
	}
	@Override
	protected void initData() {
		// The opening tab comes from the "item" extra; only "0" to "3" are matched, and any other
		// value keeps order_status at its default 0 and shows no underline from here.
		item = this.getIntent().getStringExtra("item");
		switch (item) {
		case "0":
			order_status = 0;
			setVisible(linearlayout_activity_myorder_allorder_underline);
			break;
		case "1":
			order_status = 1;
			setVisible(linearlayout_activity_myorder_waitpay_underline);
			break;
		case "2":
			order_status = 2;
			setVisible(linearlayout_activity_myorder_waitservice_underline);
			break;
		case "3":
			order_status = 3;
			setVisible(linearlayout_activity_myorder_waitcomment_underline);
			break;
		}
		textview_titleName.setText(self.getResources().getString(R.string.str_fragment_mine_myorder));//标题
		textview_explain.setVisibility(View.VISIBLE);//头文字说明
		textview_explain.setText("历史订单");
		xlistview_activity_myorder_myorder.initHeadLoading(self);//添加头部
		xlistview_activity_myorder_myorder.setPullRefreshEnable(true);//允许刷新
		xlistview_activity_myorder_myorder.setPullLoadEnable(true);//允许加载
		// The adapter keeps this same list object, so replies change it in place rather than
		// replacing it, followed by notifyDataSetChanged.
		data = new ArrayList<MyOrderListDetailsBean>();
		adapter = new MyorderAdapter(this, data);//我的订单列表适配器
		xlistview_activity_myorder_myorder.setAdapter(adapter);
		xlistview_activity_myorder_myorder.startRefresh();
	}
	@Override
	protected void onResume() {
		// Page 1 is fetched afresh on first show and every time the activity returns to the front.
		pageNum = 1;
		requestListData();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points to this instance, so a newer instance
		// that has already set self keeps it.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}
	
	public void requestListData(){//请求列表数据
		// Bumping the generation marks any load-more still in flight as stale, since it recorded
		// the older value.
		listGeneration++;
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
        // Form fields are the tab's status code, the page number and the stored token, posted to
        // the stored server address; the reply is parsed as MyOrderListBean and delivered to
        // handler as what 111.
        basicNameValuePair.add(new OBasicNameValuePair("order_status",order_status+""));
		basicNameValuePair.add(new OBasicNameValuePair("page_num",pageNum+""));
		basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self, "token")));
		Type type = new TypeToken<List<MyOrderListBean>>(){}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Mine.MyOrder, basicNameValuePair, handler, 111, type, MyOrderListBean.class);
	}
	
	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_explain.setOnClickListener(this);
		linearlayout_activity_myorder_allorder.setOnClickListener(this);
		linearlayout_activity_myorder_waitpay.setOnClickListener(this);
		linearlayout_activity_myorder_waitservice.setOnClickListener(this);
		linearlayout_activity_myorder_waitcomment.setOnClickListener(this);
		linearlayout_activity_myorder_refund.setOnClickListener(this);
		textview_comment_send.setOnClickListener(this);
		
		xlistview_activity_myorder_myorder.setXListViewListener(new XListView.XListViewListener(){
			@Override
			public void onRefresh() {//下拉刷新
				// Pull-down restarts from page 1 through the same path as a tab change.
				pageNum = 1;
				requestListData();
			}
			@Override
			public void onLoadMore() {//上拉加载
				// Example: after two refreshes listGeneration is 2, so 2 is recorded here; if the
				// user then taps a tab, listGeneration becomes 3 and the page returning as 112 is
				// dropped instead of being appended to the new tab's rows.
				loadMoreGeneration = listGeneration;
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		        basicNameValuePair.add(new OBasicNameValuePair("order_status",order_status+""));
				// Asks for the page after the last one shown without changing pageNum; dataUpdate
				// advances it only when rows arrive.
				basicNameValuePair.add(new OBasicNameValuePair("page_num",(pageNum+1)+""));
				basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self, "token")));
				Type type = new TypeToken<List<MyOrderListBean>>(){}.getType();
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Mine.MyOrder, basicNameValuePair, handler, 112, type, MyOrderListBean.class);
			}
		});
	}
	@Override
	protected void setMoreAction() {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linearlayout_activity_myorder_allorder:
			// Each tab does the same steps: move the underline, show the list's refresh header,
			// switch order_status and reload from page 1, which also invalidates any pending
			// load-more.
			setVisible(linearlayout_activity_myorder_allorder_underline);
			xlistview_activity_myorder_myorder.startRefresh();
			order_status = 0;
			pageNum = 1;
			requestListData();
			break;
		case R.id.linearlayout_activity_myorder_waitpay:
			setVisible(linearlayout_activity_myorder_waitpay_underline);
			xlistview_activity_myorder_myorder.startRefresh();
			order_status = 1;
			pageNum = 1;
			requestListData();
			break;
		case R.id.linearlayout_activity_myorder_waitservice:
			setVisible(linearlayout_activity_myorder_waitservice_underline);
			xlistview_activity_myorder_myorder.startRefresh();
			order_status = 2;
			pageNum = 1;
			requestListData();
			break;
		case R.id.linearlayout_activity_myorder_waitcomment:
			setVisible(linearlayout_activity_myorder_waitcomment_underline);
			xlistview_activity_myorder_myorder.startRefresh();
			order_status = 3;
			pageNum = 1;
			requestListData();
			break;
		case R.id.linearlayout_activity_myorder_refund:
			setVisible(linearlayout_activity_myorder_refund_underline);
			xlistview_activity_myorder_myorder.startRefresh();
			order_status = 4;
			pageNum = 1;
			requestListData();
			break;
		case R.id.linearlayout_back:
			this.finish();
			break;
		case R.id.textview_explain:
			// The header text opens the history order screen; this activity stays on the stack.
			Intent intentHistory = new Intent(self, HistoryOrderActivity.class);
            self.startActivity(intentHistory);
			break;
		case R.id.textview_comment_send:
			// Trimmed so text made only of spaces counts as empty and is rejected with a toast
			// without sending.
			String contenttextString = edittext_comment_again_content.getText().toString().trim();
			if (contenttextString.equals("")) {
				Toast.makeText(MyOrderActivity.this, "追评内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The input box is hidden and the loading overlay shown before posting; the
				// handler closes the overlay when a reply arrives, and a 114 success reloads page
				// 1.
				linearlayout_comment_again_button.setVisibility(View.GONE);
				showLoading();
				List<OBasicNameValuePair>  basicNameValuePair2 = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair2.add(new OBasicNameValuePair("appraise_id",appraise_id_comment));
				basicNameValuePair2.add(new OBasicNameValuePair("content",contenttextString));
				basicNameValuePair2.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(MyOrderActivity.this, "token")));
				Type  type = new TypeToken<List<ResponseTokenBean>>(){}.getType();
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(MyOrderActivity.this, "serverIp")+HttpRequestURL.Server1.MyComment.MyCommentAppend, basicNameValuePair2, handler, 114, type, ResponseTokenBean.class);
			}
			break;	
		}
	}
	
	private void setVisible(View view){//下划线
		// Hides all five underlines and then shows only the one passed in, so a single tab appears
		// selected.
		linearlayout_activity_myorder_allorder_underline.setVisibility(View.GONE);
		linearlayout_activity_myorder_waitpay_underline.setVisibility(View.GONE);
		linearlayout_activity_myorder_waitservice_underline.setVisibility(View.GONE);
		linearlayout_activity_myorder_waitcomment_underline.setVisibility(View.GONE);
		linearlayout_activity_myorder_refund_underline.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	private void dataUpdate(Object object,int what,boolean hasToken){
		// Stops the matching pull indicator before any checks, so it clears even when the reply is
		// null or an error.
		if (what==111) {
			xlistview_activity_myorder_myorder.stopRefresh();
		}else if(what==112) {
			xlistview_activity_myorder_myorder.stopLoadMore();
		}
		MessageDataBean messageDataBean = (MessageDataBean) object;
		if (messageDataBean!=null) {
			// A reply with no code is treated as a failure whose message is shown as is.
			if (messageDataBean.getCode()==null) {
				Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
			// Code and message must both be non-empty for anything further to happen; otherwise
			// the reply has no effect beyond the indicator stop above.
			if (messageDataBean.getCode()!=null&&!messageDataBean.getCode().equals("")&&messageDataBean.getMessage()!=null&&!messageDataBean.getMessage().equals("")) {
				// Token expiry is checked only when a token was stored; it wipes the stored token
				// and opens LoginActivity flagged with isTokenError.
				if (hasToken&&Integer.parseInt(messageDataBean.getCode())==ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent = new Intent(self ,LoginActivity.class) ;
					intent.putExtra("isTokenError", true) ;
					self.startActivity(intent) ;
					return;
				}
				// Any other non-OK code shows the server message; an OK reply with null data
				// changes nothing.
				if (Integer.parseInt(messageDataBean.getCode())!=ServerResponseCode.OK) {
					Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				}else {
					if (messageDataBean.getData()!=null) {
						if (what==111) {
							MyOrderListBean myOrderListBean = (MyOrderListBean) messageDataBean.getData();
							// removeAll with the list itself empties it, so page 1 replaces every
							// row; a null order list leaves the list empty.
							data.removeAll(data);
							if (myOrderListBean.getMy_order_list()!=null) {
								data.addAll(myOrderListBean.getMy_order_list());
							}
							adapter.notifyDataSetChanged();
						}else if (what==112&&loadMoreGeneration==listGeneration) {
							MyOrderListBean myOrderListBean = (MyOrderListBean) messageDataBean.getData();
							if (myOrderListBean.getMy_order_list()!=null&&myOrderListBean.getMy_order_list().size()!=0) {
								data.addAll(myOrderListBean.getMy_order_list());
								adapter.notifyDataSetChanged();
								pageNum++;
							}else {
								xlistview_activity_myorder_myorder.setFooterNoMessage("没有更多数据了");
							}
						}else if (what==113) {
							Toast.makeText(self, "删除成功！", Toast.LENGTH_SHORT).show();
							pageNum = 1;
							requestListData();
						}else if (what==114) {

							// After a follow-up comment succeeds, the current tab reloads from
							// page 1 so its rows are fetched again.
							Toast.makeText(self, "追评成功！", Toast.LENGTH_SHORT).show();
							pageNum = 1;
							requestListData();
						}
					}
				}
			}
		}
	}
    
    public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closes the loading overlay first, for every reply, before checking whether the
			// activity is still alive.
			closeLoading();
			if (self == null) {
				return;
			}
			// An empty stored token makes dataUpdate skip the token-expiry redirect.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what,false);//token为空
			}else {
				dataUpdate(msg.obj, msg.what,true);
			}
		};
	};
	@Override
	public void showCommentAgain(String appraise_id) {
		linearlayout_comment_again_button.setVisibility(View.VISIBLE);
		appraise_id_comment = appraise_id;
	}
}
