/*
 * Feeds a list of bus stations into a list view as a vertical route strip, one row per Station.
 * getItemViewType sorts rows into a first, a last and a middle kind. getView inflates one shared
 * row layout for all three kinds, caches its child views in the matching holder class stored as
 * the view's tag, and binds the station name and a dot image that shows whether a bus is at that
 * stop. The first row hides its busLineUp image and the last row hides its busLineDown image.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.Station;

import java.util.List;

/**
 * 描述：公交站点adapter
 */
public class BusStationAdapter extends BaseAdapter {

    /**
     * The three type values must stay within 0 to getViewTypeCount() - 1, here 0 to 2, because the
     * list view uses them as indexes for its separate pools of recycled rows.
     */
    private static final int BOTTOMVIEW = 1;//底部站点
    private static final int NORMALVIEW = 2;//正常站点
    private static final int TOPVIEW = 0;//顶部站点

    private Context context;
    /**
     * Kept by reference as passed in and must not be null, since getCount reads its size without a
     * check.
     */
    private List<Station> list;
    /**
     * Set on first inflation in getView rather than in the constructor.
     */
    private LayoutInflater inflater;

    public BusStationAdapter(List<Station> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据位置获取不同布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // A one-station list gets TOPVIEW, because the position 0 test runs before the
        // last-position test. A two-station list gets one TOPVIEW row and one BOTTOMVIEW row and
        // no NORMALVIEW row.
        int type = NORMALVIEW;
        if (position == 0) {
            type = TOPVIEW;
        } else if (position == list.size() - 1) {
            type = BOTTOMVIEW;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        //不同类型布局的ViewHolder
        BusStationTopViewHolder topViewHolder = null;
        BusStationBottomViewHolder bottomViewHolder = null;
        BusStationNormalViewHolder normalViewHolder = null;

        int type = getItemViewType(position);
        // A null view means no recycled row of this type is available, so the layout is inflated
        // and its child views are looked up once. The list view only hands back a recycled row of
        // the same type, so the tag cast in the else branch matches the holder class stored here.
        if (view == null) {
            inflater = LayoutInflater.from(context);
            //加载layout，使用同一个
            view = inflater.inflate(R.layout.item_buslinedetail, null);

            switch (type) {
                case BOTTOMVIEW:
                    bottomViewHolder = new BusStationBottomViewHolder(this);
                    bottomViewHolder.busLineDown = (ImageView) view.findViewById(R.id.busLinedown);
                    bottomViewHolder.busPoint = (ImageView) view.findViewById(R.id.busPoint);
                    bottomViewHolder.stationName = (TextView) view.findViewById(R.id.station_name);
                    view.setTag(bottomViewHolder);
                    break;
                case TOPVIEW:
                    topViewHolder = new BusStationTopViewHolder(this);
                    topViewHolder.busLineUp = (ImageView) view.findViewById(R.id.busLineup);
                    topViewHolder.busPoint = (ImageView) view.findViewById(R.id.busPoint);
                    topViewHolder.stationName = (TextView) view.findViewById(R.id.station_name);
                    view.setTag(topViewHolder);
                    break;
                case NORMALVIEW:
                    normalViewHolder = new BusStationNormalViewHolder(this);
                    normalViewHolder.busPoint = (ImageView) view.findViewById(R.id.busPoint);
                    normalViewHolder.stationName = (TextView) view.findViewById(R.id.station_name);
                    view.setTag(normalViewHolder);
                    break;
            }

        } else {

            switch (type) {
                case BOTTOMVIEW:
                    bottomViewHolder = (BusStationBottomViewHolder) view.getTag();
                    break;
                case TOPVIEW:
                    topViewHolder = (BusStationTopViewHolder) view.getTag();
                    break;
                case NORMALVIEW:
                    normalViewHolder = (BusStationNormalViewHolder) view.getTag();
                    break;
            }
        }

        Station station = list.get(position);
        switch (type) {
            case BOTTOMVIEW:
                // Visibility is set on every bind. A recycled BOTTOMVIEW row only ever returns as
                // a BOTTOMVIEW row, so a NORMALVIEW row never inherits a hidden line.
                bottomViewHolder.busLineDown.setVisibility(View.INVISIBLE);
                bottomViewHolder.stationName.setText(station.getZdmc());
                // Only the exact string "1" shows the bus dot. Null, "0" or any other value falls
                // to the gray dot, because the literal is the receiver of equals.
                if ("1".equals(station.getIsBusOnStation())) {
                    bottomViewHolder.busPoint.setImageResource(R.drawable.bus_point);
                } else {
                    bottomViewHolder.busPoint.setImageResource(R.drawable.gray_point);
                }
                break;
            case TOPVIEW:
                topViewHolder.busLineUp.setVisibility(View.INVISIBLE);
                topViewHolder.stationName.setText(station.getZdmc());
                if ("1".equals(station.getIsBusOnStation())) {
                    topViewHolder.busPoint.setImageResource(R.drawable.bus_point);
                } else {
                    topViewHolder.busPoint.setImageResource(R.drawable.gray_point);
                }
                break;
            case NORMALVIEW:
                normalViewHolder.stationName.setText(station.getZdmc());
                if ("1".equals(station.getIsBusOnStation())) {
                    normalViewHolder.busPoint.setImageResource(R.drawable.bus_point);
                } else {
                    normalViewHolder.busPoint.setImageResource(R.drawable.gray_point);
                }
                break;
        }

        return view;
    }

}
