import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {

	private int dqcolor = 1;      // 当前颜色
	private int tcfangshi = 1;     //1 单个色块，2 同一面，其他 全部色块
	/**
	 * 0 正常状态（点击转动），其他 涂色状态
	 */
	private int tczhuangtai = 0;
	private int kxflag = 0;  //1 允许绘制
	
	// view size
	private int width, height, top;
	
	// the object
	private Piece[] Cube = new Piece[67];
	
	// accumulator for cube spins
	
	private int CubeTurn[] = new int[12];
	
	// previous position while moving
	private int prevx, prevy, lastX, lastY, lastDragX, lastDragY;
	
	// flag indicating that paint has finished
	private boolean painted; //true 最后,false中途
	
	private int[] mianzhishi = new int[]{0,1, 2, 3, 4, 5, 6,  7, 8, 9, 10, 11};
	
	// buttons
	private boolean drawButtons = true;
	private boolean pushed;
	private int buttonPressed = -1;
	private int textHeight, lines, gongshiye;
	private int moveFlag = 0;
	private boolean hlflag; //true显示公式高亮，false不显示高亮
	
	//当前公式第MoveIndex条走法，doFormula真代表执行公式。
	private int MoveNum = 0;
	private int MkuohaoNum = 0;
	private String[] Moves = null;
	/**
	 * Same row layout as FormulaKH, but for the recorded move list Moves.
	 */
	private int[][] MoveKH= null;
	private int[] Mkuohaozhan=new int[15];
	private int Mtop;
	
	//公式信息 内容等 
	private int FormulaNum = 0;    //公式数量 Moveshuliang
	private int FkuohaoNum = 0;    //括号数量 kuohaoshuliang
	private String[] Formula = null;                //公式数组
	/**
	 * Row n holds formula n's first move index in Formula and its first bracket row in FormulaKH.
	 * Row n+1 bounds formula n, so there is one more row than there are formulas.
	 */
	private int[][] FormulaBS = null;               //公式表数组
	/**
	 * Each row is one bracket group: [0] is the index of its first move, [1] the index just past
	 * its last move, [2] the repeat count, and [3] the repeats still to run (0 when not active).
	 */
	private int[][] FormulaKH= null;                //公式括号数组
	/**
	 * Holds the indexes of open bracket rows, innermost on top. Ftop is -1 when the stack is
	 * empty, and nesting deeper than 15 overruns the array.
	 */
	private int[] Fkuohaozhan=new int[15];          //生成走法的括号栈。
	private int Ftop;                               //栈顶
	// 高亮公式当前走法与括号－备份
	private int MoveIndex, FormulaIndex, Fkhindex, Mkhindex;
	//第几个公式。
	private int Fhao;
	
	private String gongshi;
	private int DYgongshi, GSoffset;    //0默认显示鼠标点选，1显示当前公式
	
	private int shuru;  //输入状态，1输入,0默认
	private int moweiweizhi; //公式带值之后当前位置
	private int chshiweizhi;   //初始位置
	
	// animation info
	private boolean animating;
	// animation thread
	private Thread animThread = null;
	private int moveDir;             //1正方向，-1反方向
	private boolean moveOne;         //true单步执行

	private boolean moveAnimated;
	private boolean dragging;
	private boolean mirrored;
	private boolean interrupted;
	private boolean restarted;
	private boolean doFormula;  //true执行公式中，false不执行公式
	private boolean endflag;
	private boolean FormulaDir;  //公式顺逆true顺false逆
	private int xianshi; //1 表示松开按钮时清除按下状态
	private boolean Formulaend;
	private int olddir;
	
	private String Mtext;
	
	/**
	 * Side column rows, matching the row math in mouseClicked: 0 is the formula toggle, 1 undo, 2
	 * page up, 3..lines+2 the formula numbers, and lines+3 page down.
	 */
	public void xianshigongshiye(Graphics g) {
		if (DYgongshi == 0)
			drawString(g, "[\u25C7]", width - 30, textHeight);
		else
			drawString(g, "[\u25A0]", width - 30, textHeight);
		if (moweiweizhi > chshiweizhi)
			drawString(g, " \u2190 ", width - 30, 2 * textHeight);
		if (gongshiye > 0)
			drawString(g, " \u25B2 ", width - 30, 3 * textHeight);
		// On the last page only the remaining numbers are drawn. For example, with lines 5 and 12
		// formulas, page 2 shows [11] and [12].
		if (FormulaNum > 0) {
			int lines1 = lines;
			if ((gongshiye + 1) * lines >= FormulaNum)
				lines1 = FormulaNum - gongshiye * lines;
			for (int i = 0; i < lines1; i++) {
				drawString(g, "[" + (gongshiye * lines + i + 1) + "]", width - 30, (i + 4) * textHeight);
			}
		}
		if ((gongshiye + 1) * lines < FormulaNum)
			drawString(g, " \u25BC ", width - 30, (lines + 4) * textHeight);
	}
	
	/**
	 * Paints directly on the caller's thread instead of queuing a repaint, and only once kxflag is
	 * 1.
	 */
	public void repaint() {
		if(kxflag==1){paint(getGraphics());}
	}
	public void update(Graphics g) {
		if(kxflag==1){paint(g);}
	}
	
	public void start() {	//Applet启动调用
	}
	
	public void stop() {		//Applet停止调用
	}
	
	/**
	 * Waits on the animThread monitor instead of using Thread.sleep, so a notify can cut the pause
	 * short. An interrupt sets interrupted, which ends the run loop.
	 */
	private void sleep(int millis) {
		synchronized (animThread) {
			try {
				animThread.wait(millis);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
	}
	
	public void run() {
		synchronized (animThread) {
			for (interrupted = false; !interrupted;) {
				// When restarted is set, the thread only answers with a notify and goes back to
				// waiting without animating.
				if (restarted) {
					animThread.notify();
				}
				try {
					animThread.wait();        //动画线程进入阻塞
				} catch (InterruptedException e) {
					break;    //动画线程终止。
				}
				if (restarted) {
					continue;
				}
				//动画执行
				int pd = 0;
				animating = true;
				drawButtons = true;
				
				// moveOne clears the switch before the step, so exactly one step runs.
				while (moveAnimated) {   //步进开关。
					if (moveOne)
						moveAnimated=false;    //单步执行。
					if (doFormula) {
						Formulaend = true;
						//执行公式。
						if (moveDir == 1) {    //正方向执行
							pd = 0;
							for (;;) {
								// Enters every bracket that starts at this move. A bracket reached
								// again after a jump back keeps its remaining count and is not
								// pushed twice.
								if (FormulaIndex != FormulaKH[Fkhindex][pd]) break;    //不等，有走法，退出
								if (FormulaKH[Fkhindex][3] == 0) {    //等，无走法
									FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
									Ftop++;
									Fkuohaozhan[Ftop] = Fkhindex;
								}
								Fkhindex++;
							}
							if (moveFlag == 0) {
								drawShuoming();
								drawFormula();
							}
							doMove(Formula[FormulaIndex]);
							if (moveFlag == 0) {
								sleep(33);
							}
							FormulaIndex++;
							// Closes finished brackets. At a bracket's end the run jumps back to
							// its start while repeats remain; otherwise the bracket is popped and
							// the enclosing one is tested, since nested brackets can end at the
							// same index. With [2] = 3, [3] goes 3, 2, 1, 0, so the group runs
							// three times.
							while (true) {
								if (Ftop < 0) break;
								if (FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
									FormulaKH[Fkuohaozhan[Ftop]][3]--;
									if (FormulaKH[Fkuohaozhan[Ftop]][3] > 0) {
										FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
										Fkhindex = Fkuohaozhan[Ftop];
										break;
									}
									else
										Ftop--;
								} else break;
							}
							// Reaching the next formula's first move ends this formula. An
							// inverted formula had moveDir flipped on entry, and it is flipped
							// back here.
							if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
								doFormula = false;
								if (!FormulaDir) moveDir = -moveDir;
							}
						} else {   //反方向运行
							// Reverse run: at a bracket's start, the run jumps to its end for each
							// remaining repeat. [3] counts up to [2] and is reset to 0 when done.
							while (true) {
								if (Ftop < 0)
									break;
								pd = Fkuohaozhan[Ftop];
								if (FormulaIndex == FormulaKH[pd][0]) {      //否走法完毕
									FormulaKH[pd][3]++;
									if (FormulaKH[pd][3] < FormulaKH[pd][2]) {  //等
										Fkhindex = pd;
										FormulaIndex = FormulaKH[pd][1];
										break;
									} else {
										FormulaKH[pd][3] = 0; Fkhindex = pd; Ftop--;     //否括号走法重置
									}
								} else break;
							}
							if (FormulaIndex <= FormulaBS[Fhao][0]) {
								doFormula = false;
								if (!FormulaDir) moveDir = -moveDir;
							}
							if (doFormula) {
								if (Ftop < 0) pd = FormulaBS[Fhao][1];
								else pd = Fkuohaozhan[Ftop];
								// Brackets that end at the current index are entered from their
								// end before stepping back.
								for (; pd < FormulaBS[Fhao + 1][1]; pd++) {
									if (FormulaIndex == FormulaKH[pd][1] && FormulaKH[pd][3] == 0) { //是走法开始 无走法
										Ftop++;
										Fkuohaozhan[Ftop] = pd;
									}
								}
								FormulaIndex--;
								if (FormulaIndex >= 0) {
									if (moveFlag==0){
										drawShuoming();
										drawFormula();
									}
									doMove(Formula[FormulaIndex]);
									if (moveFlag == 0) sleep(33);
								}
							}
						}
					} else{
						if (moveDir != 1) { //反方向
							while (true) {
								if (Mtop < 0) break;
								pd = Mkuohaozhan[Mtop];
								if (MoveIndex == MoveKH[pd][0]) { //否走法完毕
									MoveKH[pd][3]++;
									if (MoveKH[pd][3] < MoveKH[pd][2]) { //等
										MoveIndex = MoveKH[pd][1]; Mkhindex = pd;
										break;
									} else {
										MoveKH[pd][3] = 0; Mkhindex = pd; Mtop--;     //否括号走法重置
									}
								} else break;
							}
							endflag = false;
							if (MoveIndex <= 0) { MoveIndex = 0; moveAnimated = false; endflag = true;}
							if (!endflag){
								if (Mtop < 0) pd = 0;
								else pd = Mkuohaozhan[Mtop] + 1;
								for (; pd <= MkuohaoNum; pd++) {
									if (MoveIndex == MoveKH[pd][1]) { //是走法开始
										Mtop++;
										Mkuohaozhan[Mtop] = pd;
									}
								}
								MoveIndex--;
								if (MoveIndex >= 0) {
									if (moveFlag==0) {drawShuoming(); drawMove();}
									// A "[n]" entry calls formula n, and an apostrophe right after
									// the closing character runs it inverted. An n outside
									// 1..FormulaNum is ignored, so the entry does nothing.
									if (Moves[MoveIndex].charAt(0) == '['){    //公式，
										int i = 1, j = 0;
										while (i < Moves[MoveIndex].length() && Moves[MoveIndex].charAt(i) >= '0' && Moves[MoveIndex].charAt(i) <= '9') {
											j = j * 10 + Moves[MoveIndex].charAt(i) - '0';
											i++;
										}
										if (i < Moves[MoveIndex].length())
											i++;
										if (i < Moves[MoveIndex].length()) {
											FormulaDir = true;
											if (Moves[MoveIndex].charAt(i) == '\'') FormulaDir = false;
										}
										if (j > 0 && j <= FormulaNum) {
											Fhao = j - 1; doFormula = true; Ftop = -1;
											if (FormulaDir) {
												// Walking backwards, a forward formula starts from
												// its end and an inverted one from its start, the
												// opposite of the forward branch.
												Fkhindex = FormulaBS[Fhao + 1][1]; FormulaIndex = FormulaBS[Fhao + 1][0]; //高亮第一步
											} else {
												Fkhindex = FormulaBS[Fhao][1]; FormulaIndex = FormulaBS[Fhao][0];      //高亮第一步
												moveDir = -moveDir;
											}
											for (int s = 0; s < FkuohaoNum; s++) {
												FormulaKH[s][3] = 0;
											}
										}
									} else{
										if (moveFlag == 0) sleep(33);
										doMove(Moves[MoveIndex]);
									}
									
								}
							}
						} else{
							//正方向运行。
							if (!Formulaend){    //Formulaend ==false	
								for (;;){
									if (MoveIndex != MoveKH[Mkhindex][0]) break;    //不等
									if (MoveKH[Mkhindex][3] == 0) {    //等，无走法
										MoveKH[Mkhindex][3] = MoveKH[Mkhindex][2];
										Mtop++;
										Mkuohaozhan[Mtop] = Mkhindex;
									}
									Mkhindex++;
								}
								if (moveFlag==0) {drawShuoming(); drawMove();}
								if (Moves[MoveIndex].charAt(0) == '['){    //公式，
									int i = 1, j = 0;
									while (i < Moves[MoveIndex].length() && Moves[MoveIndex].charAt(i) >= '0' && Moves[MoveIndex].charAt(i) <= '9') {
										j = j * 10 + Moves[MoveIndex].charAt(i) - '0';
										i++;
									}
									if (i < Moves[MoveIndex].length())
										i++;
									if (i < Moves[MoveIndex].length()) {
										FormulaDir = true;
										if (Moves[MoveIndex].charAt(i) == '\'') FormulaDir = false;
									}
									if (j > 0 && j <= FormulaNum) {
										Ftop = -1; Fhao = j - 1; doFormula = true;
										if (FormulaDir) {
											Fkhindex = FormulaBS[Fhao][1]; FormulaIndex = FormulaBS[Fhao][0]; //高亮
										} else {
											moveDir = -moveDir;
											Fkhindex = FormulaBS[Fhao + 1][1]; FormulaIndex = FormulaBS[Fhao + 1][0]; //高亮第一步
										}
										for (int s = 0; s < FkuohaoNum; s++) {
											FormulaKH[s][3] = 0;
										}
									}
									
								} else{
									if (moveFlag == 0) sleep(33);
									doMove(Moves[MoveIndex]);
								}
							}
							Formulaend = false;
							// While a formula is running, MoveIndex stays on its "[n]" entry.
							if (!doFormula) {
								MoveIndex++;
								//左括号右括号。
								while (true){
									if (Mtop < 0) break;     //没有括号
									pd = Mkuohaozhan[Mtop];
									if (MoveIndex == MoveKH[pd][1]) { 
										MoveKH[pd][3]--;
										if (MoveKH[pd][3] > 0){
											MoveIndex = MoveKH[pd][0]; Mkhindex = pd;
											break;
										} else{
											Mtop--;
										}
									} else break;
								}
								endflag=false;
								// endflag marks reaching either end of the list, and it also turns
								// off highlighting when the animation stops.
								if (MoveIndex >= MoveNum) { moveAnimated = false; endflag = true;}
							}
						}
					}
					if (moveAnimated==false){
						moveFlag = 0;    //复原动画走法
						animating = false;
						buttonPressed=-1;
						if (endflag) hlflag = false;
						repaint();
					} 
				}
			}
		}
	}
	
	public void mouseExited(MouseEvent e) {
		e.consume();
	}
	
	public void mouseEntered(MouseEvent e) {
		e.consume();
	}
	
	public void mouseReleased(MouseEvent e) {
		dragging = false;
		if (pushed) {
			pushed = false;
			drawButtons = true;
			if (xianshi == 1)
				buttonPressed = -1;
			drawButtons(getGraphics());
		}
		e.consume();
	}
	
	// 按键转动魔方
	private static final int buttonAction[] = {-1, 3, 1, -1, 0, 2, 4, -1};
	static int shiftkey, controlkey, altkey;
	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy = e.getY();
		dragging = true;
		lastDragX = lastX = e.getX();
		lastDragY = lastY = e.getY();
		//点击坐标，		
		buttonPressed = selectButton(lastX, lastY);
		xianshi = 0;
		if (buttonPressed >= 0) {
			pushed = true;
			dragging = false;
			if (buttonPressed == 3) {
				if (!animating) mirrored = !mirrored;
				else stopAnimation();    //动画停止
				drawButtons = true;
				drawButtons(getGraphics());
			} else if (buttonPressed == 0) {
				stopAnimation();
				clear();
				olddir = 1;
				drawButtons = true;
				repaint();
				// Release clears the pressed state only for these buttons. Animation buttons stay
				// shown as pressed until run() resets buttonPressed.
				xianshi = 1;
			} else if (buttonPressed == 7){
				stopAnimation();
				clear();
				drawButtons = true;
				drawButtons(getGraphics());
				xianshi = 1;
			}else{
				drawButtons = true;
				drawButtons(getGraphics());
				startAnimation(buttonAction[buttonPressed]);
			}
		}
		e.consume();
	}
	//拖动可以旋转。
	public void mouseDragged(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		if (pushed) {
			return;
		}
		// painted keeps a new spin from starting while the last one is still being drawn. Drags
		// are only taken when they start inside the cube area.
		if (dragging && prevy > top && prevy < height + top && painted) {
			painted = false;
			// Dragging across the applet's full width or height spins 360 degrees. For example,
			// with width 400, moving 100 px down gives 90 degrees about X.
			double ang_x = (y - prevy) * (360. / getSize().width);
			double ang_y = (prevx - x) * (360. / getSize().height);
			SpinX(ang_x);
			SpinY(ang_y);
			Graphics g = getGraphics();
			xianshimq(g);
			drawButtons(g);
			painted = true;
		}
		prevx = x;prevy = y;e.consume();
	}
	
	//点击转动骰子和魔方和公式。
	public void mouseClicked(MouseEvent e) {		
		if (painted) {
			painted = false;
			if (e.getX() <= width - 30) {
				int hit = 0;
				if (tczhuangtai == 0) {    //正常状态
					// In normal mode only the first 12 pieces can be clicked. hit is 1-based, so 0
					// means nothing was hit.
					for (int hita = 1; hita < 13; hita++) {
						int hit111 = Cube[hita - 1].ms;
						for (int ia = 0; ia < hit111; ia++) {
							if (Cube[hita - 1].face[ia].mian > 0) {
								Path2D hit122 = gettiansepath(Cube[hita - 1], ia);
								if (hit122 != null) {
									if (hit122.contains(e.getX(), e.getY() - top)) {         //点到哪个方块
										hit = hita;
									}
								}
							}
						}
						if (hit != 0) {
							break;
						}
					}
					if (hit != 0) {
						hit--;
						// A left click gives turn codes 12..23 and other buttons give 0..11, while
						// Alt adds 24 for a whole-cube spin. hit % 12 recovers the piece.
						if (e.getButton() == MouseEvent.BUTTON1)    //鼠标左键
						{
							hit += 12;
						}
						if (altkey == 1) {    //整体旋转
							painted = true;
							// Leaving input mode fixes the undo limit at the current text length.
							if (shuru == 1) {
								shuru = 0;
								if (Mtext == null) chshiweizhi = 0;
								else chshiweizhi = Mtext.length();
							}
							MoveToText(hit + 24);
							SpinM(hit, mianzhuanhuan(hit % 12));
							painted = false;
						} else if (IsZhuandong(hit % 12)){
							if (shuru == 1) {
								shuru = 0;
								if (Mtext == null) chshiweizhi = 0;
								else chshiweizhi = Mtext.length();
							}
							MoveToText(hit);
							Turn(hit);
							// 首尾两面转到奇数位时再转一次
							if (Cube[hit % 12].sx == 0 && shiftkey == 0 && (hit % 12 == 0 || hit % 12 == 11)) {
								if (CubeTurn[hit % 12] % 2 == 1) {
									MoveToText(hit);
									Turn(hit);
								}
							}
						}
					}
				} else {
					int hit11 = -1, hit1 = -1, hit4 = -1;
					int hit6 = 0;
					// Paint mode checks all 67 pieces and stops at the first face hit. Only faces
					// with mian > 0 can be painted.
					loop:
					for (int hita = 0; hita < 67; hita++) {    //67总数
						hit11 = Cube[hita].ms;
						for (int ia = 0; ia < hit11; ia++) {
							if (Cube[hita].face[ia].mian > 0) {
								Path2D hit22 = gettiansepath(Cube[hita], ia);
								if (hit22 != null) {
									if (hit22.contains(e.getX(), e.getY() - top)) {         //点到哪个方块
										hit1 = hita;
										hit6 = ia;
										hit4 = 0;
									}
								}
							}
							if (hit4 == 0)
								//退出两层循环 hit4==0点到色块
								break loop;
						}
					}
					if (hit1 >= 0) {    //点到一个色块
						if (tcfangshi == 1) {    //只改该色块。
							Cube[hit1].face[hit6].c = dqcolor;
						} else if (tcfangshi == 2) {    //改同一面的全部色块。
							for (int ii = 0; ii < 67; ii++) {
								for (int jj = 0; jj < Cube[ii].ms; jj++) {
									if (Cube[ii].face[jj].mian == Cube[hit1].face[hit6].mian) {
										Cube[ii].face[jj].c = dqcolor;
									}
								}
							}
						} else {    //其他值：全部色块改为当前颜色
							for (int ii = 0; ii < 67; ii++) {
								for (int jj = 0; jj < Cube[ii].ms; jj++) {
									if (Cube[ii].face[jj].mian > 0) {
										Cube[ii].face[jj].c = dqcolor;
									}
								}
							}
						}
						repaint();
					}
				}
			} else {
				int hang = (e.getY() - top) / textHeight;
				if (hang == 0) {    //点了公式
					if (DYgongshi == 0) {
						DYgongshi = 1;
						if (Mtext == null) {    //当前公式初始起始值。
							GSoffset = 0;
						} else {
							GSoffset = Mtext.length();
						}
					} else {
						// Moves made since the toggle was switched on are appended to gongshi,
						// after an '&' if gongshi already has more than one character, and then
						// re-parsed.
						if (Mtext != null && Mtext.length() > GSoffset) {
							if (gongshi.length() > 1)
								gongshi = gongshi + "&" + Mtext.substring(GSoffset);
							else gongshi = Mtext.substring(GSoffset);
							getFormula(gongshi);
						}
						DYgongshi = 0;
					}
					repaint();
				} else if (hang == 1) {    //点撤回键
					if (moweiweizhi > chshiweizhi) {    //非初始值
						// Searching from moweiweizhi - 2 skips the last entry's own ';', so k is
						// the separator before it, or -1 for the first entry.
						int k = Mtext.lastIndexOf(';', moweiweizhi - 2);
						String strF = FanXiang(Mtext.substring(k + 1, moweiweizhi));
						moweiweizhi = k + 1;
						// Recording the inverse through MoveToText removes the undone entry from
						// Mtext instead of adding a new one.
						painted = true;
						doMove(strF);
						painted = false;
						MoveToText(strF);
					}
				} else if (hang == 2) {    //点了上移
					if (gongshiye > 0)
						gongshiye--;
					repaint();
				} else if (hang == lines + 3) {    //点了下移
					if ((gongshiye + 1) * lines < FormulaNum)
						gongshiye++;
					repaint();
				} else if (hang > 2 && hang - 3 < lines) {    //点了具体公式序号。
					int lines1 = lines;
					if ((gongshiye + 1) * lines >= FormulaNum)
						lines1 = FormulaNum - gongshiye * lines;
					if (hang - 3 < lines1) {    //该公式序号存在
						int jt = 1;
						if (e.getButton() == 1)
							jt = 0;
						// Row 3 holds the first number on the page, so hj is the 1-based formula
						// number shown there. With 5 lines, page 2, row 4 gives 12.
						int hj = gongshiye * lines + hang - 2;
						if (shuru == 0) {
							shuru = 1;
							if (Mtext == null) moweiweizhi = 0;
							else moweiweizhi = Mtext.length();
						}
						zuogongshi(hj, jt);
						MoveToText(hj, jt);
						DYgongshi = 0;
					}
				}
			}
		}
		painted = true;
		e.consume();
	}
	/**
	 * Returns the index whose mianzhishi entry equals hitt, or 0 if there is none. Setting h = 12
	 * ends the search at the first match.
	 */
	int mianzhuanhuan(int hitt) {
		int mian = 0;
		for (int h = 0; h < 12; h++) {
			if (mianzhishi[h] == hitt) {
				mian = h;
				h = 12;
			}
		}
		return mian;
	}
	void MoveToText(String move) {
		String move0 = FanXiang(move);
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				// Entries end with ';'. If the new move is the inverse of the last entry, the two
				// cancel and the last entry is cut off instead of appending. For example, "a;b;"
				// plus the inverse of "b;" leaves "a;".
				int k = Mtext.lastIndexOf(';', Mtext.length() - 2);
				if (move0.equals(Mtext.substring(k + 1)))
					Mtext = Mtext.substring(0, k + 1);
				else Mtext = Mtext + move;
			} else Mtext = move;
		} else Mtext = move;
	}
	
	void MoveToText(int hang, int jt) {
		String m1 = "[" + hang + "]";
		String m2 = "[" + hang + "]";
		String move0, move1;
		// jt 1 appends "[n];" and jt 0 appends "[n]';". move0 is the other form, and if it is the
		// last entry it is removed instead.
		if (jt == 1) {
			move1 = m1 + ";";
			move0 = m2 + "';";
		} else {
			move0 = m2 + ";";
			move1 = m1 + "';";
		}
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				int k = Mtext.lastIndexOf(';', Mtext.length() - 2);
				if (move0.equals(Mtext.substring(k + 1)))
					Mtext = Mtext.substring(0, k + 1);
				else Mtext = Mtext + move1;
			} else Mtext = move1;
		} else Mtext = move1;
	}

}
