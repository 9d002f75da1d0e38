/*
 * Lists the steps of the route held in the application's line field, headed by the start and end
 * addresses from the Intent. Tapping a step opens its map view. The start_address and end_address
 * extras are passed on unchanged, together with the tapped position.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.TransitRouteListAdapter;

/**
 * 换乘路线的步骤列表
 */
public class TransitRouteListDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_start)
	private TextView startLocation;
	@ViewInject(id = R.id.tv_end)
	private TextView endLocation;
	@ViewInject(id = R.id.lv_route_step)
	private ListView mLvRouteStep;

	private String startAddress;
	private String endAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_route_list_detail);
		SZApplication app = (SZApplication) getApplication();
		startAddress = getIntent().getStringExtra("start_address");
		endAddress = getIntent().getStringExtra("end_address");
		// Each resource string is used as a format pattern, with the address as its only argument.
		startLocation.setText(String.format(getResources().getString(R.string.transit_route_start), startAddress));
		endLocation.setText(String.format(getResources().getString(R.string.transit_route_end), endAddress));
		mLvRouteStep.setAdapter(new TransitRouteListAdapter(this, app.line, startAddress, endAddress));
		// 在地图上看这一步：0 为起点，步骤数 + 1 为终点
		mLvRouteStep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TransitRouteListDetailActivity.this, TransitRouteMapStepActivity.class);
				intent.putExtra("start_address", startAddress);
				intent.putExtra("end_address", endAddress);
				// The list position is sent unchanged, so the step screen works in the adapter's
				// row numbering.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}
}
