/*
 * Fills a horizontal row with num star images for a rating: full stars up to the floor of value,
 * one half star when the fraction is at least 0.5, and grey stars for the rest.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.fenterel.banquet.R;

public class Stars extends LinearLayout {
		public Stars(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(HORIZONTAL);
		}
        
        public void initStarNum(float value, int num) {
            
            Bitmap item_red=BitmapFactory.decodeResource(getResources(), R.drawable.ico_p2_star1);
            Bitmap item_half=BitmapFactory.decodeResource(getResources(), R.drawable.ico_p2_star3);
            Bitmap item_grey=BitmapFactory.decodeResource(getResources(), R.drawable.ico_p2_star2);
            int full=(int) Math.floor(value);
            float half=value-full;
            // For value 3.6 and num 5, full is 3 and half is about 0.6, giving three full stars, a
            // half star at position 4 and a grey star at 5. Each call appends new views without
            // removing old ones.
            for(int i=1;i<=num;i++){
            	ImageView item =new ImageView(getContext());
            	if(i<=full){
            		item.setImageBitmap(item_red);
            	}else if(i==full+1&&half>=0.5){
            		item.setImageBitmap(item_half);
            	}else{
            		item.setImageBitmap(item_grey);
            	}
            	addView(item);
            }
        }
}
