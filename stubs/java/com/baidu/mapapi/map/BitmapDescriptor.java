/*
 * Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map.BitmapDescriptor), written
 * from the map screens' calls. It only holds what it was made from: a drawable resource id or a
 * bitmap drawn from a view. Made by BitmapDescriptorFactory.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	/** The drawable resource, or 0 when made from a view. */
	final int resourceId;
	/** The view's picture, or null when made from a resource or when the view has no size. */
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
