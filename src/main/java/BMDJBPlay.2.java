import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
	private static final String[]		bianmacanshu			=
	// 棋子编码
	{ "0000000000", "1111111111", "0001100111", "1100011001", "0011001110", "1000110011", "0110011100", "0111011110", "0000100011", "1110011101", "0001000110", "1100111011",
			"0010001100", "1001110111", "0100011000", "0011101111", "1000010001" };

	private static final String[]		bianmacanshuTx			=
	// 图形棋子编码
	{ "0000110001", "1111001110", "0011010111", "1000001000", "0110111111", "0001000010", "1100101101", "0000000000", "1110101111", "0001010011", "1100001100", "0010110111",
			"1001001010", "0100111101", "0011000110", "1000101001", "0111011111" };

	/**
	 * Maps a bit of a middle piece's code to its position in a PiceLunHuan row. It is a
	 * permutation of 0 to 9.
	 */
	private int[]						mianweizhiTx			=
	// 图形棋子编码的位置编码
	{ 0, 2, 4, 6, 7, 9, 1, 3, 5, 8 };

	private static final int[][]		zddata1					=
	{ { 6, 0, 0 }, { 8, 0, 0 }, { 0, 0, 0 }, { 2, 0, 0 }, { 4, 0, 0 }, { 7, 3, 0 }, { 9, 3, 0 }, { 1, 3, 0 }, { 3, 3, 0 }, { 5, 3, 0 }, { 1, 1, 3 }, { 7, 1, 0 }, { 1, 1, 0 },
			{ 1, 1, 1 }, { 1, 1, 2 }, { 8, 1, 4 }, { 8, 1, 0 }, { 8, 1, 1 }, { 8, 1, 2 }, { 8, 1, 3 }, { 0, 1, 4 }, { 0, 1, 0 }, { 0, 1, 1 }, { 0, 1, 2 }, { 0, 1, 3 },
			{ 6, 2, 4 }, { 6, 2, 3 }, { 6, 2, 2 }, { 6, 2, 1 }, { 6, 2, 0 }, { 7, 0, 0 }, { 9, 0, 0 }, { 1, 0, 0 }, { 3, 0, 0 }, { 5, 0, 0 }, { 6, 1, 0 }, { 2, 1, 0 },
			{ 2, 1, 1 }, { 2, 1, 2 }, { 2, 1, 3 }, { 9, 1, 4 }, { 9, 1, 0 }, { 9, 1, 1 }, { 9, 1, 2 }, { 9, 1, 3 }, { 7, 2, 0 }, { 7, 2, 4 }, { 7, 2, 3 }, { 7, 2, 2 },
			{ 7, 2, 1 }, { 6, 3, 0 }, { 8, 3, 0 }, { 0, 3, 0 }, { 2, 3, 0 }, { 4, 3, 0 } };

	/**
	 * Each entry is an RGB triple in 0 to 255.
	 */
	private int[][]						colors					=
	// 颜色表
	{ { 0, 0, 0 }, { 255, 255, 255 }, { 0, 0, 240 }, { 240, 0, 0 }, { 0, 180, 0 }, { 120, 0, 240 }, { 255, 240, 0 }, { 100, 255, 100 }, { 255, 120, 255 }, { 255, 255, 180 },
			{ 50, 255, 255 }, { 240, 128, 0 }, { 158, 158, 158 }, { 100, 0, 100 }, { 0, 100, 0 }, { 200, 100, 250 }, { 120, 0, 0 }, { 0, 100, 100 }, { 100, 100, 200 }, { 120, 120, 0 },
			{ 100, 200, 0 }, { 230, 255, 240 }, { 240, 40, 140 }, { 140, 140, 140 } };

	private int[][]						mianlh					=
	{ { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, { 0, 11, 1, 7, 5, 8, 2, 6, 4, 9, 3, 10 }, { 0, 11, 2, 8, 7, 3, 9, 1, 5, 10, 4, 6 }, { 0, 11, 3, 9, 4, 8, 2, 10, 1, 6, 5, 7 },
			{ 0, 11, 4, 10, 3, 6, 5, 9, 2, 7, 1, 8 }, { 0, 11, 5, 6, 1, 10, 4, 7, 3, 8, 2, 9 }, { 0, 11, 5, 6, 1, 10, 4, 7, 3, 8, 2, 9 }, { 0, 11, 5, 8, 2, 6, 1, 7, 4, 9, 3, 10 },
			{ 0, 11, 2, 8, 7, 3, 9, 1, 5, 10, 4, 6 }, { 0, 11, 3, 9, 4, 8, 2, 10, 1, 6, 5, 7 }, { 0, 11, 4, 10, 3, 6, 5, 9, 2, 7, 1, 8 }, { 10, 9, 8, 7, 6, 1, 5, 4, 3, 2 } };

	// 验证构造情况，同一面上的棋子是否重叠
	boolean IsGouzao(String bianma)
	{
		char leiK;
		boolean mageT = true;
		int[][] quyu = new int[17][10];
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			leiK = bianma.charAt(qziYI);
			// Any letter outside 'a' to 'q' rejects the code. The code needs at least 12
			// characters, or charAt throws.
			if ((leiK < 'a') || (leiK > 'q'))
			{
				mageT = false;
				break;
			}
			// Pieces 0 and 11 use the bianmacanshu table, and pieces 1 to 10 use bianmacanshuTx.
			if ((qziYI == 0) || (qziYI == 11))
			{
				for (int zI2 = 0; zI2 < 10; zI2++)
					quyu[qziYI][zI2] = bianmacanshu[leiK - 97].charAt(zI2) - 48;
			}
			else
			{
				for (int zI2 = 0; zI2 < 10; zI2++)
					quyu[qziYI][zI2] = bianmacanshuTx[leiK - 97].charAt(zI2) - 48;
			}
		}
		// Rows 12 to 16 are never filled, so cells that refer to them never count as occupied or
		// blocking.
		for (int tdI = 12; tdI < 17; tdI++)
		{
			for (int zK = 0; zK < 10; zK++)
				quyu[tdI][zK] = 0;
		}
		for (int miI = 0; miI < 55; miI++)
		{
			int mianS = picemian[miI][0];
			int lianIB = 0;
			for (int tiI = 0; tiI < mianS; tiI++)
			{
				if (quyu[picemian[miI][tiI * 2 + 1]][picemian[miI][tiI * 2 + 2]] == 1)
				{
					lianIB++;
				}
			}
			// Two occupied cells on one face means two pieces overlap there.
			if (lianIB > 1)
			{
				mageT = false;
				break;
			}
		}
		return mageT;
	}

	// 验证能否逐个撤走全部棋子
	boolean IsMove(String bianma)
	{
		char leiK;
		boolean mageT = true;
		int[][] quyu = new int[17][10];
		int[] tiaoR = new int[12];
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			leiK = bianma.charAt(qziYI);
			if ((leiK < 'a') || (leiK > 'q'))
			{
				mageT = false;
				break;
			}
			if ((qziYI == 0) || (qziYI == 11))
			{
				for (int zI2 = 0; zI2 < 10; zI2++)
					quyu[qziYI][zI2] = bianmacanshu[leiK - 97].charAt(zI2) - 48;
			}
			else
			{
				for (int zI2 = 0; zI2 < 10; zI2++)
					quyu[qziYI][zI2] = bianmacanshuTx[leiK - 97].charAt(zI2) - 48;
			}
		}
		for (int tdI = 12; tdI < 17; tdI++)
		{
			for (int zK = 0; zK < 10; zK++)
				quyu[tdI][zK] = 0;
		}
		for (int pdI = 0; pdI < 12; pdI++)
		{
			tiaoR[pdI] = 0;
		}
		boolean jianzhu = true;
		while (jianzhu == true)
		{
			jianzhu = false;
			for (int qziYI = 0; qziYI < 12; qziYI++)
			{
				if (tiaoR[qziYI] == 0)
				{
					int kztC = 0, yiT, xiaB;
					if ((qziYI == 0) || (qziYI == 11))
					{
						yiT = 5;
					}
					else
					{
						yiT = 4;
					}
					for (int tiI = 0; tiI < yiT; tiI++)
					{
						// Each group holds four entries: a row of quyu, then three cells of that
						// row. All of them must be empty for the piece to come out.
						xiaB = mianguanxiq[qziYI][tiI * 4];
						if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 1]] == 1)
						{
							kztC++;
						}
						if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 2]] == 1)
						{
							kztC++;
						}
						if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 3]] == 1)
						{
							kztC++;
						}
					}
					if (kztC == 0)
					{
						for (int pdI = 0; pdI < 10; pdI++)
							quyu[qziYI][pdI] = 0;
						tiaoR[qziYI] = 1;
						jianzhu = true;
						// The scan restarts from piece 0 after each removal, since removing a
						// piece may free ones already passed over.
						break;
					}
				}
			}
		}
		int qziZS = 0;
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			if (tiaoR[qziYI] == 0)
				qziZS++;
		}
		if (qziZS > 0)
		{
			mageT = false;
		}
		return mageT;
	}

	// 生成随机编码
	String sjbianma()
	{
		int[][] quyu = new int[17][10];
		int[] qziGT = new int[12];
		int[] hXY = new int[17];
		int[] biaoT = new int[10];
		int[] biaoR = new int[12];

		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			for (int iIB = 0; iIB < 10; iIB++)
			{
				// 2 marks a cell still open, 1 one in use, and 0 one that must stay empty because
				// another piece covers its face.
				quyu[qziYI][iIB] = 2;
			}
		}
		for (int tdI = 12; tdI < 17; tdI++)
		{
			for (int zK = 0; zK < 10; zK++)
				quyu[tdI][zK] = 0;
		}

		int qzF;
		double qzG;
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			qzF = 0;
			for (int qziGt = 0; qziGt < 17; qziGt++)
			{
				if ((qziYI == 0) || (qziYI == 11))
				{
					for (int iIB = 0; iIB < 10; iIB++)
						biaoT[iIB] = bianmacanshu[qziGt].charAt(iIB) - 48;
				}
				else
				{
					for (int iIB = 0; iIB < 10; iIB++)
						biaoT[iIB] = bianmacanshuTx[qziGt].charAt(iIB) - 48;
				}
				int kztC = 0;
				for (int iIB = 0; iIB < 10; iIB++)
				{
					// A code qualifies only if all its set bits fall on cells still open. An
					// all-zero code always qualifies, so there is at least one candidate.
					if ((biaoT[iIB] == 1) && (quyu[qziYI][iIB] < 2))
					{
						kztC++;
					}
				}
				if (kztC == 0)
				{
					hXY[qzF] = qziGt;
					qzF++;
				}
			}
			qzG = Math.floor(Math.random() * 200);
			int qziGt;
			if (qzF > 1)
			{
				qziGt = hXY[(int) (qzG % qzF)];
			}
			else
			{
				qziGt = 0;
			}
			qziGT[qziYI] = qziGt;
			if ((qziYI == 0) || (qziYI == 11))
			{
				for (int iIB = 0; iIB < 10; iIB++)
					biaoT[iIB] = bianmacanshu[qziGt].charAt(iIB) - 48;
			}
			else
			{
				for (int iIB = 0; iIB < 10; iIB++)
					biaoT[iIB] = bianmacanshuTx[qziGt].charAt(iIB) - 48;
			}
			for (int iIB = 0; iIB < 10; iIB++)
			{
				if (biaoT[iIB] == 1)
				{
					quyu[qziYI][iIB] = 1;
					int jiBT, miI;
					if ((qziYI == 0) || (qziYI == 11))
					{
						// End pieces spread code bits over the ring: bits 0 to 4 go to even
						// positions and bits 5 to 9 to odd ones. For example, bit 4 goes to 8, bit
						// 5 to (10+1)%10 = 1, and bit 9 to 19%10 = 9.
						jiBT = (2 * iIB + (int) (iIB / 5)) % 10;
					}
					else
					{
						jiBT = mianweizhiTx[iIB];
					}
					// Claiming a cell empties every other piece's cell on the same face. That
					// keeps later pieces from overlapping, which IsGouzao checks.
					miI = PiceLunHuan[qziYI][jiBT] - 12;
					for (int tiA = 0; tiA < picemian[miI][0]; tiA++)
					{
						if (picemian[miI][tiA * 2 + 1] != qziYI)
						{
							quyu[picemian[miI][tiA * 2 + 1]][picemian[miI][tiA * 2 + 2]] = 0;
						}
					}
				}
			}
		}
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			for (int iIB = 0; iIB < 10; iIB++)
			{
				// Cells nobody claimed end up empty.
				if (quyu[qziYI][iIB] == 2)
				{
					quyu[qziYI][iIB] = 0;
				}
			}
		}

		for (int pdI = 0; pdI < 12; pdI++)
		{
			biaoR[pdI] = 0;
		}
		int qzP;
		boolean jianzhu = true;
		while (jianzhu == true)
		{
			// 反复撤走所有可撤走的棋子
			boolean yichu = true;
			while (yichu == true)
			{
				yichu = false;
				for (int qziYI = 0; qziYI < 12; qziYI++)
				{
					if (biaoR[qziYI] == 0)
					{
						int kztC = 0, yiT, xiaB;
						if ((qziYI == 0) || (qziYI == 11))
						{
							yiT = 5;
						}
						else
						{
							yiT = 4;
						}
						mianforT:
						for (int tiI = 0; tiI < yiT; tiI++)
						{
							xiaB = mianguanxiq[qziYI][tiI * 4];
							if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 1]] == 1)
							{
								kztC++;
							}
							if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 2]] == 1)
							{
								kztC++;
							}
							if (quyu[xiaB][mianguanxiq[qziYI][tiI * 4 + 3]] == 1)
							{
								kztC++;
							}
							if (kztC > 0)
							{
								break mianforT;
							}
						}
						if (kztC == 0)
						{
							for (int pdI = 0; pdI < 10; pdI++)
								quyu[qziYI][pdI] = 0;
							biaoR[qziYI] = 1;
							yichu = true;
							break;
						}
					}
				}
			}
			qzP = 0;
			for (int pdI = 0; pdI < 12; pdI++)
			{
				if (biaoR[pdI] == 0)
				{
					hXY[qzP] = pdI;
					qzP++;
				}
			}
			jianzhu = false;
			if (qzP > 0)
			{
				qzG = Math.floor(Math.random() * 200);
				int pdT;
				if (qzP > 1)
				{
					pdT = hXY[(int) (qzG % qzP)];
				}
				else
				{
					pdT = hXY[0];
				}
				qzF = -1;
				// 查找挡住该棋子的棋子
				int yiT;
				if ((pdT == 0) || (pdT == 11))
				{
					yiT = 5;
				}
				else
				{
					yiT = 4;
				}
				mianforS:
				for (int tiI = 0; tiI < yiT; tiI++)
				{
					if (quyu[mianguanxiq[pdT][tiI * 4]][mianguanxiq[pdT][tiI * 4 + 1]] == 1)
					{
						qzF = mianguanxiq[pdT][tiI * 4];
						break mianforS;
					}
					else if (quyu[mianguanxiq[pdT][tiI * 4]][mianguanxiq[pdT][tiI * 4 + 2]] == 1)
					{
						qzF = mianguanxiq[pdT][tiI * 4];
						break mianforS;
					}
					else if (quyu[mianguanxiq[pdT][tiI * 4]][mianguanxiq[pdT][tiI * 4 + 3]] == 1)
					{
						qzF = mianguanxiq[pdT][tiI * 4];
						break mianforS;
					}
				}
				// A stuck piece always has an occupied cell in its groups, so a blocker is found.
				// Emptying the blocker frees at least one piece per pass, so the loop ends within
				// 12 passes.
				if (qzF >= 0)
				{
					// 撤走挡住的棋子，并设为空编码
					pdT = qzF;
					if ((pdT == 0) || (pdT == 11))
					{
						qzF = 0;
					}
					else
					{
						qzF = 7;
					}
					for (int pdF = 0; pdF < 10; pdF++)
					{
						quyu[pdT][pdF] = 0;
					}
					biaoR[pdT] = 1;
					// Code 0 of bianmacanshu and code 7 of bianmacanshuTx are the all-zero
					// entries, so the blocker stays in the result as an empty piece.
					qziGT[pdT] = qzF;
					jianzhu = true;
				}
			}
		}

		String jchS = "";
		int qziXb;
		for (int qziYI = 0; qziYI < 12; qziYI++)
		{
			qziXb = qziGT[qziYI];
			// The result is always 12 letters, one per piece, each indexing the code tables.
			jchS += "abcdefghijklmnopq".charAt(qziXb);
		}
		return jchS;

	}

}
