import java.applet.Applet;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Modifier-key state is kept in static fields, set in keyPressed and cleared in keyReleased, so it
 * is shared by every instance in the same class loader.
 */
public final class BMDJBPlay extends Applet implements Runnable,MouseListener, MouseMotionListener,KeyListener,ItemListener{

	 
	private int zkuaishu=26;
	private TextArea tf;
	private Label lb;
	private Panel pl;
	private Panel colorpl;
	private Panel dangqiancolorpl;
	private int tczhuangtai=0;
     private int tsflag=0;
	private int coloredit=0;

    private int width,height,top ,texttop;
    private String bianma;
/**
 * All 67 pieces are scanned, in index order, when the Face strings are rebuilt from the current
 * colours, so this order fixes the digit order of each exported Face value.
 */
private Piece [] Cube = new Piece[67]; 
/**
 * The export methods skip entries by index (1 everywhere; 0, 7 and 9 too for the other-parameters
 * text), so reordering this list changes what each export leaves out.
 */
private static final String [] paramsname = {
		"Order",
		"Formula",
		"fonttype",
		"bgcolor",
		"butbgcolor",
		"hlcolor",
		"bgColor2",
		"bianma",
		"colors",
		"Speed",
		
		 "buttonbar"
		   };
 private int buttonHeight;
private int buttonPressed = -1;
private String buttonDescription = "";
private String gongshi;
private boolean animating;
static int shiftkey,controlkey,altkey;
private String Mtext;
private String initScript;
private String Discuz;
private String html;
private String qtcs;
	
	// Records a move in Mtext; a move on the same face as the last recorded one is folded into it.
	void MoveToText(int i) {
		int move = i;
		String dongzuo;
		// Indices 0-23 give an upper-case letter and 24-47 the same letter lower-cased; within
		// each half, move%12 picks the face and move>=12 marks the primed direction.
		if (move < 24) {
			dongzuo = "" + "UFLJBRWVZYXDufljbrwvzxyd".charAt(mianzhuanhuan(move % 12));
		} else {
			move = i - 24;
			dongzuo = "" + Character.toLowerCase("UFLJBRWVZYXDufljbrwvzxyd".charAt(mianzhuanhuan(move % 12)));
		}
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				// The search starts before the trailing ';' so it finds the start of the last
				// token; with one token it returns -1 and the token starts at 0.
				int last = Mtext.lastIndexOf(';', Mtext.length() - 2);
				if (last + dongzuo.length() + 1 < Mtext.length()) {
					if (dongzuo.equals(Mtext.substring(last + 1, last + dongzuo.length() + 1))) {
						String tail = Mtext.substring(last + dongzuo.length() + 1);
						if (i < 24) {
							if (move >= 12) {
								// Turns on a face repeat every 10 steps, so counts wrap through
								// the half turn: a plain move after "5;" gives "'4;" (5+1=6, which
								// is 4 the other way), and the opposite move after "';" yields ""
								// and the token cancels out.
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
							// For lower-case moves only faces 0 and 11 keep a count. Any other
							// face repeated yields an empty token, so the pair cancels.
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
						// The last token is replaced, not appended, so Mtext never holds two
						// adjacent tokens for the same letter that were merged here.
						Mtext = Mtext.substring(0, last + 1) + dongzuo;
					} else {
						// A different letter starts a new token, with "';" for the primed
						// direction and ";" otherwise.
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
		// The status bar is only written when the message changes, so it is not reset on every
		// mouse movement.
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
			// Moving the label and text area to texttop and hiding the colour panels returns to
			// the turning view; tczhuangtai 0 is that state.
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
		
	           // Colour editing is only entered when coloredit is 1. It drops both recorded
	           // sequences and sets tsflag, so later exports write the current colours instead of
	           // the Face parameters.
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
			tf.setText(
					"          百慕大截角双五棱台魔方演示  版本 1.2\n"
	+ "      星海数学工作室  王明\n"
	+ "操作方法：\n    "
	+ "将鼠标指到要转动面上的中心块上，单击鼠标：\n    "
	+ "鼠标左键：逆时针转36度\n    "
	+ "鼠标右键：顺时针转36度\n    "
	+ "鼠标拖动整体转 ，不改变各面字母符号\n    "
	+ "Alt+鼠标右键整体顺时针转 改变各面字母符号\n    "
	+ "Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"
	+ "功能键：" 
	+ "F1---调出本帮助菜单\n        "
+ "F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n        "
+ "F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n        "
+ "F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列输出，输出的序列没有约简。\n        "
+ "F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n        "		
+ "F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n        "
+ "F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的可选参数栏，来设置魔方初始状态。\n        "
+ "F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n        "
+ "F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的        "	
+"F10--输出魔方的12位编码操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。\n\n"
);
			tf.setLocation(0, top + 20);
			
		}
	}
	
	
	
	void shengchengdiscuz() {
		Discuz="[BMDJBjava=450,400]\n";
		// Index 1 (Formula) is skipped here and written below from gongshi, and only when it is
		// longer than two characters.
		for(int i=0;i<11;i++){
			if(i==1)
				continue;
			String p =getParameter(paramsname[i]);
			if(p!=null)
			{
				Discuz=Discuz+"[param="+paramsname[i]+"]"+p+"[/param]\n";
			}}
		// Faces are numbered 0-16 here while a facelet's mian counts from 1, hence the mian-1
		// comparison.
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
							Discuz=Discuz+""+"0123456789abcdefghijklmnop".charAt(Cube[j].face[k].c); 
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
							html=html+""+"0123456789abcdefghijklmnop".charAt(Cube[j].face[k].c); 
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
// Order, Formula, bianma and Speed are left out of the other-parameters text; only display
// settings and faces are written.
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
					qtcs=qtcs+""+"0123456789abcdefghijklmnop".charAt(Cube[j].face[k].c); 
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
	
	
}
