import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;

public final class BMDJBPlay extends Applet
                         implements Runnable,MouseListener,
                                    MouseMotionListener,KeyListener,ItemListener{

//面的编号0-11,楞转为:0-0+，1-0-，2-1+，3-1-，4-2+，5-2-，6-3+，7-3-，8-4+，9-4-。
private int 				height,width,top;
private double da11,da12,da13,da21,da22,da23,da31,da32,da33;//三阶旋转阵的元素,0,1,2三个面
private double factor_x;//x=x0-factor_x*da31/(da33*z1-z0)
private double factor_y;//y=y0-factor_y*da32/(da33*z1-z0)
private double xx0,yy0,zz0;//观察点坐标原点
private double xx1,yy1,zz1;//显示转出原点
private Point3d dd[]=new Point3d[30];//存放临时点，可以把所有点都放里面。
private Point3d Mxz[]=new Point3d[24];//面的中心点
private Piece Cube[]=new Piece[67];//存放块
private int CubeTurn[]=new int[12];//各个面0~9,-1表示不可转动，PiceLunHuan[i][j]
					//CubeTurn要等于PiceLunHuan[CubeX[i]][0]
private int CubeX[]=new int[67];//CubeX[i]是块i在PiceLunHuan第二维的位置。
					//CubeX=CubeX[PiceLunHuan[i][CubeTurn[i]]];
private int     PaixuCube[]=new int[67];//返回排序结果
private Piece jikuai;//基准块
private Piece Gouzaokuai[]=new Piece[7];//基准块的构造块
private double jianxi=0.006;//切割平面时要有间隙,如果没有间隙，由于误差会留下很小的零碎，不容易消除。
private Image ogg;
private Color bgColor;
private int moveFlag=0;//0-静止待转，1-转动中
private String Mtext;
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
		// Faces 0 and 11 list five neighbours; all others list four.
		if(k==0 || k==11) l=5;
		for(int i=0;i<l;i++)
		{
			n=mianguanxi[k][i];
			int bb;
			// Adding 10 keeps the operand non-negative before % 10, because Java's remainder takes
			// the dividend's sign. For example, CubeTurn 2 and bianguanxi 7 give 5.
			bb=(CubeTurn[n]-bianguanxi[k][i]+10)%10;
			Mtext=Mtext+"k="+n+"  n="+bb+"   CubeTurn["+n+"]="+
			      CubeTurn[n]+"   bianguanxi["+k+"]["+i+"]="+
			      bianguanxi[k][i]+"\n";
		}
		
	}

}                
void xianshimq(Graphics g)
{
	int i=0;
	// The off-screen image is created once at the first call's width and height, then reused.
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
}
void xianshimqb(Graphics g,int km,double kwinkel)
//转动面km kwinkel度,moveFlag为0时重画。
{
	int k;
	// MTurn must run first; zhuandong applies the matrix it sets to the ten ring pieces and to
	// centre piece Cube[km].
	MTurn(km,kwinkel);
	for(k=0;k<10;k++)
		{ zhuandong (Cube[CubeX[PiceLunHuan[km][k]]]); }
	zhuandong(Cube[km]);
	// During a turn only the geometry is rotated; repainting waits until moveFlag is 0.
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
	int lbs=p.face[bm].bs;
	int bs=bm;
	Point3d A2D=new Point3d();
	Point3d A3D=new Point3d();
	Point3d B3D=new Point3d();
	Point3d C3D=new Point3d();
	int IA,IB,IC;
	IA=p.face[bm].edge[0];
	// An edge entry e > 0 means leng[e-1] walked forward; e < 0 means leng[-e-1] walked backward.
	// For example, 3 is edge 2 forward and -3 is edge 2 reversed. So 0 is never a valid entry.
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
	// Cross product of AB and BC gives the face normal in view space; its direction follows the
	// edge winding.
	Ax=(iy1)*(iz2)-(iy2)*(iz1);
	Ay=(iz1)*(ix2)-(iz2)*(ix1);
	Az=(ix1)*(iy2)-(ix2)*(iy1);
	double n1;
	n1=Math.sqrt(Ax*Ax+Ay*Ay+Az*Az);
	// ii is the unit normal's x + y - z, between about -1.73 and 1.73, and it sets the shading.
	double ii=Ax/n1+Ay/n1-Az/n1;
	gp=gettiansepath(p,bm);
	if (gp!=null){
		     // Shade = base*0.8 + 20 - 12*ii. For example, base 200 with ii = 0 gives 180, and
		     // with ii = 1 gives 168. Only the upper bound is clamped below.
		     int lr=(int)(colors[p.face[bs].c][0] * 0.8+20-20*ii*0.6),
		         lg=(int)(colors[p.face[bs].c][1] * 0.8+20-20*ii*0.6),
		         lb=(int)(colors[p.face[bs].c][2] * 0.8+20-20*ii*0.6);
		     if (lr>255) lr=255;if (lg>255) lg=255;if (lb>255) lb=255;
			 // Packs the channels as 0xRRGGBB.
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
 	// Faces where Isaobf is true are painted first so the remaining faces paint over them.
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
	boolean iseven=false;
	// sx 0 marks a triangular face; otherwise |sx|-1 is the index of the reference point used
	// below.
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
 		// negative sets iseven.
 		if  ((Dx*By+Dy*Cx+Bx*Cy-By*Cx-Dx*Cy-Dy*Bx)<0){iseven=true;}
 		else {iseven=false;}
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
   		// The -0.05 margin also counts faces seen almost edge-on.
   		if  (Dx1>-0.05) {iseven=true;} else {iseven=false;}
	}
	return (iseven);
}
boolean Isxianshi(int bm)//判断那个面是否需要想显示出来
{
	boolean iseven=false;
	Point3d DD=new Point3d();
	DD.x=0;DD.y=0;DD.z=0;
	if (xianshizhi(Mxz[bm],DD)>0)  {iseven=true;} else {iseven=false;}
	return (iseven);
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
    Mxz[13].x=0.49112347318842303;Mxz[12].y=0.35682208977308993;Mxz[12].z=0.7946544722917661;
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
        // Each pass rotates the previous plane by another 72 degrees, giving five planes around
        // axis 0 with the one before the loop.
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
    // Moving the plane by half of jianxi on each neighbouring piece leaves a total gap of jianxi,
    // 0.006.
    mmmm.d=mmmm.d-jianxi/2;
    Gouzaokuai[0]=qiege(jikuai,mmmm);//第一块
    //构造2
    Gouzaokuai[1]=CopyPiece(Gouzaokuai[0]);
    //构造1
    MTurn(5,72);
    mmmm=Sfzhuandong(mm);
    // Negating only d puts the plane at the mirrored offset along the same normal, still less the
    // half gap.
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
    // Here the full gap is subtracted instead of half.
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
    // After this cut every construction block ends with sx equal to its index.
    for (k=0;k<7;k++){Gouzaokuai[k]=qiege(Gouzaokuai[k],mm);Gouzaokuai[k].sx=k;}
    // Translate, rotate 1.5 degrees about the axis through Mxz[14], then translate back by the
    // exact negation; the two moves must stay paired.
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
 	// Appends to Mtext instead of replacing it, so the caller sets the starting text.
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
}//class
