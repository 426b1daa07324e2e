/*
 * Row data that stays fixed except for the coordinates, the date and the checked flag. A list
 * toggles the flag through setChecked and reads it back with isSelected.
 */
package com.brivatec.footprint;

/**
 * 足迹列表的一行: 左侧为计划(type "1"的记录)，右侧为足迹，两者共用id和时间。
 * flag为"1"时该行不显示复选框，"0"时可被选入游记。
 */
public final class FootprintItem {
	private final int id;
	private final String planLabel;
	private final int planIconId;
	private final int type;
	private final String footprintLabel;
	private final int footprintIconId;
	/**
	 * Package-visible and mutable, unlike the labels and icons, so same-package code can move the
	 * item after construction.
	 */
	double latitude;
	double longitude;
	private final String flag;
	/**
	 * Public and mutable, while the id stays final.
	 */
	public String date;
	/**
	 * Starts false for every new item; only setChecked changes it.
	 */
	private boolean checked = false;

	public FootprintItem(int id, String planLabel, int planIconId, int type, String footprintLabel,
			int footprintIconId, double latitude, double longitude, String flag, String date) {
		this.id = id;
		this.planLabel = planLabel;
		this.planIconId = planIconId;
		this.type = type;
		this.footprintLabel = footprintLabel;
		this.footprintIconId = footprintIconId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.flag = flag;
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getPlanLabel() {
		return planLabel;
	}

	public int getPlanIconId() {
		return planIconId;
	}

	public String getFootprintLabel() {
		return footprintLabel;
	}

	public int getFootprintIconId() {
		return footprintIconId;
	}

	public String getFlag() {
		return flag;
	}

	public boolean isSelected() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
