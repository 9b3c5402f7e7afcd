package com.caldazo.s1.UI.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.dialog.DialogUtils;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

public class ResetDeviceNamePopupwindow {
	private static PopupWindow popupWindow;
	private static EditText inputName;
	private static LinearLayout btn_Commit;
	private static ImageView btn_delete;

	public static void showWindow(final Context context, final View parent, final DialogUtils dialogUtils) {

		// Reused only until cancelPop() nulls it, which every dismissal does. The next show then
		// inflates a new window sized to the parent passed in.
		if (popupWindow == null) {
			View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popup_setdevicename_layout, null);
			// Copies the parent's measured size. Before the parent is laid out, this is 0 by 0.
			popupWindow = new PopupWindow(view, parent.getMeasuredWidth(), parent.getMeasuredHeight());
			inputName = view.findViewById(R.id.bound_code);
			btn_Commit = view.findViewById(R.id.btn_enter);
			btn_delete = view.findViewById(R.id.btn_delete);
			// An outside touch or back dismisses the window too; it then clears the fields as well.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					cancelPop();
				}
			});
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside touches and back dismiss the window on older Android
		// releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// Listeners are set again on every show so they use this call's context and dialogUtils.
		btn_Commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = inputName.getText().toString();
				// Empty input only shows a tip, and the popup still closes below.
				if (name != null && name.length() > 0) {
					Boolean isOk = NewBlueCommandPresent.getInstance().setDeviceName(name);
					if (isOk) {
						dialogUtils
								.onSuccessMessage(context.getResources().getString(R.string.set_success) + "," + context.getResources().getString(R.string.restart_box));
					} else {
						dialogUtils.onErrorMessage(context.getResources().getString(R.string.set_fail) + "," + context.getResources().getString(R.string.not_resetdevice_name));
					}

				} else {
					dialogUtils.onMessageTip(context.getString(R.string.snack_device_name_cant_none));
				}
				// Runs on every outcome, so each show needs a fresh call to showWindow.
				cancelPop();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPop();
			}
		});
	}

	/**
	 * Safe to call with no popup shown. Clearing the fields makes the next showWindow rebuild the
	 * window. Also runs when the window is dismissed by an outside touch or back.
	 */
	public static void cancelPop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			inputName = null;
			btn_Commit = null;
			btn_delete = null;
			popupWindow = null;
		}
	}

}
