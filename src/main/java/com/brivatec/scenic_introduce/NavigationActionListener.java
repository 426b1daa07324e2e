package com.brivatec.scenic_introduce;

/**
 * @ClassName: NavigationActionListener
 * @Description: TODO(点击事件监听接口)
 * 
 */
public interface NavigationActionListener {
    /**
     * @Title: onAction
     * @Description: TODO(响应点击事件)
     */
    public abstract void onAction();
}
