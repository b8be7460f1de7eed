import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDJBPlay 
	extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener,
	ItemListener {
    private TextArea	   		  tf;
    private Label                         lb;
    private Panel                         pl;
    private Checkbox			  tcdk	=
	new Checkbox("单块", cbg, true);
    private Checkbox			  tczm	=
	new Checkbox("整面", cbg, false);
    private Checkbox			  tcqb	=
	new Checkbox("全部", cbg, false);
    private Panel				  colorpl;
    private CheckboxGroup                 colorbg = new CheckboxGroup();
    private Checkbox[]                    colorbox = new Checkbox[16];
    private Panel			  dangqiancolorpl;
    private Canvas                        dqc = new Canvas();
    private int	            		  tczhuangtai = 0;
    private int	            		  coloredit = 0;//０不可调整颜色，１可以
    private int	            		  kxflag = 0;

    private int				  width;
    private int				  height;
    private int				  top;
    private int				  texttop;

    private double			  da11;
    private double			  da12;
    private double			  da13;
    private double			  da21;
    private double			  da22;
    private double			  da23;
    private double			  da31;
    private double			  da32;
    private double			  da33;

    private double			  m_a11;
    private double			  m_a12;
    private double			  m_a13;
    private double			  m_a21;
    private double			  m_a22;
    private double			  m_a23;
    private double			  m_a31;
    private double			  m_a32;
    private double			  m_a33;

    private double			  factor_x;
    private double			  factor_y;
    private double			  xx0;
    private double			  yy0;

    private String			  bianma;
    private Point3d[]			  dd = new Point3d[30];

    private Piece[]                       Cube = new Piece[67];		
    private Piece[]                       CopyCube = new Piece[67];		

    private int[]                  	   CubeTurn = new int[12];
    private int[]                          CCubeTurn = new int[12];
    private int[]                          CubeX = new int[67];
    private int[]                          CCubeX = new int[67];

    private int	            		  order;

    private boolean			  painted;		
    private int []			  mianzhishi = {0,1,2,3,4,5,6,7,8,9,10,11}; 
    private int []			  m_mianzhishi = new int[12];		
								
    private int                           m_speedC = 8;
    private int			  buttonBar;
    private int				  buttonHeight;	
    private boolean			  drawButtons = true;

    private int				  textHeight;	

    private int	            		  tishiHeight;	
    private boolean			  outlined = false;
    private int				  lines;	

    private int	 		          gongshiye;

    private Color 			  bgColor;

    private Color			  bgColor2;

    private Color 			  hlColor;

    private Color 			  buttonBgColor;

    private int[]			  hex = new int[6];

    private int 			  moveFlag = 0;
    private boolean		          hlflag;		
								
    private int 		          MoveNum = 0;
    private int 		          MoveDNum = 0;
    private int			 	  MkuohaoNum = 0;	
    private String[] 		          Moves;
    private String[] 		          Mshuoming;
    private int[][]		          MoveBS;	
    private int[][]		          MoveKH;/*对于显示走法，已经是反转以后的*/	

    private int	 			  Mtop;		

    private int 		          InitMoveNum = 0;
    private int 		          InitMoveDNum = 0;
    private int			 	  IMkuohaoNum = 0;	
								
    private String[] 		          InitMoves;
    private int[][]		          InitMoveBS;
    private int[][]		          InitMoveKH;

    private int 		          FormulaNum = 0;
    private int	                          Ftop;	
								
    private int 			  MoveIndex;
    private String 			  gongshi; 
    private int 			  DYgongshi; 

    private Thread 	                  animThread = null;
    private int 	                  moveDir;
    private boolean 		          doFormula;
    private boolean                       edited; 

    private boolean			  Formulaend; 

    private int 	                  olddir;
    private String 			  Mtext;
    private String 			  initScript;
    static int 		                  controlkey;

    void disturb() 
    {
	int checkId = -1;
	int piece = -1;
	int axis = 0;
	int[] pDir = new int[12];
	int[] oTurn = new int[10];
	moveFlag = 1;
	initScript = "";
								
	for (int i = 0; i < 12; ++i) 
	{
	    switch (i) 
	    {
	    case 0:
	    case 11:
		// Faces 0 and 11 count as out of place on an odd CubeTurn, the others on the pairs 3/8 or
		// 1/9 depending on sx; one turn brings each back and is logged in initScript.
		if (Cube[i].sx == 0 && CubeTurn[i] % 2 == 1) 
		{
		    initScript = initScript
			+ "UFLJBRWVZYXDufljbrwvzxyd".charAt(i) + ';';
		    Turn(i);
		    // checkId remembers the last face turned so the first random step below skips it.
		    checkId = i;
		}
		break;
	    default:
		if (Cube[i].sx == 1 
		    && (CubeTurn[i] == 3 || CubeTurn[i] == 8)) 
		{
		    initScript = initScript
			+ "UFLJBRWVZYXDufljbrwvzxyd".charAt(i) + ';';
		    Turn(i);
		    checkId = i;
		}
		if (Cube[i].sx == 2 
		    && (CubeTurn[i] == 1 || CubeTurn[i] == 9)) 
		{
		    initScript = initScript
			+ "UFLJBRWVZYXDufljbrwvzxyd".charAt(i) + ';';
		    Turn(i);
		    checkId = i;
		}
		break;
	    }
	}
								
	// 随机打乱120步，每步都记入initScript
	for (int p = 0; p < 120; ++p) 
	{
	    piece = 0;
	    // pDir holds only faces that IsZhuandong allows to turn now.
	    for (int i = 0; i < 12; ++i) 
	    {
		if (IsZhuandong(i) == true && i != checkId) 
		{
		    pDir[piece] = i;
		    ++piece;
		}
	    }
	    int d = (int) Math.floor(Math.random() * 200);
	    if (piece > 1) 
	    {
		checkId = pDir[d % piece];
	    } 
	    else 
	    {
		checkId = pDir[0];
	    }
	    axis = CubeTurn[checkId];
	    int sPiece = 0;
	    // Tries rotation amounts 1 to 9 by stepping CubeTurn back one position each time, and
	    // keeps the amounts after which a neighbouring face listed in mianguanxi can turn.
	    for (int i = 1; i < 9 + 1; ++i) 
	    {
		// Adding 20 keeps the value non-negative before the modulo, e.g. 0 becomes 19 % 10 = 9.
		CubeTurn[checkId] = (CubeTurn[checkId] + 20 - 1) % 10;
		int tPiece = 4;
		if (i == 0 || i == 11) 
		{
		    tPiece = 5;
		}
		for (int j = 0; j < tPiece; ++j) 
		{
		    if (IsZhuandong(mianguanxi[checkId][j]) == true) 
		    {
			oTurn[sPiece] = i;
			++sPiece;
			break;
		    }
		}
	    }
	    // Restores the position changed by the trial loop before any real turn is made.
	    CubeTurn[checkId] = axis;
	    int s = (int) Math.floor(Math.random() * 200);
	    if (sPiece > 1) 
	    {
		s = s % sPiece;
	    } 
	    else 
	    {
		s = 0;
	    }
	    piece = oTurn[s];
	    String tmpInitScript = "";
	    // Amounts 6 to 9 are written as primed moves and done as 10 - piece reverse turns, e.g. 7
	    // gives "'3;" and three calls to Turn(checkId + 12).
	    if (piece > 5) 
	    {
		if (piece == 9) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "';";
		}
		if (piece == 8) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "'2;";
		} 
		else if (piece == 7) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "'3;";
		} 
		else if (piece == 6) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "'4;";
		}
		for (int c = 0; c < 10 - piece; ++c)
		{
		    Turn(checkId + 12);
		}
	    } 
	    else 
	    {
		if (piece == 5) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "5;";
		}
		if (piece == 4) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "4;";
		} 
		else if (piece == 3) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "3;";
		} 
		else if (piece == 2) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + "2;";
		}
		else if (piece == 1) 
		{
		    tmpInitScript += "UFLJBRWVZYXDufljbrwvzxyd".charAt(checkId) + ";";
		}
		for (int c = 0; c < piece; ++c)
		{
		    Turn(checkId + 0);
		}
	    }
	    initScript += tmpInitScript;
	}
	// moveFlag stays 1 for the whole scramble and is cleared only here.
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
		    // Non-digit characters are skipped, so "1x1" reads as 11.
		    Num = 10 * Num + gvName.charAt(i) - 0x30;
		}
	    }
	    // A value outside 0 to 11 leaves the default 11.
	    if (Num >= 0 && Num < 12) 
	    {
		order = Num;
	    }
	}
	gvName = getParameter("bianma");
	if (gvName != null) 
	{
	    // Fallback code, kept when the given code fails either check.
	    bianma = "ahhhhhhhhhha"; //验证编码合法性。
	    if (IsGouzao(gvName) && IsMove(gvName)) 
	    {
		bianma = getParameter("bianma");
	    }
	} 
	else if (order >= 11) 
	{
	    // cont starts at 1, so the first random code that passes IsMove ends the loop; after
	    // 100000 failures the last random code is used.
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
		// A character that is not a hex digit leaves hex[g] as set by the previous parse.
		for (int k = 0; k < 16; k++)
		    if (Character.toLowerCase(gvName.charAt(g)) == "0123456789abcdef".charAt(k)) 
		    {
			hex[g] = k;
			break;
		    }
	    }
	    // Two hex digits per channel, e.g. "ff8000" gives 255, 128, 0.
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
	    // Six hex digits per colour, at most 16 colours; a trailing partial group is ignored.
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
		    Num = 10 * Num + gvName.charAt(i) - 0x30;
		}
	    }
	    // Only 2 to 19 is accepted; anything else keeps the default 8.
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

	// Parameter Face g sets stickers whose mian is g + 1, in piece order, using at most 11
	// characters; a character outside the table still uses up its slot.
	for (int g=0;g<17 ;g++ )
	{
	    gvName = getParameter("Face"+g);
	    if (gvName != null) 
	    {
		int Num1 = 0;
		int Num2 = Math.min(11, gvName.length());
		for (int i=0;i<67 ;i++ )
		    for (int j=0;j<Cube[i].ms ;j++ )
			if (Cube[i].face[j].mian==(g+1))
			    if (Num1<Num2)
			    {
				int index = "0123456789abcdefghijklmnop".indexOf(gvName.charAt(Num1));
				if (index >= 0)
				    Cube[i].face[j].c=index;
				Num1++;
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
								
	// With no script but an initScript, the displayed moves are the init moves in reverse order
	// and inverted, so playing them undoes the setup.
	if (MoveNum == 0 && InitMoveNum != 0) 
	{
	    MoveNum = InitMoveNum;
	    MoveDNum = InitMoveDNum;
	    MkuohaoNum = IMkuohaoNum;
	    Moves = new String[MoveNum + 2];
	    Mshuoming = new String[MoveDNum + 2];
	    MoveBS = new int[MoveDNum + 2][2];
	    MoveKH = new int[MkuohaoNum + 2][4];  
	    // -1 marks bracket slots that stay unused.
	    for (int i = 0; i < MkuohaoNum + 2; i++) 
	    {
		MoveKH[i][0] = -1;
		MoveKH[i][1] = -1;
	    }
	    for (int n = 0; n < MoveNum; n++) 
	    { /*对于显示走法，Moves[]已反转。*/
		// A bracketed entry keeps everything up to ']' and flips its prime: a trailing ' is
		// dropped, otherwise one is added.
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
	    // Brackets are taken by decreasing end index, so after mirroring they come out in
	    // increasing start order.
	    for (int n = MoveNum; n > 0; n--) 
	    {
		for (int j = 0; j < MkuohaoNum; j++) 
		{
		    if (InitMoveKH[j][1] == n) 
		    {
			// A range [a, b] becomes [MoveNum - b, MoveNum - a]; with MoveNum 10, 2..5 becomes
			// 5..8.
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
	// "0" hides the bar and its height; "2", or no loaded moves, selects mode 2; otherwise it
	// stays 1.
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
								
	Dimension dim = new Dimension();
	dim = getSize();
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
	// height becomes the drawing area, without the two title rows, the hint rows and the button
	// bar; e.g. textHeight 15 with moves and formulas gives top 45 and tishiHeight 32.
	height = height - top - buttonHeight - tishiHeight;	
	xx0 = wd / 2;	
	yy0 = height / 2;	
	lines = height / textHeight - 4;
	gongshiye = 0;
	// The scale uses the smaller of width - 30 and height, so the drawing fits both ways.
	if (height < wd) 
	{
	    wd = height;
	}
	factor_x = wd / 2;
	factor_y = wd / 2;
								
	// Random scrambling is honoured only when no moves were loaded; disturb replaces the null
	// initScript with the moves it makes.
	if (MoveNum == 0) 
	{
	    initScript = null;
	    gvName = getParameter("Random");
	    if (gvName != null && "Y".equalsIgnoreCase(gvName)) 
	    {	//忽略大小写，写Y或y都可以。
		disturb();
	    }
	}
								
	// The copies are taken after scrambling and init moves, so they hold the starting position.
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
								
	// With a null layout the BorderLayout constraints have no effect; every component is placed by
	// setLocation and setSize.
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
	    // The second colour box starts selected.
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
	// kxflag goes from 0 to 1 only once init has finished.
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
	String sH = "百慕大截角双五棱台魔方演示  版本 1.2";
	int len = g.getFontMetrics().stringWidth(sH);
	// The title is centred and clamped to the left edge when wider than the applet.
	int x = (width - len) / 2;
	if (x < 0) 
	{
	    x = 0;
	}
	drawString(g, sH, x, textHeight);
	sH = "示例工作室  王一";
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

}
