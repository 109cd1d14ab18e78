/*
 * Shows one optional bitmap, drawn unscaled at the top-left corner of a square view. The side of
 * the square is 123/128 of the screen width that WelcomeActivity reports, and set_bmBack supplies
 * the image.
 */
package com.quaravio.sudoku.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.sudoku.activity.WelcomeActivity;

public class BackView extends View {

	private Bitmap _bmBack;
	
	public BackView(Context context,AttributeSet attrs,int defStyle ) {
		super(context, attrs,defStyle);
	}
	
	public BackView(Context context,AttributeSet attrs) {
		super(context,attrs);		
	}
	
	public BackView(Context context){
		super(context);
	}
	
	@Override	
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// Integer arithmetic truncates, so a 1080-pixel screen gives 1080*123/128 = 1037 pixels
		// per side.
		setMeasuredDimension(WelcomeActivity.getG_screenWidthPixels()*123/128,WelcomeActivity.getG_screenWidthPixels()*123/128);		
	}
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(_bmBack!=null)
			canvas.drawBitmap(_bmBack, 0, 0, new Paint());
	}
	
	/**
	 * No invalidate happens here, so a new bitmap shows only on the view's next draw pass.
	 */
	public void set_bmBack(Bitmap b){
		this._bmBack=b;
	}

}
