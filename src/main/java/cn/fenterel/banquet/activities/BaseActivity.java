/*
 * Base activity that, after each setContentView overload, fills the fields marked with @SView with
 * the view found by the annotation's id. Only fields declared on the concrete subclass are
 * scanned, so annotated fields can be used only after the subclass has called setContentView.
 */
package cn.fenterel.banquet.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.log.Log;

import java.lang.reflect.Field;

public class BaseActivity extends Activity{

	@Override
	public void setContentView(int layoutResID) {
		
		super.setContentView(layoutResID);
		parseAnnotations();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		
		super.setContentView(view, params);
		parseAnnotations();
	}

	@Override
	public void setContentView(View view) {
		
		super.setContentView(view);
		parseAnnotations();
	}
	
	/**
	 * A missing id is logged and the field is left unchanged. An exception while setting a field
	 * is logged, and scanning continues with the next field.
	 */
	private void parseAnnotations() {
		
		Field[] fields = this.getClass().getDeclaredFields();
		for(Field field : fields) {
			if(field.isAnnotationPresent(SView.class)) {
				Log.d("ANNO", "[SView."+field.getName()+"]"+".annotation:");
				
				//解析注解View
				SView view = field.getAnnotation(SView.class);
				int id = view.id();
				
				//获取变量
				field.setAccessible(true);
				
				try {
					View v = findViewById(id);
					if(v != null) {
						field.set(this, v);	
					} else {
						Log.e("ANNO", field.getName() + "的view id 不存在, 请检查布局文件的正确性");
					}
				} catch (Exception e) {
					Log.d("ANNO","ANNO Exception occured");
				} 
			}
		}
	}
}
