/*
 * Pairs a cell index and its Location with the NodeValue to write there; the node starts cleared
 * until addNode swaps in another.
 */
package com.quaravio.sudoku.util;

public class SoluStep {
	
	private Location _loc;
	private int _index;
	private NodeValue _node;
	
	public SoluStep(int index) {
		_index = index;
		_loc = new Location(_index);
		_node = new NodeValue();
		_node.clear();
	}
	
	public void addNode(NodeValue node)
	{
		_node = node;
	}
	
	public int get_index()
	{
		return _index;
	}
	
	public Location get_loc()
	{
		return _loc;
	}
	
	public NodeValue get_node()
	{
		return _node;
	}
}
