/*
 * Handles marker taps on the layout's map by scanning the layout's static marker list for the
 * tapped marker while a static selection handler is set.
 */
package com.brivatec.footprint;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;

final class MarkerClickListener implements OnMarkerClickListener {
    final TopMapFootprintLayout layout;
    MarkerClickListener(final TopMapFootprintLayout layout){
        this.layout = layout;
    }

    /**
     * 当Marker被点击的时候，在已绘制的Marker列表中查找该Marker
     * @param marker 被点击了的Marker
     * @return 总是返回true
     */
    @Override
    public final boolean onMarkerClick(final Marker marker) {
        if (TopMapFootprintLayout.selectionHandler != null) {
            for (int i = 0; i < TopMapFootprintLayout.mMarkerList.size(); i++) {
                // Compares by reference, so only the very Marker object held in mMarkerList
                // matches, not an equal copy.
                if (marker == TopMapFootprintLayout.mMarkerList
                        .get(i)) { 
                    MarkerSelectionHandler handler = TopMapFootprintLayout.selectionHandler;
                }
            }
        }

        return true;
    }
}
