/*
 * Holds one sudoku cell: its value and a nine-slot candidate array whose slots are NORMAL while
 * the digit is still possible and DISABLED once ruled out. _count is kept equal to the number of
 * NORMAL slots, and every mutator changes the array and _count together. reset opens all nine
 * candidates, while clear and setGiven close them all.
 */
package com.quaravio.sudoku.util;

public class NodeValue implements Cloneable
{
	public static final int DISABLED = -100;
    public static final int EMPTY = -1;
    public static final int NORMAL = 1;

    private int[] _candidates = new int[9];
    private int _value;
    private int _count = 0;
    public void set_candidates(int[] c)
    {
    	// Keeps the caller's array itself rather than a copy and recounts its NORMAL slots.
    	_candidates = c;
    	_count = setCount();
    }
    private int setCount()
    {
    	int res = 0;
    	for(int i = 0 , s = _candidates.length; i < s; i++)
        {
            if (_candidates[i] == NORMAL)
            {
                res++;
            }
        }
        return res;
    }
    public void display(int i)
    {
        // Toggles one slot: NORMAL becomes DISABLED, and any other value, including the 0 of a
        // fresh array, becomes NORMAL, with _count moved by one either way.
        if (_candidates[i] == NORMAL)
        {
            _candidates[i] = DISABLED;
            _count--;
        }
        else
        {
            _candidates[i] = NORMAL;
            _count++;
        }
    }
    /**
     * A new node has value 0 rather than EMPTY and every slot 0, neither NORMAL nor DISABLED,
     * until reset, clear or setGiven runs.
     */
    public NodeValue()
    {
       
    }

  
    public int get_value()
    {
        return _value;
    }
 
    public int[] get_candidates()
    {
        return _candidates;
    }

    public int get_count()
    {
        return _count;
    }

    /** RESET a node to initial mode **/
    public void  reset()
    {
        _value = EMPTY;
        for (int i = 0; i < 9; i++)
        {
            _candidates[i] = NORMAL;
        }
        _count = 9;
    }

    /** CLEAR a node to ZERO candidate mode **/
    public void  clear()
    {
        _value = EMPTY;
        for (int i = 0; i < 9; i++)
        {
            _candidates[i] = DISABLED;
        }
        _count = 0;
    }

    /** Set a node to Given mode **/
    public void  setGiven(int i)
    {
        _value = i;
        _count = 0;
        // The parameter is reused as the loop counter after it has been stored as the value.
        for (i = 0; i < 9; i++)
        {
            _candidates[i] = DISABLED;
        }
    }

    public void  disableCandidate(int pos)
    {
        // Only a NORMAL slot is counted down, so disabling the same digit twice leaves _count
        // unchanged.
        if (_candidates[pos] ==NORMAL)
        {
            _candidates[pos] = DISABLED;
            _count--;
        }
    }
    
    @Override
    public Object clone() {
    	Object o=null;
	try {
	    // The clone gets its own copy of the candidates array.
	    o = super.clone();
	    ((NodeValue) o)._candidates = _candidates.clone();
	} catch(CloneNotSupportedException e) {
	   System.out.println("MyObject can't clone");
	}
	return o;
   }
}
