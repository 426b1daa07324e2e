package com.brivatec.introduce;

/**
 * Empty marker interface that declares no methods.
 */
public interface Marker2 {
}
