/*
 * NodeItemClickListener reports row taps and the last-row add tap through this.
 */
package com.brivatec.footprint;

public interface NodeActionListener {
    /**
     当某节点被点击时，触发动作，供上层逻辑设定。
     */
    void onNodeSelected(final int index);
    
    /**
     当列表最后一项（新增节点）被点击时，触发动作，供上层逻辑设定。
     */
    void onAddNode();
}
