/*
 * Custom view that draws one sudoku cell. Its size is a tenth of the screen width, split into a 3
 * by 3 grid of sub-cells whose side is the unit every drawing step uses. onDraw layers the
 * coloured hint circles first, then the red link diamond, then either the placed digit or the
 * candidate digits, so the digits stay on top. The owner sets the value, colour state, hint and
 * link flag through the setters and then invalidates the view.
 */
package com.quaravio.sudoku.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.util.HintStep;
import com.quaravio.sudoku.util.Location;
import com.quaravio.sudoku.util.NodeValue;

import java.util.ArrayList;

public class NodeView extends View implements Cloneable {
	/**
	 * Colour states read by getPencilColor: INITAL draws black, ERROR red, and WRITE or any other
	 * value blue.
	 */
	public static final int NUM_COLOR_INITAL = 0;
	public static final int NUM_COLOR_WRITE = 1;
	public static final int NUM_COLOR_ERROR = -1;

	/**
	 * Hint colour codes read by getHintColor; any other code is drawn yellow.
	 */
	public static final int HINT_COLOR_GREEN = 0;
	public static final int HINT_COLOR_RED = 1;
	public static final int HINT_COLOR_BLUE = 2;

	private float _smallNumSizeUnit;
	private float _hintRadius;

	private int _colorState;
	private NodeValue _node;
	private HintStep _hint;
	private Location _location;
	private boolean _isLink;

	private float _width;

	public NodeView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor calls initRecourse. Views built by the other two start with colour
	 * state 0, which is NUM_COLOR_INITAL.
	 */
	public NodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initRecourse();
	}

	public NodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initRecourse() {
		_hint = null;
		_colorState = NUM_COLOR_WRITE;
	}

	/**
	 * @param _location
	 *            the _location to set
	 */
	public void set_location(Location _location) {
		this._location = _location;
	}

	/**
	 * @return the _location
	 */
	public Location get_location() {
		return _location;
	}

	/**
	 * @param _color
	 *            the _colorState to set
	 */
	public void set_colorState(int _color) {
		this._colorState = _color;
	}

	/**
	 * @return the _colorState
	 */
	public int get_colorState() {
		return _colorState;
	}

	/**
	 * @param _node
	 *            the _node to set
	 */
	public void set_node(NodeValue _node) {
		this._node = _node;
	}

	/**
	 * @return the _node
	 */
	public NodeValue get_node() {
		return _node;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_node != null) {
			if (_hint != null)
				this.drawHint(canvas);
			if (_isLink)
				this.drawLink(canvas);
			// An EMPTY value means no digit is placed, so the candidates are drawn instead.
			if (_node.get_value() == NodeValue.EMPTY)
				this.drawNumber(canvas, true);
			else
				this.drawNumber(canvas, false);
		}
	}

	private void drawLink(Canvas canvas) {
		Paint linkPencil = new Paint();
		linkPencil.setColor(Color.argb(130, 255, 0, 0));
		linkPencil.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// Diamond with corners at 7/20 and 13/20 of the width around the centre. With a 108 pixel
		// width the corners are (37.8, 54), (54, 37.8), (70.2, 54) and (54, 70.2). The red is
		// partly transparent, alpha 130.
		path.moveTo(_width / 20 * 7.0f, _width / 2);
		path.lineTo(_width / 2, _width / 20 * 7.0f);
		path.lineTo(_width / 20 * 13.0f, _width / 2);
		path.lineTo(_width / 2, _width / 20 * 13.0f);
		canvas.drawPath(path, linkPencil);
	}

	// 通用
	private void drawHint(Canvas canvas) {
		Paint hintPencil = new Paint();
		hintPencil.setAntiAlias(true);
		hintPencil.setStyle(Paint.Style.FILL);
		// The coord and color lists are read in step for getSize() entries, so both must hold at
		// least that many.
		ArrayList<Integer> tmpCoord = _hint.get_coord();
		ArrayList<Integer> tmpColor = _hint.get_color();
		int size = _hint.getSize();

		Integer coord;
		Integer color;
		for (int i = 0; i < size; i++) {
			coord = tmpCoord.get(i);
			color = tmpColor.get(i);
			hintPencil.setColor(this.getHintColor(color));
			// coord picks a sub-cell from 0 to 8 in reading order, and the circle is centred in
			// it. With unit 36 and radius 18, coord 5 gives x = 2*36+18 = 90 and y = 1*36+18 = 54.
			float x = coord % 3 * _smallNumSizeUnit + _hintRadius;
			float y = coord / 3 * _smallNumSizeUnit + _hintRadius;
			float drawRadius = _hintRadius;

			canvas.drawCircle(x, y, drawRadius, hintPencil);
		}

	}

	// 通用
	private int getHintColor(int color) {
		switch (color) {
		case HINT_COLOR_GREEN:
			return Color.argb(200, 10, 200, 10);
		case HINT_COLOR_RED:
			return Color.argb(200, 255, 100, 100);
		case HINT_COLOR_BLUE:
			return Color.argb(200, 100, 100, 255);
		default:
			return Color.YELLOW;
		}

	}

	private void drawNumber(Canvas canvas, boolean isEmpty) {
		if (!isEmpty) {
			// big size print
			Paint bigNumPencil = new Paint();
			// The digit is twice the candidate size, with its baseline 2.2 units down. With unit
			// 36 the text size is 72, drawn at (36, 79.2).
			bigNumPencil.setTextSize(_smallNumSizeUnit * 2);
			bigNumPencil.setAntiAlias(true);

			String bigText = Integer.toString(_node.get_value());

			bigNumPencil.setColor(this.getPencilColor());

			canvas.drawText(bigText, _smallNumSizeUnit, _smallNumSizeUnit * 2.2f,
					bigNumPencil);
		} else {
			// small size print
			Paint smallNumPencil = new Paint();
			smallNumPencil.setTextSize(_smallNumSizeUnit);
			smallNumPencil.setAntiAlias(true);

			int[] tmpCandidates = _node.get_candidates();
			for (int i = 0; i < tmpCandidates.length; i++) {
				// A NORMAL candidate entry shows digit i+1 in sub-cell i. With unit 36, digit 5 (i =
				// 4) is drawn at x of about 45.5 and y = 69.6.
				if (tmpCandidates[i] == NodeValue.NORMAL) {
					float x = i % 3 * _smallNumSizeUnit + _smallNumSizeUnit / 3.8f;
					float y = (i / 3 + 1) * _smallNumSizeUnit - _smallNumSizeUnit
							/ 15.0f;

					String smallText = Integer.toString(i + 1);
					smallNumPencil.setColor(this.getPencilColor());
					canvas.drawText(smallText, x, y, smallNumPencil);
				}
			}
		}
	}

	private int getPencilColor() {
		switch (_colorState) {
		case NUM_COLOR_INITAL:
			return Color.BLACK;
		case NUM_COLOR_ERROR:
			return Color.RED;
		case NUM_COLOR_WRITE:
			return Color.BLUE;
		default:
			return Color.BLUE;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		_width = WelcomeActivity.getG_screenWidthPixels() / 10;

		// (int) _width / 3 is integer division, so the unit is truncated. A 100 pixel width gives
		// unit 33 and hint radius 16.5, while 108 gives 36 and 18.
		_smallNumSizeUnit = (int) (_width) / 3;
		_hintRadius = _smallNumSizeUnit / 2.0f;
		// The cell is square, width by width, whatever the parent's measure specs ask.
		setMeasuredDimension((int) _width, (int) _width);
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			// NodeView implements Cloneable, so Object.clone gives a shallow field copy. On
			// failure the message is printed and null is returned.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("MyObject can't clone");
		}
		return o;
	}

	/**
	 * @param _hint
	 *            the _hint to set
	 */
	public void set_hint(HintStep _hint) {
		this._hint = _hint;
	}

	/**
	 * @param link
	 *            the _isLink to set
	 */
	public void set_isLink(boolean link) {
		this._isLink = link;
	}

	/**
	 * @return the _hint
	 */
	public HintStep get_hint() {
		return _hint;
	}
}
