package com.brivatec.citylist;

/**
 * Implemented by any view that hosts a section header.
 * 
 */
public interface HeaderHost {
}
