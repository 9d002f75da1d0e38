/*
 * Full-screen popup that lists communities under a caller-given title, with the current one marked
 * by HomeFragmentChooseZoneAdapter. Tapping a row stores that community's name and code as
 * community_name and community_code in the application store and closes the popup. Focus and
 * outside touch let a tap outside the list also dismiss it.
 */
package com.iflytek.smartzone.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzone.adapter.HomeFragmentChooseZoneAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 首页切换社区：列出关注的社区或热门社区，选中的社区成为当前社区
 */
public class ChooseZonePopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView tvTitle;
	private ListView lvZone;

	/**
	 * currentSelectArea only tells the adapter which row to mark; list must be the same list the
	 * adapter shows, since clicks index it by position.
	 */
	public ChooseZonePopupWindow(Activity activity, final List<ZoneNameBean> list, String currentSelectArea,
			final SZApplication application, String title) {
		super(activity);
		mMenuView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_choose_zone, null);
		tvTitle = (TextView) mMenuView.findViewById(R.id.choose_zone_title);
		lvZone = (ListView) mMenuView.findViewById(R.id.choose_zone_list);
		tvTitle.setText(title);
		lvZone.setAdapter(new HomeFragmentChooseZoneAdapter(activity, list, currentSelectArea));
		lvZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 切换当前社区
				application.setString("community_name", list.get(position).getMc());
				// Name and code are written together so both keys describe the same community.
				application.setString("community_code", list.get(position).getDm());
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点，点击外部关闭
		this.setFocusable(true);
		// Outside touches dismiss only because a background drawable is set on the next line.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
