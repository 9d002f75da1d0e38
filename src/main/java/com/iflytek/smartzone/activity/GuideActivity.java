/*
 * Shows a two-page swipe guide and then leaves for HomeActivity. onCreate finds the pager and the
 * dot container, then initData inflates both step layouts, wires their buttons and hands the pages
 * to a GuideAdapter. Page changes go to setDotStatus, which restyles the dots. The skip button on
 * step one, the button on step two and the back key each start HomeActivity and finish this
 * activity.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.adapter.GuideAdapter;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 初次登陆的引导页
 *
 */
public class GuideActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

	private Button btnGuideCenter; 
	private Button btnPass;
	
	/** 
	 * 引导页面的集合
	 */
	private List<View> views;
	/**
	 * 装载引导页点的容器
	 */
	private LinearLayout ll_dot;
	
	private GuideAdapter adapter;
	
	private ViewPager vpGuide;
	
	private int currentIndex;
	
	private void initData() {
		views = new ArrayList<View>();
		View viewOne = View.inflate(this, R.layout.guide_step_one, null);
		View viewTwo = View.inflate(this, R.layout.guide_step_two, null);
		
		// The buttons are found inside the inflated step views, because those views are not yet
		// attached to the activity's layout.
		btnPass = (Button) viewOne.findViewById(R.id.btn_pass);
		btnGuideCenter = (Button) viewTwo.findViewById(R.id.btnGuideCenter); 
		
		btnPass.setOnClickListener(this);
		btnGuideCenter.setOnClickListener(this);
		
		// vpGuide must already be set by initGui, which onCreate calls first; otherwise this line
		// throws a NullPointerException.
		vpGuide.setOnPageChangeListener(this);

		views.add(viewOne);
		views.add(viewTwo);
		
		currentIndex = 0;
		
		adapter = new GuideAdapter(views);
		vpGuide.setAdapter(adapter);
		
	}

	private void initGui() {
		vpGuide = (ViewPager) this.findViewById(R.id.vpGuide);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
	
		// Order matters: initData uses vpGuide, which initGui assigns.
		initGui();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
		// Returning false reports every key as unhandled, so the framework's own handling still
		// runs after this.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == btnGuideCenter.getId()){
			this.startActivity(new Intent(this, HomeActivity.class));
			this.finish();
		}else if(v.getId() == btnPass.getId()){
			this.startActivity(new Intent(this, HomeActivity.class));
			this.finish();
		}else{
			// Any other clicked view is expected to carry its page index as an Integer tag;
			// setCurView ignores indexes outside 0 to views.size() - 1, which is 0 to 1 for the
			// two pages.
			int i = (Integer) v.getTag();
			setCurView(i);
		}
	}

	/**
	 * 
	 * 方法描述：设置当前视图
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= views.size()) {
			return;
		}
		vpGuide.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setDotStatus(arg0);
	}
	
	/**
	 * 设置点的状态
	 * @param position
	 */
	private void setDotStatus(int position) {
		// Each dot child is treated as an ImageView. The child at position gets the selected
		// drawable and all others get the unselected one; for example, position 1 with two dots
		// highlights the second dot.
		int chlidCount = ll_dot.getChildCount();
		for (int i = 0; i < chlidCount; i++) {
			ImageView child = (ImageView) ll_dot.getChildAt(i);
			if (i == position) {
				ll_dot.getChildAt(position).setBackgroundResource(
						R.drawable.xuanzhong);
			} else {
				child.setBackgroundResource(R.drawable.weixuanzhong);
			}
		}
	}
}
