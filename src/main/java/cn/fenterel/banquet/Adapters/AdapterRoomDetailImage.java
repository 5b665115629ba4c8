/*
 * Reuses AdapterListRoomPics unchanged for the room detail picture list, adding only a constructor
 * that forwards both arguments.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;

import cn.fenterel.banquet.beans.ShopPic;

import java.util.List;

/**
 * 包间详情的"图片展示"：与 AdapterListRoomPics 相同，每行一张包间图，有标题时显示在图下
 */
public class AdapterRoomDetailImage extends AdapterListRoomPics {

	public AdapterRoomDetailImage(Context mContainer, List<ShopPic> list) {
		super(mContainer, list);
	}
}
