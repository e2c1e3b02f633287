/*
 * Runs a ViewPager carousel through delayed messages. Each MSG_UPDATE_IMAGE advances one page and
 * schedules the next after MSG_DELAY, and MSG_BREAK_SILENT restarts that cycle. MSG_KEEP_SILENT
 * leaves it stopped, and MSG_PAGE_CHANGED resyncs the page counter after a manual swipe. The
 * HomeFragment is held weakly, and messages are ignored once it has been collected.
 */
package com.evrilix.app.core.view.newviewpager;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.evrilix.app.core.fragment.HomeFragment;

import java.lang.ref.WeakReference;

/**
 * 轮播图消息处理
 */
public class ImageHandlerHomeFragment extends Handler {
	/**
	 * 请求更新显示的View
	 */
	public static final int MSG_UPDATE_IMAGE  = 1;
	/**
	 * 请求暂停轮播
	 */
	public static final int MSG_KEEP_SILENT   = 2;
	/**
	 * 请求恢复轮播
	 */
	public static final int MSG_BREAK_SILENT  = 3;
	/**
	 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错
	 * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
	 * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题
	 */
	public static final int MSG_PAGE_CHANGED  = 4;
	
	// 轮播间隔时间
	public static final long MSG_DELAY = 2000;


	// 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity,也可以是Fragment等
	private WeakReference<HomeFragment> weakReference;
	/**
	 * Page the next advance counts from; it grows by one per update, so after MSG_PAGE_CHANGED
	 * with arg1 = 0 the next update shows item 1.
	 */
	private int currentItem = 0;

	private ViewPager viewPager;

	public ImageHandlerHomeFragment(WeakReference<HomeFragment> wk, ViewPager viewPager){
		weakReference = wk;
		this.viewPager = viewPager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HomeFragment homeFragment = weakReference.get();
		if (homeFragment==null){
			//Fragment已经回收，无需再处理UI了
			return;
		}
		//检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
		if (homeFragment.imageHandlerHomeFragment.hasMessages(MSG_UPDATE_IMAGE)){
			homeFragment.imageHandlerHomeFragment.removeMessages(MSG_UPDATE_IMAGE);
		}
		switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				currentItem++;
				viewPager.setCurrentItem(currentItem);
				//准备下次播放
				homeFragment.imageHandlerHomeFragment.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
			break;
			case MSG_KEEP_SILENT:
				//只要不发送消息就暂停了
				break;
			case MSG_BREAK_SILENT:
				homeFragment.imageHandlerHomeFragment.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			// Schedules nothing, so an advance cleared above is not restored by this message.
			case MSG_PAGE_CHANGED:
				//记录当前的页号，避免播放的时候页面显示不正确。
				currentItem = msg.arg1;
				break;
			default:
			break;
		}
	}


}
