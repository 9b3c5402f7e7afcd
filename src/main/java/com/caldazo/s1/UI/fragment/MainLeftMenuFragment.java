/*
 * Left sliding menu of MainActivity: it wires each menu entry to open its screen, shows the
 * current user's nickname and handles logout. The click targets are looked up in the SlidingMenu
 * returned by MainActivity.getMenu(), not in this fragment's inflated view, so the host must be
 * MainActivity with its menu built before onViewCreated. Logout goes through a confirmation dialog
 * activity, and an EXIT_APP result clears saved data, shuts down Bluetooth and exits.
 */
package com.caldazo.s1.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.AdvertActivity;
import com.caldazo.s1.UI.activity.DeviceListActivity;
import com.caldazo.s1.UI.activity.FeedBackActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.activity.MyAcountActivity;
import com.caldazo.s1.UI.activity.PrivacyPolicyActivity;
import com.caldazo.s1.UI.activity.ProductWebActivity;
import com.caldazo.s1.UI.activity.SettingActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainLeftMenuFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The name view in the menu of this fragment's MainActivity.
	 */
	public TextView deviceName;
	/**
	 * Handler used here only to tear down the Bluetooth connection on logout.
	 */
	private BlueToothHandler mBlueToothHandler=new BlueToothHandler();
	@Override
	protected View addCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sliding_menu_left, null);
	}
	

	@Override
	protected void onViewCreateFinish(View view,
			@Nullable Bundle savedInstanceState) {
		MainActivity mainActivity = (MainActivity) getActivity();
		SlidingMenu menuView = mainActivity.getMenu();

		// Each of these entries routes to onClick below, which dispatches on the view id.
		menuView.findViewById(R.id.ll_now_device).setOnClickListener(this);
		menuView.findViewById(R.id.m_account).setOnClickListener(this);
		menuView.findViewById(R.id.m_set).setOnClickListener(this);
		menuView.findViewById(R.id.m_advert).setOnClickListener(this);
		menuView.findViewById(R.id.m_about).setOnClickListener(this);
		menuView.findViewById(R.id.m_qa).setOnClickListener(this);
		menuView.findViewById(R.id.m_feedback).setOnClickListener(this);
		menuView.findViewById(R.id.m_logout).setOnClickListener(this);

		deviceName = menuView.findViewById(R.id.now_device_name);
		// Assumes a current user exists; a null or empty nickname leaves the label with its layout
		// text.
		String name = MyApplication.getInstance().getCurrentUser().nickName;
		if(name != null && name.length() > 0){
			deviceName.setText(name );
		}
		

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids not listed fall to the default branch and do nothing.
		switch (v.getId()) {
		case R.id.ll_now_device:
			intent = new Intent(getActivity(), DeviceListActivity.class);
			startActivity(intent);
			break;
		case R.id.m_account:
			intent = new Intent(getActivity(), MyAcountActivity.class);
			startActivity(intent);
			break;
		case R.id.m_set:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.m_advert:
			intent = new Intent(getActivity(), AdvertActivity.class);
			startActivity(intent);
			break;
		case R.id.m_about:
			intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
			startActivity(intent);
			break;
		case R.id.m_qa:
			intent = new Intent(getActivity(), ProductWebActivity.class);
			startActivity(intent);
			break;
		case R.id.m_feedback:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		
		case R.id.m_logout:
			// Logout opens a dialog activity, and the extra tells it which prompt to show; its
			// result arrives in onActivityResult with request code 3.
			intent = new Intent(getActivity(), DialogBleActivity.class);
			intent.putExtra("item", Config.dialogCode.dialog_LOGOUT);
			startActivityForResult(intent, 3);
			// The fade transitions apply to the dialog's appearance.
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:break;
		}
	}
	  @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
		  // Switches on resultCode, so an EXIT_APP result from any activity started for a result here
		  // triggers the logout below.
		  switch (resultCode)
	        {
	        case Config.IntentCode.EXIT_APP:

	        	// Saved config is cleared before the Bluetooth handler is disconnected, closed and
	        	// destroyed, and the app exits last.
	        	Config.SaveConfig.clearData();
	        	mBlueToothHandler.disconnect();
	        	mBlueToothHandler.close();
	    		mBlueToothHandler.onDestroy();
	        	MyApplication.exitAPP();
	        	
	            break;
	        default:
	            break;
	        }
	     
	      
	      
	  }
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onViewCreated, so this text (the nickname followed by the UserBag string)
		// replaces the plain nickname set there; deviceName must already be assigned, which
		// onViewCreateFinish does.
		String name = MyApplication.getInstance().getCurrentUser().nickName;
		if(name != null && name.length() > 0){
			deviceName.setText(name + getString(R.string.UserBag) );
		}
	}
	
	

}
