package com.iflytek.smartzone.domain;

import com.iflytek.smartzone.domain.bean.PhotoTypeBean;

public class ImageFloder extends PhotoTypeBean {
	
	/**
	 * 图片的文件夹路径
	 */
	private String dir;

	/**
	 * 第一张图片的路径
	 */
	private String firstImagePath;

	/**
	 * 文件夹的名称
	 */
	private String name;

	/**
	 * 图片的数量
	 */
	private int count;
	
	/**
	 * 是否是选中类型
	 */
	private boolean isSelected;
	
	
	public ImageFloder() {

	}

	public ImageFloder(String dir, String firstImagePath, String name, int count) {
		this.dir = dir;
		this.firstImagePath = firstImagePath;
		this.name = name;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getDir() {
		return dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	@Override
	public void setName(String name) {
		if(name.equals(getDir())){
			int lastLoc = dir.lastIndexOf("/");
			this.name = dir.substring(lastLoc + 1);
		}else{
			this.name = name;
		}
	}

	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
