/*
 * Keeps a reference to the footprint activity as a MarkerSelectionHandler and declares no methods
 * of its own.
 */
package com.brivatec.footprint;

final class ActivityBinding implements MarkerSelectionHandler {
    final MeGuideFootprintActivity activity;

    ActivityBinding(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }
}
