/*
 * Draws translucent red line segments over a 9x9 board, each joining the centres of two cells
 * taken from the PathStep's path. onMeasure derives the cell size, gap widths and padding from the
 * screen width, and onDraw uses those values to turn cell indices into pixel positions, so a
 * measure pass must happen before drawing. set_path replaces the path, and a null path draws
 * nothing.
 */
package com.quaravio.sudoku.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.util.Location;
import com.quaravio.sudoku.util.PathStep;

public class ForeView extends View {

	private float _width;
	private float _cell;//小格的边长
	public float _thinSpace;
	public float _thickSpace;
	public float _padding;
	private PathStep _path;
	
	public ForeView(Context context,AttributeSet attrs,int defStyle ) {
		super(context, attrs,defStyle);
	}
	
	public ForeView(Context context,AttributeSet attrs) {
		super(context,attrs);		
	}
	
	public ForeView(Context context){
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(_path==null){
		}
		else{
			Paint paint=new Paint();
			paint.setColor(Color.RED);
			paint.setAlpha(130);
			paint.setStrokeWidth(_thickSpace);
			// Half a cell moves each endpoint from a cell's top-left corner to its centre.
			float offset=(float) (_cell/2.0);
			int s=_path.get_path().size();
			Location[] loca=null;
			for(int i=0;i<s;i++){
				// Each path entry holds two Locations, start and end, where x is the row and y is
				// the column.
				loca=_path.get_path().get(i);
			/*eg.,第7行对应一个大的行和一个小的行，即至少应该偏移一个粗格和一个细格，
			 *同理在列方向上的偏移情况，注意：最后一个细格的右边与格子的右边是重合的；同理细格的下边与格子的下边是重合的；
			 */
				float startX=offset+_padding+(loca[0].y/3)*_thickSpace+(loca[0].y-loca[0].y/3)*_thinSpace+loca[0].y*_cell;
				// The row index x gives the vertical position by the same rule. On a 1000-pixel
				// screen (cell 100, thin 4, thick 8, padding 0), row 7 gives 50 + 2*8 + 5*4 +
				// 7*100 = 786.
				float startY=offset+_padding+(loca[0].x/3)*_thickSpace+(loca[0].x-loca[0].x/3)*_thinSpace+loca[0].x*_cell;
				float stopX=offset+_padding+(loca[1].y/3)*_thickSpace+(loca[1].y-loca[1].y/3)*_thinSpace+loca[1].y*_cell;
				float stopY=offset+_padding+(loca[1].x/3)*_thickSpace+(loca[1].x-loca[1].x/3)*_thinSpace+loca[1].x*_cell;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}

			
		}
			
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		_width=WelcomeActivity.getG_screenWidthPixels();
		_cell=_width/10;
		// The int casts truncate. A 1000-pixel screen gives thin 4 and thick 8, while a 480-pixel
		// screen gives 1.92, so thin becomes 1 and thick becomes 3.
		_thinSpace=(int)(1*(_width/250));
		_thickSpace=(int)(2*(_width/250));
		_padding=(int)(0*(_width/250));
		// The view is 119/128 of the screen width wide and 123/128 of it high.
		setMeasuredDimension((int)_width*119/128, (int)_width*123/128);	
	}
	
	public void set_path(PathStep path){
		this._path=path;
	}
	public PathStep get_path(){
		return _path;
	}
		
}
