import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Applet that parses move strings, with segments, repeat brackets and formula references, and
 * plays them on a model of 67 pieces and 12 faces.
 */
public final class BMDJBPlay extends Applet 
	implements Runnable,MouseListener,MouseMotionListener
		,KeyListener,ItemListener
{
	private int width;
	private int height;
	private int top;
	private double da11,da12,da13,da21,da22,da23,da31,da32,da33, //当前矩阵参数<br>
	m_a11,m_a12,m_a13,m_a21,m_a22,m_a23,m_a31,m_a32,m_a33;	//矩阵参数的初始值<br>
	private Piece[] Cube = new Piece[67] ;	//当前魔方的各块<br>
	private Piece[] CopyCube = new Piece[67] ;	//魔方各块的初始副本<br>
	private int[] CubeTurn = new int[12] ;	//当前转动记录<br>
	private int[] CCubeTurn = new int[12] ;	//转动记录的初始副本<br>
	
	private int[] CubeX = new int[67] ;
	private int[] CCubeX = new int[67] ;	//CubeX的初始副本<br>
	private int[] mianzhishi = {0,1,2,3,4,5,6,7,8,9,10,11} ;	//魔方的各面<br>
	private int[] m_mianzhishi = new int[12] ;	//魔方各面的初始副本
	private int buttonBar;	//按钮栏的显示方式<br>
	private int buttonHeight;
	private int buttonWidth;
	private boolean drawButtons =true;
	private int buttonPressed = -1;
	private Color buttonBgColor;
	private int moveFlag =0;	//执行初始动作时为1<br>
	private int MoveNum =0; //动作数量<br>
	private int MoveDNum =0; //段数<br>
	private int MkuohaoNum =0; //括号数量
	private String[] Moves; //各动作以';'结尾
	private String[] Mshuoming;  //各段的说明
	private int[][] MoveBS;		//[][0]为段的起始动作序号，[][1]为段起始时的括号数量<br>
	private int[][] MoveKH;	//[][0]括号起始动作序号，[][1]括号结束动作序号，[][2]重复次数，[][3]计数<br>
	/**
	 * Holds indices into MoveKH of the brackets currently open during playback, so at most 15 may
	 * be nested at once.
	 */
	private int[] Mkuohaozhan = new int[15];	//括号栈
	private int Mtop;	//Mkuohaozhan的栈顶
	private int InitMoveNum =0; //初始动作数量<br>
	private int InitMoveDNum =0; //初始动作的段数<br>
	private int IMkuohaoNum =0; //初始动作的括号数量
	private String[] InitMoves; //各动作以';'结尾
	private int[][] InitMoveBS;		//与MoveBS含义相同<br>
	private int[][] InitMoveKH;	//与MoveKH含义相同<br>
	private int[] IMkuohaozhan = new int[15];	//初始动作的括号栈
	private int IMtop;	//IMkuohaozhan的栈顶
	private int FormulaNum =0; //公式数量<br>
	private int FkuohaoNum =0; //公式中的括号数量
	private String[] Formula; //各动作以';'结尾
	private int[][] FormulaBS;		//与MoveBS含义相同，每个公式一项<br>
	private int[][] FormulaKH;	//与MoveKH含义相同<br>
	private int[] Fkuohaozhan = new int[15];	//公式的括号栈
	private int Ftop;	//Fkuohaozhan的栈顶
	private int MoveIndex,FormulaIndex,Fkhindex,Mkhindex;
	private int Fhao,Mhao;	//Fhao当前公式序号
	private int moveDir;	//动作方向，1正向，-1反向<br>
	private boolean doFormula;	//正在执行公式
	private boolean endflag;	//动作播放到底的标记<br>
	private boolean edited;
	private boolean FormulaDir;	//公式正向或反向执行<br>
	private boolean Formulaend;
	private int olddir;
	private String Mtext;
	
	/** 
	 * 解析动作字符串：各动作以';'结尾，'&'分段，段首可带{说明}，
	 * (...)n 表示重复n次，[n] 或 [n]' 表示正向或反向执行第n个公式<br>
	*/
	void getMoves(String s)
	{		
		int i,j,m,indexOf ;
		int hs =zifugeshu(s,';'),bs =zifugeshu(s,'&'),kh =zifugeshu(s,'(');
		zifugeshu(s,')');
		// Each move ends in ';', so hs+2 slots are enough. When hs is 0 the previous array is
		// kept.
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
					if( s.charAt(wz)=='{' ){	//说明开始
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
				// Several '(' in a row each open their own entry starting at the same move index.
				while( s.charAt(wz)=='('){	//括号开始
					MoveKH[MkuohaoNum][0] = MoveNum;
					MoveKH[MkuohaoNum][1] =-1;
					wz++; 
					MkuohaoNum++;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( s.charAt(wz) == ')'){	// 括号结束
					wz++;
					m =0;
					if( wz <s.length() )
					while( wz <s.length() && s.charAt(wz) >='0' && s.charAt(wz) <='9'){
						// Example: "(R;U;)3;" leaves MoveKH[0] = {0, 2, 3}, so moves 0 and 1
						// repeat three times. A ')' with no digits gives m 0 and leaves the
						// bracket open.
						m =m*10 +(s.charAt(wz)) -'0';	// 重复次数
						wz++;
					}
					if( m >0 ){
						// A ')' closes the innermost bracket that is still open.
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
				if( s.charAt(wz) =='&'){	//新的一段
					MoveDNum++;
					MoveBS[MoveDNum][0] =MoveNum;
					MoveBS[MoveDNum][1] =MkuohaoNum;
					wz++;
					m1 =0;
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( s.charAt(wz)=='['){	//公式引用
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
				// Guarantees progress when nothing matched, for example text with no following
				// ';'.
				if(m2 == wz){wz++; }	//未能前进时跳过一个字符
		}
		// Appends the end marker of the last segment only if that segment has moves, so a trailing
		// '&' adds no empty segment.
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
		zifugeshu(s,')');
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
					if( s.charAt(wz)=='{' ){	//说明开始
						wz +=1;
						indexOf = s.indexOf('}',wz);
						if( indexOf != -1){
							wz =indexOf +1;
						}
					}
					m1 =1;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				while( s.charAt(wz)=='('){	//括号开始
					InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
					InitMoveKH[IMkuohaoNum][1] =-1;
					wz++; 
					IMkuohaoNum++;
				}
				while( wz <s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( s.charAt(wz) == ')'){	// 括号结束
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
				if( s.charAt(wz) =='&'){	//新的一段
					InitMoveDNum++;
					InitMoveBS[InitMoveDNum][0] =InitMoveNum;
					InitMoveBS[InitMoveDNum][1] =IMkuohaoNum;
					wz++;
					m1 =0;
					continue;
				}
				while( wz< s.length() && s.charAt(wz) ==' ') wz++;	//消除前导空格
				if( s.charAt(wz)=='['){	//公式引用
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
						// Forward counting: the counter is set to the repeat count on entry and
						// drops at the closing index. With 3 the body runs three times: 3→2 jump
						// back, 2→1 jump back, 1→0 pop.
						FormulaKH[Fkuohaozhan[Ftop]][3] --;
						if( FormulaKH[Fkuohaozhan[Ftop]][3] >0 ){	//还需重复，回到括号起始
							FormulaIndex = FormulaKH[Fkuohaozhan[Ftop]][0];
							Fkhindex = Fkuohaozhan[Ftop];
							break;
						}
						Ftop --;
					}
					// Formula Fhao covers Formula[FormulaBS[Fhao][0]] to
					// Formula[FormulaBS[Fhao+1][0]-1].
					if( FormulaIndex >= FormulaBS[Fhao+1][0]){	//公式结束
						doFormula =false;
						// A reversed formula had moveDir flipped when it started, so it is flipped
						// back here.
						if( FormulaDir ==false) moveDir = -moveDir;
					}
					if( doFormula){
						while(FormulaIndex == FormulaKH[Fkhindex][0] ){	//到达括号起始
							// A counter that is not zero marks a bracket that is already on the
							// stack, so it is not pushed again after a jump back.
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
						// Reverse counting goes up from 0 to the repeat count; the counter is
						// reset to 0 on pop so the next pass starts clean.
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
						// Looks only at this formula's brackets, from the innermost active one up
						// to the formula's last, and pushes those closing at the current index.
						int b = Ftop <0 ? FormulaBS[Fhao][1] : Fkuohaozhan[Ftop] ;
						while( b < FormulaBS[Fhao +1][1] ){
							if(FormulaIndex == FormulaKH[b][1] && FormulaKH[b][3] ==0 ){ 
								Ftop ++;
								Fkuohaozhan[Ftop] = b;
							}
							b++;
						}
						// In reverse the index starts one past the formula's end and is
						// decremented before the move, so the last move runs first. When the index
						// reaches the start, the formula ends on the next pass.
						FormulaIndex --;
						if(FormulaIndex >=0)
						doMove(Formula[FormulaIndex]);
					}
				}
			}
			else{
				// Checked before the end test so that a bracket closing at InitMoveNum still
				// repeats.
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
				// A reference only sets up the formula; its moves run in later loop passes while
				// doFormula is true.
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
						// Repeat counters of every formula bracket are reset so each call starts
						// from zero.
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
		// Rewinds the playback position so stepping through the main moves starts from move 0.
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
				// Each width is taken from the space still left, so rounding spreads over the row.
				// Example: width 100 gives six widths of 14 and 15 and a last of 15, summing to
				// 100.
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
		// Rebuilds the pieces from CopyCube through CopyPiece, so later changes to Cube do not
		// touch the stored initial state.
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
		// Every open main bracket is raised by one. Formula brackets move with moveDir, the same
		// way as in FXtiaozhengzhan.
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
		// Every open main bracket is lowered by one. The formula part is the same as in
		// ZXtiaozhengzhan.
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
}
