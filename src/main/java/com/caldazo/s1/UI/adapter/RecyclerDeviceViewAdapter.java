/*
 * Binds DeviceBean entries to swipeable rows. Each row shows the bag name, plus a delete icon in
 * edit mode and a swipe-out button whose label and name colour depend on isConnect. Rows with
 * isHost "1" also show a language-specific host badge, a tip and a next arrow, and the tip and
 * arrow report the bean through ToggleCallBack.onClickNext. The delete icon and the swipe button
 * both report the bound position through OnDeleteCallBack.onDelete. mItemManger keeps each
 * position's open or closed swipe state.
 */
package com.caldazo.s1.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.DeviceBean;
import com.caldazo.s1.utils.LogUtils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

/*
* 我的设备列表适配器
* */
public class RecyclerDeviceViewAdapter extends RecyclerSwipeAdapter<RecyclerDeviceViewAdapter.SimpleViewHolder> {
    private Context mContext;
    private List<DeviceBean> mlist;
    /**
     * A change goes through onEdit, which rebinds every row so each delete icon shows or hides
     * together.
     */
    private boolean isEdit = false;
    private OnDeleteCallBack mOnDeleteCallBack;
    public RecyclerDeviceViewAdapter(Context context, List<DeviceBean> list){

        this.mContext = context;
        // The caller's list itself is stored, so changes made to it elsewhere appear only after a
        // notify call or setData.
        mlist = list;
    }

    public void onEdit(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack){
        mOnDeleteCallBack = onDeleteCallBack;
    }
    public interface OnDeleteCallBack{
        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onDelete(View view,int position);
    }
    public void setToggleCallBack(ToggleCallBack callBack){
        this.mToggleCallBack = callBack;
    }
    public ToggleCallBack mToggleCallBack;
    public interface ToggleCallBack{
        /**
         * onClickNext receives the DeviceBean at the row's position when a host row's next arrow
         * or tip is tapped.
         */
        void onToggleChange(Boolean changed);

        void onClickNext(View view,DeviceBean deviceBean);
    }
    public void setData(List<DeviceBean> list){
        mlist = list;
        // list must be non-null, since its size is logged before any notify.
        LogUtils.d("setData","sie:"+list.size());
        notifyDataSetChanged();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView deviceName;
        TextView deleteDevice;

        ImageView deviceTip;
        ImageView next;
        TextView showTip;
        ImageView delet_iv;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.my_swipe);
            deviceName = itemView.findViewById(R.id.device_name);
            deleteDevice = itemView.findViewById(R.id.btn_edit_device);
            deviceTip = itemView.findViewById(R.id.hosttip);
            next = itemView.findViewById(R.id.next);
            showTip = itemView.findViewById(R.id.btn_tip);
            delet_iv = itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mybounddevice_itemlayout, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
        // The click listeners capture this position, so they stay correct only while each list
        // change is followed by a full rebind, which both onEdit and setData do.
        final DeviceBean device = mlist.get(position);
        viewHolder.deviceName.setText(device.bagName);
        if(isEdit){
            viewHolder.delet_iv.setVisibility(View.VISIBLE);
            // The listener is set only in edit mode; outside it the icon is GONE, so any listener
            // left from an earlier bind cannot be reached.
            viewHolder.delet_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnDeleteCallBack != null){
                        mOnDeleteCallBack.onDelete(view,position);
                    }
                }
            });
        }else{
            viewHolder.delet_iv.setVisibility(View.GONE);
        }
        // A connected device shows the CancelBind label and a light blue name; any other shows
        // RemoteCancelBind and a gray name.
        if(device.isConnect){
            viewHolder.deleteDevice.setText(mContext.getResources().getString(R.string.CancelBind));
            viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.light_blue));
        }else{
            viewHolder.deleteDevice.setText(mContext.getResources().getString(R.string.RemoteCancelBind));
            viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        // PullOut makes the hidden button slide in beside the row instead of being uncovered
        // beneath it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
         viewHolder.deleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mOnDeleteCallBack != null){
                    mOnDeleteCallBack.onDelete(view,position);
                }

            }
        });
        // Only the exact string "1" marks a host; any other value, for example "0", hides all
        // three host widgets so a recycled row does not keep them.
        if(device.isHost.equals("1")){
            viewHolder.next.setVisibility(View.VISIBLE);
            viewHolder.deviceTip.setVisibility(View.VISIBLE);
            setHostIcon(viewHolder.deviceTip);
            viewHolder.showTip.setVisibility(View.VISIBLE);
            viewHolder.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mToggleCallBack != null){
                        // The bean is read from mlist at click time rather than taken from the one
                        // captured at bind.
                        mToggleCallBack.onClickNext(view,mlist.get(position));
                    }
                }
            });

            viewHolder.showTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mToggleCallBack != null){
                        mToggleCallBack.onClickNext(view,mlist.get(position));
                    }
                }
            });

        }else{

            viewHolder.showTip.setVisibility(View.GONE);
            viewHolder.deviceTip.setVisibility(View.GONE);
            viewHolder.next.setVisibility(View.GONE);
        }
        // The item manager keeps each position's swipe state, so a recycled row shows its own.
        mItemManger.bindView(viewHolder.itemView, position);

    }

    /**
     * Picks the host badge from the language code. "zh" and any unlisted code, for example "ja",
     * get icon_host, while "en" and "ko" get their own images.
     */
    private void setHostIcon(ImageView tip){
        LogUtils.d("getLanguageType",Config.getLanguageType()+"");
        switch (Config.getLanguageType()) {
            case "zh":
                tip.setImageResource(R.mipmap.icon_host);
                break;
            case "en":
                tip.setImageResource(R.mipmap.ic_host_en);
                break;
            case "ko":
                tip.setImageResource(R.mipmap.ic_host_ko);
                break;
            default:
                tip.setImageResource(R.mipmap.icon_host);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per device, with no extra rows.
        return mlist.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id, which the item manager uses to find each
        // row's SwipeLayout.
        return R.id.my_swipe;
    }


}
