/*
 * Receives a row position from NodeAnimationListener after its animation ends.
 */
package com.brivatec.footprint;

public interface NodeRemovedListener {
    /**
     当某节点的动画结束时，触发动作，供上层逻辑设定。
     */
    void onNodeRemoved(final int index);
}
