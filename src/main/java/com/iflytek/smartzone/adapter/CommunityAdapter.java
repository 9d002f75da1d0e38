/*
 * List adapter for communities that fills three text views from each ZoneNameBean: the name, the
 * follower count and the getMc4 value. The base AdapterUtil supplies the list and the view lookup
 * through ViewHoldUtil.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class CommunityAdapter extends AdapterUtil<ZoneNameBean> {


    public CommunityAdapter(Context context, List<ZoneNameBean> list, int layouRes) {
        super(context, list, layouRes);

    }

    @Override
    public void convert(ZoneNameBean item, ViewHoldUtil holder, int position) {
        TextView textName = (TextView) holder.getView(R.id.community_name);
        TextView textFans = (TextView) holder.getView(R.id.community_fans_number);
        TextView textStreet = (TextView) holder.getView(R.id.community_street);

        textName.setText(item.getMc());
        // The count is shown with a follower suffix, for example a fans value of 12 gives "12人关注".
        textFans.setText(item.getFans() + "人关注");
        textStreet.setText(item.getMc4());
    }
}
