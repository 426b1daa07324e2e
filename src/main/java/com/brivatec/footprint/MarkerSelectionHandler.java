package com.brivatec.footprint;

/**
 * Marker taps are looked up only while TopMapFootprintLayout.selectionHandler holds one of these.
 */
public interface MarkerSelectionHandler {
}
