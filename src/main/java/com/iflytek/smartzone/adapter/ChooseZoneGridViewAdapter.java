/*
 * Grid adapter that fills each cell's name text with the zone's getMc value. The list and the view
 * holder handling come from the base AdapterUtil.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class ChooseZoneGridViewAdapter extends AdapterUtil<ZoneNameBean> {

    private boolean flag;

    public ChooseZoneGridViewAdapter(Context context, List<ZoneNameBean> list, int layoutRes) {
        super(context, list, layoutRes);

    }
     //统一重写此方法
    @Override
    public void convert(ZoneNameBean zoneNameBean, ViewHoldUtil viewHolder,int position) {
        //赋值
        TextView name = viewHolder.getView(R.id.name);
            // Only the name text is set; no other view in the cell is changed.
            name.setText(zoneNameBean.getMc());

    }
}
