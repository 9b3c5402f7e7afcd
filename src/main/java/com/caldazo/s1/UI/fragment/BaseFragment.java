/*
 * Base class for the app's fragments that splits view setup into two steps. onCreateView hands
 * inflation to addCreateView, and onViewCreated binds ButterKnife to the inflated view before
 * calling onViewCreateFinish, so bound fields can only be used from the second hook onward. It
 * also gives subclasses a short toast helper and a file log helper.
 */
package com.caldazo.s1.UI.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ToastUtil;

public abstract  class BaseFragment extends Fragment{
	private ToastUtil mToastUtil=new ToastUtil();
	/**
	 * 需要继承的该方法，是原onCreateView，返回view加载类容（如R.layout.*），其中不能使用ButterKnife
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	protected abstract View addCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState);

	/**
	 * 需要继承的该方法，等同于onViewCreate，在ButterKnife绑定之后调用，可写其他初始化代码，如findViewById
	 * @param view
	 * @param savedInstanceState
	 */
	protected abstract void onViewCreateFinish(View view, @Nullable Bundle savedInstanceState);

	public void showToast(String text) {
		// Null or empty text shows no toast at all.
		if(text!=null&&text.length()>0)
		mToastUtil.Short(getActivity(), text).setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return addCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Binding has to happen first so that onViewCreateFinish sees populated bound views.
		ButterKnife.bind(this, view);
		onViewCreateFinish(view, savedInstanceState);
	}
	
	protected void witeLog(String action, String log){
		// Each log entry carries the device number currently held in Config.
		LogUtils.outFileLog(new LogBean(action, log, Config.curImeiNumber));
	}
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
}
