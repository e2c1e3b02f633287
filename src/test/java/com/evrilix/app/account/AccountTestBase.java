package com.evrilix.app.account;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.ui.MainActivity;


/** The account tests' common steps. */
public abstract class AccountTestBase extends AppTestBase {

	/** Taps the Mine tab of a logged-in user and waits until it shows. */
	protected MineFragment tapMine(MainActivity main) throws Exception {
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		waitUntil("Mine tab", () -> MineFragment.self != null && MineFragment.self.isVisible());
		return MineFragment.self;
	}
}
