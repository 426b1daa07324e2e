/*
 * Exposes Vector's protected removeRange to drop the first head_count elements.
 */
package com.brivatec.footprint;

import java.util.Vector;

public final class TrimmableVector<E> extends Vector<E> {
	public final void  trimHead(int head_count){
		this.removeRange(0, head_count);
	}
}
