/*
 * Keeps the drawable resource IDs for the active color theme in one shared instance. set_theme
 * maps a theme code to background, cell, highlight, number and panel images. It then sets the
 * clear, action and disabled-number images that every theme shares. Callers read the chosen IDs
 * through the getters, and every ID is 0 until set_theme or a setter runs.
 */
package com.quaravio.sudoku.setting;

import com.quaravio.sudoku.R;

public class Theme implements Cloneable {

	private static Theme instance;

	/**
	 * These codes match the theme preference values; Setting's default "1001" parses to
	 * THEME_BLUE.
	 */
	public static final int THEME_BLUE = 1001;
	public static final int THEME_RED = 1002;
	public static final int THEME_BLACK = 1003;
	public static final int THEME_BEER = 1004;

	private int _bmScreenBG;
	private int _bmNode;
	private int _bmNodeHover;
	/**
	 * set_theme sets neither undo image, so both stay 0 unless their setters are called.
	 */
	private int _bmUndoOn;
	private int _bmUndoOff;
	private int _bmClear;
	private int _bmActionBG;
	private int _bmMethodInfo;
	private int _bmNoteHover;

	private int _bmViewBG;
	private int _bmNum;
	private int _bmNumOff;

	private Theme() {

	}

	public static Theme getInstance() {
		if (instance == null) {
			instance = new Theme();
		} 
		return instance;
	}

	public void set_theme(int theme) {
		// An unknown code matches no case and leaves the theme-specific images from the previous
		// call unchanged.
		switch (theme) {
		case THEME_BLUE:
			set_bmScreenBG(R.drawable.blue_bg);
			set_bmNode(R.drawable.blue_node);
			set_bmNodeHover(R.drawable.blue_node_hover);
			set_bmMethodInfo(R.drawable.blue_method);
			set_bmNoteHover(R.drawable.blue_note_hover);
			set_bmViewBG(R.drawable.blue_view_bg);
			set_bmNum(R.drawable.blue_num);
			break;
		case THEME_RED:
			set_bmScreenBG(R.drawable.red_bg);
			set_bmNode(R.drawable.red_node);
			set_bmNodeHover(R.drawable.red_node_hover);
			// The red, black and beer themes reuse the blue method, note-hover and view-background
			// images. They differ only in background, cell, hover and number images.
			set_bmMethodInfo(R.drawable.blue_method);
			set_bmNoteHover(R.drawable.blue_note_hover);
			set_bmViewBG(R.drawable.blue_view_bg);
			set_bmNum(R.drawable.red_num);
			break;
		case THEME_BLACK:
			set_bmScreenBG(R.drawable.black_bg);
			set_bmNode(R.drawable.black_node);
			set_bmNodeHover(R.drawable.black_node_hover);
			set_bmMethodInfo(R.drawable.blue_method);
			set_bmNoteHover(R.drawable.blue_note_hover);
			set_bmViewBG(R.drawable.blue_view_bg);
			set_bmNum(R.drawable.black_num);
			break;
		case THEME_BEER:
			set_bmScreenBG(R.drawable.beer_bg);
			set_bmNode(R.drawable.beer_node);
			set_bmNodeHover(R.drawable.beer_node_hover);
			set_bmNoteHover(R.drawable.blue_note_hover);
			set_bmViewBG(R.drawable.blue_view_bg);
			set_bmMethodInfo(R.drawable.blue_method);
			set_bmNum(R.drawable.beer_num);
			break;

		}
		// These run after the switch for any code, including unknown ones.
		set_bmClear(R.drawable.clear);
		set_bmActionBG(R.drawable.action);
		set_bmNumOff(R.drawable.num_off);
	}

	public void set_bmScreenBG(int _bmBackground) {
		this._bmScreenBG = _bmBackground;
	}

	public int get_bmScreenBG() {
		return _bmScreenBG;
	}

	public void set_bmNode(int _bmNode) {
		this._bmNode = _bmNode;
	}

	public int get_bmNode() {
		return _bmNode;
	}

	public void set_bmNodeHover(int _bmNodeHover) {
		this._bmNodeHover = _bmNodeHover;
	}

	public int get_bmNodeHover() {
		return _bmNodeHover;
	}

	public void set_bmUndoOn(int _bmUndo) {
		this._bmUndoOn = _bmUndo;
	}

	public int get_bmUndoOn() {
		return _bmUndoOn;
	}

	public int get_bmClear() {
		return _bmClear;
	}

	public void set_bmClear(int clear) {
		this._bmClear = clear;
	}

	public int get_bmActionBG() {
		return _bmActionBG;
	}

	public void set_bmActionBG(int actionBG) {
		this._bmActionBG = actionBG;
	}

	public int get_bmMethodInfo() {
		return _bmMethodInfo;
	}

	public void set_bmMethodInfo(int methodInfo) {
		this._bmMethodInfo = methodInfo;
	}

	public void set_bmNoteHover(int _bmNoteHover) {
		this._bmNoteHover = _bmNoteHover;
	}

	public int get_bmNoteHover() {
		return _bmNoteHover;
	}

	public int get_bmUndoOff() {
		return _bmUndoOff;
	}

	public void set_bmUndoOff(int undoOff) {
		this._bmUndoOff = undoOff;
	}

	public void set_bmViewBG(int _bmViewBG) {
		this._bmViewBG = _bmViewBG;
	}

	public int get_bmViewBG() {
		return _bmViewBG;
	}

	public void set_bmNumOff(int _bmNumOff) {
		this._bmNumOff = _bmNumOff;
	}

	public int get_bmNumOff() {
		return _bmNumOff;
	}

	public void set_bmNum(int _bmNum) {
		this._bmNum = _bmNum;
	}

	public int get_bmNum() {
		return _bmNum;
	}

}
