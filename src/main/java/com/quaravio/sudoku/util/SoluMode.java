/*
 * Builds a 9x9 solver board from the GameMode singleton and steps through hints from a Sodu
 * puzzle. init copies the given cells and recomputes candidates with NoteAll. nextHint fetches the
 * next Hint and groups its display cells into HintSteps. nextPath, nextSolu and getMethod read
 * that same stored hint, so they must follow a nextHint call that returned a list, and nextSolu
 * writes the hint's conclusion into the board. One shared instance is created lazily by
 * getInstance and dropped by release.
 */
package com.quaravio.sudoku.util;

import com.quaravio.loadpuzzle.Cell;
import com.quaravio.loadpuzzle.DisplayCell;
import com.quaravio.loadpuzzle.Hint;
import com.quaravio.loadpuzzle.Sodu;

import java.util.ArrayList;

public class SoluMode
{
	public static final int EMPTY = 0;
	public static final int INITAL = 1;
	public static final int WRITE = 2;
	private static SoluMode _soluMode;
	
	private Hint _hint;
	private ArrayList<HintStep> _step = null;
	private ArrayList<SoluStep> _solu = null;
	public NodeValue[][] _grid;
	/**
	 * Per cell: INITAL for a given from the game, EMPTY otherwise, and WRITE once nextSolu sets a
	 * value there.
	 */
	public int[][] _state;
	private GameMode _game;
	
	private SoluMode()
	{
		_grid = new NodeValue[9][9];
		_state = new int[9][9];
		_game = GameMode.getInstance();
		init();
	}
	
	public static SoluMode getInstance()
    {
        if (_soluMode == null)
        {
            // Built on the first call from whatever GameMode holds at that moment.
            _soluMode = new SoluMode();
        }
        return _soluMode;
    }
	
	public void init()
	{
       for(int i = 0; i < 9; i++)
       {
    	   for(int j = 0; j < 9; j++)
    	   {
    		   _grid[i][j] = new NodeValue();
    		   if(_game._state[i][j] == GameMode.INITAL)
    		   {
    			   // The given cell's NodeValue object from GameMode is placed here itself, not a
    			   // copy, so later changes through either grid touch the same node.
    			   _grid[i][j] = _game._grid[i][j];
    			   _state[i][j] = INITAL;
    		   }
    		   else
    		   {
    			   // Clearing sets the value to EMPTY, which NoteAll below relies on to reset the
    			   // node.
    			   _grid[i][j].clear();
    			   _state[i][j] = EMPTY;
    		   }    		   
    	   }
       }
       NoteAll();
	}
	public void  NoteAll()
	{	
		// Row, column and box tables flag which digits are already placed; digit d sits at index d
		// - 1, so stored values must be 1 to 9.
		boolean [][]tmpRow = new boolean[9][9];
		boolean [][]tmpColumn = new boolean[9][9];
		boolean [][][]tmpBox = new boolean[3][3][9];
		for(int i = 0; i < 9; ++i)
        {
            for(int j = 0; j < 9; ++j)
            {
                // Every empty cell first gets all nine candidates back, so candidates are rebuilt
                // from placed values alone and earlier eliminations are dropped.
                if (_grid[i][j].get_value() == NodeValue.EMPTY)
                {
                    _grid[i][j].reset();
                }
            }
        }


        for(int i = 0; i < 9; ++i)
        {
            for(int j = 0; j < 9; ++j)
            {
                tmpRow[i][j] = false;
                tmpColumn[i][j] = false;
                // Box number i from 0 to 8 maps to box row i/3 and box column i%3, so this pass
                // and the last one cover all nine boxes.
                tmpBox[i/3][i%3][j] = false;

            }
        }

        for(int i = 0; i < 9; ++i)
        {
            for(int j = 0; j < 9; ++j)
            {
                if (_grid[i][j].get_value() !=  NodeValue.EMPTY)
                {
                	tmpRow[i][_grid[i][j].get_value() - 1] = true;
                	tmpColumn[j][_grid[i][j].get_value() - 1] = true;
                	tmpBox[i/3][j/3][_grid[i][j].get_value() - 1] = true;
                }
            }
        }

        for(int i = 0; i < 9; ++i)
        {
            for(int j = 0; j < 9; ++j)
            {
                if (tmpRow[i][j])
                {
                    for(int k = 0; k < 9; k++)
                        _grid[i][k].disableCandidate(j);
                }
                if (tmpColumn[i][j])
                {
                    for(int k = 0; k < 9; k++)
                        _grid[k][i].disableCandidate(j);
                }

                // Example: for i = 5 the box is tmpBox[1][2], and k from 0 to 8 walks rows 3 to 5
                // and columns 6 to 8.
                if (tmpBox[i/3][i%3][j])
                {
                    for(int k = 0; k < 9; k++)
                        _grid[i/3 * 3 + k/3][i%3 * 3 + k%3].disableCandidate(j);
                }
            }
        }
	}
	/**
	 * Linear search of the current _step list for a HintStep with this cell index, returning its
	 * position or -1; _step must already be set, as nextHint does before calling it.
	 */
	public int isExist(int index)
	{
		if(_step.size()>0)
		{
			for(int i = 0, size = _step.size(); i < size; i++)
			{
				HintStep tmp = _step.get(i);
				if(tmp.get_index() == index)
				{
					return i;
				}
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}
	public ArrayList<HintStep> nextHint(Sodu sodu)
	{
		_hint = sodu.getNextHint();
		if(_hint != null)
		{
			ArrayList<DisplayCell> display = _hint.get_displayCells();
			_step = new ArrayList<HintStep>();
			for(int i = 0; i< display.size(); i++)
			{
				DisplayCell cell = display.get(i);
				int index = cell.get_index();
				// Display cells that share an index are merged into one HintStep, so each cell
				// appears once and collects all its candidates and colors in order.
				int loc = this.isExist(index);
				if(loc == -1)
				{
					HintStep tmp = new HintStep(index);
					for(int j = 0; j < cell.get_displayCandidates().size(); j++)
					{
						// The candidate is translated through the game's _mapping table and made
						// zero-based.
						tmp.addCoord(_game._mapping[cell.get_displayCandidates().get(j).get_candidate()] - 1);
						tmp.addColor(cell.get_displayCandidates().get(j).get_colorType());
					}	
					_step.add(tmp);				
				}
				else if(loc >= 0)
				{
					HintStep tmp = _step.get(loc);
					for(int j = 0; j < cell.get_displayCandidates().size(); j++)
					{
						tmp.addCoord(_game._mapping[cell.get_displayCandidates().get(j).get_candidate()]- 1);
						tmp.addColor(cell.get_displayCandidates().get(j).get_colorType());
					}
					_step.set(loc, tmp);    							
				}				
			}
			return _step;			
		}
		else
		{
			return null;
		}
	}
	
	public PathStep nextPath()
	{
		// Uses the hint stored by the last nextHint call.
		ArrayList<Integer> linkLine = _hint.getLinkLine();
		PathStep path = new PathStep();
		if(linkLine != null && linkLine.size() != 0)
		{
			path = new PathStep();
			// each segment joins a point to the next one; the index advances inside the loop
			for(int i = 0, size = linkLine.size() - 1; i  < size; )
			{
				// The ++i both picks the segment's end point and advances the loop, so n points
				// give n - 1 segments: for points a, b, c the segments are (a, b) and (b, c).
				Location[] tmpLoc = {
						new Location(linkLine.get(i)), new Location(linkLine.get(++i))
						};
				path.addPath(tmpLoc);
			}
			return path;
		}
		else
		{
			// A null or empty link line yields a PathStep with no segments.
			return path;
		}
	}
	
	public void nextSolu()
	{
		ArrayList<Cell> solution = _hint.get_conclusion();
		boolean isSet = _hint.isSetMode();
		_solu = new ArrayList<SoluStep>();
		if(isSet)
		{
			// Set mode: each conclusion cell gets a new node fixed to the mapped digit; if a cell
			// lists several candidates, the last one is the value kept.
			for(int i = 0, size = solution.size(); i < size; i++)
			{
				Cell cell = solution.get(i);
				SoluStep tmp = new SoluStep(cell.get_index());
				for(int j = 0; j < cell.get_candidates().size(); j++)
				{
					tmp.get_node().setGiven(_game._mapping[cell.get_candidates().get(j)]);
					_state[tmp.get_loc().x][tmp.get_loc().y] = WRITE;
				}
				_solu.add(tmp);
			}
		}
		else
		{
			// Otherwise the existing board node is shared, and each listed candidate is toggled on
			// or off through display.
			for(int i = 0, size = solution.size(); i < size; i++)
			{
				Cell cell = solution.get(i);
				SoluStep tmp = new SoluStep(cell.get_index());
				tmp.addNode(_grid[tmp.get_loc().x][tmp.get_loc().y]);
				for(int j = 0; j < cell.get_candidates().size(); j++)
				{
					tmp.get_node().display(_game._mapping[cell.get_candidates().get(j)] - 1);
				}
				_solu.add(tmp);
			}
		}
		
		for(int i = 0, size = _solu.size(); i < size; i++)
		{
			Location l = _solu.get(i).get_loc();
			if(isSet)
			{
				// Only in set mode are the placed digit's row, column and box candidates removed.
				_grid[l.x][l.y] = _solu.get(i).get_node();
				reBuild(l.x, l.y);
			}
			else
			{
				_grid[l.x][l.y] = _solu.get(i).get_node();
			}
		}
	}
	/**
	 * Removes value from the candidates of row x, column y and the 3x3 box that holds the cell;
	 * for x = 4, y = 7 the box spans rows 3 to 5 and columns 6 to 8.
	 */
	private void reBuild(int x, int y)
	{
		int value = _grid[x][y].get_value();
		for (int i = 0; i < 9; i++)
        {
            _grid[x][i].disableCandidate(value - 1);
            _grid[i][y].disableCandidate(value - 1);            
        }

        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 3; j++)
            {
            	_grid[x/3 * 3 + i][y/3 * 3 + j].disableCandidate(value - 1);
            }
        }
	}
	public int getMethod()
	{
		return _hint.get_method().getValue();
	}
	/**
	 * Only drops the shared reference, so the next getInstance builds a new board from GameMode.
	 */
	public static void release()
    {
        if (_soluMode != null)
        {
        	_soluMode= null;
        }
    }
}
