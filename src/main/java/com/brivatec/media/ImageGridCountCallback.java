package com.brivatec.media;

/**
 * 图片选择列表选中图片数量改变的回调
 */
public interface ImageGridCountCallback {
	/**
	 * 选中图片数量改变
	 *
	 * @param count 选中图标数量
	 */
	public void onSelectionCountChanged(int count);
}
