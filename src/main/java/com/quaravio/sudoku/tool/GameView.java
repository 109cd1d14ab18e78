/*
 * Binds the 81 NodeView cells of an activity's layout to the shared GameMode model. A click
 * selects one cell; update, clear, noteAll, undo and reset change the model and then repaint cells
 * from it. newGame and advanceNewGame build a board from the Sodu puzzle source, and save and
 * loadGame move the packed board and play time through SharedPreferences and Setting. Solved
 * levels and best times are kept in the tb_info table, which advanceNewGame reads to skip finished
 * levels. Most actions post MSG_BTN_DISPLAY or MSG_INFO, so setHandler must be called first, and
 * onThemeChange must run before clicks so the selection backgrounds are loaded.
 */
package com.quaravio.sudoku.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.quaravio.loadpuzzle.Node;
import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.setting.Theme;
import com.quaravio.sudoku.util.DataFormating;
import com.quaravio.sudoku.util.GameMode;
import com.quaravio.sudoku.util.Location;
import com.quaravio.sudoku.util.NodeValue;
import com.quaravio.sudoku.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class GameView implements View.OnClickListener {
	/*
	 * 每个格子都可以响应点击事件，格子有两种状态：点击和未点击状态；当格子点击时，-如果要涂暗说明，
	 *那么先检测以前的格子，如果以前的格子存在，那么将以前的格子还原，再涂黑该格说明；-如果以前没有点击的格子，那么直接涂黑
	 */		
	private NodeView[][] _gridView=new NodeView[9][9] ;
	/**
	 * When true, cell clicks, reset and noteAll do nothing.
	 */
	private boolean _isHint=false;
	private int _nodeBg;
	private int _nodeHoverBg;
	private NodeView _lastNodeView;
	private NodeView _curNodeView;
	/**
	 * Toggled by noted. While true, update writes pencil marks instead of a value.
	 */
	private boolean _isNoted=false;
	/**
	 * Holds the result of the last GameMode.addUndoList or undo call, and is reset to false by
	 * newGame and reset.
	 */
	private boolean _isCanUndo=false;
	private Context _con;
	private Activity _main;
	private Theme _theme;
	private Setting _setting;
	private GameMode _game;
	private Handler _handler;
	private Sodu _sodu;

	public GameView(Context con,Activity main,boolean isHint){		
		_con=con;
		_main=main;
		this._isHint=isHint;
		_theme=Theme.getInstance();
		_setting=Setting.getInstance(_con);
		_game=GameMode.getInstance();
		try {
			// If this throws IOException, the exception is swallowed and _sodu stays null.
			_sodu=Sodu.getInstance(_con);
		} catch (IOException e) {
		}
		init();
	}
	
	public void setHandler(Handler handler){
		this._handler=handler;
	}
	
	/**通过findViewById获得每个格子的视图，并对每个View进行处理
	 */
	private void init(){
		int idStart=R.id.numTextView01;
		int idEnd=R.id.numTextView89;
		int idIndex=0;
		// Each index is split into a tens digit for the row and a ones digit for the column, so
		// index 47 maps to row 4, column 7. Indices ending in 9 are skipped, which leaves 81 of 90
		// consecutive ID values.
		while(idStart<=idEnd){//逐个获取格子视图，编号个位为9的ID跳过
			if( idIndex%10!=9){
				NodeView tmpNodeView=(NodeView) _main.findViewById(idStart);	
				int rowIndex=idIndex/10;
				int colIndex=idIndex%10;
				_gridView[rowIndex][colIndex]=tmpNodeView;
				tmpNodeView.set_location(new Location(rowIndex,colIndex));		
			}
			idStart++;
			idIndex++;
		}
		
		
		// Listeners are attached only after the whole grid is filled, and every slot must hold a
		// view here.
		for(int i=0;i<9;i++)
			for(int j=0;j<9;j++){
				_gridView[i][j].setOnClickListener(this);
			}
	}
	
	
	//根据主题设置节点的背景
	public void onThemeChange(){
		_nodeBg=_theme.get_bmNode();
		_nodeHoverBg=_theme.get_bmNodeHover();
		for(int i=0;i<9;i++)
			for(int j=0;j<9;j++)
				_gridView[i][j].setBackgroundResource(_nodeBg);
		// The selected cell keeps its highlight across a theme change.
		if(_curNodeView!=null)
			_curNodeView.setBackgroundResource(_nodeHoverBg);
		
		
	}
	
	/*
	 * 当格子点击时，-如果要涂暗说明，那么先检测以前的格子，如果以前的格子存在，那么将以前的格子还原，再涂黑该格说明；-如果以前没有点击的格子，那么直接涂黑
	 */
	public void onClick(View v) {
		int id=v.getId();
		// Only one cell is highlighted at a time. The previous one gets the plain background back
		// before the new one is lit.
		if(!_isHint){
			if(_curNodeView!=null){
				_curNodeView.setBackgroundResource(_nodeBg);//还原以前的格子
				v.setBackgroundResource(_nodeHoverBg);
				_lastNodeView=_curNodeView;
				_curNodeView=(NodeView)v;
			}
			else{
				_lastNodeView=_curNodeView=(NodeView)v;
				v.setBackgroundResource(_nodeHoverBg);
			}
			
		}
		
	}
	
	
	/**
	 * 标记标注
	 */
	public void noted(){
		this._isNoted=!_isNoted;
		_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);//更新快捷键的disable值
		
		
	}
	
	
	
	/**
	 * 撤销功能，撤销上一步的操作
	 */
	public void undo(){
		// GameMode.undo reports whether more undo steps remain, and that result drives the undo
		// button.
		_isCanUndo=_game.undo();
		refreshNodeView();
		_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
		
	}
	
	/**
	 * 清除当前的填写值
	 */
	public void clear(){
		// Without a selected cell nothing happens. Given cells (INITAL) are never cleared, and the
		// undo snapshot is taken before the value and state are wiped.
		if(_curNodeView!=null){
			Location tmp=_curNodeView.get_location();
			//如果填的是初始值，那么是看了提示后才知道解的，那么只能想办法保留给进去
			if(_game._state[tmp.x][tmp.y]!=GameMode.INITAL)
			{
					addUndoList();
					_game._grid[tmp.x][tmp.y].clear();
					//清除当前用户的输入也要清楚后台的数据状态
					_game.setState(tmp.x, tmp.y, GameMode.EMPTY);
					_curNodeView.invalidate();
					_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
			}	
		}
		
		
	}
	
	/**
	 * 
	 * @param id 填充在格子中的值按钮的ID
	 */
	public void update(int id){
		//修改后台当前格子中的值，且记录该值
		Button btn=(Button) _main.findViewById(id);		
		// The button-refresh message below is also sent only when a cell is selected.
		if(_curNodeView!=null){//避免没点击格子就点击数字的情形
			Location tmpLoc=_curNodeView.get_location();
			// Given cells cannot be edited.
			if(_game._state[tmpLoc.x][tmpLoc.y]!= GameMode.INITAL){
				// A snapshot is taken before any change so undo can restore the cell.
				addUndoList();
				// The button's label is parsed as the digit. In note mode it is passed on as the
				// zero-based index num-1, so button 5 gives index 4.
				int num=Integer.parseInt(btn.getText().toString());
				if(_isNoted){
					// A filled value is cleared first, so a cell holds either a value or pencil
					// marks.
					if(_game._grid[tmpLoc.x][tmpLoc.y].get_value()!=NodeValue.EMPTY){
						_game.setState(tmpLoc.x, tmpLoc.y, GameMode.EMPTY);
						_game._grid[tmpLoc.x][tmpLoc.y].clear();
					}
					_game._grid[tmpLoc.x][tmpLoc.y].display(num-1);
					_curNodeView.set_node(_game._grid[tmpLoc.x][tmpLoc.y]);
					refreshNodeView();
				}
				else{
					_game._grid[tmpLoc.x][tmpLoc.y].setGiven(num);
					// The value is written first and then checked. Only correct entries, or any
					// entry while auto-check is off, are passed to reBuild.
					if(_game.checkCorrect(tmpLoc.x, tmpLoc.y)){
						_game.reBuild(tmpLoc.x, tmpLoc.y,num);
						_game.setState(tmpLoc.x, tmpLoc.y, GameMode.CORRECT);
						
						refreshNodeView();
					}
					else{
						if(!_setting.is_autoCheck())//自动检测,出错状态的格子并没有清空，而是在显示时候的问题
						{
							_game.reBuild(tmpLoc.x, tmpLoc.y,num);
							_game.setState(tmpLoc.x, tmpLoc.y, GameMode.ERROR);
							_curNodeView.set_colorState(NodeView.NUM_COLOR_WRITE);
							refreshNodeView();
						}
						else{
							// With auto-check on, a wrong value stays in the grid and is shown in
							// the error colour but is not passed to reBuild.
							_game.setState(tmpLoc.x, tmpLoc.y, GameMode.ERROR);
							_curNodeView.set_colorState(NodeView.NUM_COLOR_ERROR);
							_curNodeView.invalidate();
							
						}														
					}
					// The win test runs after every non-note entry, whether it was right or wrong.
					if(_game.checkWin()){
						saveWin();
						//弹出提示框					
						AlertDialog.Builder winBuilder=new AlertDialog.Builder(_con);
						winBuilder.setTitle(_con.getString(R.string.congratulations));
						winBuilder.setMessage(_con.getString(R.string.congratulations_content));
						winBuilder.setPositiveButton(_con.getString(R.string.replay), new DialogInterface.OnClickListener() {						
							public void onClick(DialogInterface dialog, int which) {
								newGame();
							}
						});
						winBuilder.setNegativeButton(_con.getString(R.string.next_level), new DialogInterface.OnClickListener() {						
							public void onClick(DialogInterface dialog, int which) {
								int level=_setting.get_level();
								int levelCount=_setting.get_unLockedLevel()+1;
								SharedPreferences sp=_con.getSharedPreferences("shared_pre_name", Context.MODE_PRIVATE);
						    	SharedPreferences.Editor edit=sp.edit();	  
						    	// Moves to the next level and wraps: with 4 unlocked levels
						    	// levelCount is 5, so level 4 becomes (4+1)%5 = 0.
						    	edit.putInt("level", (level+1)%levelCount);//最新的等级	    			   
							    edit.commit();
							    // Setting re-reads the level and puzzle info before newGame builds
							    // the board.
							    _setting.setLevel();
							    _setting.setSoduInfo();
								newGame();
							}
						});								
						winBuilder.show();
						
				   }
				}	
			
			}
			_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
		}
					
	}
	
	/**
	 * 根据题目数据生成新游戏，并生成盘面的随机映射
	 */
	public void newGame(){	
		//将题目传来的数据送给后台
		
		Node[][] nodes=_sodu.getSolvedData().get_grid();
		//将answer生成好，加进game服务器的recourse对成员中去
		NodeValue[][] ans=new NodeValue[9][9];
		NodeValue[][] grid=new NodeValue[9][9];			
		// ans receives every solution value, while grid receives only the non-blank givens, and
		// blank cells are cleared.
		for(int i=0; i<9; i++)
			for(int j=0; j<9; j++){
				ans[i][j]= new NodeValue();
				grid[i][j]=new NodeValue();
				ans[i][j].setGiven(nodes[i][j].get_value());
				if(!nodes[i][j].isBlank()){
					grid[i][j].setGiven(nodes[i][j].get_value());
				}
				else
					grid[i][j].clear();
			}
		_game.setRecourse(grid,ans);//记录一份，与用户的格子匹配
		_game.resetTime(0);//重启秒表
		// Passing null resets all cell states for the new board.
		_game.setState(null);//重启状态
		// The random mapping is derived from the puzzle's global ID.
		_game.randomMapping(_setting.get_globalID());//生成随机的映射
		_game.setMethodInfo(_sodu);
		// The old undo history cannot apply to the new board, so it is dropped.
		_game._undoList.clear();
		_isCanUndo=false;
		refreshNodeView();	//更新NodeView	
		_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
		_handler.sendEmptyMessage(Util.MSG_INFO);
	}
	
	/**
	 * 当等级列表开启时，先得更新一下当前的等级，然后再新建游戏
	 */
	public void advanceNewGame(){
		// Skips levels already marked solved (STATUS_FINISHED, written by saveWin) and wraps around.
		// If it comes back to the current level, it offers the upgrade dialog and starts no game.
		int levelCount=_setting.get_unLockedLevel()+1;
		// Example: with 2 unlocked levels levelCount is 3. From level 1 the search tries 2, then
		// 0, and if both are finished it reaches 1 again and shows the dialog. The current level's
		// own status is never checked.
		int level=(_setting.get_level()+1)%levelCount;
		while(GameMode.STATUS_FINISHED==getStatus(_setting.get_rating(), level)){
			level=(level+1)%levelCount;
			if(level==_setting.get_level()){
				showUpgradeDlg();
				return;
			}
		}
		//更新level
		SharedPreferences sp=_con.getSharedPreferences("shared_pre_name", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor=sp.edit();    	
    	editor.putInt("level",level);
		editor.commit();
		_setting.setLevel();
		_setting.setSoduInfo();
		newGame();
		
	}
	
	/**
	 * Rows are matched by global ID. An existing row is rewritten only when the new time is less
	 * than or equal to the stored best time: with a best of 300, a time of 280 is saved, while 320
	 * leaves the row unchanged. A missing row is inserted as finished.
	 */
	public void saveWin(){		
		SoduDBAdapter adapter=new SoduDBAdapter(_con);
		adapter.open();
		SQLiteDatabase db=adapter.get_sqliteDB();
		String[] param={_setting.get_globalID()+""};
		Cursor c=db.query("tb_info",null, "global = ?", param, null, null, null);
		ContentValues cv=new ContentValues();
		if(c!=null&&c.getCount()>0){
			c.moveToFirst();
			long time=c.getLong(c.getColumnIndex("best_time"));
			if(time>=_game.getTotalTime()){
				time=_game.getTotalTime();
				cv.put("global", _setting.get_globalID());
				cv.put("rating", _setting.get_rating());
				cv.put("level", _setting.get_level());
				cv.put("status", GameMode.STATUS_FINISHED);
				cv.put("best_time",time);
				db.update("tb_info", cv, "global = ?", param);
			}
		}
		else{
			cv.put("global", _setting.get_globalID());
			cv.put("rating", _setting.get_rating());
			cv.put("level", _setting.get_level());
			cv.put("status", GameMode.STATUS_FINISHED);
			cv.put("best_time",_game.getTotalTime());
			db.insert("tb_info", "_id", cv);
		}		
		c.close();
		db.close();
		adapter.close();
	}
	//在保存游戏时存盘，注意要更新play_time,status,display_id,等....
    public void save(){
    	// The board is packed to bytes and then to a string under "status", and loadGame reverses
    	// both steps.
    	String status=DataFormating.byteToString(DataFormating.packGrid(_game));//数据打包
    	SharedPreferences sp=_con.getSharedPreferences("shared_pre_name", Context.MODE_PRIVATE);
    	SharedPreferences.Editor edit=sp.edit();
    	edit.putString("status", status);
    	edit.putLong("play_time", _game.getTotalTime());
    	edit.putInt("display_id", _setting.get_displayID());
    	edit.putInt("cur_level",_setting.get_level());
    	edit.putInt("cur_rating", _setting.get_rating());
    	edit.commit();
    	_setting.setStatus();
    	_setting.setPlayTime();
    }
	public void loadGame(){
		_setting.putCur();
		String status=_setting.get_status();		
		DataFormating.unpackGrid(DataFormating.stringToByte(status),_game);
		_game.setMapping(_setting.get_globalID());//读取映射
		// Starting from the saved play time makes the clock continue instead of restarting at
		// zero.
		_game.resetTime(_setting.get_playTime());//重新设置playTime，这样后面存盘就是接着该一直计算时间
		_game.setMethodInfo(_sodu);
		_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
		_handler.sendEmptyMessage(Util.MSG_INFO);
		refreshNodeView();
	}
	
	/**根据后台的格子数据和状态刷新所有格子的显示
	 */
	public void refreshNodeView(){
		for(int i=0;i<9;i++){
			for(int j=0;j<9;j++){
				NodeView tmpNodeView = _gridView[i][j];
				// Empty cells are always drawn in the initial colour, whatever their state.
				if(_game._grid[i][j].get_value()!=NodeValue.EMPTY){
					int res=_game.getState(i, j);
					switch(res){
					// With auto-check off, an error is shown in the normal entry colour so
					// mistakes are not revealed.
					case GameMode.ERROR: 
						if(!_setting.is_autoCheck()){
							tmpNodeView.set_colorState(NodeView.NUM_COLOR_WRITE);
							break;//这里没有break，就会一直往下穿透
						}
						else{
							tmpNodeView.set_colorState(NodeView.NUM_COLOR_ERROR);
							break;
						}	
					case GameMode.CORRECT:
						tmpNodeView.set_colorState(NodeView.NUM_COLOR_WRITE);
						break;
					case GameMode.INITAL:
						tmpNodeView.set_colorState(NodeView.NUM_COLOR_INITAL);
						break;
						
					// Any other state is drawn in the initial colour.
					default :
						tmpNodeView.set_colorState(NodeView.NUM_COLOR_INITAL);
					}
				}
				else{
					tmpNodeView.set_colorState(NodeView.NUM_COLOR_INITAL);
				}				
				// The colour state is set before the node so the next draw uses both.
				tmpNodeView.set_node(_game._grid[i][j]);				
				tmpNodeView.invalidate();
			}
		}
	}
	
	public void reset(){
		if(!_isHint){
			_game.reset();
			_isCanUndo=false;
			refreshNodeView();		
			_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
		}		
				
	}
	/**
	 * 在noteAll()之前需要对非空位置清空
	 */
	public void noteAll(){
		if(!_isHint){
			// The snapshot comes first. Only empty cells are reset before GameMode fills in their
			// notes, and filled cells keep their values.
			addUndoList();
			for(int i=0;i<9;i++)
				for(int j=0;j<9;j++)
					if(_game._grid[i][j].get_value()==NodeValue.EMPTY)//仅对空位置设定值
						_game._grid[i][j].reset();
			_game.noteAll(_setting.is_autoCheck());
			refreshNodeView();		
		}			
	}
	
	/**
	 * 求对应的智能数字按钮
	 */
	public boolean[] getSmartBtn(){
		// Index i stands for the button of digit i+1. Entries returned by checkSmartBtn are
		// disabled only while auto-check is on and note mode is off; otherwise all nine stay
		// enabled.
		boolean[] res={true,true,true,true,true,true,true,true,true};
		if(_setting.is_autoCheck()&&!_isNoted){
			ArrayList<Integer> smartBtn=_game.checkSmartBtn();
			int s=smartBtn.size();
			for(int i=0;i<s;i++){
				int index=smartBtn.get(i);
				res[index]=false;
			}			
			return res;			
		}
		return res;
	}
	
	public void puzzleInfo(){
		AlertDialog.Builder tmp=new AlertDialog.Builder(_con);
		tmp.setTitle(R.string.solve_title);
		tmp.setMessage(_game.methodInfo);
		tmp.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		tmp.show();
	}
	
	private int getStatus(int rating,int level){
		SoduDBAdapter adapter=new SoduDBAdapter(_con);
		adapter.open();
		SQLiteDatabase db=adapter.get_sqliteDB();
		// The lookup is by rating and level, not global ID, and only the first matching row is
		// read.
		Cursor c=db.query("tb_info",new String[]{"status"}, "rating = ? and level = ? ",new String[]{rating+"",level+""} , null, null, null);
		int status;
		if(c!=null&&c.getCount()>0){
			c.moveToFirst();
			status=c.getInt(c.getColumnIndex("status"));
			c.close();
			adapter.close();
			
		}
		else{
			// A level with no row counts as STATUS_NEW, which means not solved.
			status=GameMode.STATUS_NEW;
			c.close();
			adapter.close();
		}
		return status;
	}
	
	private void showUpgradeDlg(){		
		final Dialog dialog=new Dialog(_con);
		dialog.setContentView(R.layout.upgrade);
		dialog.setTitle(R.string.upgrade_title);
		CheckBox tmp=(CheckBox) dialog.findViewById(R.id.CheckBox_Upgrade);
		// The checkbox is hidden, so the dialog offers only the two buttons.
		tmp.setVisibility(View.GONE);
		Button okButton=(Button) dialog.findViewById(R.id.Button_Upgrade_Buy);
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//跳转到Market网站上对应的位置
				Intent i=new Intent("android.intent.action.VIEW",Uri.parse("market://search?q=pname:com.quaravio.sudokupaid"));
				_con.startActivity(i);
				dialog.dismiss();
			}
		});
		Button dismissButton=(Button) dialog.findViewById(R.id.Button_Upgrade_Dismiss);
		dismissButton.setText(_con.getString(R.string.upgrade_nothanks));
		dismissButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	public void addUndoList(){
		// GameMode reports whether undo is now possible, and that value is kept for isCanUndo.
		_isCanUndo=_game.addUndoList();
	}
	
	public long getTime(){			
		return _game.getTotalTime();
	}

	public boolean isCanUndo() {
		return _isCanUndo;
	}

	public boolean isNoted() {
		return _isNoted;
	}

}
