/*
 * Serializes a 9×9 game into 162 bytes and back, two bytes per cell in row-major order, and
 * converts that byte form to and from text. packGrid reads a GameMode's state, grid and answer
 * arrays and packs each cell into a 16-bit word: the state in bits 13–14, then either the entered
 * digit (bits 4–7) or a note bitmask (bits 4–12), and the answer in bits 0–3. shortToByte splits
 * each word low byte first. unpackGrid reverses these steps and hands the arrays to the game
 * through setRecourse and then setState. byteToString and stringToByte turn the byte array into
 * colon-separated text and back.
 */
package com.quaravio.sudoku.util;

public class DataFormating{
	private static final short STATUS_EMPTY                = 0;
	private static final short STATUS_INITAL               = 0x2000;
	private static final short STATUS_CORRECT              = 0x4000;
	private static final short STATUS_ERROR                = 0x6000;
	
	/**
	 * Note bits: candidate n (1–9) uses bit n+3, so notes share bits 4–7 with the digit field
	 * below, and the cell's state decides which reading applies.
	 */
	private static final short NOTE_NUM_ONE                = 0x0010;
	private static final short NOTE_NUM_TWO                = 0x0020;
	private static final short NOTE_NUM_THREE              = 0x0040;
	private static final short NOTE_NUM_FOUR               = 0x0080;
	private static final short NOTE_NUM_FIVE               = 0x0100;
	private static final short NOTE_NUM_SIX                = 0x0200;
	private static final short NOTE_NUM_SEVEN              = 0x0400;
	private static final short NOTE_NUM_EIGHT              = 0x0800;
	private static final short NOTE_NUM_NINE               = 0x1000;
	
	/**
	 * Digit field of a filled cell: the digit times 0x10, e.g. 7 → 0x0070.
	 */
	private static final short NUM_ONE                     = 0x0010;    // 1
	private static final short NUM_TWO                     = 0x0020;    // 2
	private static final short NUM_THREE                   = 0x0030;    // 3
	private static final short NUM_FOUR                    = 0x0040;    // 4
	private static final short NUM_FIVE                    = 0x0050;    // 5
	private static final short NUM_SIX                     = 0x0060;    // 6
	private static final short NUM_SEVEN                   = 0x0070;    // 7
	private static final short NUM_EIGHT                   = 0x0080;    // 8
	private static final short NUM_NINE                    = 0x0090;    // 9
	
	private static final short ANS_ONE                     = 0x0001;    // 1
	/**
	 * Masks that select the state, digit and answer fields of a cell word.
	 */
	private static final short TMPLATE_STATUS              = 0x6000;
	private static final short TMPLATE_NUM                 = (short)0x00F0;
	private static final short TMPLATE_ANS                 = (short)0x000F;
	// Pack the current state
	public static byte[] packGrid(GameMode game){
		int[][] state = game._state;
		NodeValue[][] grid = game._grid;
		NodeValue[][] answer = game._gridAnswer;
		byte res[] = new byte[81*2];
		int i, j;
	
		for(i = 0; i < 9; i++) {
			for (j = 0; j< 9; j++) {
				short static_num_ans_short = encodeState(state[i][j]);
			
				// An encoded state of 0 (EMPTY, or any unknown state code) stores notes, and every
				// other state stores the digit. E.g. INITAL with digit 5 and answer 5 gives
				// 0x2000|0x0050|0x0005 = 0x2055.
				if(static_num_ans_short != STATUS_EMPTY)
				{
					short num_res = encodeNum(grid[i][j]);
					static_num_ans_short |= num_res;
				}
				else
				{
					short num_note_res = encodeNote(grid[i][j]);
					static_num_ans_short |= num_note_res;
				}
			
				short ans_res =  encodeAns(answer[i][j]);				
				static_num_ans_short |= ans_res;
			
				byte[] tmp = shortToByte(static_num_ans_short);
				
				// Cell (i, j) takes bytes 2(9i+j) and the next one, low byte first, so 0x2055 is
				// stored as 0x55, 0x20.
				res[(i*9+j) * 2]     = tmp[0];
				res[(i*9+j) * 2 + 1] = tmp[1];				
			}
		}
		
		return res;
	}

	public static void unpackGrid(byte[] pack, GameMode game)	{	
		// Any length other than 162 returns without touching the game.
		if(pack.length != 81*2) {
			return ;
		}			
		int i, j;
		NodeValue[][] grid = new NodeValue[9][9];
		NodeValue[][] answer = new NodeValue[9][9];	
		int[][] state = new int[9][9];
		
		for(i = 0; i < pack.length; i+=2) {
			byte[] tmp = new byte[2];
			tmp[0] = pack[i];
			tmp[1] = pack[i+1];
			
			short res = byteToShort(tmp);
			// Pair start i maps to cell i/2; e.g. i = 20 is cell 10, which is row 1, column 1.
			int m = (i/2)/9;
			int n = (i/2)%9;
			
			state[m][n] = decodeState(res);
			if(state[m][n] != GameMode.EMPTY) {
				grid[m][n] = decodeNum(res);
			}
			else {
				grid[m][n] = decodeNote(res);
			}	
			answer[m][n] = decodeAns(res);
		}
			
		// setRecourse must come first, because it allocates the fresh state array that setState
		// fills from the grid and then overwrites with the decoded states.
		game.setRecourse(grid, answer);
		game.setState(state);
	}
	
	private static NodeValue decodeAns(short res)	{
		NodeValue ans = new NodeValue();		
		ans.clear();

		// The low four bits hold the answer as encodeAns wrote it, e.g. 0x2055 → 5.
		short num = (short)(res & TMPLATE_ANS);
		ans.setGiven(num);
		
		return ans;
	}
	
	private static NodeValue decodeNote(short res)	{
		NodeValue note = new NodeValue();		
		note.reset();
		
		// Starting from reset(), each candidate whose note bit is clear is disabled, and a set bit
		// leaves the candidate as reset() left it.
		if((res & NOTE_NUM_ONE) != NOTE_NUM_ONE) {
			note.disableCandidate(0);
		}
		if((res & NOTE_NUM_TWO) != NOTE_NUM_TWO) {
			note.disableCandidate(1);
		}
		if((res & NOTE_NUM_THREE) != NOTE_NUM_THREE) {
			note.disableCandidate(2);
		}
		if((res & NOTE_NUM_FOUR) != NOTE_NUM_FOUR) {
			note.disableCandidate(3);
		}
		if((res & NOTE_NUM_FIVE) != NOTE_NUM_FIVE) {
			note.disableCandidate(4);
		}
		if((res & NOTE_NUM_SIX) != NOTE_NUM_SIX) {
			note.disableCandidate(5);
		}
		if((res & NOTE_NUM_SEVEN) != NOTE_NUM_SEVEN) {
			note.disableCandidate(6);
		}
		if((res & NOTE_NUM_EIGHT) != NOTE_NUM_EIGHT) {
			note.disableCandidate(7);
		}
		if((res & NOTE_NUM_NINE) != NOTE_NUM_NINE) {
			note.disableCandidate(8);
		}

		return note;
	}
	
	private static NodeValue decodeNum(short res)	{
		NodeValue num = new NodeValue();	
		num.clear();

		// Only 0x10 through 0x90 match; a digit field of 0 or 0xA0–0xF0 leaves the node as clear()
		// made it.
		short num_temp = (short)(res & TMPLATE_NUM);
		if(num_temp == NUM_ONE)	{
			num.setGiven(1);
		}
		else if(num_temp == NUM_TWO) {
			num.setGiven(2);
		}
		else if(num_temp == NUM_THREE) {
			num.setGiven(3);
		}
		else if(num_temp == NUM_FOUR) {
			num.setGiven(4);
		}
		else if(num_temp == NUM_FIVE) {
			num.setGiven(5);
		}
		else if(num_temp == NUM_SIX) {
			num.setGiven(6);
		}
		else if(num_temp == NUM_SEVEN) {
			num.setGiven(7);
		}
		else if(num_temp == NUM_EIGHT) {
			num.setGiven(8);
		}
		else if(num_temp == NUM_NINE) {
			num.setGiven(9);
		}
		
		return num;
	}
	
	private static int decodeState(short res)	{
		int state = GameMode.EMPTY;		
		
		short res_temp = (short)(res & TMPLATE_STATUS);
		
		// The mask leaves only 0, 0x2000, 0x4000 or 0x6000, and each of these has its own case.
		switch(res_temp)	{
		case STATUS_EMPTY:
			state = GameMode.EMPTY;
			break;
		case STATUS_INITAL:
			state = GameMode.INITAL;
			break;
		case STATUS_CORRECT:
			state = GameMode.CORRECT;
			break;
		case STATUS_ERROR:
			state = GameMode.ERROR;
			break;
		}

		return state;
	}

	private static short encodeAns(NodeValue ans)	{
		short num_ans_short = 0;

		int ans_int = ans.get_value();
		
		// Stores the answer value unchanged in the low nibble, e.g. 7 → 0x0007; the value has to
		// fit in four bits so it stays out of the digit field.
		num_ans_short |= (short)((ans_int-1) + 1);
		
		return num_ans_short;
	}
	
	private static short encodeNote(NodeValue grid)	{
		short note_short = 0;
		
		// Only an unfilled (EMPTY) cell contributes notes. Candidate k sets bit 4+k, e.g. candidates
		// 1 and 3 give 0x0050.
		if(grid.get_value() == NodeValue.EMPTY)
		{
			int[] candidates = grid.get_candidates();
	
			for(int i = 0; i < 9; i++)	{
				// A candidate counts as a note only when its entry equals NodeValue.NORMAL.
				if(candidates[i] == NodeValue.NORMAL)	{
					note_short |= NOTE_NUM_ONE << i;
				}
			}
		}
		
		return note_short;
	}
	
	private static short encodeNum(NodeValue grid)	{
		short num_short = 0;
		
		// Values outside 1–9 leave the digit field at 0.
		int num_int = grid.get_value();
		if (num_int == 1) {
			num_short |= NUM_ONE;
		}
		else if (num_int == 2) {
			num_short |= NUM_TWO;
		}
		else if (num_int == 3) {
			num_short |= NUM_THREE;
		}
		else if (num_int == 4) {
			num_short |= NUM_FOUR;
		}
		else if (num_int == 5) {
			num_short |= NUM_FIVE;
		}
		else if (num_int == 6) {
			num_short |= NUM_SIX;
		}
		else if (num_int == 7) {
			num_short |= NUM_SEVEN;
		}
		else if (num_int == 8) {
			num_short |= NUM_EIGHT;
		}
		else if (num_int == 9) {
			num_short |= NUM_NINE;
		}
		
		return num_short;
	}
	
	private static short encodeState(int state)	{
		short state_short = 0;
		
		// A state that matches no case keeps 0 and is therefore encoded like EMPTY.
		switch(state)	{
		case GameMode.CORRECT:
			state_short = STATUS_CORRECT;
			break;
		case GameMode.ERROR:
			state_short = STATUS_ERROR;
			break;
		case GameMode.INITAL:
			state_short = STATUS_INITAL;
			break;
		case GameMode.EMPTY:
			state_short = STATUS_EMPTY;
			break;
		}
		
		return state_short;
	}
	
	public static String numberFormat(int num) {
		StringBuffer temp = new StringBuffer("");
		
		// Left-pads with zeros to four characters: 7 → "0007", 42 → "0042", 350 → "0350". Values
		// of 1000 and above are printed without padding.
		if (num > 999) {
			temp.append(Integer.toString(num));
		}
		else if(num > 99) {
			temp.append("0");
			temp.append(Integer.toString(num));
		}
		else if (num > 9) {
			temp.append("00");
			temp.append(Integer.toString(num));
		}
		else {
			temp.append("000");
			temp.append(Integer.toString(num));
		}
		
		return temp.toString();
	}
	
	public static byte[] shortToByte(short input) {
		int short_index = 0;
		short temp = input;
		byte[] byte_result = new byte[2];
		
		// Index 0 gets the low byte, e.g. 0x2055 → {0x55, 0x20}. Only two bytes are taken, so the
		// sign-extending shift does not matter.
		for(short_index = 0; short_index< byte_result.length; short_index++) {
			byte_result[short_index] = (byte) (temp & 0xff);
			temp = (short)(temp >> 8);
		}
		
		return byte_result;
	}
	
	public static short byteToShort(byte[] b) {		
		if (b == null) {
			return 0;
		}
		
		// Null input or arrays shorter than two bytes decode to 0.
		if (b.length < 2) {
			return 0;
		}
		
		short s = 0;
		// the first byte is the lowest
		for (int i = b.length - 1; i >= 0; i--) {
			// Masking with 0xff stops a negative byte from sign-extending over the higher bits;
			// e.g. {0x55, 0x20} → 0x2055.
			s = (short) ((b[i] & 0xff) | s);
			if (i != 0) {
				s <<= 8;
			}
		}
		
		return s;
	}
	
	public static String byteToString(byte[] b) {		
		StringBuffer strBuf = new StringBuffer("");
		int i;
		
		for(i = 0; i < b.length; i++) {
			// Each byte is appended as a signed decimal, so 0xA0 prints as -96; e.g. {85, 32} →
			// "85:32".
			strBuf.append(b[i]);
			if(i != b.length-1) {
				strBuf.append(":");
			}
		}

		return new String(strBuf);
	}
	
	public static byte[] stringToByte(String str) {
		byte[] b = new byte[162];
		// Expects at least 162 colon-separated signed decimals. Fewer fields throw
		// ArrayIndexOutOfBoundsException, a non-numeric field or one outside -128..127 throws
		// NumberFormatException, and extra fields are ignored.
		String[] tmpStr = str.split(":");
		int i = 0;
		
		for(i = 0; i < 162; i++) {
			b[i] = Byte.parseByte(tmpStr[i]);
		}
		
		return b;
	}
}
