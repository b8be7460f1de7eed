import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The applet is its own mouse, key and item listener and its own Runnable.
 */
public final class BMDJBPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener
{
 private int kezhuanceng=1;
 private int zkuaishu=26;
 private int zhuandongceng[]={1,2};
 private int bianshu=4;
 private int miankuaishu=10;
 private TextArea tf;
 private Label lb;
 private Panel pl;
 private CheckboxGroup cbg=new CheckboxGroup();

 /**
  * All three boxes share cbg, so AWT keeps at most one of them selected; 单块 starts selected.
  */
 private Checkbox tcdk=new Checkbox("单块",cbg,true); 
 private Checkbox tczm=new Checkbox("整面",cbg,false); 
 private Checkbox tcqb=new Checkbox("全部",cbg,false);
//调色panel
 private Panel colorpl; 
 private CheckboxGroup colorbg=new CheckboxGroup(); 
 /**
  * Only 16 slots, and each entry stays null until a Checkbox is created for it.
  */
 private Checkbox colorbox[]=new Checkbox[16];

 private Panel dangqiancolorpl;
 private Canvas dqc=new Canvas();
 private int dqcolor=1;
 private int tcfangshi=1;
 private int tczhuangtai=0;

 private int tsflag=0;
 private int coloredit=0;
 private int kxflag=0;
 private int width,height;
 private int top;
 private int texttop;
 private double da11,da12,da13,da21,da22,da23,da31,da32,da33;
 private double dda11,dda12,dda13,dda21,dda22,dda23,dda31,dda32,dda33;
 private double m_a11, m_a12, m_a13, m_a21, m_a22, m_a23, m_a31, m_a32, m_a33;
 private double sa11, sa12, sa13, sa21, sa22, sa23, sa31, sa32, sa33;
 private double factor_x, factor_y;
 private double xx0,yy0,zz0,xx1,yy1,zz1;
 private String bianma;
 /**
  * Entries are null until assigned.
  */
 private Point3d dd[]=new Point3d[30];
 private int xpoints[]=new int[10];
 private int ypoints[]=new int[10];

 private Point3d Mxz[]=new Point3d[24];
 /**
  * 67 slots cover indices 0 to 66; the largest index in PiceLunHuan is 66, so a shorter array
  * would overflow. CopyCube, CubeX, CCubeX, PaixuCube and CubeFlag share this length and must
  * change with it.
  */
 private Piece Cube[] = new Piece[67];
 private Piece CopyCube[] = new Piece[67];

 /**
  * Twelve entries, the same count as the rows of PiceLunHuan; CCubeTurn has the same length.
  */
 private int CubeTurn[]=new int[12];
 private int CCubeTurn[]=new int[12];
 private int CubeX[]=new int[67];
 private int CCubeX[]=new int[67];
 private int PaixuCube[]=new int[67];
 private int CubeFlag[]=new int[67];
 private Piece jikuai;
 private Piece Gouzaokuai[]=new Piece[7]; 

 private double jianxi=0.006;
 private double sina, cosa;
 private int order;
 private int prevx, prevy;
 private int lastX, lastY;
 private int lastDragX, lastDragY;      //拖住旋的前次坐标
 private boolean painted;

 /**
  * 24 letters, twelve upper case then twelve lower case; Mxz also has 24 slots.
  */
 private static final String facename = "UFLJBRWVZYXDufljbrwvzxyd";
 /**
  * 26 symbols, ten digits then sixteen letters, so each symbol's position gives a value from 0 to
  * 25. zkuaishu is also 26.
  */
 private static final String colorn = "0123456789abcdefghijklmnop";

 /**
  * Starts as the identity 0 to 11; m_mianzhishi has the same twelve slots.
  */
 private int mianzhishi[]={0,1,2,3,4,5,6,7,8,9,10,11};
 private int m_mianzhishi[]=new int[12];
 private int m_speedC=8; 
 private Image ogg;
 private static final String Title = "百慕大截角双五棱台魔方演示  版本 1.2";
 private static final String zuozhe="示例工作室  李明";


 private int buttonBar;
 private int buttonHeight;
 private int buttonWidth;
 private boolean drawButtons = true;
 private boolean pushed;
 /**
  * -1 lies outside the index range 0 to 7 of buttonDescriptions.
  */
 private int buttonPressed = -1;
 private static final String buttonDescriptions[] = {"初态", "上步","反向连续演示","停止","连续演示", "下步", "最后", "下一序列"};
 private String buttonDescription = "";
 private int textHeight;
 private int tishiHeight;
 private boolean outlined = false;

 private int lines;
 private int gongshiye;

 private Color bgColor;
 private Color bgColor2;
 private Color hlColor;
 private Color buttonBgColor;

 private Color textColor;
 private int hex[] = new int[6];
 private int moveFlag = 0;
 private boolean hlflag;

 private int MoveNum = 0;
 private int MoveDNum = 0;
 private int MkuohaoNum = 0;
 private String Moves[];
 private String Mshuoming[];
 private int Mshuomingindex[];
 private int MoveBS[][];
 private int MoveKH[][];
 private int Mkuohaozhan[]=new int[15];
 private int Mtop;
 private int InitMoveNum = 0;
 private int InitMoveDNum = 0;
 private int IMkuohaoNum = 0;
 private String InitMoves[];
 private int InitMoveBS[][];
 private int InitMoveKH[][];
 private int IMkuohaozhan[]=new int[15];
 private int IMtop;

 private int FormulaNum = 0;
 private int FormulaMoves = 0;
 private int FkuohaoNum = 0;
 private String Formula[];
 private String Fshuoming[];
 private int FormulaBS[][];
 private int FormulaKH[][];
 private int Fkuohaozhan[]=new int[15];
 private int Ftop;
 private int MoveIndex;
 private int FormulaIndex;
 private int Fkhindex;
 private int Mkhindex;
 private int Fhao;
 private int Mhao;
 private String gongshi;
 private int DYgongshi;
 private int GSoffset;
 private int shuru;
 private int moweiweizhi;
 private int chshiweizhi;

 private boolean animating;
 /**
  * Null until a thread is created.
  */
 private Thread animThread = null;

 private int moveDir;
 private boolean moveOne;
 private boolean moveAnimated;
 private boolean dragging;
 private boolean mirrored;
 private boolean interrupted;
 private boolean restarted;
 private boolean doFormula;
 private boolean endflag;
 private boolean edited;
 private boolean FormulaDir;
 private int xianshi;
 private boolean Formulaend;
 private static final int mianxzdians[] = {3, 4, 5, 5, 6, 7, 8, 6, 4, 8, 9, 10, 10};
 private int olddir; 
 private String xingxi;
 private String Mtext;
 private String initScript;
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
 private static final String paramsname[] = {"Order", "Formula", "fonttype", "bgcolor", "butbgcolor", "hlcolor","bgColor2", "bianma", "colors", "Speed", "buttonbar"};

 /**
  * Rows 0 and 11 have five entries and rows 1 to 10 have four, the same split as mianguanxi.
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
  * Twelve rows of ten indices into Cube, one row for each entry of the twelve-long tables such as
  * CubeTurn, mianzhishi and mianguanxi.
  */
 private static final int PiceLunHuan[][] = {{12, 42, 13, 43, 14, 44, 15, 45, 16, 46}, {24, 48, 14, 43, 13, 47, 23, 28, 53, 33}, {25, 49, 15, 44, 14, 48, 24, 29, 54, 34}, {26, 50, 16, 45, 15, 49, 25, 30, 55, 35}, {22, 51, 12, 46, 16, 50, 26, 31, 56, 36}, {23, 47, 13, 42, 12, 51, 22, 27, 52, 32}, {37, 58, 17, 62, 21, 57, 41, 32, 52, 27}, {41, 57, 21, 66, 20, 61, 40, 33, 53, 28}, {40, 61, 20, 65, 19, 60, 39, 34, 54, 29}, {39, 60, 19, 64, 18, 59, 38, 35, 55, 30}, {38, 59, 18, 63, 17, 58, 37, 36, 56, 31}, {21, 62, 17, 63, 18, 64, 19, 65, 20, 66}};
 /**
  * Twelve strings of twelve characters, one string per entry of the twelve-long tables.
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

 /**
  * Seventeen strings, each exactly ten 0/1 digits; bianmacanshuTx has the same shape and is kept
  * in step with it.
  */
 private static final String bianmacanshu[] = {"0000000000", "1111111111", "0001100111", "1100011001", "0011001110", "1000110011", "0110011100", "0111011110", "0000100011", "1110011101", "0001000110", "1100111011", "0010001100", "1001110111", "0100011000", "0011101111", "1000010001"};
 private static final String bianmacanshuTx[] = {"0000110001", "1111001110", "0011010111", "1000001000", "0110111111", "0001000010", "1100101101", "0000000000", "1110101111", "0001010011", "1100001100", "0010110111", "1001001010", "0100111101", "0011000110", "1000101001", "0111011111"};

 /**
  * Rows 0 and 11 list five neighbours and rows 1 to 10 list four. bianguanxi and mianguanxiq
  * follow the same split, so all three must be edited together.
  */
 private static final int mianguanxi[][]={{5,1,2,3,4},{2,0,5,7},{3,0,1,8},{4,0,2,9},{5,0,3,10},{1,0,4,6},{10,11,7,5},{6,11,8,1},{7,11,9,2},{8,11,10,3},{9,11,6,4},{6,10,9,8,7}};
//各面之间的关系情况

 private int mianweizhiTx[]={0,2,4,6,7,9,1,3,5,8};

 /**
  * Four values per neighbour in mianguanxi: rows 0 and 11 hold 20 values, the other rows 16.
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
//面之间的相邻对应关系

 private static final int zddata[][] = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 2, 0}, {1, 3, 0}, {1, 4, 0}, {2, 4, 0}, {2, 0, 0}, {2, 1, 0}, {2, 2, 0}, {2, 3, 0}, {3, 0, 0}};

}
