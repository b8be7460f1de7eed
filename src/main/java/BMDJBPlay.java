/*
 * Builds a twelve-face puzzle from a 12-letter code, draws it in perspective, and plays turns that
 * come from move scripts or from mouse clicks. init reads the applet parameters and checks or
 * generates the code with IsGouzao, IsMove and sjbianma. makepice then cuts seven construction
 * pieces out of a cube with qiege, and MakeCube places all 67 pieces from them; after any initial
 * moves, init saves a snapshot that clear restores. A turn changes piece coordinates through the
 * step matrix sa set by MTurn, while the view matrix da only changes projection; CubeX, CubeTurn
 * and mianzhishi record where pieces and face labels are. Each frame is drawn into an off-screen
 * image, with PaiXupiece choosing the paint order and gettiansepath tracing each face outline, and
 * playback runs on a thread started in init.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;


/**
 * The applet is its own mouse, key and item listener and its own Runnable.
 *
 * Applet holding a 67-piece model. Cube[0..11] are placed from the 12 code letters. Cube[12..66]
 * are the 55 other pieces, built from bits of those letters.
 *
 * The orientation is kept in the da matrix; the sa matrix holds one step of a turn, which MatrixM
 * multiplies into da.
 *
 * Applet that parses move strings, with segments, repeat brackets and formula references, and
 * plays them on a model of 67 pieces and 12 faces.
 *
 * An applet that replays a move sequence and numbered formulas, with the moves shown in text rows
 * below the program area. The animation thread is driven through the monitor of animThread.
 *
 * Modifier-key state is kept in static fields, set in keyPressed and cleared in keyReleased, so it
 * is shared by every instance in the same class loader.
 */
public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
 private int kezhuanceng=1;
 private int zkuaishu=26;
 private int zhuandongceng[]={1,2};
 private int bianshu=4;
 private int miankuaishu=10;
 /**
  * Text area for F-key output. init parks it at texttop, the full applet height, and keyPressed
  * moves it to top+20 when it has text to show.
  */
 private TextArea tf;
 /**
  * Caption for tf; it moves together with tf between texttop and top.
  */
 private Label lb;
 /**
  * Holds the three paint-mode checkboxes; F9 shows it when colour editing is enabled, and F2 or F8
  * hides it again.
  */
 private Panel pl;
 /**
  * Radio group for tcdk, tczm and tcqb, so checking one unchecks the others.
  */
 private CheckboxGroup cbg=new CheckboxGroup();

 /**
  * itemStateChanged maps these three boxes to tcfangshi 1, 2 and 3: one face, every face sharing
  * its mian, or every coloured face.
  */
 private Checkbox tcdk=new Checkbox("单块",cbg,true); 
 private Checkbox tczm=new Checkbox("整面",cbg,false); 
 private Checkbox tcqb=new Checkbox("全部",cbg,false);
//调色panel
 private Panel colorpl; 
 /**
  * Radio group for the sixteen colour swatches; swatch 1 starts checked, matching the starting
  * dqcolor.
  */
 private CheckboxGroup colorbg=new CheckboxGroup(); 
 /**
  * Swatch k is painted with colors[k], so only the first sixteen rows of colors can be picked
  * here.
  */
 private Checkbox colorbox[]=new Checkbox[16];

 /**
  * Panel with a caption and dqc, shown at top+20 in colour-edit mode.
  */
 private Panel dangqiancolorpl;
 /**
  * itemStateChanged sets its background to the picked colour.
  */
 private Canvas dqc=new Canvas();
 // 当前颜色
 // 当前选择的颜色序号, -1 表示没有选中的颜色
 private int dqcolor=1;
 //1 单个色块，2 同一面，其他 全部色块
 // 1单块,2整面,3全部
 private int tcfangshi=1;
 /**
  * 0 正常状态（点击转动），其他 涂色状态
  */
 private int tczhuangtai=0;

 /**
  * Set to 1 by F9. While it is 1, the exported Face parameters are rebuilt from the current face
  * colours instead of being copied from the applet parameters.
  */
 private int tsflag=0;
 //０不可调整颜色，１可以
 private int coloredit=0;
 //1 允许绘制
 private int kxflag=0;
 // Basic parameters
 // total width
 // height of program area
 // view size
 private int width,height;
 // distance to top of applet
 private int top;
 /**
  * Equal to the full applet height, so components placed here sit below the visible area.
  */
 private int texttop;
 //三阶旋转阵的元素,0,1,2三个面
 //当前矩阵参数<br>
 private double da11,da12,da13,da21,da22,da23,da31,da32,da33;
 private double dda11,dda12,dda13,dda21,dda22,dda23,dda31,dda32,dda33;
 //矩阵参数的初始值<br>
 private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;
 /**
  * Each MTurn call overwrites all nine entries, so zhuandong, DianZhuanDong, Sfzhuandong and
  * MatrixM apply whichever MTurn ran last.
  */
 private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;
 //x=x0-factor_x*da31/(da33*z1-z0)
 //y=y0-factor_y*da32/(da33*z1-z0)
 private double factor_x, factor_y;
 //观察点坐标原点
 //显示转出原点
 private double xx0,yy0,zz0,xx1,yy1,zz1;
 /**
  * The 12-letter code the pieces were built from; F10 shows it.
  */
 private String bianma;
 //存放临时点，可以把所有点都放里面。
 /**
  * Entries are null until assigned.
  *
  * Scratch slots holding the dbh3 form of each path point, indexed like yd below. Every call
  * shares them, so paths must be built one at a time. With 30 slots, a fully drawn face may
  * have at most 9 edges (highest index 3*bs) and a partly drawn one at most 8 (highest index
  * 3*bs+3).
  */
 private Point3d dd[]=new Point3d[30];
 private int xpoints[]=new int[10];
 private int ypoints[]=new int[10];

 //虚拟点旋转中心步
 //面的中心点
 private Point3d Mxz[]=new Point3d[24];
 //当前状态(67块)
 //存放块
 //当前魔方的各块<br>
 // the object
 /**
  * 67 slots cover indices 0 to 66; the largest index in PiceLunHuan is 66, so a shorter array
  * would overflow. CopyCube, CubeX, CCubeX, PaixuCube and CubeFlag share this length and must
  * change with it.
  *
  * All 67 pieces are scanned, in index order, when the Face strings are rebuilt from the current
  * colours, so this order fixes the digit order of each exported Face value.
  */
 private Piece Cube[] = new Piece[67];
 //魔方各块的初始副本<br>
 private Piece CopyCube[] = new Piece[67];

 //各个面0~9,-1表示不可转动，PiceLunHuan[i][j]
 //CubeTurn要等于PiceLunHuan[CubeX[i]][0]
 //当前转动记录<br>
 // accumulator for cube spins
 private int CubeTurn[]=new int[12];
 //转动记录的初始副本<br>
 private int CCubeTurn[]=new int[12];
 //CubeX[i]是块i在PiceLunHuan第二维的位置。
 //CubeX=CubeX[PiceLunHuan[i][CubeTurn[i]]];
 private int CubeX[]=new int[67];
 //CubeX的初始副本<br>
 private int CCubeX[]=new int[67];
 //返回排序结果
 private int PaixuCube[]=new int[67];
 /**
  * PaiXupiece sets entry i to 1 once piece i has a slot in PaixuCube, so no piece is placed twice.
  */
 private int CubeFlag[]=new int[67];
 //基准块
 private Piece jikuai;
 //基准块的构造块
 private Piece Gouzaokuai[]=new Piece[7]; 

 //切割平面时要有间隙,如果没有间隙，由于误差会留下很小的零碎，不容易消除。
 private double jianxi=0.006;
 private double sina, cosa;
 /**
  * Without a bianma parameter, 0 to 10 selects a preset code from chushibianma; the default 11
  * makes init generate a random code instead.
  */
 private int order;
 // previous position while moving
 private int prevx, prevy;
 /**
  * Position of the last mouse press, used by mousePressed to find the button under it.
  */
 private int lastX, lastY;
 private int lastDragX, lastDragY;      //拖住旋的前次坐标
 // flag indicating that paint has finished
 //true 最后,false中途
 private boolean painted;

 //面的编号0-11,楞转为:0-0+，1-0-，2-1+，3-1-，4-2+，5-2-，6-3+，7-3-，8-4+，9-4-。
 private static final String facename = "UFLJBRWVZYXDufljbrwvzxyd";
 /**
  * Character i stands for colour index i. Face parameters are decoded with indexOf and the exports
  * encode a face's c with charAt; for example, 'a' is colour 10.
  */
 private static final String colorn = "0123456789abcdefghijklmnop";

 //魔方的各面<br>
 private int mianzhishi[]={0,1,2,3,4,5,6,7,8,9,10,11};
 //魔方各面的初始副本
 private int m_mianzhishi[]=new int[12];
 /**
  * Animation frames per turn. Turn rotates 36/m_speedC degrees per frame, so the default 8 gives
  * eight frames of 4.5 degrees; the Speed parameter accepts 2 to 19.
  */
 private int m_speedC=8; 
 /**
  * Off-screen frame of width by height pixels, created on first use; each redraw fills it and
  * copies it to the applet at y = top.
  */
 private Image ogg;
 private static final String Title = "百慕大截角双五棱台魔方演示  版本 1.2";
 private static final String zuozhe="示例工作室  李明";


 //按钮栏的显示方式<br>
 // 0 = no button bar, 2 = single button
 private int buttonBar;
 // height of button bar
 private int buttonHeight;
 /**
  * Recomputed for each button as the remaining width divided by the remaining button count.
  */
 private int buttonWidth;
 // buttons
 private boolean drawButtons = true;
 /**
  * True from a press on a button until the release; mouseDragged ignores movement during that
  * time.
  */
 private boolean pushed;
 /**
  * Index returned by selectButton, or -1; drawButtons draws this button sunken.
  */
 private int buttonPressed = -1;
 /**
  * Status texts indexed by button number, shown by mouseMoved.
  */
 private static final String buttonDescriptions[] = {"初态", "上步","反向连续演示","停止","连续演示", "下步", "最后", "下一序列"};
 /**
  * Last text sent to showStatus.
  */
 private String buttonDescription = "";
 // height of text bar
 private int textHeight;
 /**
  * Pixels below the program area used by the move and formula text rows, plus 2 when any row is
  * present.
  */
 private int tishiHeight;
 // if true, white text w/ black outline; else, textColor
 private boolean outlined = false;

 /**
  * How many formula numbers fit on one page of the right-hand column: program height / textHeight
  * - 4.
  */
 private int lines;
 /**
  * Current page of that list; the up and down markers change it.
  */
 private int gongshiye;

 /**
  * Fill colour of the program area, taken from the bgcolor parameter or a built-in default.
  */
 private Color bgColor;
 // background color
 private Color bgColor2;
 // highlight color
 private Color hlColor;
 /**
  * Button face colour; defaults to bgColor.
  */
 private Color buttonBgColor;

 // text color
 private Color textColor;
 /**
  * Scratch digits for the six-character hex colour parameters. A character that is not a hex digit
  * leaves its slot as the previous parse left it.
  */
 private int hex[] = new int[6];
 //0-静止待转，1-转动中
 //执行初始动作时为1<br>
 // movement control
 // if 1, moves are done without drawing
 private int moveFlag = 0;
 // if false, no highlight of the current move
 //true显示公式高亮，false不显示高亮
 private boolean hlflag;

 //动作数量<br>
 // animation state variables
 // number of moves
 //当前公式第MoveIndex条走法，doFormula真代表执行公式。
 private int MoveNum = 0;
 //段数<br>
 // number of move blocks
 private int MoveDNum = 0;
 //括号数量
 // number of move brackets
 private int MkuohaoNum = 0;
 //各动作以';'结尾
 // individual moves
 private String Moves[];
 //各段的说明
 // explanations of move blocks
 private String Mshuoming[];
 private int Mshuomingindex[];
 //[][0]为段的起始动作序号，[][1]为段起始时的括号数量<br>
 // move block break points and info
 private int MoveBS[][];
 //[][0]括号起始动作序号，[][1]括号结束动作序号，[][2]重复次数，[][3]计数<br>
 // 0 = left index, 1 = right index, 2 = repeat count, 3 = running count
 /*对于显示走法，已经是反转以后的*/
 private int MoveKH[][];
 //括号栈
 private int Mkuohaozhan[]=new int[15];
 //Mkuohaozhan的栈顶
 private int Mtop;
 //初始动作数量<br>
 private int InitMoveNum = 0;
 //初始动作的段数<br>
 private int InitMoveDNum = 0;
 //初始动作的括号数量
 private int IMkuohaoNum = 0;
 //各动作以';'结尾
 private String InitMoves[];
 //与MoveBS含义相同<br>
 private int InitMoveBS[][];
 //与MoveKH含义相同<br>
 private int InitMoveKH[][];
 //初始动作的括号栈
 private int IMkuohaozhan[]=new int[15];
 //IMkuohaozhan的栈顶
 private int IMtop;

 //公式数量<br>
 // number of formulas
 //公式信息 内容等 
 //公式数量 Moveshuliang
 private int FormulaNum = 0;
 /**
  * Number of moves stored in Formula across all formulas; the next parsed move is written at this
  * index.
  */
 private int FormulaMoves = 0;
 //公式中的括号数量
 // number of formula brackets
 //括号数量 kuohaoshuliang
 private int FkuohaoNum = 0;
 //各动作以';'结尾
 // individual formula moves
 //公式数组
 private String Formula[];
 // explanations of formulas
 private String Fshuoming[];
 //与MoveBS含义相同，每个公式一项<br>
 // formula break points and info
 //公式表数组
 private int FormulaBS[][];
 //与MoveKH含义相同<br>
 // formula brackets
 //公式括号数组
 private int FormulaKH[][];
 //公式的括号栈
 // stack of open formula brackets
 //生成走法的括号栈。
 private int Fkuohaozhan[]=new int[15];
 //Fkuohaozhan的栈顶
 // top index of the formula bracket stack
 //栈顶
 private int Ftop;
 // current move index
 // 高亮公式当前走法与括号－备份
 private int MoveIndex;
 // running index for current formula
 private int FormulaIndex;
 // running index for formula brackets
 private int Fkhindex;
 /**
  * Index of the next MoveKH entry whose start is compared with MoveIndex when playing forward.
  * MoveKH entries are ordered by start, so this index only moves up.
  */
 private int Mkhindex;
 //Fhao当前公式序号
 // Fhao = current formula, Mhao = current block of moves
 //第几个公式。
 private int Fhao;
 /**
  * Segment of the main script that contains MoveIndex; drawMove and drawShuoming recompute it.
  */
 private int Mhao;
 /**
  * Formula parameter text. Recording a new formula from the right-hand column appends it here
  * after '&' and reparses the whole string.
  */
 private String gongshi;
 //0默认显示鼠标点选，1显示当前公式
 private int DYgongshi;
 /**
  * Length of Mtext when formula recording started; the new formula is the part of Mtext after this
  * point.
  */
 private int GSoffset;
 //输入状态，1输入,0默认
 private int shuru;
 //公式带值之后当前位置
 private int moweiweizhi;
 //初始位置
 private int chshiweizhi;

 // is the animation thread running?
 // animation info
 private boolean animating;
 // animation thread
 private Thread animThread = null;

 //动作方向，1正向，-1反向<br>
 // direction for sequence of moves: 1 = FW, -1 = BW
 //1正方向，-1反方向
 private int moveDir;
 // only move one step
 //true单步执行
 private boolean moveOne;
 // animating moves
 private boolean moveAnimated;
 /**
  * Set by a press outside the buttons, and cleared on release or when a button is hit.
  */
 private boolean dragging;
 private boolean mirrored;
 // waiting for the animation thread was interrupted
 private boolean interrupted;
 // animation was stopped in wait()
 private boolean restarted;
 //正在执行公式
 // executing a formula
 //true执行公式中，false不执行公式
 private boolean doFormula;
 //动作播放到底的标记<br>
 // the sequence has reached an end
 private boolean endflag;
 // were changes just made by a move edit?
 private boolean edited;
 //公式正向或反向执行<br>
 // formula direction: true - forward, false - backward
 //公式顺逆true顺false逆
 private boolean FormulaDir;
 // display refresh flag
 //1 表示松开按钮时清除按下状态
 private int xianshi;
 /**
  * Set when a formula step runs. On the next forward pass, the main-script reference at MoveIndex
  * is not played again and the index only advances.
  */
 private boolean Formulaend;
 private static final int mianxzdians[] = {3, 4, 5, 5, 6, 7, 8, 6, 4, 8, 9, 10, 10};
 // the previous direction
 private int olddir; 
 private String xingxi;
 /**
  * Record of the moves made by clicking, each ending in ';'. F3 shows it and the exports write it
  * as the script parameter.
  */
 private String Mtext;
 /**
  * Moves that produced the starting position: either the initScript parameter or the scramble
  * written by disturb.
  */
 private String initScript;
 /**
  * Export texts built by shengchengdiscuz, shengchenghtml and shengchengqtcs for F5, F6 and F7.
  */
 private String Discuz;
 private String html;
 private String qtcs;
 private static final String help = "          百慕大截角双五棱台魔方演示  版本 1.2\n      示例工作室  李明\n操作方法：\n    将鼠标指到要转动面上的中心块上，单击鼠标：\n    鼠标左键：逆时针转36度\n    鼠标右键：顺时针转36度\n    鼠标拖动整体转 ，不改变各面字母符号\n    Alt+鼠标右键整体顺时针转 改变各面字母符号\n    Alt+鼠标右键整体逆时针转 改变各面字母符号\n"
		+  "\n功能键：F1---调出本帮助菜单\n"
		+  "        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"
		+  "        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"
		+  "        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列输出，输出的序列没有约简。\n"
		+  "        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"
		+  "        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"
		+  "        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n"
		+  "        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"
		+  "        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的        F10--输出魔方的12位编码操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n";
 /**
  * Parameter names copied into the exports. Each export skips index 1 because Formula is written
  * from gongshi instead; shengchengqtcs also skips 0, 7 and 9.
  */
 private static final String paramsname[] = {"Order", "Formula", "fonttype", "bgcolor", "butbgcolor", "hlcolor","bgColor2", "bianma", "colors", "Speed", "buttonbar"};

 /**
  * IsZhuandong subtracts entry [i][j] from the CubeTurn of neighbour mianguanxi[i][j] before its
  * shape test. Rows 0 and 11 have five entries to match their five neighbours.
  */
 private static final int bianguanxi[][] = {
{2, 2, 2, 2, 2}, 
{4, 2, 0, 7}, 
{4, 4, 0, 7}, 
{4, 6, 0, 7}, 
{4, 8, 0, 7}, 
{4, 0, 0, 7}, 
{4, 0, 0, 7}, 
{4, 8, 0, 7}, 
{4, 6, 0, 7}, 
{4, 4, 0, 7}, 
{4, 2, 0, 7}, 
{2, 2, 2, 2, 2}};

 /**
  * Row f lists the ten piece slots around face f in cyclic order. Entries run from 12 to 66, so
  * subtracting 12 gives the picemian row. lunhuancz and lunhuanczf rotate CubeX along a row, and
  * Chongzhuangkuai rebuilds the pieces in it.
  */
 private static final int PiceLunHuan[][] = {{12, 42, 13, 43, 14, 44, 15, 45, 16, 46}, {24, 48, 14, 43, 13, 47, 23, 28, 53, 33}, {25, 49, 15, 44, 14, 48, 24, 29, 54, 34}, {26, 50, 16, 45, 15, 49, 25, 30, 55, 35}, {22, 51, 12, 46, 16, 50, 26, 31, 56, 36}, {23, 47, 13, 42, 12, 51, 22, 27, 52, 32}, {37, 58, 17, 62, 21, 57, 41, 32, 52, 27}, {41, 57, 21, 66, 20, 61, 40, 33, 53, 28}, {40, 61, 20, 65, 19, 60, 39, 34, 54, 29}, {39, 60, 19, 64, 18, 59, 38, 35, 55, 30}, {38, 59, 18, 63, 17, 58, 37, 36, 56, 31}, {21, 62, 17, 63, 18, 64, 19, 65, 20, 66}};
 /**
  * Preset codes chosen by the Order parameter.
  */
 private static final String chushibianma[] = {"ahhhhhhhhhha", "hhhhjhhqhhhh", "idppdhbfhmaa", "apadgahbhhha", "qnndhhjhdkaa", "hmahehchmhka", "gfadahbfhnhi", "jpapppofhofi", "gmhkaahofhha", "idkhhgmlffae", "ckhahohiohma", "mmgqdhaamghq"};
//初始态标准编码

 private static final int picemian[][] = {
 {3,0,0,4,1,5,2},
 {3,0,1,5,1,1,2},
 {3,0,2,1,1,2,2},
 {3,0,3,2,1,3,2},
 {3,0,4,3,1,4,2},
 {3,11,1,6,1,10,2},
 {3,11,2,10,1,9,2},
 {3,11,3,9,1,8,2},
 {3,11,4,8,1,7,2},
 {3,11,0,7,1,6,2},
 {3,4,0,16,0,5,3},
 {3,1,3,5,0,12,0},
 {3,1,0,13,0,2,3},
 {3,2,0,14,0,3,3},
 {3,3,0,15,0,4,3},
 {3,5,4,16,1,6,5},
 {3,1,4,12,1,7,5},
 {3,2,4,13,1,8,5},
 {3,3,4,14,1,9,5},
 {3,4,4,15,1,10,5},
 {3,5,5,6,4,12,2},
 {3,1,5,7,4,13,2},
 {3,2,5,8,4,14,2},
 {3,3,5,9,4,15,2},
 {3,4,5,10,4,16,2},
 {3,6,0,16,3,10,3},
 {3,10,0,15,3,9,3},
 {3,9,0,14,3,8,3},
 {3,8,0,13,3,7,3},
 {3,7,0,12,3,6,3},
 {2,0,5,5,7},
 {2,0,6,1,7},
 {2,0,7,2,7},
 {2,0,8,3,7},
 {2,0,9,4,7},
 {2,1,8,5,6},
 {2,1,6,2,8},
 {2,2,6,3,8},
 {2,3,6,4,8},
 {2,4,6,5,8},
 {2,5,9,6,9},
 {2,1,9,7,9},
 {2,2,9,8,9},
 {2,3,9,9,9},
 {2,4,9,10,9},
 {2,7,6,6,8},
 {2,6,6,10,8},
 {2,10,6,9,8},
 {2,9,6,8,8},
 {2,8,6,7,8},
 {2,11,5,6,7},
 {2,11,6,10,7},
 {2,11,7,9,7},
 {2,11,8,8,7},
 {2,11,9,7,7}
 };

 // 棋子编码
 /**
  * Seventeen strings, each exactly ten 0/1 digits; bianmacanshuTx has the same shape and is kept
  * in step with it.
  *
  * Rows are indexed by code letter minus 'a', so letters run 'a'..'q'. This table serves
  * positions 0 and 11, bianmacanshuTx the others. Each row's ten digits are bits read by the
  * inner pieces.
  */
 private static final String bianmacanshu[] = {"0000000000", "1111111111", "0001100111", "1100011001", "0011001110", "1000110011", "0110011100", "0111011110", "0000100011", "1110011101", "0001000110", "1100111011", "0010001100", "1001110111", "0100011000", "0011101111", "1000010001"};
 // 图形棋子编码
 //除0,11块外的块编码
 private static final String bianmacanshuTx[] = {"0000110001", "1111001110", "0011010111", "1000001000", "0110111111", "0001000010", "1100101101", "0000000000", "1110101111", "0001010011", "1100001100", "0010110111", "1001001010", "0100111101", "0011000110", "1000101001", "0111011111"};

 /**
  * Neighbours of each face: five for faces 0 and 11 and four for the rest, paired index by index
  * with bianguanxi.
  */
 private static final int mianguanxi[][]={{5,1,2,3,4},{2,0,5,7},{3,0,1,8},{4,0,2,9},{5,0,3,10},{1,0,4,6},{10,11,7,5},{6,11,8,1},{7,11,9,2},{8,11,10,3},{9,11,6,4},{6,10,9,8,7}};
 // 图形棋子编码的位置编码
//各面之间的关系情况

 private int mianweizhiTx[]={0,2,4,6,7,9,1,3,5,8};

 /**
  * Per face, groups of four numbers: a neighbour row, then three bit positions in it. IsMove and
  * sjbianma treat a piece as blocked while any listed bit is 1; rows 0 and 11 have five groups,
  * the others four.
  */
 private static final int mianguanxiq[][]={{5,2,7,1,1,2,7,1,2,2,7,1,3,2,7,1,4,2,7,1},
 {2,3,8,2,0,2,6,1,5,1,6,0,7,5,9,4},
 {3,3,8,2,0,3,7,2,1,1,6,0,8,5,9,4},
 {4,3,8,2,0,4,8,3,2,1,6,0,9,5,9,4},
 {5,3,8,2,0,0,9,4,3,1,6,0,10,5,9,4},
 {1,3,8,2,0,1,5,0,4,1,6,0,6,5,9,4},
 {10,3,8,2,11,1,5,0,7,1,6,0,5,5,9,4},
 {6,3,8,2,11,0,9,4,8,1,6,0,1,5,9,4},
 {7,3,8,2,11,4,8,3,9,1,6,0,2,5,9,4},
 {8,3,8,2,11,3,7,2,10,1,6,0,3,5,9,4},
 {9,3,8,2,11,2,6,1,6,1,6,0,4,5,9,4},
 {6,2,7,1,10,2,7,1,9,2,7,1,8,2,7,1,7,2,7,1}};
 //每步所需的转动次数子 [0](转五角星值),[1](转面值)
//面之间的相邻对应关系

 private static final int zddata[][] = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 2, 0}, {1, 3, 0}, {1, 4, 0}, {2, 4, 0}, {2, 0, 0}, {2, 1, 0}, {2, 2, 0}, {2, 3, 0}, {3, 0, 0}};

	/**
	 * For each inner piece w, three counts used by MakeCube: 36-degree turns about Mxz[0], then
	 * 60-degree turns about Mxz[14], then 72-degree turns about Mxz[0].
	 */
	private static final int[][]		zddata1					=
	{ { 6, 0, 0 }, { 8, 0, 0 }, { 0, 0, 0 }, { 2, 0, 0 }, { 4, 0, 0 }, { 7, 3, 0 }, { 9, 3, 0 }, { 1, 3, 0 }, { 3, 3, 0 }, { 5, 3, 0 }, { 1, 1, 3 }, { 7, 1, 0 }, { 1, 1, 0 },
			{ 1, 1, 1 }, { 1, 1, 2 }, { 8, 1, 4 }, { 8, 1, 0 }, { 8, 1, 1 }, { 8, 1, 2 }, { 8, 1, 3 }, { 0, 1, 4 }, { 0, 1, 0 }, { 0, 1, 1 }, { 0, 1, 2 }, { 0, 1, 3 },
			{ 6, 2, 4 }, { 6, 2, 3 }, { 6, 2, 2 }, { 6, 2, 1 }, { 6, 2, 0 }, { 7, 0, 0 }, { 9, 0, 0 }, { 1, 0, 0 }, { 3, 0, 0 }, { 5, 0, 0 }, { 6, 1, 0 }, { 2, 1, 0 },
			{ 2, 1, 1 }, { 2, 1, 2 }, { 2, 1, 3 }, { 9, 1, 4 }, { 9, 1, 0 }, { 9, 1, 1 }, { 9, 1, 2 }, { 9, 1, 3 }, { 7, 2, 0 }, { 7, 2, 4 }, { 7, 2, 3 }, { 7, 2, 2 },
			{ 7, 2, 1 }, { 6, 3, 0 }, { 8, 3, 0 }, { 0, 3, 0 }, { 2, 3, 0 }, { 4, 3, 0 } };

	/**
	 * RGB rows indexed by a face's c; the colors parameter overwrites at most the first sixteen.
	 */
	private int[][]						colors					=
	// 颜色表
	{ { 0, 0, 0 }, { 255, 255, 255 }, { 0, 0, 240 }, { 240, 0, 0 }, { 0, 180, 0 }, { 120, 0, 240 }, { 255, 240, 0 }, { 100, 255, 100 }, { 255, 120, 255 }, { 255, 255, 180 },
			{ 50, 255, 255 }, { 240, 128, 0 }, { 158, 158, 158 }, { 100, 0, 100 }, { 0, 100, 0 }, { 200, 100, 250 }, { 120, 0, 0 }, { 0, 100, 100 }, { 100, 100, 200 }, { 120, 120, 0 },
			{ 100, 200, 0 }, { 230, 255, 240 }, { 240, 40, 140 }, { 140, 140, 140 } };

	/**
	 * Face permutations applied to mianzhishi by a whole-puzzle spin. Rows 1 to 10 hold six pairs
	 * that are swapped; rows 0 and 11 hold two five-cycles.
	 */
	private int[][]						mianlh					=
	{ { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, { 0, 11, 1, 7, 5, 8, 2, 6, 4, 9, 3, 10 }, { 0, 11, 2, 8, 7, 3, 9, 1, 5, 10, 4, 6 }, { 0, 11, 3, 9, 4, 8, 2, 10, 1, 6, 5, 7 },
			{ 0, 11, 4, 10, 3, 6, 5, 9, 2, 7, 1, 8 }, { 0, 11, 5, 6, 1, 10, 4, 7, 3, 8, 2, 9 }, { 0, 11, 5, 6, 1, 10, 4, 7, 3, 8, 2, 9 }, { 0, 11, 5, 8, 2, 6, 1, 7, 4, 9, 3, 10 },
			{ 0, 11, 2, 8, 7, 3, 9, 1, 5, 10, 4, 6 }, { 0, 11, 3, 9, 4, 8, 2, 10, 1, 6, 5, 7 }, { 0, 11, 4, 10, 3, 6, 5, 9, 2, 7, 1, 8 }, { 10, 9, 8, 7, 6, 1, 5, 4, 3, 2 } };

	// 验证构造情况，同一面上的棋子是否重叠
	boolean IsGouzao(String bianma)
	{
		char letter;
		// Stays true unless a letter is out of range or an inner piece is claimed twice.
		boolean valid = true;
		// Rows 0 to 11 take the bits of each piece's letter. Rows 12 to 16 stay 0, so picemian
		// pairs that name them never count as occupied.
		int[][] quyu = new int[17][10];
		for (int piece = 0; piece < 12; piece++)
		{
			letter = bianma.charAt(piece);
			// Only 'a' to 'q' index the 17 rows of the bit tables.
			if ((letter < 'a') || (letter > 'q'))
			{
				valid = false;
				break;
			}
			// Pieces 0 and 11 read bianmacanshu; the other ten read bianmacanshuTx.
			if ((piece == 0) || (piece == 11))
			{
				for (int bit = 0; bit < 10; bit++)
					quyu[piece][bit] = bianmacanshu[letter - 'a'].charAt(bit) - '0';
			}
			else
			{
				for (int bit = 0; bit < 10; bit++)
					quyu[piece][bit] = bianmacanshuTx[letter - 'a'].charAt(bit) - '0';
			}
		}
		for (int row = 12; row < 17; row++)
		{
			for (int bit = 0; bit < 10; bit++)
				quyu[row][bit] = 0;
		}
		// Each of the 55 inner pieces lists how many faces touch it, then one (row, bit) pair per
		// face. A 1 at a pair means that face claims the piece.
		for (int inner = 0; inner < 55; inner++)
		{
			int pairs = picemian[inner][0];
			int occupied = 0;
			for (int pair = 0; pair < pairs; pair++)
			{
				if (quyu[picemian[inner][pair * 2 + 1]][picemian[inner][pair * 2 + 2]] == 1)
				{
					occupied++;
				}
			}
			// Two claims on one inner piece mean two pieces overlap. For picemian[0] =
			// {3,0,0,4,1,5,2}, the cells checked are quyu[0][0], quyu[4][1] and quyu[5][2].
			if (occupied > 1)
			{
				valid = false;
				break;
			}
		}
		return valid;
	}

	// 验证能否逐个撤走全部棋子
	boolean IsMove(String bianma)
	{
		char letter;
		boolean valid = true;
		int[][] quyu = new int[17][10];
		// removed[i] becomes 1 when piece i has been taken out.
		int[] removed = new int[12];
		for (int piece = 0; piece < 12; piece++)
		{
			letter = bianma.charAt(piece);
			if ((letter < 'a') || (letter > 'q'))
			{
				valid = false;
				break;
			}
			if ((piece == 0) || (piece == 11))
			{
				for (int bit = 0; bit < 10; bit++)
					quyu[piece][bit] = bianmacanshu[letter - 'a'].charAt(bit) - '0';
			}
			else
			{
				for (int bit = 0; bit < 10; bit++)
					quyu[piece][bit] = bianmacanshuTx[letter - 'a'].charAt(bit) - '0';
			}
		}
		for (int row = 12; row < 17; row++)
		{
			for (int bit = 0; bit < 10; bit++)
				quyu[row][bit] = 0;
		}
		for (int piece = 0; piece < 12; piece++)
		{
			removed[piece] = 0;
		}
		// Each pass removes the first unblocked piece and starts scanning again from piece 0; the
		// loop ends after a pass that removes nothing.
		boolean progress = true;
		while (progress == true)
		{
			progress = false;
			for (int piece = 0; piece < 12; piece++)
			{
				if (removed[piece] == 0)
				{
					int blocked = 0, groups, row;
					if ((piece == 0) || (piece == 11))
					{
						groups = 5;
					}
					else
					{
						groups = 4;
					}
					// Piece 1, for example, reads mianguanxiq[1] = {2,3,8,2, 0,2,6,1, 5,1,6,0,
					// 7,5,9,4}: bits 3, 8 and 2 of row 2, then bits 2, 6 and 1 of row 0, and so
					// on. Any 1 among them blocks it.
					for (int group = 0; group < groups; group++)
					{
						row = mianguanxiq[piece][group * 4];
						if (quyu[row][mianguanxiq[piece][group * 4 + 1]] == 1)
						{
							blocked++;
						}
						if (quyu[row][mianguanxiq[piece][group * 4 + 2]] == 1)
						{
							blocked++;
						}
						if (quyu[row][mianguanxiq[piece][group * 4 + 3]] == 1)
						{
							blocked++;
						}
					}
					if (blocked == 0)
					{
						// Clearing the row frees every piece it was blocking on later passes.
						for (int bit = 0; bit < 10; bit++)
							quyu[piece][bit] = 0;
						removed[piece] = 1;
						progress = true;
						break;
					}
				}
			}
		}
		int remaining = 0;
		for (int piece = 0; piece < 12; piece++)
		{
			if (removed[piece] == 0)
				remaining++;
		}
		// The code is valid only if all 12 pieces could be removed in some order.
		if (remaining > 0)
		{
			valid = false;
		}
		return valid;
	}

	// 生成随机编码
	String sjbianma()
	{
		// Cell states: 2 means undecided, 1 means set by the chosen code, and 0 means forbidden
		// because another piece already claims the inner piece there.
		int[][] quyu = new int[17][10];
		int[] codes = new int[12];
		int[] candidates = new int[17];
		int[] bits = new int[10];
		int[] removed = new int[12];

		for (int piece = 0; piece < 12; piece++)
		{
			for (int bit = 0; bit < 10; bit++)
			{
				quyu[piece][bit] = 2;
			}
		}
		for (int row = 12; row < 17; row++)
		{
			for (int bit = 0; bit < 10; bit++)
				quyu[row][bit] = 0;
		}

		int found;
		double random;
		for (int piece = 0; piece < 12; piece++)
		{
			found = 0;
			// A code is a candidate when each of its 1 bits falls on a cell still at 2. The table
			// rows that contain no 1 digit always qualify, so found is at least 1.
			for (int code = 0; code < 17; code++)
			{
				if ((piece == 0) || (piece == 11))
				{
					for (int bit = 0; bit < 10; bit++)
						bits[bit] = bianmacanshu[code].charAt(bit) - '0';
				}
				else
				{
					for (int bit = 0; bit < 10; bit++)
						bits[bit] = bianmacanshuTx[code].charAt(bit) - '0';
				}
				int blocked = 0;
				for (int bit = 0; bit < 10; bit++)
				{
					if ((bits[bit] == 1) && (quyu[piece][bit] < 2))
					{
						blocked++;
					}
				}
				if (blocked == 0)
				{
					candidates[found] = code;
					found++;
				}
			}
			// random runs from 0 to 199 and is reduced modulo found; for example, found 3 picks
			// indices 0, 1 and 2 from 67, 67 and 66 of the 200 values.
			random = Math.floor(Math.random() * 200);
			int code;
			if (found > 1)
			{
				code = candidates[(int) (random % found)];
			}
			else
			{
				code = candidates[0];
			}
			codes[piece] = code;
			if ((piece == 0) || (piece == 11))
			{
				for (int bit = 0; bit < 10; bit++)
					bits[bit] = bianmacanshu[code].charAt(bit) - '0';
			}
			else
			{
				for (int bit = 0; bit < 10; bit++)
					bits[bit] = bianmacanshuTx[code].charAt(bit) - '0';
			}
			// For each 1 bit, the inner piece at that slot is claimed, and the matching cells of
			// the other faces touching it are set to 0 so later pieces cannot claim it too.
			for (int bit = 0; bit < 10; bit++)
			{
				if (bits[bit] == 1)
				{
					quyu[piece][bit] = 1;
					int slot, inner;
					if ((piece == 0) || (piece == 11))
					{
						// For pieces 0 and 11 the bit order interleaves the ring: bits 0 to 4 map
						// to slots 0, 2, 4, 6, 8 and bits 5 to 9 to slots 1, 3, 5, 7, 9. For
						// example, bit 6 gives (12 + 1) % 10 = 3.
						slot = (2 * bit + bit / 5) % 10;
					}
					else
					{
						// The other ten pieces map bits to ring slots through mianweizhiTx.
						slot = mianweizhiTx[bit];
					}
					// Ring entries start at 12, so this is the picemian row of that inner piece.
					inner = PiceLunHuan[piece][slot] - 12;
					for (int pair = 0; pair < picemian[inner][0]; pair++)
					{
						if (picemian[inner][pair * 2 + 1] != piece)
						{
							quyu[picemian[inner][pair * 2 + 1]][picemian[inner][pair * 2 + 2]] = 0;
						}
					}
				}
			}
		}
		// Cells that were never decided become empty.
		for (int piece = 0; piece < 12; piece++)
		{
			for (int bit = 0; bit < 10; bit++)
			{
				if (quyu[piece][bit] == 2)
				{
					quyu[piece][bit] = 0;
				}
			}
		}

		for (int piece = 0; piece < 12; piece++)
		{
			removed[piece] = 0;
		}
		int stuck;
		boolean progress = true;
		// Repeats two steps. First it removes every piece that can go. If some are stuck, it picks
		// one at random, takes out the first neighbour blocking it, and gives that neighbour the
		// code with no 1 bits (0 for pieces 0 and 11, 7 otherwise). It stops when nothing is stuck
		// or no blocker is found.
		while (progress == true)
		{
			// 反复撤走所有可撤走的棋子
			boolean yichu = true;
			while (yichu == true)
			{
				yichu = false;
				for (int piece = 0; piece < 12; piece++)
				{
					if (removed[piece] == 0)
					{
						int blocked = 0, groups, row;
						if ((piece == 0) || (piece == 11))
						{
							groups = 5;
						}
						else
						{
							groups = 4;
						}
						for (int group = 0; group < groups; group++)
						{
							row = mianguanxiq[piece][group * 4];
							if (quyu[row][mianguanxiq[piece][group * 4 + 1]] == 1)
							{
								blocked++;
							}
							if (quyu[row][mianguanxiq[piece][group * 4 + 2]] == 1)
							{
								blocked++;
							}
							if (quyu[row][mianguanxiq[piece][group * 4 + 3]] == 1)
							{
								blocked++;
							}
							// Unlike IsMove, the group scan stops at the first group with a block,
							// which gives the same yes-or-no answer.
							if (blocked > 0)
							{
								break;
							}
						}
						if (blocked == 0)
						{
							for (int bit = 0; bit < 10; bit++)
								quyu[piece][bit] = 0;
							removed[piece] = 1;
							yichu = true;
							break;
						}
					}
				}
			}
			stuck = 0;
			for (int piece = 0; piece < 12; piece++)
			{
				if (removed[piece] == 0)
				{
					candidates[stuck] = piece;
					stuck++;
				}
			}
			progress = false;
			if (stuck > 0)
			{
				random = Math.floor(Math.random() * 200);
				int target;
				if (stuck > 1)
				{
					target = candidates[(int) (random % stuck)];
				}
				else
				{
					target = candidates[0];
				}
				found = -1;
				// 查找挡住该棋子的棋子
				int groups;
				if ((target == 0) || (target == 11))
				{
					groups = 5;
				}
				else
				{
					groups = 4;
				}
				for (int group = 0; group < groups; group++)
				{
					if (quyu[mianguanxiq[target][group * 4]][mianguanxiq[target][group * 4 + 1]] == 1)
					{
						found = mianguanxiq[target][group * 4];
						break;
					}
					else if (quyu[mianguanxiq[target][group * 4]][mianguanxiq[target][group * 4 + 2]] == 1)
					{
						found = mianguanxiq[target][group * 4];
						break;
					}
					else if (quyu[mianguanxiq[target][group * 4]][mianguanxiq[target][group * 4 + 3]] == 1)
					{
						found = mianguanxiq[target][group * 4];
						break;
					}
				}
				if (found >= 0)
				{
					// 撤走挡住的棋子，并设为空编码
					target = found;
					if ((target == 0) || (target == 11))
					{
						found = 0;
					}
					else
					{
						found = 7;
					}
					for (int bit = 0; bit < 10; bit++)
					{
						quyu[target][bit] = 0;
					}
					removed[target] = 1;
					codes[target] = found;
					progress = true;
				}
			}
		}

		// Code indices 0 to 16 become the letters 'a' to 'q'.
		String result = "";
		int code;
		for (int piece = 0; piece < 12; piece++)
		{
			code = codes[piece];
			result += "abcdefghijklmnopq".charAt(code);
		}
		return result;

	}

    ////////////////////将当前显示的状态置正：
    //说明:按编码串构造各块(Cube[])并记录各块的位置(CubeX[])
    void MakeCube(String cube) {
        int j, s,
                i1, i, iad;

        // 1-based numbers of the faces touching the current inner piece, in picemian order; they
        // become face colours and mian values.
        int picode[] = new int[3];

        // Mxz[14] becomes the y axis, the axis of the 60-degree placement turns, replacing the
        // point makepice left here.
        Mxz[14].x = 0.f;//确定各三角形边的中点
        Mxz[14].y = 1.f;
        Mxz[14].z = 0.f;

        int rr;
        // Local bit table that shadows the bianma field, laid out as in IsGouzao.
        int bianma[][] = new int[17][10];

        //初始化编码参数：
        for (i = 0; i < 12; i++) {
            iad = cube.charAt(i) - 'a';
            for (j = 0; j < 10; j++) {
                if (i == 0 || i == 11) {
                    bianma[i][j] = bianmacanshu[iad].charAt(j) - '0';
                } else {
                    bianma[i][j] = bianmacanshuTx[iad].charAt(j) - '0';
                }
            }
        }
        for (i = 12; i < 17; i++) {
            for (j = 0; j < 10; j++) {
                bianma[i][j] = 0;
            }
        }


        //正位置
        for (s = 0; s < 12; s++) {//以0,11块使用测试正面矢量
            // The letter picks the construction piece: indices 0 and 1 use Gouzaokuai[0] (sx 0), 2
            // to 6 use Gouzaokuai[1] (sx 1), and 7 to 16 use Gouzaokuai[2] (sx 2). The remainder
            // of the index sets the start turn and CubeTurn.
            iad = cube.charAt(s) - 'a';
            if (iad < 2) {
                Cube[s] = CopyPiece(Gouzaokuai[0]);
                if (s != 0 && s != 11) {
                    if (iad == 0) {
                        MTurn(0, 180 / 5.0f);
                        zhuandong(Cube[s]);            //Mxz[0]
                    }
                } else {
                    if (iad == 1) {
                        MTurn(0, 180 / 5.0f);
                        zhuandong(Cube[s]);            //Mxz[0]
                    }
                }
                // For sx 0, the letter index 0 or 1 is stored directly as the ring position.
                CubeTurn[s] = iad;//cube中位置码

                Cube[s].face[6].c = s + 1;//方位
                Cube[s].face[6].mian = s + 1;//色块

                Cube[s].sx = 0;
            } else if (iad < 7) {
                Cube[s] = CopyPiece(Gouzaokuai[1]);
                // Turns the piece back 36 degrees per step above index 2. For example, 'e' (index
                // 4) turns -72 degrees and stores CubeTurn (10 - 2) % 10 = 8; faces 0 and 11 then
                // add 2, giving 0.
                MTurn(0, -180 / 5.0f * (iad - 2));
                zhuandong(Cube[s]);
                Cube[s].face[0].c = s + 1;
                Cube[s].face[0].mian = s + 1;
                Cube[s].sx = 1;
                CubeTurn[s] = (10 - (iad - 2)) % 10;

                if (s == 0) {
                    MTurn(0, 180 / 5.0f);
                    zhuandong(Cube[s]);
                } else if (s != 11) {
                    MTurn(0, -180 / 5.0f);
                    zhuandong(Cube[s]);
                }

                if (s == 0 || s == 11) {
                    CubeTurn[s] = (CubeTurn[s] + 2) % 10;

                }
            } else {
                Cube[s] = CopyPiece(Gouzaokuai[2]);
                // Same scheme counted from index 7. For example, 'j' (index 9) turns -72 degrees
                // and stores 8; faces 0 and 11 then add 1, giving 9.
                MTurn(0, -180 / 5.0f * (iad - 7));
                zhuandong(Cube[s]);
                Cube[s].face[0].c = s + 1;
                Cube[s].face[0].mian = s + 1;
                Cube[s].sx = 2;
                CubeTurn[s] = (10 - (iad - 7)) % 10;
                if (s == 0) {
                    MTurn(0, 180 * 6 / 5.0f);
                    zhuandong(Cube[s]);
                }
                if (s == 0 || s == 11) {
                    CubeTurn[s] = (CubeTurn[s] + 1) % 10;

                }

            }

            // Pieces for faces 6 to 11 are turned half a turn about Mxz[0] before being moved to
            // their face.
            if (s > 5) {
                MTurn(0, 180);
                zhuandong(Cube[s]);
            }

            // zddata[s] then places the piece with that many 60-degree turns about Mxz[14],
            // followed by that many 72-degree turns about Mxz[0]. Face 3 ({1,2,0}) gets 60
            // degrees, then 144.
            if (zddata[s][0] > 0) {
                MTurn(14, zddata[s][0] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[s]);
            }

            if (zddata[s][1] > 0) {
                MTurn(0, zddata[s][1] * 360 / 5);            //Mxz[0]
                zhuandong(Cube[s]);
            }
        }

        // Axes for the inner-piece turns below: Mxz[12] runs through point 1 of Gouzaokuai[6], and
        // Mxz[13] through the midpoint of points 10 and 18 of Gouzaokuai[5].
        Mxz[12].x = Gouzaokuai[6].p[1].x;
        Mxz[12].y = Gouzaokuai[6].p[1].y;
        Mxz[12].z = Gouzaokuai[6].p[1].z;         //虚拟虚拟角点旋转

        Mxz[13] = zhongdian(Gouzaokuai[5].p[10], Gouzaokuai[5].p[18], 0.5f);    //虚拟角中点    


        // iad packs one bit per touching face, with the first listed face most significant. For
        // example, bits 0, 1, 0 for picemian[0] give iad 2.
        for (int w = 0; w < 55; w++) {
            int ii = 0;
            iad = 0;
            rr = picemian[w][0];    //该内点块的中点个数                   
            for (j = 0; j < rr; j++) {

                i1 = picemian[w][j + j + 1];

                i = picemian[w][j + j + 2];
                iad = iad * 2 + bianma[i1][i];

                picode[ii++] = i1 + 1;
            }  //计算iad

            // Three-face pieces. 0 means no face claims the piece, and the unclaimed shape
            // Gouzaokuai[3] is used. 4, 2 and 1 mean the first, second or third face claims it;
            // Gouzaokuai[6] is then used unturned, turned -120 degrees or turned +120 degrees
            // about Mxz[12], with its three coloured faces assigned to match.
            if (rr == 3) {//控制点法区分内点
                switch (iad) {
                    case 0:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[3]);
                        Cube[w + 12].face[4].c = picode[0];
                        Cube[w + 12].face[4].mian = picode[0];
                        Cube[w + 12].face[5].c = picode[1];
                        Cube[w + 12].face[5].mian = picode[1];
                        Cube[w + 12].face[6].c = picode[2];
                        Cube[w + 12].face[6].mian = picode[2];
                        break;
                    case 1:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        MTurn(12, 120.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[0].c = picode[0];
                        Cube[w + 12].face[0].mian = picode[0];
                        Cube[w + 12].face[6].c = picode[2];
                        Cube[w + 12].face[6].mian = picode[2];
                        Cube[w + 12].face[7].c = picode[1];
                        Cube[w + 12].face[7].mian = picode[1];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 2:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        MTurn(12, -120.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[0].c = picode[2];
                        Cube[w + 12].face[0].mian = picode[2];
                        Cube[w + 12].face[6].c = picode[1];
                        Cube[w + 12].face[6].mian = picode[1];
                        Cube[w + 12].face[7].c = picode[0];
                        Cube[w + 12].face[7].mian = picode[0];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 4:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[6]);
                        Cube[w + 12].face[0].c = picode[1];
                        Cube[w + 12].face[0].mian = picode[1];
                        Cube[w + 12].face[6].c = picode[0];
                        Cube[w + 12].face[6].mian = picode[0];
                        Cube[w + 12].face[7].c = picode[2];
                        Cube[w + 12].face[7].mian = picode[2];
                        MTurn(0, 180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    // Two or more claims; such codes fail IsGouzao, and no piece is made.
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        break;
                }
            }
            // Two-face pieces. 0 uses Gouzaokuai[4]. 2 (first face claims) and 1 (second face
            // claims) use Gouzaokuai[5]; for 1 it is turned half a turn about Mxz[13] and its two
            // colours are swapped.
            if (rr == 2) {
                switch (iad) {
                    case 0:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[4]);
                        Cube[w + 12].face[5].c = picode[0];
                        Cube[w + 12].face[5].mian = picode[0];
                        Cube[w + 12].face[6].c = picode[1];
                        Cube[w + 12].face[6].mian = picode[1];
                        break;
                    case 1:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[5]);
                        MTurn(13, 180.f);
                        zhuandong(Cube[w + 12]);
                        Cube[w + 12].face[4].c = picode[1];
                        Cube[w + 12].face[4].mian = picode[1];
                        Cube[w + 12].face[5].c = picode[0];
                        Cube[w + 12].face[5].mian = picode[0];
                        MTurn(0, -180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                    case 2:
                        Cube[w + 12] = CopyPiece(Gouzaokuai[5]);
                        Cube[w + 12].face[4].c = picode[0];
                        Cube[w + 12].face[4].mian = picode[0];
                        Cube[w + 12].face[5].c = picode[1];
                        Cube[w + 12].face[5].mian = picode[1];
                        MTurn(0, -180 / 5.f);
                        zhuandong(Cube[w + 12]);
                        break;
                }
            }
            // Moves the piece from the reference position to its place using the counts in
            // zddata1.
            if (zddata1[w][0] > 0) {
                MTurn(0, zddata1[w][0] * 36);

                zhuandong(Cube[w + 12]);
            }
            if (zddata1[w][1] > 0) {
                MTurn(14, zddata1[w][1] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[w + 12]);
            }
            if (zddata1[w][2] > 0) {
                MTurn(0, zddata1[w][2] * 360 / 5);            //Mxz[0]
                zhuandong(Cube[w + 12]);
            }

            // Adds a further ±1 degree about Mxz[0] for pieces that took one 60-degree step and
            // whose first count is 1, 2, 6 or 7, except w 0. Pieces with two 60-degree steps get
            // the same, except w 11. Chongzhuangkuai applies its own ±1-degree steps when it
            // re-seats pieces.
            if (zddata1[w][1] == 1) {
                if (w != 0 && (zddata1[w][0] == 1 || zddata1[w][0] == 2)) {
                    MTurn(0, 1.0);
                    zhuandong(Cube[w + 12]);
                } else if (w != 0 && (zddata1[w][0] == 6 || zddata1[w][0] == 7)) {
                    MTurn(0, -1.0);
                    zhuandong(Cube[w + 12]);
                }
            } else if (zddata1[w][1] == 2) {
                if (w != 11 && (zddata1[w][0] == 1 || zddata1[w][0] == 2)) {
                    MTurn(0, 1.0);
                    zhuandong(Cube[w + 12]);
                } else if (w != 11 && (zddata1[w][0] == 6 || zddata1[w][0] == 7)) {
                    MTurn(0, -1.0);
                    zhuandong(Cube[w + 12]);
                }
            }//end if zddata1
        }//for(int w	

        //记录:位置信息	
        for (int sw = 0; sw < 67; sw++) {
            CubeX[sw] = sw;
        }
        //构造各点虚拟点为准备	


        for (int dd = 1; dd < 12; dd++) {
            if (zddata[dd][0] > 0) {
                MTurn(14, zddata[dd][0] * 360 / 6.f);            //Mxz[14]
                Mxz[dd] = DianZhuanDong(Mxz[0]);
            }
            if (zddata[dd][1] > 0) {
                MTurn(0, zddata[dd][1] * 360 / 5);            //Mxz[0]
                Mxz[dd] = DianZhuanDong(Mxz[dd]);
            }
        }


        //放回初始位置		
        MTurn(0, -180 / 5.f);
        zhuandong(Gouzaokuai[5]);
        MTurn(0, 180 / 5.f);
        zhuandong(Gouzaokuai[6]);
    }

////////////////////通过还原内部代码正块:
    //说明:为copy(最终结果CubeX[iad])到(Cube[])块中正转摆向(力作位置没有改变)
    void Chongzhuangkuai(int s1) { //0->11相同的移动

        int i, iad, q;

        // Re-seats the ten ring pieces of face s1 after CubeX has been rotated. Each piece is
        // rebuilt from its construction piece and placed by the fixed transform of its slot, so
        // its coordinates come fresh from the construction piece rather than from a long chain of
        // rotations.
        for (i = 0; i < 10; i++) {
            // iad is the piece now sitting in slot i.
            iad = CubeX[PiceLunHuan[s1][i]];

            q = Cube[iad].sx;

            // Copy taken before the reset; its points decide below which of the symmetric
            // orientations the rebuilt piece takes.
            Piece C = CopyPiece(Cube[iad]);


            // Only coordinates are reset; faces, edges and colours stay with the piece.
            for (int ii = 0; ii < Cube[iad].ds; ii++) {//不变化点
                Cube[iad].p[ii].x = Gouzaokuai[q].p[ii].x;
                Cube[iad].p[ii].y = Gouzaokuai[q].p[ii].y;
                Cube[iad].p[ii].z = Gouzaokuai[q].p[ii].z;
            }



            // Slot i of a middle face is reached by (i + 1) % 10 steps of 36 degrees; face 0 uses
            // (i + 6) % 10 and face 11 uses i. For example, s1 = 3 and i = 4 turn 180 degrees.
            if (s1 != 0 && s1 != 11) {

                MTurn(0, (i + 1) % 10 * 180 / 5.f);//构造匹配度
                zhuandong(Cube[iad]);

            } else {                    //匹配点

                if (s1 == 0) {
                    MTurn(0, (i + 6) % 10 * 180 / 5.f);
                    zhuandong(Cube[iad]);

                } else {
                    MTurn(0, (i + 0) % 10 * 180 / 5.f);
                    zhuandong(Cube[iad]);
                }

            }


            // Then the same face placement as in MakeCube: half a turn for faces 6 to 11, followed
            // by the zddata turns.
            if (s1 > 5) {
                MTurn(0, 180);
                zhuandong(Cube[iad]);
            }

            if (zddata[s1][0] > 0) {
                MTurn(14, zddata[s1][0] * 360 / 6.f);            //Mxz[14]
                zhuandong(Cube[iad]);
            }

            if (zddata[s1][1] > 0) {
                MTurn(0, zddata[s1][1] * 360 / 5);
                zhuandong(Cube[iad]);
            }

            // ±1-degree nudges for slots 0, 1 and 5, 6 of faces with one 60-degree step.
            if (zddata[s1][0] == 1) {
                if (i == 0 || i == 1) {
                    MTurn(0, 1);
                    zhuandong(Cube[iad]);
                } else if (i == 5 || i == 6) {
                    MTurn(0, -1);
                    zhuandong(Cube[iad]);
                }
            } else if (zddata[s1][0] == 2) {
                // Faces 6 to 10 were flipped 180° above, so slots 0, 1 and 5, 6 take the opposite
                // steps.
                if (i == 0 || i == 1) {
                    MTurn(0, -1);
                    zhuandong(Cube[iad]);
                } else if (i == 5 || i == 6) {
                    MTurn(0, 1);
                    zhuandong(Cube[iad]);
                }
            }





            // Three-fold pieces turn 120° until point 9 lies within 0.3 of C. After at most three
            // turns the piece is left as it is.
            if (C.sx == 3) {
                // The three-fold axis runs through point 25 of the rebuilt piece.
                Mxz[12].x = Cube[iad].p[25].x;
                Mxz[12].y = Cube[iad].p[25].y;
                Mxz[12].z = Cube[iad].p[25].z;

                MTurn(12, 120.f);         //虚拟旋转角

                for (int www = 0; www < 3; www++) {
                    if (distance(C.p[9], Cube[iad].p[9]) < 0.3) {
                        break;
                    }
                    zhuandong(Cube[iad]);
                }
            } else if (C.sx == 5) {
                Mxz[12] = zhongdian(Cube[iad].p[2], Cube[iad].p[4], 0.5f);
                // This gives the centroid (p2+p4+p12)/3.
                Mxz[12] = zhongdian(Mxz[12], Cube[iad].p[12], 0.33333333333);

                MTurn(12, 120.f);         //虚拟旋转角

                for (int www = 0; www < 3; www++) {
                    if (distance(C.p[9], Cube[iad].p[9]) < 0.3) {
                        break;
                    }
                    zhuandong(Cube[iad]);
                }

            } else if (C.sx == 4) {
                // Two-fold pieces: a half turn about the axis through the midpoint of points 7 and
                // 21 is applied once if point 2 lands more than 0.04 from where it was.
                Mxz[12] = zhongdian(Cube[iad].p[7], Cube[iad].p[21], 0.5f);

                MTurn(12, 180.f);


                if (distance(C.p[2], Cube[iad].p[2]) > 0.04) {
                    zhuandong(Cube[iad]);
                }
            } else if (C.sx == 6) {
                // The same test for sx 6, with the axis through points 0 and 15.
                Mxz[12] = zhongdian(Cube[iad].p[0], Cube[iad].p[15], 0.5f);

                MTurn(12, 180.f);


                if (distance(C.p[2], Cube[iad].p[2]) > 0.04) {
                    zhuandong(Cube[iad]);
                }
            }
        }

    }


    /////////////////中点的坐标:
    Point3d zhongdian(Point3d n, Point3d m, double a) {
        // Returns n + (m - n) * a. With a = 0.5 this is the midpoint; with n at the origin and a =
        // 1.5, m is scaled by 1.5; a = 1/3 moves a third of the way.
        Point3d M = new Point3d();

        M.x = n.x + (m.x - n.x) * a;
        M.y = n.y + (m.y - n.y) * a;
        M.z = n.z + (m.z - n.z) * a;

        return M;
    }

////////////////////移动点到控制点:
    //由距离2/3位置的中点移到2/3位置(zhongdian)移到控制点(kongzhidian)
    Point3d kongzhidian(Point3d M, Point3d p1, Point3d p2) {
        double length, length1, f;

        // A is the chord midpoint, returned unchanged when the arc test below fails.
        Point3d A = zhongdian(p1, p2, 0.5f);


        // length is r squared for the circle about M through p1; length1 is the squared distance
        // from M to the chord midpoint.
        length = (p1.x - M.x) * (p1.x - M.x) + (p1.y - M.y) * (p1.y - M.y) + (p1.z - M.z) * (p1.z - M.z);
        length1 = (A.x - M.x) * (A.x - M.x) + (A.y - M.y) * (A.y - M.y) + (A.z - M.z) * (A.z - M.z);


        if (length > 1e-10 && length1 > 1e-10 && length1 < length) {

            // B lies on the ray from M through A at distance r*r/r1, where the tangents at p1 and
            // p2 meet; w is half the arc angle.
            Point3d B = zhongdian(M, A, length / length1);


            double r = Math.sqrt(length);
            double r1 = Math.sqrt(length1);
            double w = Math.acos(r1 / r);

            // The control point sits tan(2w/3)/tan(w) of the way from p1 to B, which is
            // r*tan(2w/3) along the tangent. For a quarter circle w is 45 degrees and the factor
            // is about 0.577.
            f = Math.tan(w * 2 / 3) / Math.tan(w);
            A = zhongdian(p1, B, f);

        }

        return A;
    }

    ////////////////////弧中点:
    //以M为圆心,将p1,p2的中点移到弧上
    Point3d huzhongdian(Point3d M, Point3d p1, Point3d p2) {

        // Pushes the chord midpoint out to the circle about M through p1. For example, M at the
        // origin with p1 (1,0,0) and p2 (0,1,0) gives (0.707, 0.707, 0); a near-zero radius
        // returns the chord midpoint.
        Point3d A = zhongdian(p1, p2, 0.5f);
        double length = (p1.x - M.x) * (p1.x - M.x) + (p1.y - M.y) * (p1.y - M.y) + (p1.z - M.z) * (p1.z - M.z);
        if (length > 1e-9) {
            double length1 = (A.x - M.x) * (A.x - M.x) + (A.y - M.y) * (A.y - M.y) + (A.z - M.z) * (A.z - M.z);
            A = zhongdian(M, A, Math.sqrt(length) / Math.sqrt(length1));
        }

        return A;
    }

    //O外切点为二分法求得M与MA三分点:
    Point3d hulingjiedian(Point3d M, Point3d p1, Point3d p2, Point3d p3) {
        Point3d m = new Point3d();
        Point3d m1 = new Point3d();
        Point3d A = new Point3d();

        double ang;

        // The search runs only when p2 and p3 give opposite signs of xianshizhi against M;
        // otherwise the arc midpoint about p1 is returned.
        if (xianshizhi(p2, M) < 0 && xianshizhi(p3, M) > 0) {
            m.x = p2.x;
            m.y = p2.y;
            m.z = p2.z;
            m1.x = p3.x;
            m1.y = p3.y;
            m1.z = p3.z;
        } else if (xianshizhi(p2, M) > 0 && xianshizhi(p3, M) < 0) {
            m.x = p3.x;
            m.y = p3.y;
            m.z = p3.z;
            m1.x = p2.x;
            m1.y = p2.y;
            m1.z = p2.z;
        } else {
            return huzhongdian(p1, p2, p3);            //计算出的不是劣弧
        }

        ang = 1.f;
        // Bisection along the arc about p1. The end with a negative value is m and the positive
        // end is m1; it stops after 30 halvings or once |d| < 5e-6, giving the point where the
        // sign changes.
        for (int i = 0; i < 30; i++) {        //MA外点二分法
            A = huzhongdian(p1, m, m1);
            double d = xianshizhi(A, M);
            if (d < 0.f) {
                m = A;
            } else if (d > 0.f) {
                m1 = A;
            }
            if (Math.abs(d) < 5e-6) {
                break;
            }
        }
        return A;
    }

    //变换后R处(R1与视点RO之间)夹角的余弦值
    double xianshizhi(Point3d p, Point3d p1) {

        Point3d R = new Point3d();
        Point3d R1 = new Point3d();
        Point3d RO = new Point3d();

        double l, l1, l2, f;

        // Both points are taken into view coordinates. RO is the eye point that dbh5x projects
        // from, at z = -(zz0 + zz1).
        dbh3(R, p);
        dbh3(R1, p1);

        //矢量坐标系中的点
        RO.x = 0;
        RO.y = 0;
        RO.z = -(zz0 + zz1);


        l = distance(R, R1);
        l1 = distance(R, RO);
        l2 = distance(R1, RO);

        // Law of cosines: the result is the cosine of the angle at p between the directions to p1
        // and to the eye, from -1 to 1.
        f = (l * l + l1 * l1 - l2 * l2) / (2 * l * l1);
        return f;
    }

    //计算面填色路径
    Path2D gettiansepath(Piece p, int i_fa) {
        Point3d A = new Point3d();
        Point3d B = new Point3d();
        Point3d C = new Point3d();
        int i, j, k;
        int u, kua;
        int emm;
        int ding, qi;
        Path2D efc;
        Point3d yd[];
        efc = new Path2D.Double();

        // Faces with mian below 0 have no colour slot and give an empty path. sx 0 marks a flat
        // face; sx > 0 and sx < 0 mark sphere faces whose centre is point |sx| - 1, with opposite
        // visibility tests below.
        if (p.face[i_fa].mian < 0) {
            return efc;
        }
        if (p.face[i_fa].sx == 0) {
            // Edge entries are ±(edge index + 1). A positive entry walks leng[e][0] to leng[e][1]
            // and a negative one walks it backward; leng[e][2] is an arc centre, or -1 for a
            // straight edge.
            emm = p.face[i_fa].edge[0];
            if (emm < 0) {
                emm = -emm;
                emm--;
                j = p.leng[emm][1];
                k = p.leng[emm][0];
            } else {
                emm--;
                j = p.leng[emm][0];
                k = p.leng[emm][1];
            }
            emm = p.face[i_fa].edge[1];
            if (emm < 0) {
                emm = -emm;
                emm--;
                u = p.leng[emm][0];
            } else {
                emm--;
                u = p.leng[emm][1];
            }

            dbh3(A, p.p[j]);
            dbh3(B, p.p[k]);
            dbh3(C, p.p[u]);

            //三点有向面积判断朝向
            double x1, y1, x2, y2, x3, y3, ss;
            // Flat faces are culled by their screen winding. For A(0,0), B(10,0), C(0,10), ss =
            // 100, so the face is skipped; only ss < 0 continues.
            x1 = dbh5xx(A);
            y1 = dbh5yy(A);
            x2 = dbh5xx(B);
            y2 = dbh5yy(B);
            x3 = dbh5xx(C);
            y3 = dbh5yy(C);
            ss = x1 * y2 + y1 * x3 + x2 * y3 - y2 * x3 - x1 * y3 - y1 * x2;
            if (ss < 0) {
            } else {
                return efc;
            }
            
            // yd holds three points per edge: the edge start at 3j, two control points at 3j+1 and
            // 3j+2, and the next start at 3j+3.
            yd = new Point3d[p.face[i_fa].bs * 3 + 1];
            for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                yd[i] = new Point3d();
            }
            emm = p.face[i_fa].edge[0];
            if (emm < 0) {
                emm = -emm;
                emm--;
                k = p.leng[emm][1];
            } else {
                emm--;
                k = p.leng[emm][0];
            }
            yd[0].x = p.p[k].x;
            yd[0].y = p.p[k].y;
            yd[0].z = p.p[k].z;
            dbh3(dd[0], yd[0]);
            efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

            for (j = 0; j < p.face[i_fa].bs; j++) {
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    u = p.leng[emm][2];
                    k = p.leng[emm][0];
                } else {
                    emm--;
                    u = p.leng[emm][2];
                    k = p.leng[emm][1];
                }
                yd[(j + 1) * 3].x = p.p[k].x;
                yd[(j + 1) * 3].y = p.p[k].y;
                yd[(j + 1) * 3].z = p.p[k].z;
                dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                // Curved edges become cubic Bezier segments, with control points from kongzhidian
                // about the arc centre; straight edges become lines.
                if (u >= 0) {
                    yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                    yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                    dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                    dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                    efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                            dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                } else {
                    efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                }
            }
            return efc;
        }
        // Sphere face with centre ding: kua counts the corners whose xianshizhi against the centre
        // is negative.
        if (p.face[i_fa].sx > 0) {
            kua = 0;
            ding = p.face[i_fa].sx - 1;
            //判断顶点位置
            for (i = 0; i < p.face[i_fa].bs; i++) {
                emm = p.face[i_fa].edge[i];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                if (xianshizhi(p.p[k], p.p[ding]) < 0) {
                    kua++;
                }
            }

            // All corners counted: the whole outline is drawn as for a flat face.
            if (kua == p.face[i_fa].bs) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 1];
                for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                    yd[i] = new Point3d();
                }
                emm = p.face[i_fa].edge[0];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                yd[0].x = p.p[k].x;
                yd[0].y = p.p[k].y;
                yd[0].z = p.p[k].z;
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[j];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][0];
                    } else {
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][1];
                    }
                    yd[(j + 1) * 3].x = p.p[k].x;
                    yd[(j + 1) * 3].y = p.p[k].y;
                    yd[(j + 1) * 3].z = p.p[k].z;
                    dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                    if (u >= 0) {
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    }
                }
                return efc;
            }
            // Some corners counted: the outline is cut at the silhouette. qi ends as the edge that
            // starts at the first counted corner after an uncounted one.
            if (kua > 0) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 7];
                for (i = 0; i < p.face[i_fa].bs * 3 + 7; i++) {
                    yd[i] = new Point3d();
                }
                //找出由不可见转为可见的起始边
                qi = -1;
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[i];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) >= 0) {
                        qi = i;
                        break;
                    }
                }
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[(i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) < 0) {
                        qi = (i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs);
                        break;
                    }
                }
                //取在此顶 左无顶 右无顶 三端
                j = qi + p.face[i_fa].bs - 1;
                j = j % p.face[i_fa].bs;
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][0];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][1];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][0];
                }
                yd[0] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[(qi + j + p.face[i_fa].bs - 1) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        k = p.leng[emm][0];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][1];
                    } else {
                        emm--;
                        k = p.leng[emm][1];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][0];
                    }

                    // While corners stay counted, the path follows the edges. At the first
                    // uncounted corner it stops at that edge's silhouette point and closes back to
                    // yd[0] with an arc about the sphere centre ding, using the six extra slots of
                    // yd.
                    if (xianshizhi(p.p[k], p.p[ding]) < 0) {
                        yd[(j + 1) * 3].x = p.p[k].x;
                        yd[(j + 1) * 3].y = p.p[k].y;
                        yd[(j + 1) * 3].z = p.p[k].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        yd[(j + 1) * 3] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        j++;
                        yd[(j + 1) * 3].x = yd[0].x;
                        yd[(j + 1) * 3].y = yd[0].y;
                        yd[(j + 1) * 3].z = yd[0].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[ding], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[ding], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));

                        break;
                    }
                }
                return efc;
            }
//反面
        } else {
            // sx < 0 mirrors the case above with the test reversed: here a corner counts when its
            // xianshizhi is 0 or above.
            kua = 0;
            //判断顶点位置
            ding = -p.face[i_fa].sx - 1;
            for (i = 0; i < p.face[i_fa].bs; i++) {
                emm = p.face[i_fa].edge[i];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                if (xianshizhi(p.p[k], p.p[ding]) >= 0) {
                    kua++;
                }
            }

            if (kua == p.face[i_fa].bs) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 1];
                for (i = 0; i < p.face[i_fa].bs * 3 + 1; i++) {
                    yd[i] = new Point3d();
                }
                emm = p.face[i_fa].edge[0];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][0];
                }
                yd[0].x = p.p[k].x;
                yd[0].y = p.p[k].y;
                yd[0].z = p.p[k].z;
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[j];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][0];
                    } else {
                        emm--;
                        u = p.leng[emm][2];
                        k = p.leng[emm][1];
                    }
                    yd[(j + 1) * 3].x = p.p[k].x;
                    yd[(j + 1) * 3].y = p.p[k].y;
                    yd[(j + 1) * 3].z = p.p[k].z;
                    dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                    if (u >= 0) {
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        efc.lineTo(dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    }
                }
                return efc;
            }
            if (kua > 0) {
                yd = new Point3d[p.face[i_fa].bs * 3 + 7];
                for (i = 0; i < p.face[i_fa].bs * 3 + 7; i++) {
                    yd[i] = new Point3d();
                }
                //找出由不可见转为可见的起始边
                qi = -1;
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[i];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) < 0) {
                        qi = i;
                        break;
                    }
                }
                for (i = 0; i < p.face[i_fa].bs; i++) {
                    emm = p.face[i_fa].edge[(i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        j = p.leng[emm][1];
                    } else {
                        emm--;
                        j = p.leng[emm][0];
                    }
                    if (xianshizhi(p.p[j], p.p[ding]) >= 0) {
                        qi = (i + qi + p.face[i_fa].bs) % (p.face[i_fa].bs);
                        break;
                    }
                }
                //取在此顶 左无顶 右无顶 三端
                j = qi + p.face[i_fa].bs - 1;
                j = j % p.face[i_fa].bs;
                emm = p.face[i_fa].edge[j];
                if (emm < 0) {
                    emm = -emm;
                    emm--;
                    k = p.leng[emm][0];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][1];
                } else {
                    emm--;
                    k = p.leng[emm][1];
                    u = p.leng[emm][2];
                    kua = p.leng[emm][0];
                }
                yd[0] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                dbh3(dd[0], yd[0]);
                efc.moveTo(dbh5x(dd[0]), dbh5y(dd[0]));

                for (j = 0; j < p.face[i_fa].bs; j++) {
                    emm = p.face[i_fa].edge[(qi + j + p.face[i_fa].bs - 1) % (p.face[i_fa].bs)];
                    if (emm < 0) {
                        emm = -emm;
                        emm--;
                        k = p.leng[emm][0];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][1];
                    } else {
                        emm--;
                        k = p.leng[emm][1];
                        u = p.leng[emm][2];
                        kua = p.leng[emm][0];
                    }

                    if (xianshizhi(p.p[k], p.p[ding]) >= 0) {
                        yd[(j + 1) * 3].x = p.p[k].x;
                        yd[(j + 1) * 3].y = p.p[k].y;
                        yd[(j + 1) * 3].z = p.p[k].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                    } else {
                        yd[(j + 1) * 3] = hulingjiedian(p.p[ding], p.p[u], p.p[kua], p.p[k]);
                        yd[j * 3 + 1] = kongzhidian(p.p[u], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[u], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        j++;
                        yd[(j + 1) * 3].x = yd[0].x;
                        yd[(j + 1) * 3].y = yd[0].y;
                        yd[(j + 1) * 3].z = yd[0].z;
                        yd[j * 3 + 1] = kongzhidian(p.p[ding], yd[j * 3], yd[(j + 1) * 3]);
                        yd[j * 3 + 2] = kongzhidian(p.p[ding], yd[(j + 1) * 3], yd[j * 3]);
                        dbh3(dd[(j + 1) * 3], yd[(j + 1) * 3]);
                        dbh3(dd[j * 3 + 1], yd[j * 3 + 1]);
                        dbh3(dd[j * 3 + 2], yd[j * 3 + 2]);
                        efc.curveTo(dbh5x(dd[j * 3 + 1]), dbh5y(dd[j * 3 + 1]),
                                dbh5x(dd[j * 3 + 2]), dbh5y(dd[j * 3 + 2]), dbh5x(dd[j * 3 + 3]), dbh5y(dd[j * 3 + 3]));
                        break;
                    }
                }
                return efc;
            }
        }
        // Reached when no corner counted, which leaves the path empty.
        return efc;
    }
	// Geometry helpers for pieces, faces and surfaces: copying, adding points and
	// edges, building faces, splitting faces by a surface, rotating and moving
	// points, and side tests.
	boolean Isaobf(Piece p, int n) {
		int i, bs = p.face[n].bs, js = 0;
		boolean aobf = false;
		// Only sx < 0 faces can qualify. The result is true when some, but not all, corners give a
		// positive xianshizhi against the centre; XianShiPic draws these faces first.
		if (p.face[n].sx < 0) {
			int i1 = -p.face[n].sx - 1;
			for (i = 0; i < bs; i++) {
				int i2;
				if (p.face[n].edge[i] < 0) {
					i2 = p.leng[-p.face[n].edge[i] - 1][1];
				} else {
					i2 = p.leng[p.face[n].edge[i] - 1][0];
				}
				double dl = xianshizhi(p.p[i2], p.p[i1]);
				if (dl > 0)
					js++;
			}
			if (js < bs && js > 0)
				aobf = true;
		}
		return (aobf);
	}
	double distance(Surface s, Point3d p) {
		double dl;
		// Planes: a·p - d, the signed distance when (a, b, c) has unit length, as getSurface makes
		// it.
		if (s.sx == 0) {
			dl = s.a * p.x + s.b * p.y + s.c * p.z - s.d;
		} else {
			// Spheres: the sign of d picks which side counts as positive. d > 0 gives |p - centre|
			// - d, positive outside; d < 0 gives -d - |p - centre|, positive inside. For example,
			// d = -0.8 and a point 0.5 from the centre give 0.3.
			dl = Math.sqrt((p.x - s.a) * (p.x - s.a) + (p.y - s.b) * (p.y - s.b) + (p.z - s.c) * (p.z - s.c));
			if (s.d > 0) {
				dl = dl - s.d;
			} else {
				dl = -dl - s.d;
			}
		}
		return (dl);
	}
	double distance(Point3d p1, Point3d p2) {
		return (Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y) + (p1.z - p2.z) * (p1.z - p2.z)));
	}
	Piece CopyPiece(Piece p) {
		// Deep copy whose arrays are sized exactly to ds, ls and ms, leaving no room for addpoint
		// or addedge; qiege uses it to trim its oversized working piece.
		Piece p1 = new Piece();
		p1.sx = p.sx;
		p1.ms = p.ms;
		p1.yc = p.yc;
		p1.ds = p.ds;
		p1.ls = p.ls;
		p1.p = new Point3d[p.ds];
		p1.leng = new int[p.ls][3];
		p1.face = new Face[p.ms];
		int i, j;
		for (i = 0; i < p1.ms; i++) {
			p1.face[i] = new Face();
			p1.face[i].bs = p.face[i].bs;
			p1.face[i].c = p.face[i].c;
			p1.face[i].mian = p.face[i].mian;
			p1.face[i].sx = p.face[i].sx;
			p1.face[i].ld = p.face[i].ld;
			p1.face[i].edge = new int[p.face[i].bs];
			for (j = 0; j < p.face[i].bs; j++)
				p1.face[i].edge[j] = p.face[i].edge[j];
		}
		for (i = 0; i < p.ds; i++) {
			p1.p[i] = new Point3d();
			p1.p[i].x = p.p[i].x;
			p1.p[i].y = p.p[i].y;
			p1.p[i].z = p.p[i].z;
		}
		for (i = 0; i < p.ls; i++) {
			p1.leng[i][0] = p.leng[i][0];
			p1.leng[i][1] = p.leng[i][1];
			p1.leng[i][2] = p.leng[i][2];
		}
		return (p1);
	}
	int addpoint(Piece p, Point3d p1) {
		// Returns the index of a point within 1e-5 of p1; otherwise stores p1 in the next slot,
		// which must already hold a Point3d, and grows ds.
		int pos = p.ds, i;
		for (i = 0; i < p.ds; i++) {
			if (distance(p.p[i], p1) < 0.00001) {
				pos = i;
				break;
			}
		}
		if (pos == p.ds) {
			p.p[pos].x = p1.x;
			p.p[pos].y = p1.y;
			p.p[pos].z = p1.z;
			p.ds++;
		}
		return (pos);
	}
	int addedge(Piece p, Point3d p1, Point3d p2) {
		// Looks for an edge with the same ends in either order (summed distance under 2e-5) and
		// returns +(i+1) or -(i+1) to give the direction. Otherwise it adds a straight edge
		// (centre -1), reusing nearby points.
		int lid = p.ls, i, pos1, pos2, c = 0;
		for (i = 0; i < p.ls; i++) {
			double dl1 = distance(p.p[p.leng[i][0]], p1) + distance(p.p[p.leng[i][1]], p2);
			double dl2 = distance(p.p[p.leng[i][1]], p1) + distance(p.p[p.leng[i][0]], p2);
			if (dl1 < 0.00002) {
				lid = i;
				c = i + 1;
				break;
			} else if (dl2 < 0.00002) {
				lid = i;
				c = -i - 1;
				break;
			}
		}
		if (lid == p.ls) {
			c = lid + 1;
			pos1 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p1) < 0.00001) {
					pos1 = i;
					break;
				}
			}
			if (pos1 == p.ds) {
				p.p[pos1].x = p1.x;
				p.p[pos1].y = p1.y;
				p.p[pos1].z = p1.z;
				p.ds++;
			}
			pos2 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p2) < 0.00001) {
					pos2 = i;
					break;
				}
			}
			if (pos2 == p.ds) {
				p.p[pos2].x = p2.x;
				p.p[pos2].y = p2.y;
				p.p[pos2].z = p2.z;
				p.ds++;
			}
			p.leng[p.ls][0] = pos1;
			p.leng[p.ls][1] = pos2;
			p.leng[p.ls][2] = -1;
			p.ls++;
		}
		return (c);
	}
	/**
	 * Arc version: only edges that have a centre are matched, and the centre itself is not
	 * compared.
	 */
	int addedge(Piece p, Point3d p1, Point3d p2, Point3d p3) {
		int lid = p.ls, i, pos1, pos2, pos3, c = 0;
		for (i = 0; i < p.ls; i++) {
			if (p.leng[i][2] > -1) {
				double dl1 = distance(p.p[p.leng[i][0]], p1) + distance(p.p[p.leng[i][1]], p2);
				double dl2 = distance(p.p[p.leng[i][1]], p1) + distance(p.p[p.leng[i][0]], p2);
				if (dl1 < 0.00002) {
					lid = i;
					c = i + 1;
					break;
				} else if (dl2 < 0.00002) {
					lid = i;
					c = -i - 1;
					break;
				}
			}
		}
		if (lid == p.ls) {
			pos1 = p.ds;
			c = lid + 1;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p1) < 0.00001) {
					pos1 = i;
					break;
				}
			}
			if (pos1 == p.ds) {
				p.p[pos1].x = p1.x;
				p.p[pos1].y = p1.y;
				p.p[pos1].z = p1.z;
				p.ds++;
			}
			pos2 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p2) < 0.00001) {
					pos2 = i;
					break;
				}
			}
			if (pos2 == p.ds) {
				p.p[pos2].x = p2.x;
				p.p[pos2].y = p2.y;
				p.p[pos2].z = p2.z;
				p.ds++;
			}
			pos3 = p.ds;
			for (i = 0; i < p.ds; i++) {
				if (distance(p.p[i], p3) < 0.00001) {
					pos3 = i;
					break;
				}
			}
			if (pos3 == p.ds) {
				p.p[pos3].x = p3.x;
				p.p[pos3].y = p3.y;
				p.p[pos3].z = p3.z;
				p.ds++;
			}
			p.leng[p.ls][0] = pos1;
			p.leng[p.ls][1] = pos2;
			p.leng[p.ls][2] = pos3;
			p.ls++;
		}
		return (c);
	}
	void addface(Piece p, FC fc) {
		int i, i1;
		// Faces with fewer than three edges are dropped, and so is any face once ms passes 26.
		if (fc.bs > 2) {
			if (p.ms > 26)
				return;
			p.face[p.ms].bs = fc.bs;
			p.face[p.ms].c = fc.c;
			p.face[p.ms].mian = fc.mian;
			p.face[p.ms].sx = fc.sx;
			p.face[p.ms].ld = fc.ld;
			p.face[p.ms].edge = new int[fc.bs];
			// Curved faces store their centre as a point and keep ±(index + 1) in sx, with the
			// sign copied from fc.sx.
			if (fc.sx != 0) {
				i = addpoint(p, fc.qzhongxin);
				i++;
				if (fc.sx < 0) {
					i = -i;
				}
				p.face[p.ms].sx = i;
			}
			for (i = 0; i < fc.bs; i++) {
				if (fc.msx[i] == 0) {
					i1 = addedge(p, fc.duandian[i], fc.duandian[(i + 1) % fc.bs]);
				} else {
					i1 = addedge(p, fc.duandian[i], fc.duandian[(i + 1) % fc.bs], fc.zhongxin[i]);
				}
				p.face[p.ms].edge[i] = i1;
			}
			p.ms++;
		}
	}
	FC getFC(Piece p, int n) {
		FC fc = new FC();
		int i, bs, i1, i2, i3;
		// Flattens face n into an FC: the start point of each edge as walked, its arc centre when
		// it has one (msx 1), and the face centre in qzhongxin. An n at or beyond ms returns an
		// empty FC.
		if (n < p.ms) {
			fc.bs = p.face[n].bs;
			fc.c = p.face[n].c;
			fc.mian = p.face[n].mian;
			fc.ld = p.face[n].ld;
			fc.qzhongxin = new Point3d();
			if (p.face[n].sx == 0) {
				fc.sx = 0;
			} else if (p.face[n].sx < 0) {
				fc.sx = -1;
				i1 = -p.face[n].sx - 1;
				fc.qzhongxin.x = p.p[i1].x;
				fc.qzhongxin.y = p.p[i1].y;
				fc.qzhongxin.z = p.p[i1].z;
			} else {
				fc.sx = 1;
				i1 = p.face[n].sx - 1;
				fc.qzhongxin.x = p.p[i1].x;
				fc.qzhongxin.y = p.p[i1].y;
				fc.qzhongxin.z = p.p[i1].z;
			}
			fc.duandian = new Point3d[p.face[n].bs];
			fc.zhongxin = new Point3d[p.face[n].bs];
			fc.msx = new int[p.face[n].bs];
			bs = p.face[n].bs;
			for (i = 0; i < bs; i++) {
				if (p.face[n].edge[i] > 0) {
					i1 = p.face[n].edge[i] - 1;
					i2 = 0;
				} else {
					i1 = -p.face[n].edge[i] - 1;
					i2 = 1;
				}
				i3 = p.leng[i1][i2];
				i1 = p.leng[i1][2];
				fc.duandian[i] = new Point3d();
				fc.duandian[i].x = p.p[i3].x;
				fc.duandian[i].y = p.p[i3].y;
				fc.duandian[i].z = p.p[i3].z;
				if (i1 >= 0) {
					fc.zhongxin[i] = new Point3d();
					fc.zhongxin[i].x = p.p[i1].x;
					fc.zhongxin[i].y = p.p[i1].y;
					fc.zhongxin[i].z = p.p[i1].z;
					fc.msx[i] = 1;
				} else {
					fc.msx[i] = 0;
				}
			}
		}
		return (fc);
	}
	/**
	 * Builds the part of face n on the negative side of s, and appends the point where the
	 * boundary enters that side to f, the cap face qiege is assembling. LengPanDuan codes used: 5
	 * crosses into the negative side, 3 starts on s and ends negative, 4 stays negative, 1 ends on
	 * s, and 7 crosses out.
	 */
	FC getFC(Piece p, int n, Surface s, FC f) {
		FC fc = new FC();
		fc.bs = 0;
		fc.c = p.face[n].c;
		fc.mian = p.face[n].mian;
		fc.ld = p.face[n].ld;
		fc.qzhongxin = new Point3d();
		int i, bs, i1, id = -1, c, bc = -1;
		if (p.face[n].sx == 0) {
			fc.sx = 0;
		} else if (p.face[n].sx < 0) {
			fc.sx = -1;
			i1 = -p.face[n].sx - 1;
			fc.qzhongxin.x = p.p[i1].x;
			fc.qzhongxin.y = p.p[i1].y;
			fc.qzhongxin.z = p.p[i1].z;
		} else {
			fc.sx = 1;
			i1 = p.face[n].sx - 1;
			fc.qzhongxin.x = p.p[i1].x;
			fc.qzhongxin.y = p.p[i1].y;
			fc.qzhongxin.z = p.p[i1].z;
		}
		fc.duandian = new Point3d[p.face[n].bs + 2];
		fc.zhongxin = new Point3d[p.face[n].bs + 2];
		fc.msx = new int[p.face[n].bs + 2];
		bs = p.face[n].bs;
		c = 0;
		for (i = 0; i < bs; i++) {
			c = LengPanDuan(p, s, n, i);
			// Finds the first edge entering the negative side; if there is none, the empty FC is
			// returned and addface drops it.
			if (c == 5 || c == 3) {
				id = i;
				break;
			}
		}
		if (c == 3) {
			fc.duandian[fc.bs] = getqidian(p, n, id);
		} else if (c == 5) {
			bc = p.face[n].edge[id];
			if (bc < 0)
				bc = -bc;
			bc--;
			fc.duandian[fc.bs] = getjiaodian(p, s, bc);
		} else {
			return (fc);
		}
		bc = p.face[n].edge[id];
		if (bc < 0)
			bc = -bc;
		bc--;
		bc = p.leng[bc][2];
		if (bc < 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = new Point3d();
			fc.zhongxin[fc.bs].x = p.p[bc].x;
			fc.zhongxin[fc.bs].y = p.p[bc].y;
			fc.zhongxin[fc.bs].z = p.p[bc].z;
		}
		f.duandian[f.bs] = new Point3d();
		f.duandian[f.bs].x = fc.duandian[fc.bs].x;
		f.duandian[f.bs].y = fc.duandian[fc.bs].y;
		f.duandian[f.bs].z = fc.duandian[fc.bs].z;
		fc.bs++;
		// The cap segment is straight only when both the face and the surface are planes;
		// otherwise its arc centre comes from gethuyuanxin.
		if (p.face[n].sx == 0 && s.sx == 0) {
			f.msx[f.bs] = 0;
		} else {
			f.msx[f.bs] = 1;
			f.zhongxin[f.bs] = gethuyuanxin(s, getSurface(p, n));
		}
		// The entry point is kept in f only if it differs from the previous one by more than 1e-5.
		if (f.bs > 0) {
			if (Math.abs(distance(f.duandian[f.bs - 1], f.duandian[f.bs])) > 0.00001) {
				f.bs++;
			}
		} else {
			f.bs++;
		}
		// Walks the face from the entry edge, keeping negative corners, until it reaches the edge
		// that leaves the negative side.
		for (i = 0; i < bs; i++) {
			c = LengPanDuan(p, s, n, (i + id) % bs);
			if (c == 4) {
				fc.duandian[fc.bs] = getqidian(p, n, (i + id) % bs);
				bc = p.face[n].edge[(i + id) % bs];
				if (bc < 0)
					bc = -bc;
				bc--;
				bc = p.leng[bc][2];
				if (bc < 0) {
					fc.msx[fc.bs] = 0;
				} else {
					fc.msx[fc.bs] = 1;
					fc.zhongxin[fc.bs] = new Point3d();
					fc.zhongxin[fc.bs].x = p.p[bc].x;
					fc.zhongxin[fc.bs].y = p.p[bc].y;
					fc.zhongxin[fc.bs].z = p.p[bc].z;
				}
				fc.bs++;
			} else if (c == 1 || c == 7) {
				id = (i + id) % bs;
				break;
			}
			c = -1;
		}
		if (c == -1)
			return (fc);
		fc.duandian[fc.bs] = getqidian(p, n, id);
		bc = p.face[n].edge[id];
		if (bc < 0)
			bc = -bc;
		bc--;
		bc = p.leng[bc][2];
		if (bc < 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = new Point3d();
			fc.zhongxin[fc.bs].x = p.p[bc].x;
			fc.zhongxin[fc.bs].y = p.p[bc].y;
			fc.zhongxin[fc.bs].z = p.p[bc].z;
		}
		fc.bs++;
		// The closing point is either the edge's end on s (code 1) or its crossing point (code 7);
		// the closing segment runs along the cut.
		if (c == 1) {
			fc.duandian[fc.bs] = getmedian(p, n, id);
		} else if (c == 7) {
			bc = p.face[n].edge[id];
			if (bc < 0)
				bc = -bc;
			bc--;
			fc.duandian[fc.bs] = getjiaodian(p, s, bc);
		}
		if (p.face[n].sx == 0 && s.sx == 0) {
			fc.msx[fc.bs] = 0;
		} else {
			fc.msx[fc.bs] = 1;
			fc.zhongxin[fc.bs] = gethuyuanxin(s, getSurface(p, n));
		}
		fc.bs++;
		return (fc);
	}
	Surface getSurface(Piece p, int n) {
		Surface s = new Surface();
		int i1, i2, i3;
		i1 = p.face[n].sx;
		// Flat face: the plane through the first corner and the ends of the first two edges. The
		// normal comes from a cross product, normalised to unit length, and d = normal·point; a
		// zero normal falls back to the plane x = 1.
		if (i1 == 0) {
			s.sx = 0;
			i1 = p.face[n].edge[0];
			if (i1 > 0) {
				i1--;
				i2 = p.leng[i1][1];
				i3 = p.leng[i1][0];
			} else {
				i1 = -i1;
				i1--;
				i2 = p.leng[i1][0];
				i3 = p.leng[i1][1];
			}
			i1 = p.face[n].edge[1];
			if (i1 > 0) {
				i1--;
				i1 = p.leng[i1][1];
			} else {
				i1 = -i1;
				i1--;
				i1 = p.leng[i1][0];
			}
			double x1, y1, z1, x2, y2, z2, x3, y3, z3, dl;
			x1 = p.p[i3].x;
			y1 = p.p[i3].y;
			z1 = p.p[i3].z;
			x2 = p.p[i2].x;
			y2 = p.p[i2].y;
			z2 = p.p[i2].z;
			x3 = p.p[i1].x;
			y3 = p.p[i1].y;
			z3 = p.p[i1].z;
			x1 -= x3;
			x2 -= x3;
			y1 -= y3;
			y2 -= y3;
			z1 -= z3;
			z2 -= z3;
			s.a = y1 * z2 - z1 * y2;
			s.b = x2 * z1 - x1 * z2;
			s.c = x1 * y2 - y1 * x2;
			s.d = s.a * x3 + s.b * y3 + s.c * z3;
			dl = Math.sqrt(s.a * s.a + s.b * s.b + s.c * s.c);
			if (dl > 0) {
				s.a /= dl;
				s.b /= dl;
				s.c /= dl;
				s.d /= dl;
			} else {
				s.a = 1;
				s.b = 0;
				s.c = 0;
				s.d = 1;
			}
		} else {
			// Curved face: the centre comes from sx and the radius is the distance to the first
			// edge's first point, negated for sx < 0 to flip the side test in distance.
			s.sx = 1;
			i1 = i1 < 0 ? -i1 : i1;
			i1--;
			s.a = p.p[i1].x;
			s.b = p.p[i1].y;
			s.c = p.p[i1].z;
			i2 = p.face[n].edge[0];
			if (i2 < 0)
				i2 = -i2;
			i2--;
			i2 = p.leng[i2][0];
			s.d = distance(p.p[i1], p.p[i2]);
			if (p.face[n].sx < 0)
				s.d = -s.d;
		}
		return (s);
	}
	Point3d DianZhuanDong(Point3d p) {
		// Returns the new point sa·p and leaves p unchanged.
		Point3d p1 = new Point3d();
		p1.x = p.x * sa11 + p.y * sa12 + p.z * sa13;
		p1.y = p.x * sa21 + p.y * sa22 + p.z * sa23;
		p1.z = p.x * sa31 + p.y * sa32 + p.z * sa33;
		return (p1);
	}
	void zhuandong(Piece p) {
		int i;
		// Applies sa to every point in place; dbh7 uses temporaries, so the same point can be both
		// source and target.
		for (i = 0; i < p.ds; i++) {
			dbh7(p.p[i], p.p[i]);
		}
	}
	void Yidong(Piece p, double x, double y, double z) {
		int i;
		// Moves all points by (x, y, z).
		for (i = 0; i < p.ds; i++) {
			p.p[i].x += x;
			p.p[i].y += y;
			p.p[i].z += z;
		}
	}
	Surface Sfzhuandong(Surface s) {
		Surface s1 = new Surface();
		// Turns a plane's normal or a sphere's centre by sa and keeps d, which gives the turned
		// surface for a rotation about the origin.
		Point3d p = new Point3d(), p1;
		s1.sx = s.sx;
		p.x = s.a;
		p.y = s.b;
		p.z = s.c;
		p1 = DianZhuanDong(p);
		s1.a = p1.x;
		s1.b = p1.y;
		s1.c = p1.z;
		s1.d = s.d;
		return (s1);
	}
	int KuaiPanDuan(Piece p, Surface s) {
		int dz, fz, c;
		dz = 0;
		fz = 0;
		double d1;
		// Points within 1e-5 of s count for neither side, so a piece touching s returns 0 and goes
		// through the cutting path in qiege.
		for (c = 0; c < p.ds; c++) {
			d1 = distance(s, p.p[c]);
			if (Math.abs(d1) > 0.00001) {
				if (d1 > 0) {
					dz++;
				} else {
					fz++;
				}
			}
		}
		c = 0;
		if (fz == p.ds) {
			c = -1;
		} else if (dz == p.ds) {
			c = 1;
		}
		return (c);
	}
	int MianPanDuan(Piece p, Surface s, int n) {
		int dz, fz, c, i1, i2;
		dz = 0;
		fz = 0;
		double d1;
		// The same test over the face's corners: -1 if all are negative, 1 if all are positive, 0
		// otherwise.
		for (c = 0; c < p.face[n].bs; c++) {
			i1 = p.face[n].edge[c];
			if (i1 < 0) {
				i2 = -i1 - 1;
				i1 = p.leng[i2][1];
			} else {
				i2 = i1 - 1;
				i1 = p.leng[i2][0];
			}
			d1 = distance(s, p.p[i1]);
			if (Math.abs(d1) > 0.00001) {
				if (d1 > 0) {
					dz++;
				} else {
					fz++;
				}
			}
		}
		c = 0;
		if (fz == p.face[n].bs) {
			c = -1;
		} else if (dz == p.face[n].bs) {
			c = 1;
		}
		return (c);
	}

	
	int LengPanDuan(Piece pthis,Surface lsurface,int i0,int i1)//判断i0面i1边两端点与平面的位置关系
	{
		int iq,ih;
		int i=pthis.face[i0].edge[i1];
		if(i<0)
		{
			i=-i;
			i=i-1;
			ih=1;
			iq=0;
		}
		else
		{
			i=i-1;
			ih=0;
			iq=1;
		}
		int k=pthis.leng[i][ih];
		int j=pthis.leng[i][iq];
		double dblq=distance(lsurface,pthis.p[k]);
		double dblh=distance(lsurface,pthis.p[j]);
		
		// Each end scores 0 on s, 1 negative or 2 positive (beyond 1e-5); the result is start + 3
		// * end as walked. For example, a positive start and a negative end give 2 + 3 = 5.
		iq=0;
		if(dblq<-1e-05)iq=1;
		else if(dblq>1e-05)iq=2;
		ih=0;
		if(dblh<-1e-05)ih=1;
		else if(dblh>1e-05)ih=2;
		return(iq+ih*3);
	}
	Point3d getqidian(Piece pthis,int i0,int i1)//返回i0面i1边的起点
	{
		int iq;
		Point3d dianq=new Point3d();
		// For a reversed edge, the walk starts at leng[e][1].
		int i=pthis.face[i0].edge[i1];
		if(i<0){
			i=-i;
			i=i-1;
			iq=1;
		}
		else
		{
			i=i-1;
			iq=0;
		}
		i=pthis.leng[i][iq];
		dianq.x=pthis.p[i].x;
		dianq.y=pthis.p[i].y;
		dianq.z=pthis.p[i].z;
		return(dianq);
	}
	Point3d getmedian(Piece pthis,int i0,int i1)//返回i0面i1边的终点
	{
		int iq;
		Point3d dianq=new Point3d();
		int i=pthis.face[i0].edge[i1];
		if(i<0){
			i=-i;
			i=i-1;
			iq=0;
		}
		else
		{
			i=i-1;
			iq=1;
		}
		i=pthis.leng[i][iq];
		dianq.x=pthis.p[i].x;
		dianq.y=pthis.p[i].y;
		dianq.z=pthis.p[i].z;
		return(dianq);
	}
	Point3d getjiaodian(Piece pthis,Surface lsurface,int i0)		//返回线段i0与平面的交点
	{
		int i,j;
		Point3d dbq=new Point3d();
		Point3d dbh=new Point3d();
		Point3d dbz=new Point3d();
		Point3d dianq=new Point3d();
		
		// A first end within 1e-7 of s is returned directly.
		i=pthis.leng[i0][0];
		double dmgz=distance(lsurface,pthis.p[i]);
		
		if(Math.abs(dmgz)<1e-07)
		{
			dianq.x=pthis.p[i].x;
			dianq.y=pthis.p[i].y;
			dianq.z=pthis.p[i].z;
			return(dianq);
		}
		// dbq is set to the end on the negative side and dbh to the other end.
		if(dmgz<0)
		{
			dbq.x=pthis.p[i].x;
			dbq.y=pthis.p[i].y;
			dbq.z=pthis.p[i].z;
			i=pthis.leng[i0][1];
			dbh.x=pthis.p[i].x;
			dbh.y=pthis.p[i].y;
			dbh.z=pthis.p[i].z;
		}
		else
		{
			dbh.x=pthis.p[i].x;
			dbh.y=pthis.p[i].y;
			dbh.z=pthis.p[i].z;
			i=pthis.leng[i0][1];
			dbq.x=pthis.p[i].x;
			dbq.y=pthis.p[i].y;
			dbq.z=pthis.p[i].z;
		}
		j=pthis.leng[i0][2];
		if(j>=0)
		{
			dbz.x=pthis.p[j].x;
			dbz.y=pthis.p[j].y;
			dbz.z=pthis.p[j].z;
		}
		
		dmgz=distance(lsurface,dbq);
		if(Math.abs(dmgz)<1e-07)return(dbq);
		double dmgh=distance(lsurface,dbh);
		if(Math.abs(dmgh)<1e-07)return(dbh);
		
		// Bisects until within 5e-8 of s, using segment midpoints for straight edges and arc
		// midpoints about the centre for curved ones.
		while(Math.abs(dmgz)>5e-08)
		{
			if(j<0)dianq=zhongdian(dbq,dbh,0.5);
			else dianq=huzhongdian(dbz,dbq,dbh);
			dmgz=distance(lsurface,dianq);
			if(dmgz<0.0)dbq=dianq;
			else dbh=dianq;
		}
		return(dianq);
	}
	int getnextface( Piece lptr, int m,Surface lsurface)
	{
		int i,j;
		int L0=lptr.face[m].bs;
		int N=0;
		int M=-1;
		// Returns the face sharing the edge where face m leaves the negative side (code 1 or 7),
		// or -1; qiege follows it to go round the cut.
		for(i=0;i<L0;i++)
		{
			M=LengPanDuan(lptr,lsurface,m,i);
			if(M==5||M==3)
			{
				N=i;
				break;
			}
		}
		if(M==-1)return(-1);
		for(i=0;i<L0;i++)
		{
			int m0=(i+N)%L0;
			M=LengPanDuan(lptr,lsurface,m,m0);
			if(M==1||M==7)
			{
				N=m0;
				break;
			}
			else M=-1;
		}
		if(M==-1)return(-1);
		int m0=lptr.face[m].edge[N];
		if(m0<0)m0=-m0;
		M=-1;
		// Edge numbers are compared by absolute value because the neighbour walks the shared edge
		// the other way.
		for(j=0;j<lptr.ms;j++)
		{
			if(j!=m)
				for(i=0;i<lptr.face[j].bs;i++)
				if(Math.abs(lptr.face[j].edge[i])==m0)
				{
					M=j;
					break;
				}
					if(M>=0)break;
		}
		return(M);
	}
	
	
		Point3d gethuyuanxin(Surface lsurface0,Surface lsurface1)
		{
			Point3d pnt0=new Point3d();
			Point3d pnt1=new Point3d();
			double ac;
			// Two planes meet in a straight line, so the origin returned here is not used as a
			// centre.
			if(lsurface0.sx==0&&lsurface1.sx==0)
				return(pnt0);
			else if(lsurface0.sx==1&&lsurface1.sx==1)
			{
				pnt0.x=lsurface0.a;
				pnt0.y=lsurface0.b;
				pnt0.z=lsurface0.c;
				pnt1.x=lsurface1.a;
				pnt1.y=lsurface1.b;
				pnt1.z=lsurface1.c;
				// Two spheres: the centre of their meeting circle lies on the line between the
				// centres, at fraction h = (r0² + len² - r1²) / (2 len²) from the first. Centres 2
				// apart with radii 1.5 and 1.5 give h = 0.5.
				double len=distance(pnt0,pnt1);
				ac=Math.abs(lsurface0.d);
				double ab=Math.abs(lsurface1.d);
				double h=ac*ac+len*len-ab*ab;
				h=h/len/2.0/len;
				pnt0=zhongdian(pnt0,pnt1,h);
			}
			else
			{
				// Plane and sphere: the foot of the perpendicular from the sphere centre to the
				// plane.
				double dis;
				if(lsurface0.sx==0){
					pnt1.x=lsurface1.a;
					pnt1.y=lsurface1.b;
					pnt1.z=lsurface1.c;
					dis=distance(lsurface0,pnt1);
					pnt0.x=pnt1.x-lsurface0.a*dis;
					pnt0.y=pnt1.y-lsurface0.b*dis;					
					pnt0.z=pnt1.z-lsurface0.c*dis;
				}
				else
				{
					pnt1.x=lsurface0.a;
					pnt1.y=lsurface0.b;
					pnt1.z=lsurface0.c;
					dis=distance(lsurface1,pnt1);
					pnt0.x=pnt1.x-lsurface1.a*dis;
					pnt0.y=pnt1.y-lsurface1.b*dis;					
					pnt0.z=pnt1.z-lsurface1.c*dis;
				}
			}
			return(pnt0);
		}
		/**
		 * Row k holds the two point indices whose midpoint kuaizhongxin uses for a piece with sx
		 * k.
		 */
		private static final int qd[][]=
		{{1,7},{0,9},{0,9},{19,19},{7,17},{7,13},{1,1}};
		Point3d kuaizhongxin(Piece lptr)
		{
			Point3d kzx=new Point3d();
			kzx.x=0.0;
			kzx.y=0.0;
			kzx.z=0.0;
			// Reference point for PaiXupiece. sx 5 uses the centroid of points 2, 3 and 9, pushed
			// 1.5 times as far from the origin; sx 3 uses point 25, pushed the same way; other
			// shapes use a midpoint from qd.
			if(lptr.sx==5)
			{
				Point3d p1=zhongdian(lptr.p[2],lptr.p[3],0.5);
				p1=zhongdian(p1,lptr.p[9],0.33333333333);
				kzx=zhongdian(kzx,p1,1.5);
				return(kzx);
			}
			else if(lptr.sx==3)
			{
				kzx=zhongdian(kzx,lptr.p[25],1.5);
				return(kzx);
			}
			kzx=zhongdian(lptr.p[qd[lptr.sx][0]],lptr.p[qd[lptr.sx][1]],0.5);
			return(kzx);
		}
		Piece qiege(Piece p0, Surface lsurf0)//用平面切割块,保留平面负侧部分
		{
			int i,k,m,y,mianshu;
			int[] buczh;
			Piece pznptr;
			FC lfc0,lfc1;
			// KuaiPanDuan decides the path: a wholly negative piece is copied, a wholly positive
			// one returns null, and anything else is rebuilt face by face.
			y=KuaiPanDuan(p0,lsurf0);
			if(y==0)
			{
				pznptr=new Piece();
				pznptr.yc=p0.yc;
				pznptr.sx=0;
				pznptr.ms=0;
				pznptr.ds=0;
				pznptr.ls=0;
				
				pznptr.p=new Point3d[3*p0.ds];
				for(k=0;k<p0.ds*3;k++)pznptr.p[k]=new Point3d();
				pznptr.leng=new int[p0.ls*2][3];
				pznptr.face=new Face[p0.ms*2];
				for(k=0;k<p0.ms*2;k++)pznptr.face[k]=new Face();
				
				mianshu=p0.ms;
				buczh=new int[mianshu];
				for(k=0;k<mianshu;k++)buczh[k]=0;
				
				for(i=0;i<mianshu;i++)
					if(buczh[i]==0)
				{
					y=MianPanDuan(p0,lsurf0,i);
					if(y==-1)
					{
						lfc0=getFC(p0,i);
						addface(pznptr,lfc0);
						buczh[i]=1;
					}
					else if(y==0)
					{
						k=0;
						m=i;
						lfc1=new FC();
						lfc1.bs=0;
						lfc1.c=0;
						lfc1.sx=lsurf0.sx;
						lfc1.ld=0.0;
						if(lsurf0.sx==1){
							lfc1.qzhongxin=new Point3d();
							lfc1.qzhongxin.x=lsurf0.a;
							lfc1.qzhongxin.y=lsurf0.b;
							lfc1.qzhongxin.z=lsurf0.c;
							if(lsurf0.d<0.0)lfc1.sx=-1;
						}
						
						lfc1.duandian=new Point3d[mianshu+12];
						lfc1.zhongxin=new Point3d[mianshu+12];
						lfc1.msx=new int[mianshu+12];
						while(k<mianshu)
						{
								
							if(buczh[m]==0){
								lfc0=getFC(p0,m,lsurf0,lfc1);
								addface(pznptr,lfc0);
								buczh[m]=1;
								m=getnextface(p0,m,lsurf0);
								if(i==m||m==-1)break;
							}				
							k++;
						}
						addface(pznptr,lfc1);
					}
				}
				pznptr=CopyPiece(pznptr);
				return(pznptr);
			}
			else if(y==-1)
			{
				pznptr=CopyPiece(p0);
				return(pznptr);
			}
			else if(y==1)
			{
				return(null);
			}
			return(null);
		}
		Piece Gouzaocube(double u)
		{
			int i,j;
			Piece lptr;
			lptr=new Piece();
			lptr.yc=0;
			lptr.sx=0;
			lptr.ms=6;
			lptr.ds=8;
			lptr.ls=12;
			lptr.p=new Point3d[8];
			lptr.leng=new int[12][3];
			lptr.face=new Face[6];
			for(i=0;i<8;i++)lptr.p[i]=new Point3d();
			for(j=0;j<6;j++)
				lptr.face[j]=new Face();
			
			lptr.p[0].x=u/2.0;lptr.p[0].y= u/2.0;lptr.p[0].z= -u/2.0;
			lptr.p[1].x=-u/2.0;lptr.p[1].y= u/2.0;lptr.p[1].z= -u/2.0;
			lptr.p[2].x=-u/2.0;lptr.p[2].y= u/2.0;lptr.p[2].z= u/2.0;
			lptr.p[3].x=u/2.0;lptr.p[3].y= u/2.0;lptr.p[3].z= u/2.0;
			lptr.p[4].x=u/2.0;lptr.p[4].y= -u/2.0;lptr.p[4].z= -u/2.0;
			lptr.p[5].x=-u/2.0;lptr.p[5].y= -u/2.0;lptr.p[5].z= -u/2.0;
			lptr.p[6].x=-u/2.0;lptr.p[6].y= -u/2.0;lptr.p[6].z= u/2.0;
			lptr.p[7].x=u/2.0;lptr.p[7].y= -u/2.0;lptr.p[7].z= u/2.0;
			
			lptr.leng[0][0]=0;lptr.leng[0][1]=1;lptr.leng[0][2]=-1;
			lptr.leng[1][0]=1;lptr.leng[1][1]=2;lptr.leng[1][2]=-1;
			lptr.leng[2][0]=2;lptr.leng[2][1]=3;lptr.leng[2][2]=-1;
			lptr.leng[3][0]=3;lptr.leng[3][1]=0;lptr.leng[3][2]=-1;
			lptr.leng[4][0]=0;lptr.leng[4][1]=4;lptr.leng[4][2]=-1;
			lptr.leng[5][0]=1;lptr.leng[5][1]=5;lptr.leng[5][2]=-1;
			lptr.leng[6][0]=2;lptr.leng[6][1]=6;lptr.leng[6][2]=-1;
			lptr.leng[7][0]=3;lptr.leng[7][1]=7;lptr.leng[7][2]=-1;
			lptr.leng[8][0]=4;lptr.leng[8][1]=5;lptr.leng[8][2]=-1;
			lptr.leng[9][0]=5;lptr.leng[9][1]=6;lptr.leng[9][2]=-1;
			lptr.leng[10][0]=6;lptr.leng[10][1]=7;lptr.leng[10][2]=-1;
			lptr.leng[11][0]=7;lptr.leng[11][1]=4;lptr.leng[11][2]=-1;
			for(i=0;i<6;i++)
			{
				lptr.face[i].bs=4;
				lptr.face[i].c=i+1;
				lptr.face[i].mian=i+2;
				lptr.face[i].sx=0;
				lptr.face[i].ld=1.0;
				lptr.face[i].edge=new int[4];
			}
			lptr.face[0].edge[0]=-4;lptr.face[0].edge[1]=-3;lptr.face[0].edge[2]=-2;lptr.face[0].edge[3]=-1;
			lptr.face[1].edge[0]=-12;lptr.face[1].edge[1]=-8;lptr.face[1].edge[2]=4;lptr.face[1].edge[3]=5;
			lptr.face[2].edge[0]=10;lptr.face[2].edge[1]=11;lptr.face[2].edge[2]=12;lptr.face[2].edge[3]=9;
			lptr.face[3].edge[0]=2;lptr.face[3].edge[1]=7;lptr.face[3].edge[2]=-10;lptr.face[3].edge[3]=-6;
			lptr.face[4].edge[0]=8;lptr.face[4].edge[1]=-11;lptr.face[4].edge[2]=-7;lptr.face[4].edge[3]=3;
			lptr.face[5].edge[0]=-5;lptr.face[5].edge[1]=1;lptr.face[5].edge[2]=6;lptr.face[5].edge[3]=-9;
			return(lptr);
		}
	boolean IsZhuandong(int xnbh)
	{
		boolean tz=true;
		int mlc=4;
		if(xnbh==0||xnbh==11)mlc=5;
		for(int i=0;i<mlc;i++)
		{
			int m=mianguanxi[xnbh][i];
			int mc=(10+CubeTurn[m]-bianguanxi[xnbh][i])%10;
			if(Cube[m].sx==0)
			{
				if(mc%2==1)return(false);
			}
			else if(Cube[m].sx==1)
			{
				if(mc==0||mc==2||mc==5||mc==7);
				else return(false);
			}
			else if(Cube[m].sx==2)
			{
				if(mc==0||mc==3||mc==6||mc==8);
				else return(false);
			}
		}
		return(tz);
	}
	boolean IsZhuandong(int xnbh,int flag[])
	{
		boolean tz=true;
		int mlc=4;
		if(xnbh==0||xnbh==11)mlc=5;
		for(int i=0;i<mlc;i++)
		{
			int m=mianguanxi[xnbh][i];
			if(flag[m]==0)
			{
				int mc=(10+CubeTurn[m]-bianguanxi[xnbh][i])%10;
				if(Cube[m].sx==0)
				{
					if(mc%2==1)return(false);
				}
				else if(Cube[m].sx==1)
				{
					if(mc==0||mc==2||mc==5||mc==7);
					else return(false);
				}
				else if(Cube[m].sx==2)
				{
					if(mc==0||mc==3||mc==6||mc==8);
					else return(false);
				}
			}
		}
		return(tz);
	}
	
	private static final int zklm[][]=
	{{0,4,3,2,1},
	 {4,3,1,6},
	 {4,3,1,5}};
	void PaiXupiece(int xnbh)//按显示先后次序排列各块
	{
		int pwz,pwy,m,wz,wy,wq,ljwd,jddsl,hwdsl,bhs;
		double jl;
		Surface s1;
		pwz=0;pwy=67;
		int dc[]=new int[10];
		int xbh=xnbh;
		int bhlb[]=new int[12];
		Point3d jwd=new Point3d();
		jwd.x=0.0;
		jwd.y=0.0;
		jwd.z=0.0;
		for(m=0;m<67;m++)
		{
			CubeFlag[m]=0;
			PaixuCube[m]=-1;
		}
		for(wz=0;wz<12;wz++)bhlb[wz]=0;
		bhs=67;
		while(bhs>0)
		{
			if(xbh>11)
			{
				for(wy=0;wy<12;wy++)
					if(bhlb[wy]==0&&IsZhuandong(wy,bhlb))
				{
					xbh=wy;
					break;
				}
			}
			
			if(xbh>11)break;
			hwdsl=1;
			for(wz=0;wz<10;wz++)
				if(CubeFlag[CubeX[PiceLunHuan[xbh][wz]]]==0)hwdsl=hwdsl+1;
			if(xianshizhi(Mxz[xbh],jwd)>0.24)
			{
				wz=pwy;
				wy=pwy-hwdsl;
				pwy=pwy-hwdsl;
			}
			else
			{
				wy=pwz;
				wz=pwz+hwdsl;
				pwz=pwz+hwdsl;
			}
			if(Cube[xbh].sx==0)jddsl=5;
			else jddsl=4;
			for(m=0;m<jddsl;m++)
			{
				int zkmz=zklm[Cube[xbh].sx][m];
				s1=getSurface(Cube[xbh],zkmz);
				s1.d=-1.82398556;
				int dcwz=0;
				for(wq=0;wq<10;wq++)
				{
					jl=distance(s1,kuaizhongxin(Cube[CubeX[PiceLunHuan[xbh][wq]]]));
					if(jl>5e-05)
					if(CubeFlag[CubeX[PiceLunHuan[xbh][wq]]]==0)
					{
						dc[dcwz]=CubeX[PiceLunHuan[xbh][wq]];
						dcwz=dcwz+1;
					}
				}
				
				if(dcwz>0)
				{
					if(Isxianshi(Cube[xbh],zkmz))
					{
						ljwd=wz-dcwz;
						wz=wz-dcwz;
					}
					else
					{
						ljwd=wy;
						wy=wy+dcwz;
					}
					
					if(dcwz>2)
					{
						int mr=dc[0];
						for(wq=0;wq<dcwz;wq++)
						if(Cube[dc[wq]].sx==4||Cube[dc[wq]].sx==6)
						{
							mr=dc[wq];
							break;
						}
						if(dc[0]!=mr){
						int temp=dc[0];
							dc[0]=mr;
							dc[wq]=temp;
						}
						int dc0zkm,dc0gail;
						if(Cube[dc[0]].sx==4){
							dc0zkm=3;
							dc0gail=1;
						}
						else{
							dc0zkm=2;
							dc0gail=4;
						}
						s1=getSurface(Cube[dc[0]],dc0zkm);
						s1.d=-1.82398556;
						jl=distance(s1,kuaizhongxin(Cube[dc[1]]));
						if(jl>0.0)
						{
							if(Isxianshi(Cube[dc[0]],dc0zkm))
							{
								if(Isxianshi(Cube[dc[0]],dc0gail));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dc[2];
									dc[2]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0gail))
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
								else
								{
									int dcsz=dc[2];
									dc[2]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
						else
						{
							if(Isxianshi(Cube[dc[0]],dc0gail))
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dc[2];
									dc[2]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm))
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
								else
								{
									int dcsz=dc[2];
									dc[2]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
					}
					else if(dcwz>1)
					{
						if(Cube[dc[1]].sx==4||Cube[dc[1]].sx==6)
						{
							int dcsz=dc[1];
							dc[1]=dc[0];
							dc[0]=dcsz;
						}
						if(Cube[dc[0]].sx==4||Cube[dc[0]].sx==6)
						{
							int dc0zkm,dc0gail;
							if(Cube[dc[0]].sx==4){
								dc0zkm=3;
								dc0gail=1;
							}
							else{
								dc0zkm=2;
								dc0gail=4;
							}
							s1=getSurface(Cube[dc[0]],dc0zkm);
							jl=distance(s1,kuaizhongxin(Cube[dc[1]]));
							if(jl>0.0)
							{
								if(Isxianshi(Cube[dc[0]],dc0zkm));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
							}
							else
							{
								if(Isxianshi(Cube[dc[0]],dc0gail));
								else
								{
									int dcsz=dc[1];
									dc[1]=dc[0];
									dc[0]=dcsz;
								}
							}
						}
					}
					
					for(int u=0;u<dcwz;u++)
					{
						PaixuCube[ljwd+u]=dc[u];
						CubeFlag[dc[u]]=1;
					}
				}
			}
			PaixuCube[wy]=xbh;
			CubeFlag[xbh]=1;
			bhs=0;
			bhlb[xbh]=1;
			xbh=13;
			for(wz=0;wz<12;wz++)
			if(bhlb[wz]==0)bhs=bhs+1;
			if(bhs==1)
			{
				for(wz=0;wz<12;wz++)
				if(bhlb[wz]==0)break;
				PaixuCube[pwz]=wz;
				CubeFlag[wz]=1;
				bhlb[wz]=1;
				bhs=0;
			}
		}
	}
void outzhuandong()
{
	Mtext="各个面的可转动状态\n";
	int k,n;
	for(k=0;k<12;k++)
	{
		Mtext=Mtext+"第"+k+"面";
		if (IsZhuandong(k)) {Mtext=Mtext+"可转动\n";}
		else {	Mtext=Mtext+"不可转动\n";  }
		Mtext=Mtext+"邻面状态:\n";
		int l;
		l=4;
		if(k==0 || k==11) l=5;
		for(int i=0;i<l;i++)
		{
			n=mianguanxi[k][i];
			int bb;
			bb=(CubeTurn[n]-bianguanxi[k][i]+10)%10;
			Mtext=Mtext+"k="+n+"  n="+bb+"   CubeTurn["+n+"]="+
			      CubeTurn[n]+"   bianguanxi["+k+"]["+i+"]="+
			      bianguanxi[k][i]+"\n";
		}
		
	}

}                
void xianshimq(Graphics g)
{
	if(ogg==null)   ogg=createImage(width,height);
   	Graphics g1;
   	g1=ogg.getGraphics();
   	g1.setClip(0,0,width,height);
   	g1.setColor(bgColor);
   	g1.fillRect(0,0,width,height);
   	Graphics2D	g2d = (Graphics2D)g1;
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	PaiXupiece(13);
   	XianShiCube(g2d);
   	xianshigongshiye(g1);
   	g.setClip(0,top,width,height);
   	g.drawImage(ogg,0,top,null);
   	g1.dispose();
}
void xianshimqb(Graphics g,int km,double kwinkel)
//转动面km kwinkel度,moveFlag为0时重画。
{
	int k;
	MTurn(km,kwinkel);
	for(k=0;k<10;k++)
		{ zhuandong (Cube[CubeX[PiceLunHuan[km][k]]]); }
	zhuandong(Cube[km]);
	if (moveFlag==0)
	{
		if(ogg==null)   ogg=createImage(width,height);

   		Graphics g1;
   		g1=ogg.getGraphics();
   		g1.setClip(0,0,width,height);
   		g1.setColor(bgColor);
   		g1.fillRect(0,0,width,height);
   		Graphics2D	g2d = (Graphics2D)g1;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   		PaiXupiece(km);
   		XianShiCube(g2d);
   		xianshigongshiye(g1);
   		g.setClip(0,top,width,height);
   		g.drawImage(ogg,0,top,null);
   		g1.dispose();
	}
}
void XianShiCube(Graphics2D g1)
{
   	XianShiPic(Gouzaocube(0.9),g1);
	for(int i=0;i<67;i++){
		if (PaixuCube[i]!=-1)	XianShiPic(Cube[PaixuCube[i]],g1);
	}
}
void showmian(Graphics2D g2d,Piece p,int bm)
{
	Path2D gp = new Path2D.Double();
	int bs=bm;
	Point3d A3D=new Point3d();
	Point3d B3D=new Point3d();
	Point3d C3D=new Point3d();
	int IA,IB,IC;
	IA=p.face[bm].edge[0];
	if(IA<0){IA=-IA-1;IC=p.leng[IA][1];IB=p.leng[IA][0];}
	else {IA--;IC=p.leng[IA][0];IB=p.leng[IA][1];}
	IA=p.face[bm].edge[1];
	if(IA<0){IA=-IA-1;IA=p.leng[IA][0];}
	else {IA--;IA=p.leng[IA][1];}
	//把三个点投影成屏幕点:
	dbh3(A3D,p.p[IC]);
	dbh3(B3D,p.p[IB]);
	dbh3(C3D,p.p[IA]);
	double Ax,Ay,Az;
	double ix1,iy1,iz1,ix2,iy2,iz2;
	ix1=B3D.x - A3D.x;iy1=B3D.y - A3D.y;iz1=B3D.z - A3D.z;
	ix2=C3D.x - B3D.x;iy2=C3D.y - B3D.y;iz2=C3D.z - B3D.z;
	Ax=(iy1)*(iz2)-(iy2)*(iz1);
	Ay=(iz1)*(ix2)-(iz2)*(ix1);
	Az=(ix1)*(iy2)-(ix2)*(iy1);
	double n1;
	n1=Math.sqrt(Ax*Ax+Ay*Ay+Az*Az);
	double ii=Ax/n1+Ay/n1-Az/n1;
	gp=gettiansepath(p,bm);
	if (gp!=null){
		     int lr=(int)(colors[p.face[bs].c][0] * 0.8+20-20*ii*0.6),
		         lg=(int)(colors[p.face[bs].c][1] * 0.8+20-20*ii*0.6),
		         lb=(int)(colors[p.face[bs].c][2] * 0.8+20-20*ii*0.6);
		     if (lr>255) lr=255;if (lg>255) lg=255;if (lb>255) lb=255;
			 Color l=new Color((lb)+256*((lg)+256*((lr))));
		g2d.setPaint(l);//设置内部填充色。
		g2d.fill(gp);
		g2d.setStroke(new BasicStroke(2f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2d.setPaint(Color.black);
		g2d.draw(gp);//画轮廓。
	}

}

void XianShiPic(Piece p,Graphics2D g2d)
// 先画Isaobf为真的面，再画其余的面。
{
 	int[] b=new int[p.ms];
 	int n=p.ms;
 	for(int i=0;i<n;i++){b[i]=0;}
 	for(int i=0;i<n;i++){   if(Isaobf(p,i))   {showmian(g2d,p,i);b[i]=1;}     }//不可见先画,F是可见，T是不可见
 	for(int i=0;i<n;i++){if (b[i]==0)   { showmian(g2d,p,i); }}//画可见
}
boolean Isxianshi(Piece p,int bm)//判断那个面是否需要想显示出来
{
	Point3d AA=new Point3d();
	Point3d BB=new Point3d();
	Point3d CC=new Point3d();
	Point3d DD=new Point3d();
	int IA,IB,IC;
	boolean visible=false;
	if(p.face[bm].sx==0)
	{
		//三角面特殊处理,第0，1，2点。
		IA=p.face[bm].edge[0];
		if(IA<0){IA=-IA-1;IC=p.leng[IA][1];IB=p.leng[IA][0];}
		else { IA--;IC=p.leng[IA][0];IB=p.leng[IA][1];}
		IA=p.face[bm].edge[1];
		if(IA<0){IA=-IA-1;IA=p.leng[IA][0];}
		else { IA--;IA=p.leng[IA][1];}
		dbh3(AA,p.p[IC]);dbh3(BB,p.p[IB]);dbh3(CC,p.p[IA]);
		//把三个点投影成屏幕点:
 		double Dx,Dy,Bx,By,Cx,Cy;
 		Dx=dbh5xx(AA);Dy=dbh5yy(AA);Bx=dbh5xx(BB);By=dbh5yy(BB);Cx=dbh5xx(CC);Cy=dbh5yy(CC);
 		// Sign of the projected triangle's doubled signed area, which tells its screen winding;
 		// negative sets visible.
 		if  ((Dx*By+Dy*Cx+Bx*Cy-By*Cx-Dx*Cy-Dy*Bx)<0){visible=true;}
 		else {visible=false;}
	}
	else {
		//不规则面：分别取第0条和第2条棱的中点与对应弧中点的中点，
		//再取这两点的中点，用xianshizhi与第sx-1点比较判断是否可见。
 			int lb=0;
   		//找出这个面上的边
   		lb= (p.face[bm].edge[0]);
   		if (lb<0)   {
   			lb=lb*-1-1;	IA=p.leng[lb][1];IB=p.leng[lb][0];
   		}
   		else  { lb--;IA=p.leng[lb][1];IB=p.leng[lb][0]; }
 			Point3d JJ=new Point3d();
			JJ=zhongdian(p.p[IA],p.p[IB],0.5);
			DD=huzhongdian(p.p[Math.abs(p.face[bm].sx)-1],p.p[IA],p.p[IB]);
			Point3d AA1=new Point3d();
			AA1=zhongdian(JJ,DD,0.5);
   			lb= (p.face[bm].edge[2]);
   			//找出这个面上的边
   			if (lb<0)   {
   				lb=lb*-1-1;IA=p.leng[lb][1];IB=p.leng[lb][0];
   			}
   			else  {lb--;IA=p.leng[lb][0];IB=p.leng[lb][1];}
 			JJ=zhongdian(p.p[IA],p.p[IB],0.5);
			DD=huzhongdian(p.p[Math.abs(p.face[bm].sx)-1],p.p[IA],p.p[IB]);
			Point3d BB1=new Point3d();
			BB1=zhongdian(JJ,DD,0.5);
   			AA1=zhongdian(AA1,BB1,0.5);
   		double Dx1,Dy1;
   		Dx1=xianshizhi(AA1,p.p[Math.abs(p.face[bm].sx)-1]);
   		if  (Dx1>-0.05) {visible=true;} else {visible=false;}
	}
	return (visible);
}
boolean Isxianshi(int bm)//判断那个面是否需要想显示出来
{
	boolean visible=false;
	Point3d DD=new Point3d();
	DD.x=0;DD.y=0;DD.z=0;
	if (xianshizhi(Mxz[bm],DD)>0)  {visible=true;} else {visible=false;}
	return (visible);
}

void makepice()
{
	int k;
	Surface mm=new Surface();    //切割用的平面
	//生成点阵
	for (k=0;k<30;k++){	dd[k]=new Point3d();}
	//初始化块的构造块
    jikuai=Gouzaocube(2.0);
    //给出12个面的中心点坐标，Mx[0].x第一号的中心点坐标的x值。
    for (k=0;k<20;k++){	Mxz[k]=new Point3d();}
    Mxz[0].x=0;Mxz[0].y=0;Mxz[0].z=0.59291;
    Mxz[5].x=0.5303148258157602;Mxz[5].y=0;Mxz[5].z=0.2651574129078801;
    for (k=1;k<5;k++)
    { MTurn(0,72*k);Mxz[k]=DianZhuanDong(Mxz[5]); }
    MTurn(5,-72);
    Mxz[6]=DianZhuanDong(Mxz[1]);
    for (k=1;k<5;k++)
    { MTurn(0,72*k);Mxz[k+6]=DianZhuanDong(Mxz[6]); }
    Mxz[11].x=0;Mxz[11].y=0;Mxz[11].z=-1;
    Mxz[12].x=0.5257311121191336;Mxz[12].y=0;Mxz[12].z=0.8506508083520399;
    Mxz[13].x=0.49112347318842303;Mxz[13].y=0.35682208977308993;Mxz[13].z=0.7946544722917661;
    //生成1/20面
    mm.a=0;mm.b=0;mm.c=-1;
    mm.d=0.7946544722917661;
    jikuai=qiege(jikuai,mm);
    MTurn(5,72);
    Surface mmm=Sfzhuandong(mm);
    jikuai=qiege(jikuai,mmm);
    MTurn(0,72);
    for (k=0;k<4;k++)
    {
        mmm=Sfzhuandong(mmm);
        jikuai=qiege(jikuai,mmm);
    }
    MTurn(5,144);
    mmm=Sfzhuandong(mm);
    jikuai=qiege(jikuai,mmm);
    MTurn(0,72);
    for (k=0;k<4;k++)
    {
        mmm=Sfzhuandong(mmm);
        jikuai=qiege(jikuai,mmm);
    }
    mm.a=0;mm.b=0;mm.c=1;
    mm.d=0.7946544722917661;
    jikuai=qiege(jikuai,mm);
    for (k=0;k<jikuai.ms;k++)
    { jikuai.face[k].c=k+1;
      jikuai.face[k].mian=k+1;
	 }

    //生成构造块:0-6
    mm.sx=1;
    mm.a=0;mm.b=0;mm.c=-2.3066710668631227;mm.d=1.8239855867587198;
    MTurn(0,0);
    Surface mmmm=Sfzhuandong(mm);
    mmmm.d=mmmm.d-jianxi/2;
    Gouzaokuai[0]=qiege(jikuai,mmmm);//第一块
    //构造2
    Gouzaokuai[1]=CopyPiece(Gouzaokuai[0]);
    //构造1
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=-mmmm.d-jianxi/2;
    Gouzaokuai[0]=qiege(Gouzaokuai[0],mmmm);
    MTurn(0,72);
    for (k=0;k<4;k++)
    {
        mmmm=Sfzhuandong(mmmm);
        Gouzaokuai[0]=qiege(Gouzaokuai[0],mmmm);
    }
    Gouzaokuai[0].sx=0;
    //构造3
    Gouzaokuai[2]=CopyPiece(Gouzaokuai[1]);
    //构造2
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=-mmmm.d-jianxi/2;
    Gouzaokuai[1]=qiege(Gouzaokuai[1],mmmm);
    MTurn(0,108);
    Gouzaokuai[1].face[2].mian=-1;
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[1]=qiege(Gouzaokuai[1],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[1]=qiege(Gouzaokuai[1],mmmm);
    MTurn(0,108);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[1]=qiege(Gouzaokuai[1],mmmm);
    MTurn(0,-36);
    zhuandong(Gouzaokuai[1]);
    Gouzaokuai[1].sx=1;
    //构造2：完毕。
    //构造4
    Gouzaokuai[3]=CopyPiece(Gouzaokuai[2]);
    //构造3
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=-mmmm.d-jianxi/2;
    Gouzaokuai[2]=qiege(Gouzaokuai[2],mmmm);
    MTurn(0,108);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[2]=qiege(Gouzaokuai[2],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[2]=qiege(Gouzaokuai[2],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[2]=qiege(Gouzaokuai[2],mmmm);
    Gouzaokuai[2].sx=2;
    //构造3：完毕。
    //构造5
    Gouzaokuai[4]=CopyPiece(Gouzaokuai[3]);
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=mmmm.d-jianxi/2;
    Gouzaokuai[3]=qiege(Gouzaokuai[3],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[3]=qiege(Gouzaokuai[3],mmmm);
    Gouzaokuai[3].sx=3;
    //构造6：双面体
    Gouzaokuai[5]=CopyPiece(Gouzaokuai[4]);
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=mmmm.d-jianxi/2;
    Gouzaokuai[4]=qiege(Gouzaokuai[4],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    mmmm.d=-mmmm.d-jianxi;
    Gouzaokuai[4]=qiege(Gouzaokuai[4],mmmm);
    MTurn(0,216);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[4]=qiege(Gouzaokuai[4],mmmm);
    MTurn(0,72);
    zhuandong(Gouzaokuai[4]);
    Gouzaokuai[4].sx=4;Gouzaokuai[4].face[0].mian=-1;Gouzaokuai[4].face[1].mian=-1;

    //构造5：finish
    //构造7:双面体
    Gouzaokuai[6]=CopyPiece(Gouzaokuai[5]);
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=mmmm.d-jianxi/2;
    MTurn(0,36);//旋转36度以切水平线。
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[5]=qiege(Gouzaokuai[5],mmmm);
    MTurn(0,72);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[5]=qiege(Gouzaokuai[5],mmmm);
    Gouzaokuai[5].sx=5;
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    mmmm.d=mmmm.d-jianxi/2;
    MTurn(0,36);//旋转36度以切水平线。
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[6]=qiege(Gouzaokuai[6],mmmm);
    MTurn(0,72);
    mmmm.d=-mmmm.d-jianxi;
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[6]=qiege(Gouzaokuai[6],mmmm);
    MTurn(0,216);
    mmmm=Sfzhuandong(mmmm);
    Gouzaokuai[6]=qiege(Gouzaokuai[6],mmmm);
    Gouzaokuai[6].sx=6;Gouzaokuai[6].face[2].mian=-1;

    //构造6finish
    mm.sx=1;
    mm.a=0;mm.b=0;mm.c=0;mm.d=-0.8;
    for (k=0;k<7;k++){Gouzaokuai[k]=qiege(Gouzaokuai[k],mm);Gouzaokuai[k].sx=k;}
    Yidong(Gouzaokuai[4],0.49112,-0.15654,0.79465);
	Mxz[14].x=Gouzaokuai[4].p[17].x;
	Mxz[14].y=Gouzaokuai[4].p[17].y;
	Mxz[14].z=Gouzaokuai[4].p[17].z;
	MTurn(14,-1.5);zhuandong(Gouzaokuai[4]);
	Yidong(Gouzaokuai[4],-0.49112,0.15654,-0.79465);
	for (k=0;k<7;k++)
	{	Yidong(Gouzaokuai[k],0,0,-0.04);	}
	MTurn(0,-108);
	for (k=0;k<7;k++)
	{	zhuandong(Gouzaokuai[k]);	}
	MTurn(0,-36);
	zhuandong(Gouzaokuai[4]);
	zhuandong(Gouzaokuai[6]);
	//重设面的中心点。
	Mxz[0].x=0;Mxz[0].y=0;Mxz[0].z=0.6329100000000001;
	//两个双面体的两个构造块放不能转动。
	Gouzaokuai[0].face[5].mian=-1;Gouzaokuai[1].face[5].mian=-1;
	Gouzaokuai[2].face[6].mian=-1;
	//初始化显示点：
    xx0=0;yy0=0;zz0=4;
    factor_x=20;factor_y=20;
    xx1=0;yy1=0;zz1=1;
    da11=1;da12=0;da13=0;
    da21=0;da22=1;da23=0;
    da31=0;da32=0;da33=1;
}

void OutPiece(Piece p)
{
	int i,j;
	DecimalFormat nf = new DecimalFormat("#0.00000");
 	Mtext=Mtext+"属性： sx="+p.sx+"\n";
 	Mtext=Mtext+"piece.ds="+p.ds+"\n";//点数。
 	for(i=0;i<p.ds;i++)
 	{
 		Mtext=Mtext+"第"+i+"点  ";
  		Mtext=Mtext+"x="+nf.format(p.p[i].x).toString()+
		          "   y="+nf.format(p.p[i].y).toString()+
		          "   z="+nf.format(p.p[i].z).toString()+"\n";
	}
 	Mtext=Mtext+"piece.ls="+p.ls+"\n";//棱的个数。
 	for(i=0;i<p.ls;i++)
 	{
 		Mtext=Mtext+"第"+i+"棱  "+p.leng[i][0]+","+p.leng[i][1]
 		          +","+p.leng[i][2]+"\n";
	}
 	Mtext=Mtext+"piece.ms="+p.ms+"\n";//面的个数。
 	for(i=0;i<p.ms;i++)
 	{
 		Mtext=Mtext+"第"+i+"面   边数="+p.face[i].bs
 		          +"   颜色号="+p.face[i].c
 		          +"   属性="+p.face[i].sx+"\n";
 		for(j=0;j<p.face[i].bs;j++)
 		{
 			Mtext=Mtext+""+p.face[i].edge[j]+",";	

 		}	
 		Mtext=Mtext+"\n";
 	}
}

  void x_xuanzhuan(double souj) {
    double tda21,tda31,tda22,tda32,tda23,tda33;
    double s=Math.sin(souj*Math.PI/180.0),c=Math.cos(souj*Math.PI/180.0);

    tda21=c*da21+s*da31;tda31=-s*da21+c*da31;
    tda22=c*da22+s*da32;tda32=-s*da22+c*da32;
    tda23=c*da23+s*da33;tda33=-s*da23+c*da33;

    da21=tda21;da22=tda22;da23=tda23;da31=tda31;da32=tda32;da33=tda33;
  }

  void y_xuanzhuan(double soug) {
    double tda11,tda31,tda12,tda32,tda13,tda33;
    double s=Math.sin(soug*Math.PI/180.0),c=Math.cos(soug*Math.PI/180.0);
    tda11=c*da11+s*da31;tda31=-s*da11+c*da31;
    tda12=c*da12+s*da32;tda32=-s*da12+c*da32;
    tda13=c*da13+s*da33;tda33=-s*da13+c*da33;
    da11=tda11;da12=tda12;da13=tda13;da31=tda31;da32=tda32;da33=tda33;
  }

  void z_xuanzhuan(double sou) {
    double tda11,tda21,tda12,tda22,tda13,tda23;
    double s=Math.sin(sou*Math.PI/180.0),c=Math.cos(sou*Math.PI/180.0);
    tda11=da11*c+da21*s;tda21=-da11*s+da21*c;
    tda12=da12*c+da22*s;tda22=-da12*s+da22*c;
    tda13=da13*c+da23*s;tda23=-da13*s+da23*c;

    da11=tda11;da12=tda12;da13=tda13;da21=tda21;da22=tda22;da23=tda23;
  }

  void dbh3(Point3d b,Point3d c) {

    b.x=c.x*da11+c.y*da12+c.z*da13;
    b.y=c.x*da21+c.y*da22+c.z*da23;
    b.z=c.x*da31+c.y*da32+c.z*da33;
  }

  int dbh5x(Point3d c) {
    int ret;
    double t;
    double px=c.x+xx1,pz=c.z+zz1;t=px*zz0/(zz0+pz);
    ret=(int)(xx0+factor_x*t);
    return ret;
  }
  int dbh5y(Point3d c)
  {
    int ret;
    double t;
    double py=c.y+yy1,pz=c.z+zz1;t=py*zz0/(zz0+pz);
    ret=(int)(yy0-factor_y*t);
    return ret;
  }
  double dbh5yy(Point3d c)
  {
    double t;
    double py=c.y+yy1,pz=c.z+zz1;t=py*zz0/(zz0+pz);
    return (yy0-factor_y*t);
  }
  double dbh5xx(Point3d c)
  {
    double t;
    double px=c.x+xx1,pz=c.z+zz1;t=px*zz0/(zz0+pz);
    return (xx0+factor_x*t);
  }
  void dbh7(Point3d b,Point3d c)
{
  double tmp1,tmp2,tmp3;
  tmp1=c.x*sa11+c.y*sa12+c.z*sa13;
  tmp2=c.x*sa21+c.y*sa22+c.z*sa23;
  tmp3=c.x*sa31+c.y*sa32+c.z*sa33;
  b.x=tmp1;
  b.y=tmp2;
  b.z=tmp3;

}

  void lunhuancz(int mtemp) {
    int ss;
    ss=CubeX[PiceLunHuan[mtemp][0]];
    int i;
    for(i=1;i<10;i++)
      CubeX[PiceLunHuan[mtemp][i-1]]=CubeX[PiceLunHuan[mtemp][i]];
    CubeX[PiceLunHuan[mtemp][9]]=ss;
    CubeTurn[mtemp]=(CubeTurn[mtemp]+9)%10;
  }

  void lunhuanczf(int mtemp) {
    int ss;
    ss=CubeX[PiceLunHuan[mtemp][9]];
    int i;
    for(i=9;i>0;i--)
      CubeX[PiceLunHuan[mtemp][i]]=CubeX[PiceLunHuan[mtemp][i-1]];
    CubeX[PiceLunHuan[mtemp][0]]=ss;
    CubeTurn[mtemp]=(CubeTurn[mtemp]+1)%10;
  }

  void MTurn(int momian,double jiao) {
    double tmp,tmp2,tmpleft,tmp2left;

    tmp=Mxz[momian].y*Mxz[momian].y+Mxz[momian].z*Mxz[momian].z;
    tmp2=tmp+Mxz[momian].x*Mxz[momian].x;
    tmp=Math.sqrt(tmp);
    if (tmp!=0) {
      tmp2=Math.sqrt(tmp2);
      tmpleft=tmp/tmp2;
      tmp2left=-Mxz[momian].x*Mxz[momian].y/tmp/tmp2;
      double tmp3left=-Mxz[momian].x*Mxz[momian].z/tmp/tmp2,tmp4left,tmp5left,tmp6left;
      tmp4left=0.0;
      tmp5left=Mxz[momian].z/tmp;
      tmp6left=-Mxz[momian].y/tmp;
      double tmp7left,tmp8left,tmp9left;
      tmp7left=Mxz[momian].x/tmp2;
      tmp8left=Mxz[momian].y/tmp2;
      tmp9left=Mxz[momian].z/tmp2;
      double tmpright=tmpleft,tmp2right=tmp2left,tmp3right=tmp3left,tmp4right=tmp4left;
      double tmp5right=tmp5left,tmp6right=tmp6left,tmp7right=tmp7left,tmp8right=tmp8left;
      double tmp9right=tmp9left;
      sa11=Math.cos(jiao*Math.PI/180);
      sa12=Math.sin(jiao*Math.PI/180);
      sa21=-sa12;
      sa22=sa11;

      tmpleft=sa11*tmpright+sa12*tmp4right;
      tmp2left=sa11*tmp2right+sa12*tmp5right;
      tmp3left=sa11*tmp3right+sa12*tmp6right;
      tmp4left=sa21*tmpright+sa22*tmp4right;
      tmp5left=sa21*tmp2right+sa22*tmp5right;
      tmp6left=sa21*tmp3right+sa22*tmp6right;
      tmp7right=tmp7left;tmp8right=tmp8left;tmp9right=tmp9left;

      sa11=tmpright*tmpleft+tmp4right*tmp4left+tmp7right*tmp7left;
      sa12=tmpright*tmp2left+tmp4right*tmp5left+tmp7right*tmp8left;
      sa13=tmpright*tmp3left+tmp4right*tmp6left+tmp7right*tmp9left;
      sa21=tmp2right*tmpleft+tmp5right*tmp4left+tmp8right*tmp7left;
      sa22=tmp2right*tmp2left+tmp5right*tmp5left+tmp8right*tmp8left;
      sa23=tmp2right*tmp3left+tmp5right*tmp6left+tmp8right*tmp9left;
      sa31=tmp3right*tmpleft+tmp6right*tmp4left+tmp9right*tmp7left;
      sa32=tmp3right*tmp2left+tmp6right*tmp5left+tmp9right*tmp8left;
      sa33=tmp3right*tmp3left+tmp6right*tmp6left+tmp9right*tmp9left;
    } else {
      sa11=1;sa12=0;sa13=0;sa21=0;sa22=Math.cos(jiao*Math.PI/180);
      sa31=0;sa32=0;sa33=Math.cos(jiao*Math.PI/180);
      if (Mxz[momian].x>0) {
        sa23=Math.sin(jiao*Math.PI/180);sa32=-Math.sin(jiao*Math.PI/180);
      }
      else {
        sa23=-Math.sin(jiao*Math.PI/180);sa32=Math.sin(jiao*Math.PI/180);
      }
    }    
  }

  void MatrixM() {
    double tmp,tmp2,tmp3,tmp4,tmp5,tmp6,tmp7,tmp8,tmp9;

    tmp=da11;tmp2=da21;tmp3=da31;tmp4=da12;tmp5=da22;tmp6=da32;
    tmp7=da13;tmp8=da23;tmp9=da33;
    da11=tmp*sa11+tmp4*sa21+tmp7*sa31;
    da12=tmp*sa12+tmp4*sa22+tmp7*sa32;
    da13=tmp*sa13+tmp4*sa23+tmp7*sa33;
    da21=tmp2*sa11+tmp5*sa21+tmp8*sa31;
    da22=tmp2*sa12+tmp5*sa22+tmp8*sa32;
    da23=tmp2*sa13+tmp5*sa23+tmp8*sa33;
    da31=tmp3*sa11+tmp6*sa21+tmp9*sa31;
    da32=tmp3*sa12+tmp6*sa22+tmp9*sa32;
    da33=tmp3*sa13+tmp6*sa23+tmp9*sa33;

  }


  void SpinX(double m) {

    x_xuanzhuan(m);
  }

  void SpinY(double m) {
    y_xuanzhuan(m);
  }

  void SpinZ(double m) {
    z_xuanzhuan(m);
  }


  void SpinM(int movetime,int mnum) {
    int m0,c0;
    Graphics g;
    g=getGraphics();

    if (movetime<24) {
      double jiaoduM;
      if (movetime>11){m0=1;c0=movetime-12;}
      else{m0=0;c0=movetime;}
      if (c0!=0&&c0!=11)
        jiaoduM=180;
      else
        jiaoduM=72;
      jiaoduM=jiaoduM/m_speedC;
      if (m0==1)
        jiaoduM=-jiaoduM;
      if(c0!=0&&c0!=11) {
        Mxz[15].x=Mxz[c0].x;
        Mxz[15].y=Mxz[c0].y;
        Mxz[15].z=0.0;

        MTurn(15,jiaoduM);

      }
      else
        MTurn(c0,jiaoduM);
      for (int m=1;m<=m_speedC;m++ ) {
        MatrixM();
        if (moveFlag==0) {
          if (painted) {
            painted=false;
            xianshimq(g);
            painted=true;
          }
          try {
            Thread.sleep(20);
          }
          catch (InterruptedException e) {}
        }
      }
      if (m0==1)
        qlunhuancz(mnum);
      else
        qlunhuanczf(mnum);
    }
    g.dispose();
  }

  void qlunhuancz(int muu) {
    int ss;
    if (muu!=0&&muu!=11)
      for (int m=0;m<6;m++ ) {
        ss=mianzhishi[mianlh[muu][m*2]];
        mianzhishi[mianlh[muu][m*2]]=mianzhishi[mianlh[muu][m*2+1]];
        mianzhishi[mianlh[muu][m*2+1]]=ss;
      }
    else
      for(int m=0;m<2;m++ ) {
      ss=mianzhishi[mianlh[muu][m*5]];
      mianzhishi[mianlh[muu][m*5]]=mianzhishi[mianlh[muu][m*5+1]];
      mianzhishi[mianlh[muu][m*5+1]]=mianzhishi[mianlh[muu][m*5+2]];
      mianzhishi[mianlh[muu][m*5+2]]=mianzhishi[mianlh[muu][m*5+3]];
      mianzhishi[mianlh[muu][m*5+3]]=mianzhishi[mianlh[muu][m*5+4]];
      mianzhishi[mianlh[muu][m*5+4]]=ss;
    }
  }

  void qlunhuanczf(int muu) {
    int ss;
    if (muu!=0&&muu!=11)
      for (int m=0;m<6;m++ ) {
        ss=mianzhishi[mianlh[muu][m*2]];
        mianzhishi[mianlh[muu][m*2]]=mianzhishi[mianlh[muu][m*2+1]];
        mianzhishi[mianlh[muu][m*2+1]]=ss;
      }
    else
      for(int m=0;m<2;m++ ) {
      ss=mianzhishi[mianlh[muu][m*5]];
      mianzhishi[mianlh[muu][m*5]]=mianzhishi[mianlh[muu][m*5+4]];
      mianzhishi[mianlh[muu][m*5+4]]=mianzhishi[mianlh[muu][m*5+3]];
      mianzhishi[mianlh[muu][m*5+3]]=mianzhishi[mianlh[muu][m*5+2]];
      mianzhishi[mianlh[muu][m*5+2]]=mianzhishi[mianlh[muu][m*5+1]];
      mianzhishi[mianlh[muu][m*5+1]]=ss;
    }
  }


  void Turn(int shu) {

    int m0,c0;
    double jiaozi=36.0/m_speedC;
    Graphics g;

    g=getGraphics();
    if (shu<24) {
      if (shu>11){m0=1;c0=shu-12;}
      else{m0=0;c0=shu;}
      if (m0==1)
        jiaozi=-jiaozi;
      for (int m=1;m<=m_speedC;m++ ) {
        xianshimqb(g,c0,jiaozi);
        if (moveFlag==0) {
          try {
            Thread.sleep(20);
          }
          catch (InterruptedException e) {}
        }
      }
      if (m0==1)
        lunhuancz(c0);
      else
        lunhuanczf(c0);
      Chongzhuangkuai(c0);
    }
    g.dispose();
  }

  void doMove(String ss) 
{
    int m0,c0=0,i=0,sh=1,mv;
    int k="UFLJBRWVZYXDufljbrwvzyxd".indexOf(ss.charAt(i));
    if(k>11){m0=1;c0=k-12;mv=mianzhishi[c0];}
    else{mv=mianzhishi[k];m0=0;}
    i++;
    if(i<ss.length()&&ss.charAt(i)=='\'') 
    {
      mv+=12;
      i++;
    }
    // moveDir==-1 plays the move in the opposite direction
    if(moveDir==-1) 
    {
      if(mv>11) mv-=12;
      else mv+=12;
    }
    if(i<ss.length()&&ss.charAt(i)>='2'&&ss.charAt(i)<='5')
      sh=ss.charAt(i)-'0';
    for(int m=0;m<sh;m++) 
    {
      if(m0==0) 
      {
        if(IsZhuandong(mv%12)) Turn(mv);
      }
      else SpinM(mv,c0);
    }
  }
  
  int zifugeshu(String st,int ka) 
{
    int samp=st.indexOf(ka);//samp为ka在st中的位置
    int ret=0;
    while(samp!=-1)//未索引到ka时samp为-1
     { ret++;
	 samp=st.indexOf(ka,samp+1);//在st从samp+1索引ka
     }
    return(ret);
  }

  boolean hefa(String st) {
    int dgcs=0;
    if(facename.indexOf(st.charAt(dgcs))<0)
      return(false);
    dgcs++;
    if(st.charAt(dgcs)=='\'')
      dgcs++;//:m="F'"
    if(st.charAt(dgcs)=='2'||st.charAt(dgcs)=='3'||st.charAt(dgcs)=='4'||st.charAt(dgcs)=='5')
      dgcs++;//:m="F'2"
    if(st.charAt(dgcs)==';')
      return(true);
    return(false);
  }

  
  void getFormula(String cn) {
    int dgcs=0,i=0,kh=0,pmh=0;
    int fhs=zifugeshu(cn,';');
    if(fhs!=0) Formula=new String[fhs+1];
    int fha=zifugeshu(cn,'&');
    FormulaBS=new int[fha+2][2];
    Fshuoming=new String[fha+2];
    int fkh=zifugeshu(cn,'(');
    FormulaKH=new int[fkh+2][4];
    for(i=0;i<fkh+2;i++) 
    {
      FormulaKH[i][0]=-1;
      FormulaKH[i][1]=-1;
    }
    FormulaNum=0;FormulaMoves=0;FkuohaoNum=0;
    int zhuangtai=0;FormulaBS[0][0]=0;FormulaBS[0][1]=0;
    int end=0;
    while(dgcs<cn.length()) 
    {
      int es=dgcs;
      if(zhuangtai==0){
	while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
	if(dgcs<cn.length()&&cn.charAt(dgcs)=='{') 
        {
	  dgcs++;
	  end=cn.indexOf('}',dgcs);
	  if(end!=-1){
	    Fshuoming[FormulaNum]=cn.substring(dgcs,end);
	    dgcs=end+1;
	  }    
	  else Fshuoming[FormulaNum]="";    
	}
	else Fshuoming[FormulaNum]="";
	zhuangtai=1;
      }//空的说明
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      while(dgcs<cn.length()&&cn.charAt(dgcs)=='(') 
      {
	FormulaKH[FkuohaoNum][0]=FormulaMoves;
	FormulaKH[FkuohaoNum][1]=-1;
	FkuohaoNum++;
	dgcs++;
      }//是左括号
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      if(dgcs<cn.length()&&cn.charAt(dgcs)==')') 
      {
	dgcs++;
	if(dgcs<cn.length()) 
        {
	  kh=0;
	  while(dgcs<cn.length()&&cn.charAt(dgcs)>='0'&&cn.charAt(dgcs)<='9') 
          {
	    kh=kh*10+cn.charAt(dgcs)-'0';
	    dgcs++;
	  }
	  for(i=FkuohaoNum-1;i>=0;i--)
	    if(FormulaKH[i][1]==-1) 
            {
	      FormulaKH[i][1]=FormulaMoves;
	      FormulaKH[i][2]=kh;
	      break;
	    }
	  dgcs++;
	}
	continue;
      }//是右括号
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      if(dgcs<cn.length()&&cn.charAt(dgcs)=='&') 
      {
         FormulaNum++;
	FormulaBS[FormulaNum][0]=FormulaMoves;FormulaBS[FormulaNum][1]=FkuohaoNum;
	zhuangtai=0;
        dgcs++;
	continue;
      }
      //&说明
      while(dgcs<cn.length()&&cn.charAt(dgcs)==' ') dgcs++;
      pmh=cn.indexOf(';',dgcs);
      if(pmh!=-1) 
      {
	String st;
	st=cn.substring(dgcs,pmh+1);
	dgcs=pmh+1;
	if(hefa(st)) 
        {
	  Formula[FormulaMoves]=st;
	  FormulaMoves++;
	}
      }    
      else if(es!=dgcs) continue;
      else dgcs++;
    }	
    if(FormulaMoves>FormulaBS[FormulaNum][0]) 
    {
      FormulaNum++;
      FormulaBS[FormulaNum][0]=FormulaMoves;FormulaBS[FormulaNum][1]=FkuohaoNum;
    }

  }
	
	/** 
	 * 解析动作字符串：各动作以';'结尾，'&'分段，段首可带{说明}，
	 * (...)n 表示重复n次，[n] 或 [n]' 表示正向或反向执行第n个公式<br>
	*/
	void getMoves(String s)
	{		
		int i,j,m,indexOf ;
		int hs =zifugeshu(s,';'),bs =zifugeshu(s,'&'),kh =zifugeshu(s,'(');
		if(hs !=0) Moves = new String[hs+2];
		if(bs !=0){
			MoveBS = new int[bs+2][2];
			Mshuoming = new String[bs+1];
			MoveBS[0][0] =0;	// 段起始动作序号
			MoveBS[0][1] =0;	// 括号数量
		}
		else {
			MoveBS = new int[2][2];
			Mshuoming = new String[2];
			MoveBS[0][0] =0;	// 段起始动作序号
			MoveBS[0][1] =0;	// 括号数量
		}
		if(kh !=0) MoveKH = new int[kh+2][4];
		else MoveKH = new int[2][4];
		for(i=0; i<kh+2; i++){
			MoveKH[i][0] =-1;
			MoveKH[i][1] =-1;	// 为-1表示括号未结束
		}
		MoveNum =0;
		MoveDNum =0;
		MkuohaoNum =0;
		int wz =0;
		int m1 =0,m2;
		while( wz <s.length()){
				m2 =wz;
				if( m1 ==0){	//先取段说明
					while(wz <s.length() && s.charAt(wz)==' ') wz++;
					if( wz <s.length() && s.charAt(wz)=='{' ){	//说明开始
						wz +=1;
						indexOf = s.indexOf('}',wz);
						if( indexOf != -1){
							Mshuoming[MoveDNum] = s.substring(wz,indexOf);
							wz =indexOf +1;
						}
						else{
							Mshuoming[MoveDNum] = ""; 
						}
					}
					else Mshuoming[MoveDNum] = "";
					m1 =1;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				while( wz <s.length() && s.charAt(wz)=='('){	//括号开始
					MoveKH[MkuohaoNum][0] = MoveNum;
					MoveKH[MkuohaoNum][1] =-1;
					wz++; 
					MkuohaoNum++;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz) == ')'){	// 括号结束
					wz++;
					m =0;
					if( wz <s.length() )
					while( wz <s.length() && s.charAt(wz) >='0' && s.charAt(wz) <='9'){
						m =m*10 +(s.charAt(wz)) -'0';	// 重复次数
						wz++;
					}
					if( m >0 ){
						for(j= MkuohaoNum -1; j>=0; j--){	//从里到外
							if(MoveKH[j][1] ==-1){	// 当前括号无结束位置
								MoveKH[j][1] = MoveNum;
								MoveKH[j][2] = m;
									break;
								}
							}
						}
					if( wz <s.length() && s.charAt(wz)==';') wz++; 
					continue;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz) =='&'){	//新的一段
					MoveDNum++;
					MoveBS[MoveDNum][0] =MoveNum;
					MoveBS[MoveDNum][1] =MkuohaoNum;
					wz++;
					m1 =0;
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz)=='['){	//公式引用
					wz++; m =0;
					if( wz <s.length() )
					while( wz <s.length() && s.charAt(wz) >='0' && s.charAt(wz) <='9'){
						m =m*10 +(s.charAt(wz)) -'0';	// 公式序号
						wz++;
					}
					if( wz <s.length())
					if( s.charAt(wz)==']') wz++;
					if( wz <s.length())
					if(s.charAt(wz) == '\''){
						wz++; 
						if( m >0 && m <=FormulaNum ){
							Moves[MoveNum] = "["+m+"]';";
							MoveNum++;
						}
					}
					else{
						if( m >0 && m <=FormulaNum ){
							Moves[MoveNum] = "["+m+"];";
							MoveNum++;
						}
					}
					if( wz <s.length() && s.charAt(wz)==';') wz++; 
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				indexOf = s.indexOf(';',wz);	//普通动作
				if(indexOf !=-1){
					String move =s.substring(wz,indexOf +1);
					wz =indexOf +1;
					if(hefa(move)){
						Moves[MoveNum] =move;
						MoveNum++;
					}
				}
				if(m2 == wz){wz++; }	//未能前进时跳过一个字符
		}
		if(MoveNum > MoveBS[MoveDNum][0] ){	//最后一段
			MoveDNum ++;
			MoveBS[MoveDNum][0] =MoveNum;
			MoveBS[MoveDNum][1] =MkuohaoNum;
		}
	}
	
	/** 
	 * 解析初始动作字符串，格式与getMoves相同，段说明被跳过<br>
	*/
	void getInitMoves(String s)
	{
		int i,j,m,indexOf ;
		int hs =zifugeshu(s,';'),bs =zifugeshu(s,'&'),kh =zifugeshu(s,'(');
		if(hs !=0) InitMoves = new String[hs+2];
		if(bs !=0){
			InitMoveBS = new int[bs+2][2];
			InitMoveBS[0][0] =0;	// 段起始动作序号
			InitMoveBS[0][1] =0;	// 括号数量
		}
		else {
			InitMoveBS = new int[2][2];
			InitMoveBS[0][0] =0;	// 段起始动作序号
			InitMoveBS[0][1] =0;	// 括号数量
		}
		if(kh !=0) InitMoveKH = new int[kh+2][4];
		else InitMoveKH = new int[2][4];
		for(i=0; i<kh+2; i++){
			InitMoveKH[i][0] =-1;
			InitMoveKH[i][1] =-1;	// 为-1表示括号未结束
		}
		InitMoveNum =0;
		InitMoveDNum =0;
		IMkuohaoNum =0;
		int wz =0;
		int m1 =0,m2;
		while( wz <s.length()){
				m2 =wz;
				if( m1 ==0){	//跳过段说明
					while(wz <s.length() && s.charAt(wz)==' ') wz++;
					if( wz <s.length() && s.charAt(wz)=='{' ){	//说明开始
						wz +=1;
						indexOf = s.indexOf('}',wz);
						if( indexOf != -1){
							wz =indexOf +1;
						}
					}
					m1 =1;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				while( wz <s.length() && s.charAt(wz)=='('){	//括号开始
					InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
					InitMoveKH[IMkuohaoNum][1] =-1;
					wz++; 
					IMkuohaoNum++;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz) == ')'){	// 括号结束
					wz++;
					m =0;
					if( wz <s.length() )
					while( wz <s.length() && s.charAt(wz) >='0' && s.charAt(wz) <='9'){
						m =m*10 +(s.charAt(wz)) -'0';	// 重复次数
						wz++;
					}
					if( m >0 ){
						for(j= IMkuohaoNum -1; j>=0; j--){	//从里到外
							if(InitMoveKH[j][1] ==-1){	// 当前括号无结束位置
								InitMoveKH[j][1] = InitMoveNum;
								InitMoveKH[j][2] = m;
									break;
								}
							}
						}
					if( wz <s.length() && s.charAt(wz)==';') wz++; 
					continue;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz) =='&'){	//新的一段
					InitMoveDNum++;
					InitMoveBS[InitMoveDNum][0] =InitMoveNum;
					InitMoveBS[InitMoveDNum][1] =IMkuohaoNum;
					wz++;
					m1 =0;
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( wz <s.length() && s.charAt(wz)=='['){	//公式引用
					wz++; m =0;
					if( wz <s.length() )
					while( wz <s.length() && s.charAt(wz) >='0' && s.charAt(wz) <='9'){
						m =m*10 +(s.charAt(wz)) -'0';	// 公式序号
						wz++;
					}
					if( wz <s.length())
					if( s.charAt(wz)==']') wz++;
					if( wz <s.length())
					if(s.charAt(wz) == '\''){
						wz++; 
						if( m >0 && m <=FormulaNum ){
							InitMoves[InitMoveNum] = "["+m+"]';";
							InitMoveNum++;
						}
					}
					else{
						if( m >0 && m <=FormulaNum ){
							InitMoves[InitMoveNum] = "["+m+"];";
							InitMoveNum++;
						}
					}
					if( wz <s.length() && s.charAt(wz)==';') wz++; 
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				indexOf = s.indexOf(';',wz);	//普通动作
				if(indexOf !=-1){
					String move =s.substring(wz,indexOf +1);
					wz =indexOf +1;
					if(hefa(move)){
						InitMoves[InitMoveNum] =move;
						InitMoveNum++;
					}
				}
				if(m2 == wz){wz++; }	//未能前进时跳过一个字符
		}
		if(InitMoveNum > InitMoveBS[InitMoveDNum][0] ){	//最后一段
			InitMoveDNum ++;
			InitMoveBS[InitMoveDNum][0] =InitMoveNum;
			InitMoveBS[InitMoveDNum][1] =IMkuohaoNum;
		}
	}
	
	/** 
	 * 一次执行完全部初始动作（含括号重复和公式）<br>
  	*/
	private void doInitMove(){
		moveFlag =1;
		moveDir =1;
		doFormula =false;
		IMtop =-1;
		Ftop =-1;
		int running =1;
		while(running !=0){
			if( doFormula   ){
				if(moveDir ==1){	//正向执行公式
					while( Ftop>=0 && FormulaIndex == 
									FormulaKH[ Fkuohaozhan[Ftop] ][1] ){
						FormulaKH[Fkuohaozhan[Ftop]][3] --;
						if( FormulaKH[Fkuohaozhan[Ftop]][3] >0 ){	//还需重复，回到括号起始
							FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
							Fkhindex = Fkuohaozhan[Ftop];
							break;
						}
						Ftop --;
					}
					if( FormulaIndex >= FormulaBS[Fhao+1][0]){	//公式结束
						doFormula =false;
						if( FormulaDir ==false) moveDir = -moveDir;
					}
					if( doFormula){
						while(FormulaIndex == FormulaKH[Fkhindex][0] ){	//到达括号起始
							if( FormulaKH[Fkhindex][3]==0 ){
								FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];	// 设置重复次数
								Ftop++;
								Fkuohaozhan[Ftop] = Fkhindex;
							}
							Fkhindex ++;
						}
						doMove(Formula[FormulaIndex]);
						FormulaIndex ++;	//执行命令后即向前移一位<br>
					}
				}
				else{	//反向执行公式
					while(  Ftop >=0 &&
						 FormulaIndex == FormulaKH[ Fkuohaozhan[Ftop] ][0] ){
						FormulaKH[Fkuohaozhan[Ftop]][3] ++;
						if(FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]){	//还需重复，回到括号结束处
							Fkhindex = Fkuohaozhan[Ftop];	
							FormulaIndex = FormulaKH[ Fkuohaozhan[Ftop]][1];
							break;
						}
						FormulaKH[Fkuohaozhan[Ftop]][3] =0;
						Fkhindex = Fkuohaozhan[Ftop];
						Ftop --;
					}
					if(FormulaIndex <= FormulaBS[Fhao][0] ) {	//到达公式起始
						doFormula =false;
						if( FormulaDir ==false) moveDir = -moveDir;
					}
					if( doFormula){
						int b = Ftop <0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop] ;
						while( b < FormulaBS[Fhao +1][1] ){
							if(FormulaIndex == FormulaKH[b][1] && FormulaKH[b][3] ==0 ){ 
								Ftop ++;
								Fkuohaozhan[Ftop] = b;
							}
							b++;
						}
						FormulaIndex --;
						if(FormulaIndex >=0)
						doMove(Formula[FormulaIndex]);
					}
				}
			}
			else{
				while( IMtop>=0 && MoveIndex == InitMoveKH[ IMkuohaozhan[IMtop] ][1] ){
			InitMoveKH[IMkuohaozhan[IMtop]][3] --;
			if( InitMoveKH[IMkuohaozhan[IMtop]][3] >0 ){	//还需重复，回到括号起始
				MoveIndex = InitMoveKH[IMkuohaozhan[IMtop]][0];
				Mkhindex = IMkuohaozhan[IMtop];
				break;
			}
				IMtop --;
		}
			endflag =false;
			if( MoveIndex >=InitMoveNum ){	//全部执行完毕
				running =0;
				endflag =true;
			}
			if( !endflag){
				while( MoveIndex == InitMoveKH[Mkhindex][0] ){
					if( InitMoveKH[Mkhindex][3] ==0 ){
						InitMoveKH[Mkhindex][3] = InitMoveKH[Mkhindex][2];	// 设置重复次数
						IMtop++;
						IMkuohaozhan[IMtop] = Mkhindex;
					}
					Mkhindex ++;
				}
				if( InitMoves[MoveIndex].charAt(0)=='['){	//公式引用
					int b =1,fanghao =0;
					while( b < InitMoves[MoveIndex].length() && InitMoves[MoveIndex].charAt(b) >='0'
						&& InitMoves[MoveIndex].charAt(b) <='9') 
						{
							fanghao =fanghao*10 +InitMoves[MoveIndex].charAt(b) -'0';
							b++;
						}
					if( b < InitMoves[MoveIndex].length()) b++;
					if( b < InitMoves[MoveIndex].length()){
						FormulaDir = true;
						if(InitMoves[MoveIndex].charAt(b)=='\'') FormulaDir = false;	// 反向播放
					}
					if( fanghao > 0 && fanghao <= FormulaNum){
						Ftop = -1;
						Fhao = fanghao -1;
						doFormula = true;
						if(FormulaDir){
							Fkhindex = FormulaBS[Fhao][1];	
							FormulaIndex = FormulaBS[Fhao][0];
						}
						else{
							moveDir= -moveDir;
							Fkhindex = FormulaBS[Fhao+1][1];
							FormulaIndex = FormulaBS[Fhao+1][0];
						}
						for(int k=0; k<FkuohaoNum; k++){
							FormulaKH[k][3] =0;
						}
					}
				}
				else{
					doMove(InitMoves[MoveIndex]);
				}
				MoveIndex ++;
			}
		}
		}
		moveFlag =0;
		MoveIndex =0;
		Mkhindex =0;
		Mhao =0;
		Mtop =-1;
	}
	
	/** 
	 * 画出全部按钮
 	*/
	private void drawButtons(Graphics g){
		if(buttonBar ==2){
			g.setColor(buttonBgColor);
			g.fill3DRect(0,height+top,buttonHeight,buttonHeight,
					buttonPressed !=0);
			drawButton(g,0,buttonHeight/2,height+top+(buttonHeight+1)/2);
		}
		else if(buttonBar ==1){
			g.setClip(0,height+top,width,buttonHeight);
			int x =0;
			for(int b=0; b<7; b++){
				buttonWidth =(width -x)/(7 -b);
				g.setColor(buttonBgColor);
				g.fill3DRect(x,height+top,buttonWidth,buttonHeight,
						buttonPressed !=b);
				drawButton(g,b,x+buttonWidth/2,
						height+top+buttonHeight/2);
				x +=buttonWidth;
			}
		}
		else drawButtons =false;
	}

	/** 
	 * 恢复到初始状态
 	*/
	private void clear() {
		MoveIndex =0; Mkhindex =0;
		Mhao =0;
		Mtop = -1;
		moveDir =1;
		Formulaend = false;
		FormulaDir =true;
		endflag = false ;
		doFormula =false;
		Ftop =-1;
		edited =false;
		olddir =1;
		Mtext =null ;
		for(int i=0; i<67; i++){
			Cube[i] = CopyPiece(CopyCube[i]);
		}
		for(int i=0; i<67; i++){
			CubeX[i] = CCubeX[i];
		}
		for(int i=0; i<12; i++){
			CubeTurn[i] = CCubeTurn[i];
		}
		for(int i=0; i<FkuohaoNum; i++){
			FormulaKH[i][3] =0;
		}
		for(int i=0; i<MkuohaoNum; i++){
			MoveKH[i][3] =0;
		}
		for(int i=0; i<12; i++){
			mianzhishi[i] = m_mianzhishi[i];
		}
		da11 = m_a11; da12 = m_a12; da13 = m_a13; da21 = m_a21; da22 = m_a22;
		da23 = m_a23; da31 = m_a31; da32 = m_a32; da33 = m_a33;
	}
	
	/** 
	 * 正向调整括号栈中各括号的计数
 	*/
	private void ZXtiaozhengzhan(){
		for(int i=Mtop; i>=0; i--){
			MoveKH[Mkuohaozhan[i]][3]++;
		}
		if( doFormula ){
			if(moveDir ==1){
				for(int i=Ftop; i>=0; i--){
					FormulaKH[Fkuohaozhan[i]][3]++;
				}
			}
			else{
				for(int i=Ftop; i>=0; i--){
					FormulaKH[Fkuohaozhan[i]][3]--;
				}
			}
		}
	}
	
	/** 
	 * 反向调整括号栈中各括号的计数
 	*/
	private void FXtiaozhengzhan(){
		for(int i=Mtop; i>=0; i--){
			MoveKH[Mkuohaozhan[i]][3]--;
		}
		if( doFormula ){
			if(moveDir ==1){
				for(int i=Ftop; i>=0; i--){
					FormulaKH[Fkuohaozhan[i]][3]++;
				}
			}
			else{
				for(int i=Ftop; i>=0; i--){
					FormulaKH[Fkuohaozhan[i]][3]--;
				}
			}
		}
	}

    private void startAnimation(int where) {
        synchronized(animThread) {
            stopAnimation();
            moveOne = false;
            moveAnimated = true;
            moveFlag = 0;
            if (edited) { // implement changes
                clear(); edited = false;
            }
            switch(where) {
            case 0:
                if (MoveIndex >= MoveNum) {
                    clear();
                    olddir = 1;
                }
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                hlflag = true;
                break;
            case 1:
                if (olddir == 1) {
                    moveDir = -moveDir;
                    FXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = -1;
                if (MoveIndex == 0) {xianshi = 1; moveAnimated = false; return;} // already at beginning
                hlflag = true;
                break;
            case 2:
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                if (endflag && MoveIndex >= MoveNum) {
                    xianshi = 1; moveAnimated = false; return;
                } // we finished at the end, already!
                hlflag = true;
                moveOne = true;
                break;
            case 3:
                if (olddir == 1) {
                    moveDir = -moveDir;
                    FXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = -1;
                if (endflag && MoveIndex <= 0) {xianshi = 1; moveAnimated = false; return;} // we finished at beginning, already
                hlflag = true;
                moveOne = true;
                break;
            case 4:
                if (olddir == -1) {
                    moveDir = -moveDir;
                    ZXtiaozhengzhan();
                } // direction changed, so adjust it
                olddir = 1;
                if (endflag && MoveIndex >= MoveNum) {xianshi = 1; moveAnimated = false; return;}
                moveFlag = 1;
                xianshi = 1;
                break;
            }
            animThread.notify(); // run the animation thread
        }
    }
    
    public void stopAnimation() {
        synchronized(animThread) {
            restarted = true;
            moveAnimated = false;
            animThread.notify();
            try {animThread.wait();}
            catch (InterruptedException e) {interrupted = true;}
            restarted = false;
        }
    }

    //
    // drawButton(g, i, x, y) draws button number i at position (x,y).
    //
    void drawButton(Graphics g, int i, int x, int y) {
        g.setColor(Color.white);
        switch(i) {
        case 0: // bar and backward arrow
            drawRect(g, x-4, y-3, 3, 7);
            drawArrow(g, x + 3, y, -1);
            break;
        case 1: // backward arrow and bar
            drawRect(g, x+2, y-3, 3, 7);
            drawArrow(g, x, y, -1);
            break;
        case 2: // backward arrow
            drawArrow(g, x+2, y, -1);
            break;
        case 3: // square while animating, otherwise cross
            if (animating) drawRect(g, x-3, y-3, 7, 7);
            else {
                drawRect(g, x-3, y-2, 7, 5);
                drawRect(g, x-1, y-4, 3, 9);
            }
            break;
        case 4: // forward arrow
            drawArrow(g, x-2, y, +1);
            break;
        case 5: // bar and forward arrow
            drawRect(g, x -4, y-3, 3, 7);
            drawArrow(g, x - 0, y, +1);
            break;
        case 6: // forward arrow and bar
            drawRect(g, x+1, y-3, 3, 7);
            drawArrow(g, x-4, y, +1);
            break;
        case 7: // forward arrow
            drawArrow(g, x-2, y, +1);
            break;
        }            
    }

    void drawArrow(Graphics g, int x, int y, int dir) {
        // draws black arrow with a width of 3
        g.setColor(Color.black);
        g.drawLine(x, y-3, x, y+3);
        int xdir = x+dir;
        for(int i=0; i>=-3 && i<=3; i+=dir)
            g.drawLine(xdir+i, y+(3-i*dir), xdir+i, y-(3-i*dir));
        // then fills most of it with white
        g.setColor(Color.white);
        for(int i=0; i>=-1 && i<=1; i+=dir)
            g.drawLine(xdir+i, y+(1-i*dir), xdir+i, y-(1-i*dir));
    }
    
    private static void drawRect(Graphics g, int x, int y, int w, int h) {
        // fills with white and outlines with black
        g.setColor(Color.black);
        g.drawRect(x, y, w-1, h-1);
        g.setColor(Color.white);
        g.fillRect(x+1, y+1, w-2, h-2);
    }

    private static final int textOffset[] = {1,1, -1,-1, -1,1, 1,-1, -1,0, 1,0,
                                             0,1, 0,-1};
    private void drawString(Graphics g, String s, int x, int y) {
        if (outlined) {
            g.setColor(Color.black);
            for(int i=0; i<textOffset.length; i+=2)
                g.drawString(s, x+textOffset[i], y-6+textOffset[i+1]);
            g.setColor(Color.white);
        } else g.setColor(textColor);
        g.drawString(s, x, y-6);
    }

    private String zuoKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=0; i<n; i++) if (kh[i][0] == index) s += "(";
        return s;
    }
    
    private String youKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=n; i>=0; i--) if (kh[i][1] == index+1) {
            if (kh[i][3] == 0) s += ")" + kh[i][2] +";";
            else s += ")" + kh[i][3] +";";
        }
        return s;
    }
    
    private String moveText(String[] moves, int[][] kh,
                            int from, int to, int n) {
        // moves[i] -> (move)
        if (from >= moves.length) return "";
        String s = "";
        for (int i=from; i<to; i++) 
            s += zuoKH(kh,i,n) + moves[i] + youKH(kh,i,n);
        return s;
    }

    private void drawMoveText(String[] moves, int[][] kh, int index,
                              int from, int to, int n, Graphics g, int y) {
        // clear
        g.setClip(0, y, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, y, width, 2*textHeight);
        // draw text
        String s1 = moveText(moves, kh, from, index, n);
        String s2;
        String s3;
        if (index >= to) s2 = "";
        else {
            s2 = moves[index];
            s1 += zuoKH(kh,index,n);
        }
        if (index+1 < to) s3 = youKH(kh,index,n) + moveText(moves,kh,index+1,to,n);
        else if (index+1 == to) s3 = youKH(kh,index,n);
        else s3 = "";
        int width1 = (s1.length()==0)?0:g.getFontMetrics().stringWidth(s1);
        int width2 = (s2.length()==0)?0:g.getFontMetrics().stringWidth(s2);
        int width3 = (s3.length()==0)?0:g.getFontMetrics().stringWidth(s3);
        int start = 1;
        if (start+width1+width2+width3 > width)
            start = Math.max(Math.min(1,width/2-width1-width2/2),
                             width-width1-width2-width3-2);
        // highlight current move if flag
        if (hlflag && width2 > 0) {
            g.setColor(hlColor);
            g.fillRect(start+width1-1, y, width2+2, textHeight);
        }
        // draw actual moves
        g.setColor(Color.black);
        if (width1>0) drawString(g, s1, start, y+textHeight);
        if (width2>0) drawString(g, s2, start+width1, y+textHeight);
        if (width3>0) drawString(g, s3, start+width1+width2, y+textHeight);
    }

    private String FzuoKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=0; i<n; i++) if (kh[i][1] == index+1) s += "(";
        return s;
    }
    
    private String FyouKH(int[][] kh, int index, int n) {
        String s = "";
        for(int i=n; i>=0; i--) if (kh[i][0] == index) {
            if (kh[i][3] == 0) s += ")" + kh[i][2] +";";
            else s += ")" + (kh[i][2]-kh[i][3]) +";";
        }
        return s;
    }
    
    private String Fmove(String[] moves, int i) {
        int index = -1;
        int k; 
        for(k=0; k<moves[i].length()
                && facename.indexOf(moves[i].charAt(k))<0; k++)
            ;
        String s;
        if (moves[i].charAt(k+1) == '\'') {s = moves[i].substring(0,k+1); k++;}
        else s = moves[i].substring(0,k+1) + "'";
        return s + moves[i].substring(k+1);
    }

    private String moveFText(String[] moves, int[][] kh,
                             int from, int to, int n) {
        // moves[i] -> (move)
        if (from >= moves.length) return "";
        String s = "";
        for (int i=to-1; i>=from; i--) 
            s += FzuoKH(kh,i,n) + Fmove(moves,i) + FyouKH(kh,i,n);
        return s;
    }

    private void drawMoveFText(String[] moves, int[][] kh, int index,
                               int from, int to, int n, Graphics g, int y) {
        // clear
        g.setClip(0, y, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, y, width, 2*textHeight);
        // draw text
        String s1 = "", s2 = "", s3 = "";
        if (index >= to) s3 = moveFText(moves,kh,from,to,n);
        else {
            s2 = Fmove(moves,index);
            if (index+1<to) s1 = moveFText(moves,kh,index+1,to,n)
                            + FzuoKH(kh,index,n);
            else s1 = FzuoKH(kh,index,n);
            if (index>from) s3 = FyouKH(kh,index,n)
                            + moveFText(moves,kh,from,index,n);
            else s3 = FyouKH(kh,index,n);
        }
        int width1 = (s1.length()==0)?0:g.getFontMetrics().stringWidth(s1);
        int width2 = (s2.length()==0)?0:g.getFontMetrics().stringWidth(s2);
        int width3 = (s3.length()==0)?0:g.getFontMetrics().stringWidth(s3);
        int start = 1;
        if (start+width1+width2+width3 > width)
            start = Math.max(Math.min(1,width/2-width1-width2/2),
                             width-width1-width2-width3-2);
        // highlight current move if flag
        if (hlflag && width2 > 0) {
            g.setColor(hlColor);
            g.fillRect(start+width1-1, y, width2+2, textHeight);
        }
        // draw actual moves
        g.setColor(Color.black);
        if (width1>0) drawString(g, s1, start, y+textHeight);
        if (width2>0) drawString(g, s2, start+width1, y+textHeight);
        if (width3>0) drawString(g, s3, start+width1+width2, y+textHeight);
    }
        
    private void drawMove() {
        Graphics g = getGraphics();
        int i, p;
        Mhao = 0; p = 0;
        for (i=0; i<MoveDNum; i++)
            if (MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0]) {
                Mhao = i;
                p = 1;
                break;
            }
        if (p==0) Mhao = MoveDNum-1;
        drawMoveText(Moves, MoveKH, MoveIndex, MoveBS[Mhao][0],
                     MoveBS[Mhao+1][0], MkuohaoNum, g,
                     height+top+textHeight-5);
        g.dispose();
    }

    private void drawFormula() {
        Graphics g = getGraphics();
        if (FormulaDir) 
            drawMoveText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                         FormulaBS[Fhao+1][0], FkuohaoNum, g,
                         height+top+2*textHeight-5);
        else
            drawMoveFText(Formula, FormulaKH, FormulaIndex, FormulaBS[Fhao][0],
                          FormulaBS[Fhao+1][0], FkuohaoNum, g,
                          height+top+2*textHeight-5);
        g.dispose();
    }

    private void drawShuoming() {
        Graphics g = getGraphics();
        // clear
        g.setClip(0, 2*textHeight, width, 2*textHeight);
        g.setColor(bgColor2);
        g.fillRect(0, 2*textHeight, width, textHeight);
        g.setColor(hlColor);
        Mhao = 0;
        for (int i=0; i<MoveDNum; i++)
            if (MoveBS[i][0]<=MoveIndex && MoveIndex<MoveBS[i+1][0])
                {Mhao = i; break;}
        String s = Mshuoming[Mhao];
        if (doFormula && Fshuoming[Fhao].length() > 0) s = Fshuoming[Fhao];
        if (s != null) {
            // Draw middle justified
            int w = (width-g.getFontMetrics().stringWidth(s))/2;
            if (w<0) w = 0;
            drawString(g,s,w,3*textHeight);
        }
        g.dispose();
    }
        
    private int selectButton(int x, int y) {
        if (buttonBar == 0) return -1;
        if (buttonBar == 2) {
            if (x>=0 && x<buttonHeight
                && y>=height+top && y<height+top+buttonHeight)
                return 0;
            return -1;
        }
        if (y<height+top) return -1;
        int x1 = 0;
        for(int i=0; i<7; i++) {
            int b = (width-x1)/(7-i);
            if (x>=x1 && x<x1+b
                && y>=height+top && y<height+top+buttonHeight)
                return i;
            x1 += b;
        }
        return -1;
    }
    
    String FanXiang(String s) {
        int i;
        for(i=0; i<s.length(); i++)
            if (facename.indexOf(s.charAt(i))>=0 || s.charAt(i) == ']') {
                int index =
                    facename.indexOf(s.charAt(i+1));
                while (index>=0) {
                    i++;
                    index = facename.indexOf(s.charAt(i+1));
                }
                break;
            }
        String s1;
        if (s.charAt(i+1) == '\'') {s1 = s.substring(0,i+1); i++;}
        else s1 = s.substring(0,i+1) + "'";
        return s1 + s.substring(i+1);
    }

    void zuogongshi(int gs, int x)
    {
       moveDir = 1; moveFlag = 1; FormulaDir = true;
       if (x==0) { FormulaDir = false; }
       if (gs > 0 && gs <= FormulaNum)
       {
          Fhao = gs-1; Ftop = -1;
          if (FormulaDir)
          {
             Fkhindex = FormulaBS[Fhao][1];
             FormulaIndex = FormulaBS[Fhao][0];
          }
          else
          {
             moveDir = -moveDir;
             Fkhindex = FormulaBS[Fhao+1][1];
             FormulaIndex = FormulaBS[Fhao+1][0];
          }
          for(int i=0; i<FkuohaoNum; i++) FormulaKH[i][3] = 0;
          int kk = 0, p = 1;
          while (p==1)
          {
             if (moveDir==1)
             {
                while (FormulaIndex == FormulaKH[Fkhindex][0]) 
                {
                   if (FormulaKH[Fkhindex][3]==0)
                   {
                      FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                      Ftop++;
                      Fkuohaozhan[Ftop] = Fkhindex;
                   }
                   Fkhindex++;
                }
                if (moveFlag == 0) {drawShuoming(); drawFormula();}
                doMove(Formula[FormulaIndex++]);
                if (moveFlag == 0) sleep(33);
                while (Ftop>=0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][1]) {
                   if ((--FormulaKH[Fkuohaozhan[Ftop]][3]) > 0) {
                      FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
                      Fkhindex = Fkuohaozhan[Ftop];
                      break;
                   }
                   Ftop--;
                }
                if (FormulaIndex >= FormulaBS[Fhao+1][0]) {
                   p = 0;
                   if (!FormulaDir) moveDir = -moveDir;
                }               
             }
             else
             {
                while (Ftop>=0 && FormulaIndex == FormulaKH[Fkuohaozhan[Ftop]][0])
                {
                   FormulaKH[Fkuohaozhan[Ftop]][3]++;
                   if (FormulaKH[Fkuohaozhan[Ftop]][3] < FormulaKH[Fkuohaozhan[Ftop]][2]) {
                      Fkhindex = Fkuohaozhan[Ftop];
                      FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][1];
                      break;
                   }
                   FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                   Fkhindex = Fkuohaozhan[Ftop];
                   Ftop--;
                }
                if (FormulaIndex <= FormulaBS[Fhao][0]) {
                   p = 0;
                   if (!FormulaDir) moveDir = -moveDir;
                }
                if (p==1)
                {
                   kk = (Ftop < 0)?FormulaBS[Fhao][1]:Fkuohaozhan[Ftop];
                   for(int k=kk; k<FormulaBS[Fhao+1][1]; k++)
                      if (FormulaIndex == FormulaKH[k][1]  && FormulaKH[k][3]==0)
                      {
                         Ftop++;
                         Fkuohaozhan[Ftop] = k;
                      }
                   FormulaIndex--;
                   if (FormulaIndex >= 0)
                   {
                      if (moveFlag == 0) {drawShuoming(); drawFormula();}
                      doMove(Formula[FormulaIndex]);
                      if (moveFlag == 0) sleep(33);
                   }
                }
             }
          }
       }
       moveFlag = 0;
       repaint();
    }

    void disturb() 
    {
	int checkId = -1;
	int count = -1;
	int savedTurn = 0;
	int[] faces = new int[12];
	int[] amounts = new int[10];
	moveFlag = 1;
	initScript = "";
								
	for (int i = 0; i < 12; ++i) 
	{
	    switch (i) 
	    {
	    case 0:
	    case 11:
		if (Cube[i].sx == 0 && CubeTurn[i] % 2 == 1) 
		{
		    initScript = initScript
			+ facename.charAt(i) + ';';
		    Turn(i);
		    checkId = i;
		}
		break;
	    default:
		if (Cube[i].sx == 1 
		    && (CubeTurn[i] == 3 || CubeTurn[i] == 8)) 
		{
		    initScript = initScript
			+ facename.charAt(i) + ';';
		    Turn(i);
		    checkId = i;
		}
		if (Cube[i].sx == 2 
		    && (CubeTurn[i] == 1 || CubeTurn[i] == 9)) 
		{
		    initScript = initScript
			+ facename.charAt(i) + ';';
		    Turn(i);
		    checkId = i;
		}
		break;
	    }
	}
								
	// 随机打乱120步，每步都记入initScript
	for (int p = 0; p < 120; ++p) 
	{
	    count = 0;
	    // faces holds only faces that IsZhuandong allows to turn now.
	    for (int i = 0; i < 12; ++i) 
	    {
		if (IsZhuandong(i) == true && i != checkId) 
		{
		    faces[count] = i;
		    ++count;
		}
	    }
	    int d = (int) Math.floor(Math.random() * 200);
	    if (count > 1) 
	    {
		checkId = faces[d % count];
	    } 
	    else 
	    {
		checkId = faces[0];
	    }
	    savedTurn = CubeTurn[checkId];
	    int amountCount = 0;
	    // Tries rotation amounts 1 to 9 by stepping CubeTurn forward one position each time, as
	    // the turns made below do, and keeps the amounts after which a neighbouring face listed
	    // in mianguanxi can turn.
	    for (int i = 1; i < 10; ++i) 
	    {
		CubeTurn[checkId] = (CubeTurn[checkId] + 1) % 10;
		int neighbours = 4;
		if (checkId == 0 || checkId == 11) 
		{
		    neighbours = 5;
		}
		for (int j = 0; j < neighbours; ++j) 
		{
		    if (IsZhuandong(mianguanxi[checkId][j]) == true) 
		    {
			amounts[amountCount] = i;
			++amountCount;
			break;
		    }
		}
	    }
	    CubeTurn[checkId] = savedTurn;
	    int s = (int) Math.floor(Math.random() * 200);
	    if (amountCount > 1) 
	    {
		s = s % amountCount;
	    } 
	    else 
	    {
		s = 0;
	    }
	    count = amounts[s];
	    String tmpInitScript = "";
	    // Amounts 6 to 9 are written as primed moves and done as 10 - count reverse turns, e.g. 7
	    // gives "'3;" and three calls to Turn(checkId + 12).
	    if (count > 5) 
	    {
		if (count == 9) 
		{
		    tmpInitScript += facename.charAt(checkId) + "';";
		}
		if (count == 8) 
		{
		    tmpInitScript += facename.charAt(checkId) + "'2;";
		} 
		else if (count == 7) 
		{
		    tmpInitScript += facename.charAt(checkId) + "'3;";
		} 
		else if (count == 6) 
		{
		    tmpInitScript += facename.charAt(checkId) + "'4;";
		}
		for (int c = 0; c < 10 - count; ++c)
		{
		    Turn(checkId + 12);
		}
	    } 
	    else 
	    {
		if (count == 5) 
		{
		    tmpInitScript += facename.charAt(checkId) + "5;";
		}
		if (count == 4) 
		{
		    tmpInitScript += facename.charAt(checkId) + "4;";
		} 
		else if (count == 3) 
		{
		    tmpInitScript += facename.charAt(checkId) + "3;";
		} 
		else if (count == 2) 
		{
		    tmpInitScript += facename.charAt(checkId) + "2;";
		}
		else if (count == 1) 
		{
		    tmpInitScript += facename.charAt(checkId) + ";";
		}
		for (int c = 0; c < count; ++c)
		{
		    Turn(checkId);
		}
	    }
	    initScript += tmpInitScript;
	}
	moveFlag = 0;
    }

    public void init() 
    {
	String gvName;
	kxflag = 0;
								
	order = 11;
	gvName = getParameter("Order");
	if (gvName != null) 
	{
	    int Num = 0;
	    for (int i = 0; i < gvName.length(); i++) 
	    {
		if (gvName.charAt(i) >= '0' && gvName.charAt(i) <= '9') 
		{
		    Num = 10 * Num + gvName.charAt(i) - '0';
		}
	    }
	    if (Num >= 0 && Num < 12) 
	    {
		order = Num;
	    }
	}
	gvName = getParameter("bianma");
	if (gvName != null) 
	{
	    bianma = "ahhhhhhhhhha"; //验证编码合法性。
	    if (IsGouzao(gvName) && IsMove(gvName)) 
	    {
		bianma = getParameter("bianma");
	    }
	} 
	else if (order >= 11) 
	{
	    int cont = 1;
	    int n = 0;
	    while (n < 100000) 
	    {
		bianma = sjbianma();
		if (IsMove(bianma) == true) 
		{
		    ++cont;
		}
		if (cont == 2) 
		{
		    break;
		}
		++n;
	    }
	} 
	else 
	{
	    bianma = chushibianma[order];
	}
								
	makepice();
	MakeCube(bianma);
	for (int i = 0; i < 30; i++) 
	{
	    dd[i] = new Point3d();
	}
								
	Mtop = -1;
	Ftop = -1; 
	gvName = getParameter("Formula");
	if (gvName != null) 
	{
	    gongshi = gvName + "";
	    getFormula(gvName);	
	} 
	else 
	{
	    gongshi = "";
	}
	DYgongshi = 0;
								
	gvName = getParameter("script");
	if (gvName != null) 
	{
	    getMoves(gvName);	
	} 
	gvName = getParameter("fonttype");
	if (gvName == null) 
	{
	    outlined = false;
	} 
	else 
	{
	    if ("0".equals(gvName)) 
	    {
		outlined = false;
	    } 
	    else 
	    {
		outlined = true;
	    }
	}
								
	gvName = getParameter("bgcolor");
	if (gvName != null && gvName.length() == 6) 
	{
	    for (int g = 0; g < 6; g++) 
	    {
		for (int k = 0; k < 16; k++)
		    if (Character.toLowerCase(gvName.charAt(g)) == "0123456789abcdef".charAt(k)) 
		    {
			hex[g] = k;
			break;
		    }
	    }
	    bgColor = new Color(hex[0] * 16 + hex[1], 
		hex[2] * 16 + hex[3], 
		hex[4] * 16 + hex[5]);
	} 
	else 
	{
	    bgColor = new Color(240, 220, 255);
	}
	gvName = getParameter("butbgcolor");
	if (gvName != null && gvName.length() == 6) 
	{
	    for (int g = 0; g < 6; g++) 
	    {
		for (int k = 0; k < 16; k++)
		    if (Character.toLowerCase(gvName.charAt(g)) == "0123456789abcdef".charAt(k)) 
		    {
			hex[g] = k;
			break;
		    }
	    }
	    buttonBgColor = new Color(hex[0] * 16 + hex[1], 
		hex[2] * 16 + hex[3], 
		hex[4] * 16 + hex[5]);
	} 
	else 
	{
	    buttonBgColor = bgColor;
	}
	gvName = getParameter("hlcolor");
	if (gvName != null && gvName.length() == 6) 
	{
	    for (int g = 0; g < 6; g++) 
	    {
		for (int k = 0; k < 16; k++)
		    if (Character.toLowerCase(gvName.charAt(g)) == "0123456789abcdef".charAt(k)) 
		    {
			hex[g] = k;
			break;
		    }
	    }
	    hlColor = new Color(hex[0] * 16 + hex[1], 
		hex[2] * 16 + hex[3], 
		hex[4] * 16 + hex[5]);
	} 
	else 
	{
	    hlColor = Color.RED; 
	}
	gvName = getParameter("bgColor2");
	if (gvName != null && gvName.length() == 6) 
	{
	    for (int g = 0; g < 6; g++) 
	    {
		for (int k = 0; k < 16; k++)
		    if (Character.toLowerCase(gvName.charAt(g)) == "0123456789abcdef".charAt(k)) 
		    {
			hex[g] = k;
			break;
		    }
	    }
	    bgColor2 = new Color(hex[0] * 16 + hex[1], 
		hex[2] * 16 + hex[3], 
		hex[4] * 16 + hex[5]);
	} 
	else 
	{
	    bgColor2 = bgColor; 
	}		
								
	gvName = getParameter("colors");
	if (gvName != null) 
	{
	    for (int g = 0; g < 16 && g < gvName.length() / 6; g++) 
	    {
		for (int j = 0; j < 6; j++)
		    for (int k = 0; k < 16; k++)
			if (Character.toLowerCase(gvName.charAt(g * 6 + j)) == "0123456789abcdef".charAt(k)) 
			{
			    hex[j] = k;
			    break;
			}
		colors[g][0] = hex[0] * 16 + hex[1];
		colors[g][1] = hex[2] * 16 + hex[3];
		colors[g][2] = hex[4] * 16 + hex[5];
	    }
	}
	int Num = 0;
	gvName = getParameter("Speed");
	if (gvName != null) 
	{
	    Num = 0;
	    for (int i = 0; i < gvName.length(); i++) 
	    {
		if (gvName.charAt(i) >= '0' && gvName.charAt(i) <= '9') 
		{
		    Num = 10 * Num + gvName.charAt(i) - '0';
		}
	    }
	    if (Num > 1 && Num < 20) 
	    {
		m_speedC = Num;
	    } 
	}
	coloredit = 0;
	gvName = getParameter("coloredit");
	if (gvName != null && "Y".equalsIgnoreCase(gvName)) 
	{	//忽略大小写，写Y或y都可以。
	    coloredit = 1;
	}

	for (int g=0;g<17 ;g++ )
	{
	    gvName = getParameter("Face"+g);
	    if (gvName != null) 
	    {
		int used = 0;
		int limit = Math.min(11, gvName.length());
		for (int i=0;i<67 ;i++ )
		    for (int j=0;j<Cube[i].ms ;j++ )
			if (Cube[i].face[j].mian==(g+1))
			    if (used<limit)
			    {
				int index = colorn.indexOf(gvName.charAt(used));
				if (index >= 0)
				    Cube[i].face[j].c=index;
				used++;
			    }
	    }
	}

	gvName = getParameter("initScript");
	if (gvName != null) 
	{
	    // 应该检测所给的字符串反应编码是否明显错误。
	    initScript = gvName;
	    getInitMoves(gvName);
	    doInitMove(); 
	} 
	// 初始视角
	SpinZ(120);
	SpinX(-68);
								
	if (MoveNum == 0 && InitMoveNum != 0) 
	{
	    MoveNum = InitMoveNum;
	    MoveDNum = InitMoveDNum;
	    MkuohaoNum = IMkuohaoNum;
	    Moves = new String[MoveNum + 2];
	    Mshuoming = new String[MoveDNum + 2];
	    MoveBS = new int[MoveDNum + 2][2];
	    MoveKH = new int[MkuohaoNum + 2][4];  
	    for (int i = 0; i < MkuohaoNum + 2; i++) 
	    {
		MoveKH[i][0] = -1;
		MoveKH[i][1] = -1;
	    }
	    for (int n = 0; n < MoveNum; n++) 
	    { /*对于显示走法，Moves[]已反转。*/
		if (InitMoves[MoveNum - n - 1].charAt(0) == '[') 
		{
		    int tem = InitMoves[MoveNum - n - 1].indexOf(']');
		    Moves[n] = InitMoves[MoveNum - n - 1].substring(0,tem+1);
		    if (InitMoves[MoveNum - n - 1].charAt(tem+1)=='\'')
			Moves[n] += ";";
		    else
			Moves[n] += "';";
		} 
		else 
		{
		    Moves[n] = Fmove(InitMoves, MoveNum - n - 1);
		}
	    }
	    for (int i = 0; i < MoveDNum + 2; i++) 
	    {
		Mshuoming[i] = "";
	    }
								
	    int k = 0;
	    for (int n = MoveNum; n > 0; n--) 
	    {
		for (int j = 0; j < MkuohaoNum; j++) 
		{
		    if (InitMoveKH[j][1] == n) 
		    {
			MoveKH[k][0] = MoveNum - InitMoveKH[j][1];
			MoveKH[k][1] = MoveNum - InitMoveKH[j][0];
			MoveKH[k][2] = InitMoveKH[j][2]; 
			MoveKH[k][3] = 0;
			k++;
		    }
		}
	    }
	    MoveBS[0][0] = 0;
	    MoveBS[0][1] = 0;
	    for (int i = 1; i < MoveDNum + 1; i++) 
	    {
		MoveBS[i][0] = MoveNum - InitMoveBS[MoveDNum - i][0];
		MoveBS[i][1] = MkuohaoNum - InitMoveBS[MoveDNum - i][1];
	    }
	}
								
	buttonBar = 1;
	buttonHeight = 13;
	gvName = getParameter("buttonbar");
	if ("0".equals(gvName)) 
	{
	    buttonBar = 0;
	    buttonHeight = 0; 
	} 
	else if (("1").equals(gvName)) 
	{
	    buttonBar = 1;
	} 
	else if (("2").equals(gvName) || Moves == null) 
	{
	    buttonBar = 2;
	}
								
	Dimension dim = getSize();
	width = dim.width;	
	height = dim.height;	
	texttop = dim.height;	
	int wd = width - 30;	
	textHeight =            
	    getGraphics().getFontMetrics().getHeight();
	top = 2 * textHeight;
	tishiHeight = 0;
	if (MoveNum > 0) 
	{
	    tishiHeight = textHeight;
	    top += tishiHeight;
	    if (FormulaNum > 0) 
	    {
		tishiHeight += textHeight;
	    }
	}
	if (tishiHeight != 0) 
	{
	    tishiHeight += 2;
	}
	height = height - top - buttonHeight - tishiHeight;	
	xx0 = wd / 2;	
	yy0 = height / 2;	
	lines = height / textHeight - 4;
	gongshiye = 0;
	if (height < wd) 
	{
	    wd = height;
	}
	factor_x = wd / 2;
	factor_y = wd / 2;
								
	if (MoveNum == 0) 
	{
	    initScript = null;
	    gvName = getParameter("Random");
	    if (gvName != null && "Y".equalsIgnoreCase(gvName)) 
	    {	//忽略大小写，写Y或y都可以。
		disturb();
	    }
	}
								
	for (int i = 0; i < 67; ++i) 
	{
	    CopyCube[i] = CopyPiece(Cube[i]);
	}
	for (int i = 0; i < 67; ++i) 
	    CCubeX[i] = CubeX[i];
	for (int i = 0; i < 12; ++i) 
	    CCubeTurn[i] = CubeTurn[i];
	m_a11 = da11; 
	m_a12 = da12; 
	m_a13 = da13; 
	m_a21 = da21; 
	m_a22 = da22; 
	m_a23 = da23; 
	m_a31 = da31; 
	m_a32 = da32; 
	m_a33 = da33;
	for (int i = 0; i < 12; i++) 
	    m_mianzhishi[i] = mianzhishi[i];
	Mtext = null;
									
	lb = new Label("dd", Label.CENTER);
								
	lb.setSize(width, 20);
	tf = new TextArea("", 12, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
	tf.setSize(width, dim.height - top - 20);
								
	edited = false;
								
	animThread = new Thread(this, "Animator");
	animThread.start();
								
	addMouseListener(this);
	addMouseMotionListener(this);
	addKeyListener(this);
	tf.addKeyListener(this);
	painted = true;
	hlflag = false;
	Formulaend = false;
	olddir = 1; 
								
	moveDir = 1;
	MoveIndex = 0;
	controlkey = 0;
								
	setLayout(null);
	add(tf, BorderLayout.CENTER);
	add(lb, BorderLayout.CENTER);
	tf.setLocation(0, texttop);
	tf.setVisible(true);
	lb.setVisible(true);
	lb.setLocation(0, texttop);
								
	pl = new Panel();
	pl.setLayout(new GridLayout(3, 1));
	pl.add(tcdk);
	pl.add(tczm);
	pl.add(tcqb);
	tcdk.addKeyListener(this);
	tczm.addKeyListener(this);
	tcqb.addKeyListener(this);
	tcdk.addItemListener(this);
	tczm.addItemListener(this);
	tcqb.addItemListener(this);
	add(pl, BorderLayout.CENTER);
	pl.setSize(60,60);
	pl.setVisible(false);
	pl.setLocation(5, texttop - 100);
        
								
	colorpl = new Panel();
	colorpl.setLayout(new GridLayout(1, 16));
	for (int k = 0; k < 16; k++) 
	{
	    colorbox[k] = new Checkbox("",colorbg, (k == 1));
	    colorbox[k].setBackground(new Color (colors[k][0], colors[k][1], colors[k][2]));
	    colorpl.add(colorbox[k]);
	    colorbox[k].addItemListener(this);
	    colorbox[k].addKeyListener(this);
	}
	add(colorpl, BorderLayout.CENTER);
	colorpl.setSize(width - 20, 20);
	colorpl.setVisible(false);
	colorpl.setLocation(10, top);
       
								
	dangqiancolorpl = new Panel();
	dqc.setSize(60,60);
	dangqiancolorpl.setSize(60,80);
	dangqiancolorpl.add(new Label("填充色"));	
	dangqiancolorpl.add(dqc);
	add(dangqiancolorpl, BorderLayout.CENTER);
								
	dangqiancolorpl.setLocation(10, top + 20);
	dangqiancolorpl.setVisible(false);
        
	tczhuangtai = 0;
	kxflag = 1;
    }

    public void destroy() 
    {
								
	removeMouseListener(this);
	removeMouseMotionListener(this);
	tf.removeKeyListener(this);
	removeKeyListener(this);
    }

    public void paint(Graphics g) 
    {
	String sH = Title;
	int len = g.getFontMetrics().stringWidth(sH);
	int x = (width - len) / 2;
	if (x < 0) 
	{
	    x = 0;
	}
	drawString(g, sH, x, textHeight);
	sH = zuozhe;
	len = g.getFontMetrics().stringWidth(sH);
	x = (width - len) / 2;
	if (x < 0) 
	{
	    x = 0;
	}
	drawString(g, sH, x, 2 * textHeight);
	if (MoveNum > 0) 
	{
	    drawMove();
	    if (doFormula == true) 
	    {
		drawFormula();
	    }
	    drawShuoming();
	}
	xianshimq(g);
	drawButtons(g);
    }
	
	public void xianshigongshiye(Graphics g) {
		if (DYgongshi == 0)
			drawString(g, "[\u25C7]", width - 30, textHeight);
		else
			drawString(g, "[\u25A0]", width - 30, textHeight);
		if (moweiweizhi > chshiweizhi)
			drawString(g, " \u2190 ", width - 30, 2 * textHeight);
		if (gongshiye > 0)
			drawString(g, " \u25B2 ", width - 30, 3 * textHeight);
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
	
	public void repaint() {
		if(kxflag==1){Graphics g=getGraphics();paint(g);g.dispose();}
	}
	public void update(Graphics g) {
		if(kxflag==1){paint(g);}
	}
	
	public void start() {	//Applet启动调用
	}
	
	public void stop() {		//Applet停止调用
	}
	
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
				
				while (moveAnimated) {   //步进开关。
					if (moveOne)
						moveAnimated=false;    //单步执行。
					if (doFormula) {
						Formulaend = true;
						//执行公式。
						if (moveDir == 1) {    //正方向执行
							pd = 0;
							for (;;) {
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
							if (FormulaIndex >= FormulaBS[Fhao + 1][0]) {
								doFormula = false;
								if (!FormulaDir) moveDir = -moveDir;
							}
						} else {   //反方向运行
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
			Graphics g = getGraphics();
			drawButtons(g);
			g.dispose();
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
			Graphics g = getGraphics();
			pushed = true;
			dragging = false;
			if (buttonPressed == 3) {
				if (!animating) mirrored = !mirrored;
				else stopAnimation();    //动画停止
				drawButtons = true;
				drawButtons(g);
			} else if (buttonPressed == 0) {
				stopAnimation();
				clear();
				olddir = 1;
				drawButtons = true;
				repaint();
				xianshi = 1;
			} else if (buttonPressed == 7){
				stopAnimation();
				clear();
				drawButtons = true;
				drawButtons(g);
				xianshi = 1;
			}else{
				drawButtons = true;
				drawButtons(g);
				startAnimation(buttonAction[buttonPressed]);
			}
			g.dispose();
		}
		e.consume();
	}
	//拖动可以旋转。
	public void mouseDragged(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		if (pushed) {
			return;
		}
		if (dragging && prevy > top && prevy < height + top && painted) {
			painted = false;
			double ang_x = (y - prevy) * (360. / getSize().width);
			double ang_y = (prevx - x) * (360. / getSize().height);
			SpinX(ang_x);
			SpinY(ang_y);
			Graphics g = getGraphics();
			xianshimq(g);
			drawButtons(g);
			g.dispose();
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
					for (int hita = 1; hita < 13; hita++) {
						int faceCount = Cube[hita - 1].ms;
						for (int ia = 0; ia < faceCount; ia++) {
							if (Cube[hita - 1].face[ia].mian > 0) {
								Path2D path = gettiansepath(Cube[hita - 1], ia);
								if (path != null) {
									if (path.contains(e.getX(), e.getY() - top)) {         //点到哪个方块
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
						if (e.getButton() == MouseEvent.BUTTON1)    //鼠标左键
						{
							hit += 12;
						}
						if (altkey == 1) {    //整体旋转
							painted = true;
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
					int faceCount = -1, hitPiece = -1, hitFlag = -1;
					int hitFace = 0;
					loop:
					for (int hita = 0; hita < 67; hita++) {    //67总数
						faceCount = Cube[hita].ms;
						for (int ia = 0; ia < faceCount; ia++) {
							if (Cube[hita].face[ia].mian > 0) {
								Path2D path = gettiansepath(Cube[hita], ia);
								if (path != null) {
									if (path.contains(e.getX(), e.getY() - top)) {         //点到哪个方块
										hitPiece = hita;
										hitFace = ia;
										hitFlag = 0;
									}
								}
							}
							if (hitFlag == 0)
								//退出两层循环 hitFlag==0点到色块
								break loop;
						}
					}
					if (hitPiece >= 0) {    //点到一个色块
						if (tcfangshi == 1) {    //只改该色块。
							Cube[hitPiece].face[hitFace].c = dqcolor;
						} else if (tcfangshi == 2) {    //改同一面的全部色块。
							for (int ii = 0; ii < 67; ii++) {
								for (int jj = 0; jj < Cube[ii].ms; jj++) {
									if (Cube[ii].face[jj].mian == Cube[hitPiece].face[hitFace].mian) {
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
						int k = Mtext.lastIndexOf(';', moweiweizhi - 2);
						String strF = FanXiang(Mtext.substring(k + 1, moweiweizhi));
						moweiweizhi = k + 1;
						painted = true;
						if (strF.charAt(0) == '[')
							zuogongshi(Integer.parseInt(strF.substring(1, strF.indexOf(']'))), strF.indexOf('\'') < 0 ? 1 : 0);
						else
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
						int hj = gongshiye * lines + hang - 2;
						if (shuru == 0) {
							shuru = 1;
							if (Mtext == null) chshiweizhi = 0;
							else chshiweizhi = Mtext.length();
						}
						MoveToText(hj, jt);
						moweiweizhi = Mtext.length();
						zuogongshi(hj, jt);
						DYgongshi = 0;
					}
				}
			}
		}
		painted = true;
		e.consume();
	}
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
	
	// Records a move in Mtext; a move on the same face as the last recorded one is folded into it.
	void MoveToText(int i) {
		int move = i;
		String dongzuo;
		if (move < 24) {
			dongzuo = "" + facename.charAt(mianzhuanhuan(move % 12));
		} else {
			move = i - 24;
			dongzuo = "" + Character.toLowerCase(facename.charAt(mianzhuanhuan(move % 12)));
		}
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				int last = Mtext.lastIndexOf(';', Mtext.length() - 2);
				if (last + dongzuo.length() + 1 < Mtext.length()) {
					if (dongzuo.equals(Mtext.substring(last + 1, last + dongzuo.length() + 1))) {
						String tail = Mtext.substring(last + dongzuo.length() + 1);
						if (i < 24) {
							if (move >= 12) {
								if ("';".equals(tail))
									dongzuo += "'2;";
								else if ("'2;".equals(tail))
									dongzuo += "'3;";
								else if ("'3;".equals(tail))
									dongzuo += "'4;";
								else if ("'4;".equals(tail))
									dongzuo += "5;";
								else if ("5;".equals(tail))
									dongzuo += "4;";
								else if ("4;".equals(tail))
									dongzuo += "3;";
								else if ("3;".equals(tail))
									dongzuo += "2;";
								else if ("2;".equals(tail))
									dongzuo += ";";
								else if (";".equals(tail))
									dongzuo = "";
							} else if ("'4;".equals(tail))
								dongzuo += "'3;";
							else if ("'3;".equals(tail))
								dongzuo += "'2;";
							else if ("'2;".equals(tail))
								dongzuo += "';";
							else if ("';".equals(tail))
								dongzuo = "";
							else if ("5;".equals(tail))
								dongzuo += "'4;";
							else if (";".equals(tail))
								dongzuo += "2;";
							else if ("2;".equals(tail))
								dongzuo += "3;";
							else if ("3;".equals(tail))
								dongzuo += "4;";
							else if ("4;".equals(tail))
								dongzuo += "5;";
						} else if (move >= 12) {
							if (move % 12 != 0 && move % 12 != 11)
								dongzuo = "";
							else if ("';".equals(tail))
								dongzuo += "'2;";
							else if ("'2;".equals(tail))
								dongzuo += "2;";
							else if ("2;".equals(tail))
								dongzuo += ";";
							else if (";".equals(tail))
								dongzuo = "";
						} else if (move % 12 != 0 && move % 12 != 11)
							dongzuo = "";
						else if ("2;".equals(tail))
							dongzuo += "'2;";
						else if ("'2;".equals(tail))
							dongzuo += "';";
						else if ("';".equals(tail))
							dongzuo = "";
						else if (";".equals(tail))
							dongzuo += "2;";
						Mtext = Mtext.substring(0, last + 1) + dongzuo;
					} else {
						if (move >= 12)
							dongzuo += "';";
						else
							dongzuo += ";";
						Mtext = Mtext + dongzuo;
					}
				} else {
					if (move >= 12)
						dongzuo += "';";
					else
						dongzuo += ";";
					Mtext = Mtext + dongzuo;
				}
			}
			else {
				if (move >= 12)
					dongzuo += "';";
				else
					dongzuo += ";";
				Mtext = dongzuo;
			}
		} else {
			if (move >= 12)
				dongzuo += "';";
			else
				dongzuo += ";";
			Mtext = dongzuo;
		}
	}
	
	 
	
	
	public void mouseMoved(MouseEvent e) {
		String msg = "Drag the cube with a mouse";
		int x = e.getX();
		int y = e.getY();
		if (x >= 0 && x < width && y >= height + top && y < height + top + buttonHeight) {
			buttonPressed = selectButton(x, y);
			if (buttonPressed >= 0)
				msg = buttonDescriptions[buttonPressed];
			if (buttonPressed == 3 && !animating)
				msg = "随机打乱";
		}
		if (msg != buttonDescription) {
			buttonDescription = msg;
			showStatus(msg);
		}
		e.consume();
	}

	
	
	
	
	public void keyPressed(KeyEvent e) {
		int c = e.getKeyCode();
		if (c == KeyEvent.VK_SHIFT)
			shiftkey = 1;
		else if (c == KeyEvent.VK_CONTROL)
			controlkey = 1;
		else if (c == KeyEvent.VK_ALT)
			
			altkey = 1;
		else if (c == KeyEvent.VK_F3) {
			lb.setText("操作过程序列");
			lb.setLocation(0, top);
			tf.setText(Mtext);
			tf.setLocation(0, top + 20);
		} else if (c == KeyEvent.VK_F2) {
			lb.setLocation(0, texttop);
	         tf.setLocation(0, texttop);
	         dangqiancolorpl.setVisible(false);
	         pl.setVisible(false);
	         colorpl.setVisible(false);
	         tczhuangtai=0;
			
		} else if (c == KeyEvent.VK_F4) {
			lb.setText("初始化序列");
			lb.setLocation(0, top);
			tf.setText(initScript);
			tf.setLocation(0, top + 20);
		} else if (c == KeyEvent.VK_F5) {
			shengchengdiscuz();
			lb.setText("魔方吧Discuz代码");
			lb.setLocation(0, top);
			tf.setText(Discuz);
			tf.setLocation(0, top + 20);
		} else if (c == KeyEvent.VK_F6) {
			lb.setText("网页html代码");
			lb.setLocation(0, top);
			shengchenghtml();
			tf.setText(html);
			tf.setLocation(0, top + 20);
		} else if (c == KeyEvent.VK_F7) {
			lb.setText("其他参数");
			lb.setLocation(0, top);
			shengchengqtcs();
			tf.setText(qtcs);
			tf.setLocation(0, top + 20);
		}
		else if (c == KeyEvent.VK_F8)
		{
			  clear();
			  lb.setLocation(0, texttop);
	          tf.setLocation(0, texttop);
	            dangqiancolorpl.setVisible(false);
	          pl.setVisible(false);
	          colorpl.setVisible(false);
	          tczhuangtai=0;
	          repaint();
	          
			
		}
		else if (c == KeyEvent.VK_F9) {
		
	           if(coloredit==1)
	            {lb.setLocation(0, texttop);
	              tf.setLocation(0, texttop);
	              
	                dangqiancolorpl.setVisible(true);
	              pl.setVisible(true);
	              colorpl.setVisible(true);
	              
	              for(int i=0;i<zkuaishu;i++) {}
	            	  
	              Mtext = null;
	              initScript=null;
		          tsflag=1;
	              tczhuangtai=1;
	              
	           
	             }
	           
	       } 
	        
		
		
		else if (c == KeyEvent.VK_F10) {
			lb.setText("魔方编码");
			lb.setLocation(0, top);
				tf.setText("本魔方的12为编码:"+"\n"+bianma);
				tf.setLocation(0, top + 20);
	        }

		else if (c == KeyEvent.VK_F1) {
			lb.setText("帮助文件");
			lb.setLocation(0, top);
			tf.setText(help);
			tf.setLocation(0, top + 20);
			
		}
	}
	
	
	
	void shengchengdiscuz() {
		Discuz="[BMDJBjava=450,400]\n";
		for(int i=0;i<11;i++){
			if(i==1)
				continue;
			String p =getParameter(paramsname[i]);
			if(p!=null)
			{
				Discuz=Discuz+"[param="+paramsname[i]+"]"+p+"[/param]\n";
			}}
		for(int i=0;i<17;i++){
			if(tsflag==0) {
			String p = getParameter(	"Face" + i );
			if(p!=null){
				Discuz=Discuz+"[param=Face"+i+"]"+p+"[/param]\n";
			}}else {
				
				Discuz=Discuz+"[param=Face"+i+"]";
			
				
				for(int j=0;j<67;j++){
					for(int k=0;k<Cube[j].ms;k++)
					{
						if(Cube[j].face[k].mian-1==i)
							Discuz=Discuz+""+colorn.charAt(Cube[j].face[k].c); 
					}
				}
				
				Discuz=Discuz+"[/param]\n";
			}
		 	
		}
			
			
			
		if(gongshi.length()>2)
		Discuz=Discuz+"[param=Formula]"+gongshi+"[/param]\n";
		if(initScript!=null)
			Discuz=Discuz+"[param=initScript]"+initScript+"[/param]\n";
		if(Mtext!=null)
			Discuz=Discuz+"[param=script]"+Mtext+"[/param]\n";
		Discuz=Discuz+"[/BMDJBjava]\n";
		
	}
		void shengchenghtml(){
		html="<p align=\"center\"><APPLET code=\"BMDJBPlay.class\" archive=\"BMDJBPlay.jar\" codebase=\".\" height=580 width=500 />";
		for(int i=0;i<11;i++){
			if(i==1)
				continue;
			String p =getParameter(paramsname[i]);
			if(p!=null)
			{
				html=html+"<param name=\""+paramsname[i]+"\" VALUE=\""+p+"\" />\n";
			}}
		for(int i=0;i<17;i++){
			if(tsflag==0) {
			String p = getParameter("Face" + i );
			if(p!=null){
				html=html+"<param name=\"Face"+i+"\" VALUE=\""+p+"\" />\n";
			}}else {
				
				html=html+"<param name=\"Face"+i+"\" VALUE=\"";
			
				
				for(int j=0;j<67;j++){
					for(int k=0;k<Cube[j].ms;k++)
					{
						if(Cube[j].face[k].mian-1==i)
							html=html+""+colorn.charAt(Cube[j].face[k].c); 
					}
				}
				
				html=html+"\" />\n";
			}
		 	
		}
		if(gongshi.length()>2)
			html=html+"<param name=\"Formula\" VALUE=\""+gongshi+"\" />\n";
			if(initScript!=null)
				html=html+"<param name=\"initScript\" VALUE=\""+initScript+"\" />\n";
			if(Mtext!=null)
				html=html+"<param name=\"script\" VALUE=\""+Mtext+"\" />\n";
			html=html+"</APPLET></p>\n";
			
		
	}
void shengchengqtcs(){
qtcs="";
for(int i=0;i<11;i++){
	if(i==0||i==1||i==7||i==9)
		continue;
	String p =getParameter(paramsname[i]);
	if(p!=null)
	{
		qtcs=qtcs+paramsname[i]+"="+p+";\n";
	}}
for(int i=0;i<17;i++){
	if(tsflag==0) {
	String p = getParameter(	"Face" + i );
	if(p!=null){
		qtcs=qtcs+"Face"+i+"="+p+";\n";
	}}else {
		
		qtcs=qtcs+"Face"+i+"=";
	
		
		for(int j=0;j<67;j++){
			for(int k=0;k<Cube[j].ms;k++)
			{
				if(Cube[j].face[k].mian-1==i)
					qtcs=qtcs+""+colorn.charAt(Cube[j].face[k].c); 
			}
		}
		
		qtcs=qtcs+";\n";
	}
 	
}
	
}
	
	public void keyReleased(KeyEvent e) {
		int c = e.getKeyCode();
		if (c == KeyEvent.VK_SHIFT)
			shiftkey = 0;
		else if (c == KeyEvent.VK_CONTROL)
			controlkey = 0;
		else if (c == KeyEvent.VK_ALT)
			altkey = 0;
	}
	
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		int n = -1;
		int i;
		for (i = 0; i < 16; i++) {
			if (colorbox[i].getState()) {
				n = i;
				break;
			}
		}

		dqc.setBackground(new Color(colors[i][0], colors[i][1], colors[i][2]));
		dqcolor = n;

		if (tcdk.getState()) {
			tcfangshi = 1;
		}
		if (tczm.getState()) {
			tcfangshi = 2;
		}
		if (tcqb.getState()) {
			tcfangshi = 3;
		}

	}

}
