/*
 * Lays out one transit route as a vertical list: a start-address row, one row per route step, and
 * an end-address row. The constructor wraps the route's steps in two empty placeholder steps so
 * list positions line up with these three view types. getView then fills in walking or vehicle
 * details for each middle row, and a per-position flag array decides whether that row's station
 * list is visible. getStationsData builds an encrypted POST request for one step's stations and
 * hands it, together with this adapter's handler, to VolleyUtils.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.activity.TransitRouteResultActivity;
import com.iflytek.traffic.customview.SmartXYProgressDialog;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitRouteListAdapter extends BaseAdapter implements Handler.Callback {
    private Context context;
    private SmartXYProgressDialog mDialog;
    private List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
    private LayoutInflater inflater;
    LinearLayout ll_stations;

    /**
     * Built with the one-argument Handler constructor, so the adapter must be created on a thread
     * that has a Looper; messages sent to it reach handleMessage below.
     */
    private Handler mHandler = new Handler(this);

    /**
     * One flag per row, including the two placeholder rows, so it can be indexed directly by list
     * position.
     */
    private boolean[] isShowStatus;

    /**
     * Row view types; getViewTypeCount returns 3 to match them.
     */
    private static final int START = 0;
    private static final int END = 1;
    private static final int STEP = 2;

    private TransitRouteLine line;

    private String startAddress;
    private String endAddress;

    public TransitRouteListAdapter(Context context, TransitRouteLine line, String startAddress, String endAddress) {
        this.context = context;
        mDialog = new SmartXYProgressDialog(context, context.getResources().getString(R.string.pull_to_refresh_refreshing_label));
        this.line = line;
        // Copies the route's steps into this adapter's own list, so adding the placeholders does
        // not change the list held by the route object.
        steps.addAll(line.getAllStep());
        // placeholder entries for the start and end rows
        steps.add(steps.size(), new TransitRouteLine.TransitStep());
        // The end placeholder is appended first, then the start placeholder is inserted at index
        // 0. For example, a route of 3 steps gives 5 rows: 0 is start, 1 to 3 are the real steps
        // and 4 is end.
        steps.add(0, new TransitRouteLine.TransitStep());
        this.startAddress = startAddress;
        this.endAddress = endAddress;

        // Sized after the placeholders are added so that indices match getView positions; every
        // flag starts false, so every station list starts hidden.
        isShowStatus = new boolean[steps.size()];
        for (int i = 0; i < isShowStatus.length; i++) {
            isShowStatus[i] = false;
        }

    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first and last positions get START and END; every position in between is a step
        // row.
        return position == 0 ? START : position == steps.size() - 1 ? END : STEP;
    }

    /**
     * Requests the stations of one vehicle step by sending the line name and the coordinates of
     * the boarding and leaving stops as a JSON payload under request code B6007. If the step lacks
     * an entrance, an exit or vehicle info, the payload is built from an empty map and the request
     * is still sent.
     */
    public void getStationsData(TransitRouteLine.TransitStep step) {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (step.getEntrance() != null && step.getExit() != null && step.getVehicleInfo() != null) {
            // The line name is the vehicle title minus its last character, so a 6-character title
            // sends its first 5; substring needs the title to be non-empty.
            paramMap.put("lineName", step.getVehicleInfo().getTitle().substring(0, step.getVehicleInfo().getTitle().length() - 1));
            paramMap.put("lng1", String.valueOf(step.getEntrance().getLocation().longitude));
            paramMap.put("lat1", String.valueOf(step.getEntrance().getLocation().latitude));
            paramMap.put("lng2", String.valueOf(step.getExit().getLocation().longitude));
            paramMap.put("lat2", String.valueOf(step.getExit().getLocation().latitude));
        }
        RequestData requestData = CommUtils.sendRequestData("B6007", CommUtils.changeJson(paramMap));

        Map<String, String> params = new HashMap<String, String>();
        // The request object is serialized with Gson, encrypted, and sent as the two parameters k
        // (key) and d (data).
        EncryptionVO enc = EncryptionService.encrypt(new Gson().toJson(requestData), context);
        params.put("k", enc.getKey());
        params.put("d", enc.getData());
        VolleyUtils volleyUtils = new VolleyUtils(context, "", params, mHandler, 560, SysCode.REQUEST_POST, false, "");
        volleyUtils.sendRequest();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        StartViewHolder startViewHolder = null;
        EndViewHolder endViewHolder = null;
        StepViewHolder stepViewHolder = null;

        // Each view type inflates its own layout and stores a matching holder in the tag; the
        // recycled branch casts the tag by type, which holds because views are only recycled into
        // rows of the same type.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case START:
                    startViewHolder = new StartViewHolder();
                    convertView = inflater.inflate(R.layout.item_start, null);
                    startViewHolder.startAddress = (TextView) convertView.findViewById(R.id.tv_start_address);
                    convertView.setTag(startViewHolder);
                    break;
                case END:
                    endViewHolder = new EndViewHolder();
                    convertView = inflater.inflate(R.layout.item_end, null);
                    endViewHolder.endAddress = (TextView) convertView.findViewById(R.id.tv_end_address);
                    convertView.setTag(endViewHolder);
                    break;
                case STEP:
                    stepViewHolder = new StepViewHolder();
                    convertView = inflater.inflate(R.layout.item_step, null);
                    stepViewHolder.tv_walking_info = (TextView) convertView.findViewById(R.id.tv_walking_info);
                    stepViewHolder.tv_start_bus_address = (TextView) convertView.findViewById(R.id.tv_start_bus_address);
                    stepViewHolder.tv_end_bus_address = (TextView) convertView.findViewById(R.id.tv_end_bus_address);
                    stepViewHolder.rl_walking_info = (RelativeLayout) convertView.findViewById(R.id.rl_walking_info);
                    stepViewHolder.ll_bus_line_info = (LinearLayout) convertView.findViewById(R.id.ll_bus_line_info);
                    stepViewHolder.rl_show_station = (RelativeLayout) convertView.findViewById(R.id.rl_show_station);
                    stepViewHolder.ll_stations = (LinearLayout) convertView.findViewById(R.id.ll_stations);
                    stepViewHolder.tv_bus_info = (TextView) convertView.findViewById(R.id.tv_bus_info);
                    stepViewHolder.tv_station_count = (TextView) convertView.findViewById(R.id.tv_station_count);
                    convertView.setTag(stepViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case START:
                    startViewHolder = (StartViewHolder) convertView.getTag();
                    break;
                case STEP:
                    stepViewHolder = (StepViewHolder) convertView.getTag();
                    break;
                case END:
                    endViewHolder = (EndViewHolder) convertView.getTag();
                    break;
            }
        }

        // At the first and last positions this is an empty placeholder step, and those branches
        // never read it.
        TransitRouteLine.TransitStep step = steps.get(position);

        switch (type) {
            case START:
                startViewHolder.startAddress.setText(startAddress);
                break;
            case STEP:
                TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
                Log.i("TransitStep getDuration", TransitRouteResultActivity.formatDuration(step.getDuration()));
                Log.i("getInstructions", step.getInstructions());
                if (step.getEntrance() != null && step.getExit() != null) {
                    Log.i("getEntrance.getTitle", "" + step.getEntrance().getTitle());
                    Log.i("getExit().getTitle()", "" + step.getExit().getTitle());
                }
                if (step.getVehicleInfo() != null) {
                    Log.i("getVehicleInfo.getTitle", "" + step.getVehicleInfo().getTitle());
                    Log.i("get.PasStatiNum", "" + step.getVehicleInfo().getPassStationNum());
                    Log.i("getVehicleInfo.getTP", "" + step.getVehicleInfo().getTotalPrice());
                    Log.i("getVehicleInfo.getZP", "" + step.getVehicleInfo().getZonePrice());
                    // Shown as the number of passed stations followed by the station suffix; for
                    // example, 7 gives "7站".
                    stepViewHolder.tv_station_count.setText(step.getVehicleInfo().getPassStationNum() + "站");
                    stepViewHolder.tv_bus_info.setText(step.getVehicleInfo().getTitle());
                }

                // Compares the enum constant's name with the literal "WAKLING". Matching rows hide
                // the bus block and show the instruction plus its formatted duration; every other
                // row shows the boarding and leaving stop titles instead.
                if (stepType.name().equals("WAKLING")) {
                    stepViewHolder.ll_bus_line_info.setVisibility(View.GONE);
                    stepViewHolder.rl_walking_info.setVisibility(View.VISIBLE);
                    stepViewHolder.tv_walking_info.setText(step.getInstructions() + "，约" + TransitRouteResultActivity.formatDuration(step.getDuration()));
                } else {
                    stepViewHolder.ll_bus_line_info.setVisibility(View.VISIBLE);
                    stepViewHolder.rl_walking_info.setVisibility(View.GONE);
                    // This branch reads the entrance and exit titles directly, so every
                    // non-walking step needs both to be set.
                    stepViewHolder.tv_start_bus_address.setText(step.getEntrance().getTitle() + "上车");
                    stepViewHolder.tv_end_bus_address.setText(step.getExit().getTitle() + "下车");
                }

                // Visibility is set in both branches because a recycled step view keeps whatever
                // state the previous row left on it.
                if (isShowStatus[position]) {
                    stepViewHolder.ll_stations.setVisibility(View.VISIBLE);
                } else {
                    stepViewHolder.ll_stations.setVisibility(View.GONE);
                }


                break;
            case END:
                endViewHolder.endAddress.setText(endAddress);
                break;
        }

        return convertView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

    /**
     * These holders cache each layout's child views so that getView looks them up only once per
     * inflated row.
     */
    class StartViewHolder {
        TextView startAddress;
    }

    class EndViewHolder {
        TextView endAddress;
    }

    class StepViewHolder {
        TextView tv_walking_info;
        TextView tv_start_bus_address;
        TextView tv_end_bus_address;
        RelativeLayout rl_walking_info;
        LinearLayout ll_bus_line_info;
        RelativeLayout rl_show_station;
        LinearLayout ll_stations;
        TextView tv_bus_info;
        TextView tv_station_count;
    }
}
