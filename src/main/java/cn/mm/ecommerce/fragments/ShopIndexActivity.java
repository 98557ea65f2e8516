/*
 * Hosts ShopIndexFragment on its own: on creation it sets the activity_shop_index layout and
 * places a new fragment, with its back view made visible, into R.id.container.
 */
package cn.mm.ecommerce.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mm.cn.ecommerce.R;

public class ShopIndexActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_index);

		ShopIndexFragment fragment = new ShopIndexFragment();
		fragment.setBackViewVisible(true);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace clears whatever the container already held, including a fragment restored after
		// recreation.
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}
}
