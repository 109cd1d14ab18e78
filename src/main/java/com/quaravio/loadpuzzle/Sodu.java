/*
 * Loads Sudoku puzzles and their step-by-step solutions from three asset text files, and serves
 * them one at a time through a single shared instance. The constructor reads the first line of the
 * index file and turns it into line offsets. setDifficulty uses two neighbouring offsets to copy
 * one band of lines from the puzzle file and the solution file into memory. loadGivens then
 * decodes one puzzle line into the grid, id, complexity and method flags. loadSolution parses the
 * matching solution line into hints, which getNextHint returns in order. Calls must go
 * setDifficulty, then loadGivens, then loadSolution, because each reads state the one before it
 * sets.
 */
package com.quaravio.loadpuzzle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Sodu
{
	
    private Grid                  _currentData;
	private Context               _context;
	private DesEncrypt            _encrypt;
	private BufferedReader        _brPuzzles;
	private BufferedReader        _brIndex;
	private BufferedReader        _brSolutions;
	/**
	 * Still-encoded puzzle lines for the current difficulty; position i here pairs with position i
	 * in _solutions.
	 */
	private ArrayList<String>     _data;
	/**
	 * Line offsets from the index file; difficulty d covers lines offsets[d] up to but not
	 * including offsets[d+1].
	 */
	private ArrayList<Integer>    _offsets;
	private int                   _snyderComplexity;
	private ArrayList<String>     _solutions;
	private ArrayList<Hint>       _currentSolution;
	private int                   _hintPosition;
	private boolean               _isSolutionAvaliable;
	private Difficulty            _currentDifficulty;
	private int                   _currentIndex;
	/**
	 * One flag per method, taken from the fourth field of the puzzle line; the position is used as
	 * the Methods ordinal.
	 */
	private boolean[]             _methods;
	private int                   id;
	private static Sodu           instance;

	/**
	 * Closes any readers still held and drops the instance, so the next getInstance builds a new
	 * one and rereads the index.
	 */
	public static void release()
	{
		if (instance != null)
		{
			if (instance._brIndex != null)
			{
				try
				{
					instance._brIndex.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (instance._brPuzzles != null)
			{
				try
				{
					instance._brPuzzles.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (instance._brSolutions != null)
			{
				try
				{
					instance._brSolutions.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		instance = null;
	}

	/**
	 * The context is only used when the instance is first created; later calls ignore it.
	 */
	public static Sodu getInstance(Context context) throws IOException
	{
		if (instance == null)
		{
			instance = new Sodu(context);
			return instance;
		}
		else
		{
			return instance;
		}
	}

	/**
	 * Each open starts at the first line of the asset, which is why setDifficulty skips lines
	 * before reading its band.
	 */
	private void openPuzzleFile() throws IOException
	{
		if (this._brPuzzles != null)
		{
			_brPuzzles.close();
		}
		_brPuzzles = new BufferedReader(new InputStreamReader(_context.getAssets()
				.open("Puzzles.txt")));
	}

	private void openSolutionFile() throws IOException
	{
		if (this._brSolutions != null)
		{
			_brSolutions.close();
		}
		_brSolutions = new BufferedReader(new InputStreamReader(_context.getAssets()
				.open("Solutions.txt")));

	}

	private void openIndexFile() throws IOException
	{

		if (this._brIndex != null)
		{
			_brIndex.close();
		}
		_brIndex = new BufferedReader(new InputStreamReader(_context.getAssets().open("Index.txt")));
	}

	private Sodu(Context context) throws IOException
	{
		_context = context;
		_encrypt = new DesEncrypt();

		_currentData = new Grid();
		_methods = new boolean[32];
		_offsets = new ArrayList<Integer>();
		_data = new ArrayList<String>();

		_solutions = new ArrayList<String>();
		_currentSolution = new ArrayList<Hint>();
		openIndexFile();
		String drow = _encrypt.getDesString(_brIndex.readLine());
		_brIndex.close();

		String[] info = drow.split(",");

		for (int i = 0; i < info.length; i++)
		{
			_offsets.add(Integer.parseInt(info[i]));
		}

		// The Invalid sentinel makes loadGivens throw until a difficulty is set, and makes the
		// first setDifficulty call always load.
		_currentDifficulty = Difficulty.Invalid;
	}

	public void setDifficulty(int difficulty) throws IOException
	{
		// The int is used directly as an index into Difficulty.values(), so an out-of-range value
		// throws before any clamping happens.
		setDifficulty(Difficulty.values()[difficulty]);
	}

	public void setDifficulty(Difficulty difficulty) throws IOException
	{
		// Clamps to the bands that exist: with three offsets, getMaxDifficulty is 2, so a value of
		// 5 becomes values()[1].
		if (difficulty.getValue() < 0)
		{
			difficulty = Difficulty.values()[0];
		}
		else if (difficulty.getValue() >= this.getMaxDifficulty())
		{
			difficulty = Difficulty.values()[this.getMaxDifficulty() - 1];
		}

		// The files are only reread when the difficulty changes; setting the same one again keeps
		// the cached lists.
		if (!_currentDifficulty.equals(difficulty))
		{

			openPuzzleFile();
			_data.clear();
			int start, end;
			start = _offsets.get(difficulty.getValue());
			end = _offsets.get(difficulty.getValue() + 1);
			// Skips the lines that belong to lower bands.
			for (int i = 0; i < start; i++)
			{
				_brPuzzles.readLine();
			}

			for (int i = start; i < end; i++)
			{
				_data.add(_brPuzzles.readLine());
			}
			_brPuzzles.close();

			_solutions.clear();

			/* 读取solution数据 */
			openSolutionFile();

			// The solution file shares the puzzle file's offsets, so solution line i belongs to
			// puzzle line i.
			for (int i = 0; i < start; i++)
			{
				_brSolutions.readLine();
			}

			for (int i = start; i < end; i++)
			{
				_solutions.add(_brSolutions.readLine());
			}
			_brSolutions.close();
			_currentDifficulty = difficulty;
		}
	}

	public int getTotalLevel()
	{
		return _data.size();
	}

	/**
	 * The number of bands, which is one less than the number of offsets; it is an exclusive upper
	 * bound.
	 */
	public int getMaxDifficulty()
	{
		return _offsets.size() - 1;
	}

	public int getMinDifficulty()
	{
		return 0;
	}
	/**
	 * Solves a clone so the grid returned by getData keeps its state; returns null if cloning
	 * fails.
	 */
	public Grid getSolvedData()
	{
		Grid solved=null;
		try
		{
			solved=_currentData.clone().solve();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return  solved;
	}
	public Grid getData()
	{
		return _currentData;
	}

	public void loadGivens(int index) throws NotInitializedException, NoDataAvaliableException
	{

		if (_currentDifficulty.equals(Difficulty.Invalid))
		{
			throw new NotInitializedException();
		}
		if (_data.isEmpty())
		{
			throw new NoDataAvaliableException(_currentDifficulty);
		}

		// Wraps for previous/next navigation: any negative index goes to the last puzzle, and an
		// index of size or more goes to 0.
		if (index < 0)
		{
			index = _data.size() - 1;
		}
		else if (index >= _data.size())
		{
			index = 0;
		}

		_currentIndex = index;

		// Reset first so that givens from the previous puzzle do not remain.
		_currentData.reset();
		String data = _data.get(index);
		String drow = _encrypt.getDesString(data);
		// The decoded fields are id, complexity, the encoded 81 cells and the encoded method
		// flags.
		String[] array = drow.split(",");
		id = Integer.parseInt(array[0]);
		_snyderComplexity = Integer.parseInt(array[1]);

		int[] cells;
		cells = Code.decoding(array[2]);

		for (int i = 0; i < 81; i++)
		{
			// A zero means an empty cell; index i maps to (i/9, i%9), so i=40 gives (4, 4).
			if (cells[i] != 0)
			{
				_currentData.setGiven(i / 9, i % 9, cells[i]);
			}
		}

		_methods = Code.decoding(array[3], 32);

		// Drops the previous puzzle's hints; loadSolution must be called before getNextHint
		// returns anything.
		_isSolutionAvaliable = false;
		_currentSolution.clear();

	}

	/**
	 * Parses the solution line at _currentIndex, in the form "id_step|step|...", where each step
	 * starts with a method ordinal followed by a colon.
	 */
	public void loadSolution()
	{

		_hintPosition = 0;
		_isSolutionAvaliable = true;
		String data = _solutions.get(_currentIndex);

		String solution = _encrypt.getDesString(data);

		_currentSolution.clear();

		String[] hints = solution.split("_");

		int id = Integer.parseInt(hints[0]);
		// The id must match the one loadGivens stored; on a mismatch the hint list stays empty and
		// no hints are available.
		if (id != this.id)
		{
			System.err.println("Invalid Solution Data");
			_isSolutionAvaliable = false;
		}

		else
		{
			String[] steps = hints[1].split("\\|");
			for (int i = 0; i < steps.length; i++)
			{
				String[] temp = steps[i].split(":");
				Methods method = Methods.values()[Integer.parseInt(temp[0])];

				boolean isSetMode = false;

				if (method.equals(Methods.HiddenSingle) || method.equals(Methods.NakedSingle))
				{
					isSetMode = true;
				}
				if (isSetMode)
				{
					// Single steps read "m:index,value"; for example "m:40,7" places 7 in cell 40.
					String[] cellInfo = temp[1].split(",");
					int index = Integer.parseInt(cellInfo[0]);

					int value = Integer.parseInt(cellInfo[1]);

					Hint hint = new Hint(method, index, value);
					_currentSolution.add(hint);
				}
				else
				{

					// Other steps read "m:displays:conclusions", with each list separated by
					// semicolons.
					String[] cellDisplay = temp[1].split(";");

					String[] cellConclusion = temp[2].split(";");

					ArrayList<DisplayCell> displayCell = new ArrayList<DisplayCell>();
					ArrayList<Cell> conclusionCell = new ArrayList<Cell>();
					for (int j = 0; j < cellDisplay.length; j++)
					{
						String[] temp_temp = cellDisplay[j].split(",");

						ArrayList<DisplayCandidate> candidatesDisplayList = new ArrayList<DisplayCandidate>();

						int currentIndex = Integer.parseInt(temp_temp[0]);

						for (int k = 1; k < temp_temp.length; k++)
						{
							// A display entry looks like "12,3.1,5": cell 12 shows candidate 3 in
							// colour 1 and candidate 5 in colour 0, which is the default when no
							// colour is given.
							String[] temp_candidate = temp_temp[k].split("\\.");
							int candidate = Integer.parseInt(temp_candidate[0]);

							if (temp_candidate.length > 1)
							{
								int colorType = Integer.parseInt(temp_candidate[1]);

								candidatesDisplayList.add(new DisplayCandidate(candidate, colorType));

							}
							else
							{

								candidatesDisplayList.add(new DisplayCandidate(candidate, 0));
							}

						}

						DisplayCell tempDispalyCell = new DisplayCell(currentIndex,
								candidatesDisplayList);
						displayCell.add(tempDispalyCell);

					}

					for (int j = 0; j < cellConclusion.length; j++)
					{
						// A conclusion entry is "index,candidate,candidate,...".
						String[] temp_temp = cellConclusion[j].split(",");

						ArrayList<Integer> candidatesList = new ArrayList<Integer>();

						int currentIndex = Integer.parseInt(temp_temp[0]);

						for (int k = 1; k < temp_temp.length; k++)
						{
							int candidate = Integer.parseInt(temp_temp[k]);
							candidatesList.add(candidate);
						}

						Cell tempCell = new Cell(currentIndex, candidatesList);

						conclusionCell.add(tempCell);

					}

					Hint hint = new Hint(method, displayCell, conclusionCell);

					_currentSolution.add(hint);
				}

			}
		}
	}

	public boolean isSolutionAvaliable()
	{
		return _isSolutionAvaliable;
	}

	/**
	 * Rewinds to the first hint, but only makes hints available again if some were parsed, so a
	 * failed id check stays disabled.
	 */
	public void resetHint()
	{
		_hintPosition = 0;
		if (!_currentSolution.isEmpty())
		{
			_isSolutionAvaliable = true;
		}
	}

	public Hint getNextHint()
	{
		if (!_isSolutionAvaliable)
		{
			return null;
		}
		else
		{

			// Turns availability off when the last hint is handed out. With 3 hints, calls return
			// hints 0, 1 and 2, and the flag clears on the third call, so the fourth call returns
			// null.
			if (_hintPosition + 1 >= _currentSolution.size())
			{
				_isSolutionAvaliable = false;
			}

			return _currentSolution.get(_hintPosition++);
		}
	}

	public int getComplexityValue()
	{
		return _snyderComplexity;
	}

	public int getID()
	{
		return id;
	}

	public int get_currentIndex()
	{
		return _currentIndex;
	}

	public Difficulty getCurrentDifficulty()
	{
		return this._currentDifficulty;
	}

	public ArrayList<Methods> getMethodsInformation()
	{
		ArrayList<Methods> information = new ArrayList<Methods>();
		for (int i = 0; i < _methods.length; i++)
		{
			if (_methods[i])
			{
				// Flags above Methods.MAX_VALUE have no enum entry and are reported as
				// UnknowMethod.
				if (i > Methods.MAX_VALUE)
				{
					information.add(Methods.UnknowMethod);
				}
				else
				{
					information.add(Methods.values()[i]);
				}
			}
		}

		return information;
	}

}
