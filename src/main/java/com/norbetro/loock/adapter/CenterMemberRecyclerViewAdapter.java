/*
 * Shows lock and sensor devices as rows with a circular icon and a name. The icon depends on the
 * device type and on whether the device object reports onoff_line 1. The name is the nickname from
 * the device settings. It is replaced by a fixed self label when it equals the logged-in user's
 * phone from GlobalParam, or shortened when it is longer than 8 characters.
 * setCenterDeviceMemberList supplies the list without notifying, and tapping an icon passes that
 * entry to the listener set with setListener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;

import java.util.ArrayList;
import java.util.List;

public class CenterMemberRecyclerViewAdapter extends RecyclerView.Adapter<CenterMemberRecyclerViewAdapter.MyViewHolder> {
    private List<DeviceBaseInfo> authList = new ArrayList<>();
    private Context CTX;
    private LayoutInflater inflater;
    private IMemberRecyclerViewListener listener;

    public CenterMemberRecyclerViewAdapter(Context context){
        this.CTX = context;

        inflater = LayoutInflater.from(context);
    }





    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged; the caller must
     * refresh the adapter for the rows to redraw.
     */
    public void setCenterDeviceMemberList(List<DeviceBaseInfo> authList){
        this.authList = authList;

    }


    public interface IMemberRecyclerViewListener{
        public void memberItemOnClick(DeviceBaseInfo deviceInfo);

    }

    public void setListener(IMemberRecyclerViewListener listener){
        this.listener = listener;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout attributes on the item's root are not resolved against
        // the RecyclerView.
        View view = inflater.inflate(R.layout.center_device_member_item, null);
        return new MyViewHolder(view);
    }




	@Override
	public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        DeviceBaseInfo deviceBaseInfo = authList.get(position);
        // Only lock and sensor types set the views; any other type binds nothing, so a recycled
        // holder keeps the icon and name it showed before.
        if(TextUtils.equals(deviceBaseInfo.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER))
        {
            LockInfo lock = (LockInfo) deviceBaseInfo.getDeviceObj();
            // onoff_line 1 picks the online icon; any other value, or a missing lock object, picks
            // the offline icon.
            if(lock != null && lock.getOnoff_line() == 1)
            {
                viewHolder.iv_icon.setImageResource(R.mipmap.up_locked);
            }else{
                viewHolder.iv_icon.setImageResource(R.mipmap.lock);
            }

            if(lock != null && lock.getSettings() != null)
            {
                String nickName = lock.getSettings().getNickname();
                // A nickname equal to the current user's phone is shown as the fixed self label
                // instead of the number.
                if (TextUtils.equals(nickName, GlobalParam.mUserInfo.getPhone())) {
                    nickName = "我";
                } else {
                    // Names over 8 characters keep their first 3 and last 3 characters around an
                    // ellipsis, e.g. 13812345678 (11 characters) becomes 138...678.
                    if (nickName.length() > 8) {
                        nickName = nickName.substring(0, 3) + "..." + nickName.substring(nickName.length() - 3, nickName.length());

                    }
                }

                viewHolder.tv_name.setText(nickName);

            }
        }else if(TextUtils.equals(deviceBaseInfo.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {

            SensorInfo sensor = (SensorInfo) deviceBaseInfo.getDeviceObj();
            if (sensor != null && sensor.getOnoff_line() == 1) {
                viewHolder.iv_icon.setImageResource(R.mipmap.icon_sensor_online);
            } else {
                viewHolder.iv_icon.setImageResource(R.mipmap.icon_sensor);
            }

            // Same icon and naming rules as for locks, with the sensor icons.
            if (sensor != null && sensor.getSettings() != null) {
                String nickName = sensor.getSettings().getNickname();
                if (TextUtils.equals(nickName, GlobalParam.mUserInfo.getPhone())) {
                    nickName = "我";
                } else {
                    if (nickName.length() > 8) {
                        nickName = nickName.substring(0, 3) + "..." + nickName.substring(nickName.length() - 3, nickName.length());

                    }
                }

                viewHolder.tv_name.setText(nickName);

            }
        }

		// The entry is read from authList again at tap time, so it reflects the list then held;
		// setListener must have been called before an icon is tapped.
		viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                listener.memberItemOnClick(authList.get(position));

            }
		});
	}

	@Override
	public int getItemCount() {
		return authList.size();
	}


	public class MyViewHolder extends RecyclerView.ViewHolder{

		public CircleImageView iv_icon;
        public TextView tv_name;

		
		public MyViewHolder(View itemView) {
			super(itemView);
			iv_icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
		}
		
	}


}
