/*
 * Grid adapter that shows one field of each Region in a cell's name text. The base AdapterUtil
 * supplies the list and view handling, and a constructor flag picks which of two region name
 * fields is displayed.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.Region;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class ChooseRegionGridViewAdapter extends AdapterUtil<Region> {

    /**
     * Fixed at construction; true shows getDmmc3, false shows getDmmc4.
     */
    private boolean flag;

    public ChooseRegionGridViewAdapter(Context context, List<Region> list, int layoutRes, boolean flag) {
        super(context, list, layoutRes);
        this.flag = flag;
    }
     //统一重写此方法
    @Override
    public void convert(Region region, ViewHoldUtil viewHolder,int position) {
        //赋值
        TextView name = viewHolder.getView(R.id.name);
        if(flag){
            name.setText(region.getDmmc3());
        }else{
            name.setText(region.getDmmc4());
        }


    }
}
