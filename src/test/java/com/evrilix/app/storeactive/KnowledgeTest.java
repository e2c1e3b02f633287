/*
 * Drives the knowledge-base screens through the app's own views under Robolectric. It checks the
 * addresses their WebViews load against the test server, and the pages that server returns for
 * them. Each test saves a chosen car with carChosen where it needs one, starts the app, and
 * reaches the knowledge base from the home page with openKnowledgeBase. Actions that a page's
 * script would take are imitated by calling the screens' JavaScript bridges with callBridge.
 * Screen changes are read from the started intents, or taken over with next. The Find-tab test
 * compares what a logged-out user and a logged-in user get from the same entry.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.find.WebViewCarKnowledgeActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.CommonProblemActivity;
import com.evrilix.app.core.ui.home.KnowledgeBaseActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The knowledge base from the home page's 百科, its common problems, and the Find tab. */
public class KnowledgeTest extends StoreActiveTestBase {

	/** A car chosen earlier, kept under the names the car-choosing screens write. */
	void carChosen() {
		// Each pair is a key and the value saved under it. The expected list address below shows
		// where each value lands: car_category_id 1111 becomes carSale_id=1111, mileage 9800
		// becomes kilome_tres=9800 and time 2014-05 becomes buy_time=2014-05.
		String[][] car = { { "car_category_id", "1111" }, { "carBrand", "奥迪" }, { "carSeries", "A4L" }, { "carModel", "2015" },
				{ "carType", "35 TFSI 自动标准型" }, { "time", "2014-05" }, { "mileage", "9800" } };
		for (String[] kv : car) {
			// Every caller runs this before startApp, so the values are already saved when the
			// knowledge base builds its address.
			DataRequest.saveValueByKey(app, kv[0], kv[1]);
		}
	}

	KnowledgeBaseActivity openKnowledgeBase(MainActivity main) {
		// This is the home page's entry to the knowledge base; next then hands back the
		// KnowledgeBaseActivity that this click started.
		main.findViewById(R.id.textview_fragment_home_white).performClick();
		return next(main, KnowledgeBaseActivity.class);
	}

	@Test
	public void knowledgeBaseShowsTheChosenCarAndLeadsToCommonProblems() throws Exception {
		carChosen();
		MainActivity main = startApp();
		KnowledgeBaseActivity knowledge = openKnowledgeBase(main);
		String url = loadedUrl(knowledge, R.id.webview_activity_knowledgebase_web);
		// The spaces in the car's type stay unescaped in the loaded address. fetch turns them into
		// %20 only when it asks the server for the page.
		assertEquals(server.getServerIp() + "/h5/basicknowledge/list.jhtml?carSale_id=1111&kilome_tres=9800&buy_time=2014-05"
				+ "&brand=奥迪&cars=A4L&years=2015&salesname=35 TFSI 自动标准型", url);
		String page = fetch(url);
		assertTrue(page.contains("奥迪 A4L 2015 35 TFSI 自动标准型"));
		// The page offers the common-problem link as problem('1','1'). The bridge call below
		// passes the same two values to passValue, and the problems address then carries them as
		// faqParent_id=1 and actfig=1.
		assertTrue(page.contains("problem('1','1')"));

		// a common problem on the page
		callBridge(knowledge, R.id.webview_activity_knowledgebase_web, "commonProblem", "passValue", "1", "1");
		CommonProblemActivity problems = next(knowledge, CommonProblemActivity.class);
		String problemsUrl = loadedUrl(problems, R.id.webview_activity_commonproblem_web);
		assertEquals(server.getServerIp() + "/h5/fapm/questionslisten.jhtml?faqParent_id=1&actfig=1", problemsUrl);
		assertTrue(fetch(problemsUrl).contains("多久做一次小保养？"));

		// a link to another site opens in the browser, away from the page's bridges; one to the server stays here
		WebView web = (WebView) knowledge.findViewById(R.id.webview_activity_knowledgebase_web);
		// A return of true means the WebView does not load the address itself. The loaded address
		// stays the list page, and a browser ACTION_VIEW intent is started instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
		assertEquals(url, loadedUrl(knowledge, R.id.webview_activity_knowledgebase_web));
		assertEquals(Intent.ACTION_VIEW, shadowOf(knowledge).getNextStartedActivity().getAction());
		// The return value is not checked here; what counts is that the server's address is loaded
		// in this same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, problemsUrl);
		assertEquals(problemsUrl, loadedUrl(knowledge, R.id.webview_activity_knowledgebase_web));

		// choosing another car: logged out, from the brands
		callBridge(knowledge, R.id.webview_activity_knowledgebase_web, "info", "setCarInfo");
		// When logged out, setCarInfo starts ChooseCarBrandActivity with KnowledgeBaseTag "1" and
		// finishes the knowledge base. The logged-in test below expects MyGarageActivity with the
		// same extra.
		Intent choose = shadowOf(knowledge).getNextStartedActivity();
		assertEquals(ChooseCarBrandActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("1", choose.getStringExtra("KnowledgeBaseTag"));
		assertTrue(knowledge.isFinishing());
	}

	/**
	 * Needed for the four-argument onReceivedError used below, which the platform marks
	 * deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void aKnowledgePageThatFailedToLoadClosesFromTheHeaderBack() throws Exception {
		carChosen();
		KnowledgeBaseActivity knowledge = openKnowledgeBase(startApp());
		WebView web = (WebView) knowledge.findViewById(R.id.webview_activity_knowledgebase_web);
		// Reports a refused connection for the loaded address, so the header's back is tried on a
		// page that failed to load.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
				loadedUrl(knowledge, R.id.webview_activity_knowledgebase_web));
		knowledge.findViewById(R.id.linearlayout_activity_knowledgebase_back).performClick();
		assertTrue(knowledge.isFinishing());
	}

	@Test
	public void aLoggedInUserChoosesTheCarInTheGarage() throws Exception {
		carChosen();
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		KnowledgeBaseActivity knowledge = openKnowledgeBase(main);
		callBridge(knowledge, R.id.webview_activity_knowledgebase_web, "info", "setCarInfo");
		Intent garage = shadowOf(knowledge).getNextStartedActivity();
		assertEquals(MyGarageActivity.class.getName(), garage.getComponent().getClassName());
		assertEquals("1", garage.getStringExtra("KnowledgeBaseTag"));
	}

	@Test
	public void findTabShowsCarKnowledgeToLoggedInUsersAndOffersALogInToOthers() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_find).performClick();
		idle();
		main.findViewById(R.id.linearlayout_fragment_find_more).performClick();
		assertEquals("更多内容，敬请期待！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.linearlayout_fragment_find_dispost).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.textview_fragment_find_next).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!dialog.isShowing());

		logIn(main, "13800000000", "123456");
		main.findViewById(R.id.linearlayout_home_menu_find).performClick();
		idle();
		main.findViewById(R.id.linearlayout_fragment_find_dispost).performClick();
		WebViewCarKnowledgeActivity knowledge = next(main, WebViewCarKnowledgeActivity.class);
		String url = loadedUrl(knowledge, R.id.webview_activity_webviewcarknowledge_web);
		assertEquals(server.getServerIp() + "/h5/basicknowledge/list.jhtml", url);
		assertTrue(fetch(url).contains("常见问题"));
	}
}
