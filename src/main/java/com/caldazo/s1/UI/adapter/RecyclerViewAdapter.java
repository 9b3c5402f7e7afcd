/*
 * Shows a list of names with one extra add row at the end: getItemCount is the list size plus one,
 * so position size binds an add button that reports through OnDeleteCallBack.onAdd. Every other
 * row shows a name, or the "myself" string for the current user, whose row cannot be swiped and
 * never gets a delete icon. For other names, the edit-mode delete icon and the swipe-out button
 * both report the name and position through onDelete.
 */
package com.caldazo.s1.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

/*
* 名称列表适配器，最后一项为添加按钮
* */
public class RecyclerViewAdapter extends RecyclerSwipeAdapter<RecyclerViewAdapter.SimpleViewHolder> {
    private Context mContext;
    private List<String> mlist;
    private boolean isEdit = false;
    private OnDeleteCallBack mOnDeleteCallBack;
    public RecyclerViewAdapter(Context context, List<String> list){

        this.mContext = context;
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
        void onDelete(View view,String name,int position);
        /**
         * position here is always mlist.size() as it was when the add row was bound.
         */
        void onAdd(View view,int position);
    }

    public void setData(List<String> list){
        mlist = list;
        notifyDataSetChanged();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView deviceName;
        TextView deleteDevice;
        ImageView delet_iv;
        LinearLayout content;
        ImageView add_iv;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.my_swipe);
            deviceName = itemView.findViewById(R.id.device_name);
            deleteDevice = itemView.findViewById(R.id.btn_edit_device);
            delet_iv = itemView.findViewById(R.id.btn_delete);
            content = itemView.findViewById(R.id.layoutid);
            add_iv = itemView.findViewById(R.id.add);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyler_view_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
        // For example, 3 names give 4 rows, and position 3 takes this branch.
        if(mlist.size()<=position){
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.add_iv.setVisibility(View.VISIBLE);
            viewHolder.add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnDeleteCallBack != null){
                        mOnDeleteCallBack.onAdd(view,position);
                    }
                }
            });
        }else{
            // Both views are reset in each branch because a holder used for the add row may be
            // reused for a name row, and the other way round.
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.add_iv.setVisibility(View.GONE);
            final String name = mlist.get(position);
            // The current user's row never gets a delete icon, even in edit mode.
            if(isEdit&&!name.equals(MyApplication.getInstance().getCurrentUser().userName)){
                viewHolder.delet_iv.setVisibility(View.VISIBLE);
                viewHolder.delet_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOnDeleteCallBack != null){
                            mOnDeleteCallBack.onDelete(view,mlist.get(position),position);
                        }
                    }
                });
            }else{
                viewHolder.delet_iv.setVisibility(View.GONE);
            }
            if(name!=null){
                viewHolder.deviceName.setText(name);
            }

            // The current user's row shows the "myself" label instead of the name and cannot be
            // swiped, so it has no swipe delete either.
            if(name.equals(MyApplication.getInstance().getCurrentUser().userName)){
                viewHolder.deviceName.setText(mContext.getResources().getString(R.string.myself));
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }else{
                // Swipe is turned back on because the reused holder may have come from the current
                // user's row.
                viewHolder.swipeLayout.setSwipeEnabled(true);
            }
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            viewHolder.deleteDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mOnDeleteCallBack != null){
                        mOnDeleteCallBack.onDelete(view,mlist.get(position),position);
                    }

                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing add row, so an empty list still shows a single add button.
        return mlist.size()+1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.my_swipe;
    }


}
