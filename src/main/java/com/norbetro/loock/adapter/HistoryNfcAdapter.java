/*
 * Lists NFC card names in a BaseAdapter that shows no rows until setData supplies an ArrayList and
 * calls notifyDataSetChanged. getView reuses recycled rows through a ViewHoder stored in the
 * view's tag. Each row shows only the card name, hides the description line, and draws a divider
 * under every row except the last.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.ydbleapi.bean.NfcCardInfo;

import java.util.ArrayList;

public class HistoryNfcAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NfcCardInfo> nfcCardInfoList;
    public HistoryNfcAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Returns 0 before setData has been called, so the adapter can be attached before any data
        // arrives.
        return nfcCardInfoList == null? 0:nfcCardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return nfcCardInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // A new row is inflated only when no recycled view is passed in; its child views are then
        // found once and cached in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.temp_pwd_item,null);
            hoder = new ViewHoder();
            hoder.tv_name = convertView.findViewById(R.id.tv_name);
            hoder.tv_desc = convertView.findViewById(R.id.tv_desc);
            hoder.divider_line = convertView.findViewById(R.id.divider_line);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }
        hoder.tv_name.setText(nfcCardInfoList.get(position).getName());
        hoder.tv_desc.setVisibility(View.GONE);
        // The divider is hidden on the last row; for example, with 3 cards, rows 0 and 1 show it
        // and row 2 does not.
        hoder.divider_line.setVisibility(position == nfcCardInfoList.size()-1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
    static class ViewHoder{
        public TextView tv_name;
        public TextView tv_desc;
        public View divider_line;
    }
    public void setData(ArrayList<NfcCardInfo> nfcCardInfoList){
        MyLogger.ddLog("History").e("nfcCardInfoList.size"+nfcCardInfoList.size());
        // The list is stored as given, not copied.
        this.nfcCardInfoList = nfcCardInfoList;
        notifyDataSetChanged();
    }
}
