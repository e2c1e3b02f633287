/*
 * Tests for commenting on an order once the store has served it, built on OrderTestBase helpers.
 * Each test places a paid order, has the server mark it served through verifyAtStore with the
 * order's code, and opens it from My Orders under the wait-comment filter. The first test walks
 * the publish screen's checks in the order they fire, adds a photo through the camera and crop
 * results, and follows the comment into My Comments and its follow-up form. The second test checks
 * that a commented order is listed as completed, accepts exactly one follow-up from its order row,
 * and opens the completed-order detail. takePhoto stands in for the camera by writing a JPEG to
 * the requested output path.
 */
package com.evrilix.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.BlowUpPicActivity;
import com.evrilix.app.core.ui.mine.CompleteOrderDetailActivity;
import com.evrilix.app.core.ui.mine.MyCommentActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.PublishCommentActivity;
import com.evrilix.app.core.ui.mine.WaitCommentOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

/** Comment on a served order, with tags, stars, text and a photo; my comments and follow-ups. */
public class CommentTest extends OrderTestBase {

	@Test
	public void aServedOrderIsCommentedWithAPhotoAndShowsInMyComments() throws Exception {
		MainActivity main = startLoggedIn();
		// The order code is read from the detail screen that placePaidOrder returns. Verifying
		// that code at the store moves the order to waiting for a comment.
		String code = text(placePaidOrder(main), R.id.textview_activity_waitserviceorderdetails_ordercodes);
		assertTrue(server.verifyAtStore(code));

		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitcomment, 1);
		View row = rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0);
		assertEquals("待评价", rowText(row, R.id.textview_item_myorder_state));
		// The row's pay button, not the row itself, is used here to reach the comment detail.
		row.findViewById(R.id.textview_item_myorder_pay).performClick();
		WaitCommentOrderDetailActivity detail = next(orders, WaitCommentOrderDetailActivity.class);
		waitLoaded("order detail");
		assertEquals("去评价", text(detail, R.id.textview_activity_waitcommentorderdetails_comment));
		detail.findViewById(R.id.textview_activity_waitcommentorderdetails_comment).performClick();
		PublishCommentActivity publish = next(detail, PublishCommentActivity.class);
		assertEquals("【洗车服务】标准洗车（五座轿车）", text(publish, R.id.textview_activity_publishcomment_service_name));
		LinearLayout tags = (LinearLayout) publish.findViewById(R.id.linearlayout_activity_publishcomment_tag);
		// The six tags arrive from the server after the screen opens, so they are waited for
		// before any is clicked.
		waitUntil("tags", () -> tags.getChildCount() == 6);

		View submit = publish.findViewById(R.id.textview_activity_publishcomment_submit);
		// Each submit shows the first rule still broken, which fixes the order of the checks:
		// content, then rating, then any tag, then at most three tags.
		submit.performClick();
		waitForToast("内容不能为空");
		((EditText) publish.findViewById(R.id.edittext_activity_publishcomment_content)).setText("洗得很干净");
		submit.performClick();
		waitForToast("评分不能为空");
		((RatingBar) publish.findViewById(R.id.ratingbar_publishcomment)).setRating(4);
		submit.performClick();
		waitForToast("请选择评分标签");
		// Choosing four tags is allowed while choosing, and the limit is enforced only at submit.
		// A second click on tag 3 deselects it, leaving tags 0 to 2, which is why the comment
		// later shows three tag views.
		for (int i = 0; i < 4; i++) {
			tags.getChildAt(i).performClick();
		}
		submit.performClick();
		waitForToast("评分标签最多选择三个");
		tags.getChildAt(3).performClick();
		assertTrue(!tags.getChildAt(3).isSelected());

		// The photo is added, then deleted after the confirm dialog, which brings back slot one's
		// hint and hides its delete icon. A second photo then fills slot one and reveals slot two.
		takePhoto(publish);
		publish.findViewById(R.id.imageview_delete_one).performClick();
		answerAlert("确定删除？", YES);
		assertShown(publish.findViewById(R.id.textview_hint_one));
		assertEquals(View.GONE, publish.findViewById(R.id.imageview_delete_one).getVisibility());
		takePhoto(publish);
		assertShown(publish.findViewById(R.id.imageview_photo_one));
		assertShown(publish.findViewById(R.id.relativelayout_two));
		submit.performClick();
		waitForToast("发表评论成功");
		assertTrue(publish.isFinishing());

		main.findViewById(R.id.textview_fragment_mine_mycomment).performClick();
		MyCommentActivity mine = next(main, MyCommentActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview_activity_comment);
		// The list has four comments, and the new one is expected first.
		awaitRows(list, 4);
		View comment = rows(list).get(0);
		assertEquals("洗得很干净", rowText(comment, R.id.textview_comment_content));
		// A rating of 4 is shown as "4.0".
		assertEquals("4.0", rowText(comment, R.id.textview_comment_score));
		assertEquals(3, ((LinearLayout) comment.findViewById(R.id.linearlayout_feature)).getChildCount());
		assertEquals("【洗车服务】标准洗车（五座轿车）", rowText(comment, R.id.textview_order_detail));
		assertShown(comment.findViewById(R.id.linearlayout_pic));
		// A tap on the photo opens the enlarged view, with the uploaded image's URL under the
		// "order_wechat_url" extra.
		comment.findViewById(R.id.imageview_one).performClick();
		Intent pic = shadowOf(mine).getNextStartedActivity();
		assertEquals(BlowUpPicActivity.class.getName(), pic.getComponent().getClassName());
		assertTrue(pic.getStringExtra("order_wechat_url").contains("/img/upload"));

		comment.findViewById(R.id.textview_comment_again).performClick();
		assertShown(comment.findViewById(R.id.linearlayout_comment_again_content));
		// Row 1's follow-up form is opened too before row 0 sends. Afterwards row 1 still shows
		// its follow-up button, so sending changes only its own row.
		rows(list).get(1).findViewById(R.id.textview_comment_again).performClick();
		((EditText) comment.findViewById(R.id.edittext_comment_again_content)).setText("一周后依然很亮");
		comment.findViewById(R.id.textview_comment_send).performClick();
		waitForToast("发表追评成功");
		// Row 0 is fetched again because the list may have rebuilt its row views after sending.
		comment = rows(list).get(0);
		assertShown(comment.findViewById(R.id.linearlayout_comment_again));
		assertEquals("一周后依然很亮", rowText(comment, R.id.textview_comment_again_content));
		assertEquals(View.GONE, comment.findViewById(R.id.linearlayout_comment_again_button).getVisibility());
		assertShown(rows(list).get(1).findViewById(R.id.linearlayout_comment_again_button));
	}

	@Test
	public void aCommentedOrderIsCompletedAndTakesOneFollowUpFromMyOrders() throws Exception {
		MainActivity main = startLoggedIn();
		WaitServiceOrderDetailActivity paid = placePaidOrder(main);
		String number = text(paid, R.id.textview_activity_waitserviceorderdetails_ordernumber);
		// The boolean from verifyAtStore is not checked here, since the first test already asserts
		// it.
		server.verifyAtStore(text(paid, R.id.textview_activity_waitserviceorderdetails_ordercodes));
		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitcomment, 1);
		// A tap on the row itself also opens the comment detail.
		rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0).performClick();
		WaitCommentOrderDetailActivity detail = next(orders, WaitCommentOrderDetailActivity.class);
		waitLoaded("order detail");
		detail.findViewById(R.id.textview_activity_waitcommentorderdetails_comment).performClick();
		PublishCommentActivity publish = next(detail, PublishCommentActivity.class);
		LinearLayout tags = (LinearLayout) publish.findViewById(R.id.linearlayout_activity_publishcomment_tag);
		waitUntil("tags", () -> tags.getChildCount() == 6);
		((EditText) publish.findViewById(R.id.edittext_activity_publishcomment_content)).setText("速度快");
		((RatingBar) publish.findViewById(R.id.ratingbar_publishcomment)).setRating(5);
		// A single tag is enough to pass the tag check.
		tags.getChildAt(4).performClick();
		publish.findViewById(R.id.textview_activity_publishcomment_submit).performClick();
		waitForToast("发表评论成功");

		// The all-orders tab of the same screen is used, and the wait requires exactly one row
		// already marked completed.
		orders.findViewById(R.id.linearlayout_activity_myorder_allorder).performClick();
		ListView list = (ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder);
		waitUntil("completed", () -> rows(list).size() == 1
				&& "已完成".equals(rowText(rows(list).get(0), R.id.textview_item_myorder_state)));
		View row = rows(list).get(0);
		assertEquals("追加评价", rowText(row, R.id.textview_item_myorder_pay));
		// For a completed order, the pay button reads as a follow-up and opens the follow-up form
		// on the orders screen itself.
		row.findViewById(R.id.textview_item_myorder_pay).performClick();
		assertShown(orders.findViewById(R.id.linearlayout_comment_again_button));
		orders.findViewById(R.id.textview_comment_send).performClick();
		waitForToast("追评内容不能为空");
		((EditText) orders.findViewById(R.id.edittext_comment_again_content)).setText("服务周到");
		orders.findViewById(R.id.textview_comment_send).performClick();
		waitForToast("追评成功！");
		// After a successful follow-up, its button row is hidden.
		assertEquals(View.GONE, orders.findViewById(R.id.linearlayout_comment_again_button).getVisibility());

		row.findViewById(R.id.textview_item_myorder_pay).performClick();
		// A second send on the same order is answered with the already-followed-up toast, so only
		// one follow-up per order is accepted.
		orders.findViewById(R.id.textview_comment_send).performClick();
		waitForToast("您已经追加过评论了");

		rows(list).get(0).performClick();
		// The completed detail keeps the number shown at payment, the store, the single wash line
		// at ￥19.90 and the coupon section, and it hides the bottom bar.
		CompleteOrderDetailActivity done = next(orders, CompleteOrderDetailActivity.class);
		waitLoaded("completed order detail");
		assertEquals("已完成", text(done, R.id.textview_activity_waitpayorderdetail_orderstatus));
		assertEquals(number, text(done, R.id.textview_activity_waitpayorderdetails_ordernumber));
		assertEquals("服务门店：示例车服中心（市南店）", text(done, R.id.textview_activity_waitpayorderdetails_storename));
		List<View> goods = rows((ListView) done.findViewById(R.id.listview_activity_waitpayorderdetails));
		assertEquals(1, goods.size());
		assertEquals("标准洗车（五座轿车）", rowText(goods.get(0), R.id.textview_name));
		assertEquals("￥19.90", text(done, R.id.textview_activity_waitpayorderdetails_price));
		assertShown(done.findViewById(R.id.linearlayout_activity_waitpayorderdetail_ticket));
		assertEquals(View.GONE, done.findViewById(R.id.bottom).getVisibility());
	}

	/** Adds a photo from the camera: the picker's first item, the camera's picture, then the crop. */
	private void takePhoto(PublishCommentActivity publish) throws Exception {
		// Picker item 0 is the camera. The app starts it for a result with an output Uri under
		// MediaStore.EXTRA_OUTPUT.
		publish.findViewById(R.id.relativelayout_one).performClick();
		AlertDialog picker = latestAlert();
		shadowOf(picker).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs under Robolectric, so a 280 by 210 black JPEG is written to the output
		// path before the result is returned.
		ImageIO.write(new BufferedImage(280, 210, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		// The result carries null data because the picture exists only at the output path. The app
		// then starts the crop action for a result.
		shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop is answered with an empty Intent, and idle() runs the work that shows the
		// photo.
		shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		idle();
	}
}
