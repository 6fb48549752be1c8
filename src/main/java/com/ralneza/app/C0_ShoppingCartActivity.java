/*
 * Hosts the shopping cart fragment as a standalone page inside the given container. The fragment
 * is added only on first creation and is told through its arguments that it sits inside an
 * activity.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.fragment.C0_ShoppingCartFragment;

/**
 * 购物车页面: hosts C0_ShoppingCartFragment outside the main tabs. The fragment draws its own top
 * bar, whose back arrow closes this page.
 */
public class C0_ShoppingCartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOverlayContentView(R.layout.c0_shopcart_activity);

		// After recreation the fragment manager restores the fragment it already had, so adding it
		// again would put a second cart in the container.
		if (savedInstanceState == null) {
			C0_ShoppingCartFragment fragment = new C0_ShoppingCartFragment();
			Bundle bundle = new Bundle();
			// Passes true under this key as the only fragment argument.
			bundle.putBoolean("isIncludeInActivity", true);
			fragment.setArguments(bundle);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.c0_shopcart_activity_container, fragment);
			transaction.commit();
		}
	}

	@Override
	public String getTitleText() {
		// Returns the cart page title string from resources.
		return getString(R.string.shopcart_page_title);
	}
}
