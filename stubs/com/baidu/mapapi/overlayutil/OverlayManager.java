// Stand-in for OverlayManager of Baidu's map demo sources (overlay groups); the app only declares a field of it.
package com.baidu.mapapi.overlayutil;

public abstract class OverlayManager {
}
